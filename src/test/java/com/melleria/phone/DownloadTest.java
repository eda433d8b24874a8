/*
 * Tests the grid's download flow against the sample theme server. Before each test the app is
 * launched and the grid fills to ten rows. The tests cover four cases: a free row saving its video
 * and opening the preview, a locked row that needs a rewarded ad, a download that is still running
 * when its row is rebound or fails, and how the row icon depends on the saved file and the
 * "videoPath" preference.
 */
package com.melleria.phone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melleria.phone.activity.PreviewActivity;
import com.melleria.phone.extra.PreferenceHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    @Rule
    public AppDriver app = new AppDriver();
    Activity main;
    RecyclerView grid;

    @Before
    public void launch() throws Exception {
        main = AppDriver.launch();
        grid = AppDriver.grid(main);
        AppDriver.until(() -> grid.getAdapter().getItemCount() == 10);
    }

    @Test
    public void freeRowDownloadsIntoTheAppFolderThenItsThumbnailOpensThePreview() throws Exception {
        // Row 0 is on screen after launch, so the grid's own holder exists and its views can be
        // clicked.
        RecyclerView.ViewHolder row = grid.findViewHolderForAdapterPosition(0);
        row.itemView.findViewById(R.id.iv_theme).performClick();
        // Before the video has been downloaded, tapping the thumbnail starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        row.itemView.findViewById(R.id.iv_download).performClick();
        File file = AppDriver.saved("theme01_red.mp4");
        // ic_right_unfill is the icon for a downloaded video that is not the one stored under
        // "videoPath".
        AppDriver.until(() -> "ic_right_unfill".equals(AppDriver.icon(row)));
        // The saved file must match the sample file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(AppDriver.THEMES, file.getName()).toPath()), Files.readAllBytes(file.toPath()));
        // The download must also be added to MediaStore, as exactly one video with that display
        // name.
        try (Cursor media = main.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Video.Media.DISPLAY_NAME + " = ?", new String[]{file.getName()}, null)) {
            assertEquals(1, media.getCount());
        }

        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_theme).performClick();
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview gets the saved file's absolute path in "FilePath" and "url" in "from".
        // PreviewTest shows that this source plays videoView1.
        assertEquals(file.getAbsolutePath(), preview.getStringExtra("FilePath"));
        assertEquals("url", preview.getStringExtra("from"));
    }

    @Test
    public void lockedRowDownloadsOnceWhenTheRewardedAdEnds() throws Exception {
        // Scrolling by 400 px brings positions 5 and 6 on screen, so they have holders to click.
        grid.scrollBy(0, 400);
        grid.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.iv_download).performClick();
        // The file is missing right after the tap, because the download only starts once the
        // rewarded ad has finished.
        assertFalse(AppDriver.saved("theme06_blue.mp4").exists());
        AppDriver.until(() -> AppDriver.saved("theme06_blue.mp4").exists());

        // The shown ad is used up: the next locked tap only loads one, and the tap after shows it.
        grid.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.iv_download).performClick();
        // The sleep followed by one drain gives background work half a second to act. This way the
        // missing-file check below means no download started, not just that it is slow.
        Thread.sleep(500);
        AppDriver.until(() -> true);
        assertFalse(AppDriver.saved("theme07_purple.mp4").exists());
        // The ad played to the end before it closed, and the video was fetched once.
        assertEquals(Integer.valueOf(1), app.server.served.get("theme06_blue.mp4"));
        // The second tap on the same locked row shows the loaded ad, and the download follows once
        // the ad ends.
        grid.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.iv_download).performClick();
        AppDriver.until(() -> AppDriver.saved("theme07_purple.mp4").exists());
    }

    @Test
    public void rowShowsItsRunningDownloadWhenBoundAgainAndOffersItAgainWhenItFails() throws Exception {
        // With the server stopped, the download started below is bound to fail.
        app.server.stop();
        RecyclerView.ViewHolder row = grid.findViewHolderForAdapterPosition(0);
        row.itemView.findViewById(R.id.iv_download).performClick();
        // Binding the same holder to row 1 shows that row's download icon. The running-download
        // state follows the position, not the holder.
        grid.getAdapter().bindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.iv_download).getVisibility());
        grid.getAdapter().bindViewHolder(row, 0);
        // Bound back to row 0, the holder shows the dpv3 progress view in place of the download
        // icon.
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.dpv3).getVisibility());
        assertEquals(View.GONE, row.itemView.findViewById(R.id.iv_download).getVisibility());

        // Once the download fails, a freshly bound row 0 offers the download icon again and hides
        // the progress view.
        AppDriver.until(() -> AppDriver.row(grid, 0).itemView.findViewById(R.id.iv_download).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, AppDriver.row(grid, 0).itemView.findViewById(R.id.dpv3).getVisibility());
    }

    @Test
    public void rowIconFollowsTheFileAndTheSavedVideoPath() throws Exception {
        AppDriver.saved("").mkdirs();
        for (String name : new String[]{"theme02_orange.mp4", "theme03_yellow.mp4", "theme07_purple.mp4"}) {
            Files.copy(new File(AppDriver.THEMES, name).toPath(), AppDriver.saved(name).toPath());
        }
        // Marks the theme03 file as the current video, which is what selects the filled check.
        PreferenceHelper.setValue(main, "videoPath", AppDriver.saved("theme03_yellow.mp4").getAbsolutePath());
        // One expected icon per position. No file gives ic_download, a saved file gives
        // ic_right_unfill, and the file under "videoPath" gives ic_right_fill. Position 5 is
        // locked and not saved, so it shows ic_lock_gray. Position 6 is also locked but its file
        // was copied, so it shows ic_right_unfill: a file on disk decides the icon before the lock
        // does.
        String[] expected = {"ic_download", "ic_right_unfill", "ic_right_fill", "ic_download", "ic_download",
                "ic_lock_gray", "ic_right_unfill"};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], AppDriver.icon(AppDriver.row(grid, i)));
        }
    }
}
