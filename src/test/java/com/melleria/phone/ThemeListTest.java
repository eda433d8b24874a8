/*
 * Robolectric tests that launch the app's main activity against a local ThemeServer and check how
 * the theme grid pages in, recovers from failed requests and falls back when offline. Every test
 * works through the AppDriver rule field app and its static helpers, and waits are written as
 * conditions handed to AppDriver.until. To force failures, a test stops app.server, and a
 * replacement server is reached by storing its listUrl under the "apiUrl" preference. The offline
 * test clears the active network before launch and expects the grid to list the .mp4 files it
 * placed in the AppDriver.saved folder.
 */
package com.melleria.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melleria.phone.extra.PreferenceHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.TreeSet;

import themeserver.ThemeServer;

@RunWith(RobolectricTestRunner.class)
public class ThemeListTest {
    /**
     * app.server is the ThemeServer that the failure tests stop; a fresh rule instance is built
     * for each test.
     */
    @Rule
    public AppDriver app = new AppDriver();

    @Test
    public void firstPageThenScrollingLoadsTheNextUntilTheServerEnds() throws Exception {
        Activity main = AppDriver.launch();
        RecyclerView grid = AppDriver.grid(main);
        // With twelve themes served, a count of 10 shows the first page was cut at ten, so row 9
        // is the tenth name in sorted order.
        AppDriver.until(() -> grid.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, main.findViewById(R.id.img_download).getVisibility());
        assertEquals("theme10_gray", AppDriver.name(AppDriver.row(grid, 9)));

        // Page 2 starts at (2 - 1) * 10 = 10, so the server's loop covers indices 10 and 11, and
        // the count goes from 10 to 12. Row 9 keeping its name shows the page was appended and not
        // swapped in.
        grid.scrollBy(0, 100_000);
        AppDriver.until(() -> grid.getAdapter().getItemCount() == 12);
        assertEquals("theme10_gray", AppDriver.name(AppDriver.row(grid, 9)));
        assertEquals("theme12_olive", AppDriver.name(AppDriver.row(grid, 11)));

        // Page 3 is past the end: the server answers page_no "-1", no theme is added and the
        // loading row goes.
        grid.scrollBy(0, 100_000);
        // Page 3 starts at 20, past all 12 files, so the server's info array is empty.
        AppDriver.until(() -> grid.getAdapter().getItemCount() == 12);
        assertEquals(1, grid.getAdapter().getItemViewType(11));
    }

    @Test
    public void aFailingLaterPageDropsItsLoadingRowAndScrollingAsksAgain() throws Exception {
        Activity main = AppDriver.launch();
        RecyclerView grid = AppDriver.grid(main);
        AppDriver.until(() -> grid.getAdapter().getItemCount() == 10);
        // With the server stopped, the page 2 request fails, and the count has to settle back at
        // 10.
        app.server.stop();
        grid.scrollBy(0, 100_000);
        AppDriver.until(() -> grid.getAdapter().getItemCount() == 10);

        ThemeServer back = new ThemeServer(AppDriver.THEMES);
        PreferenceHelper.setValue(main, "apiUrl", back.listUrl());
        // Scrolling up and then down again gives the grid a fresh scroll to its end, which the
        // test relies on to ask for page 2 again.
        grid.scrollBy(0, -300);
        grid.scrollBy(0, 100_000);
        AppDriver.until(() -> grid.getAdapter().getItemCount() == 12);
        // Only this extra server is left to stop, because the rule's own server was stopped
        // earlier.
        back.stop();
    }

    @Test
    public void offlineListsTheFilesInTheAppFolder() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) AppDriver.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how this test makes the device look offline before launch.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // saved("") is the folder itself, so it has to exist before the two empty files are
        // created in it.
        AppDriver.saved("").mkdirs();
        AppDriver.saved("a.mp4").createNewFile();
        AppDriver.saved("b.mp4").createNewFile();

        Activity main = AppDriver.launch();
        AppDriver.until(() -> true);
        assertEquals(View.VISIBLE, main.findViewById(R.id.lin_bottom).getVisibility());
        RecyclerView grid = AppDriver.grid(main);
        assertEquals(2, grid.getAdapter().getItemCount());
        // The names are sorted into a TreeSet because the order in which the two files are listed
        // is not fixed.
        TreeSet<String> names = new TreeSet<>(Arrays.asList(AppDriver.name(AppDriver.row(grid, 0)), AppDriver.name(AppDriver.row(grid, 1))));
        assertEquals("[a.mp4, b.mp4]", names.toString());
    }

    @Test
    public void aFailingFirstPageHidesTheIndicator() throws Exception {
        // The server is stopped before launch and apiUrl is set to its now dead URL, so the very
        // first page request fails.
        app.server.stop();
        PreferenceHelper.setValue(AppDriver.app(), "apiUrl", app.server.listUrl());
        Activity main = AppDriver.launch();
        AppDriver.until(() -> main.findViewById(R.id.img_download).getVisibility() == View.GONE);
        assertEquals(0, AppDriver.grid(main).getAdapter().getItemCount());
    }
}
