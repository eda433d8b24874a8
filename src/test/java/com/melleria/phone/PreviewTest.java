/*
 * Tests PreviewActivity and ContactThemeActivity with theme01 already downloaded. Before each test
 * the sample file is copied into the app folder, the app is launched and the grid fills. The tests
 * check the preferences written by "set for all", contact picking and the saved contact list, the
 * empty-list message chosen by "isSetVideo", and the blurred frame used for the "storage" source.
 * The Contacts provider supplies fixed rows to the contact picker.
 */
package com.melleria.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melleria.phone.activity.ContactThemeActivity;
import com.melleria.phone.activity.PreviewActivity;
import com.melleria.phone.extra.PreferenceHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
    @Rule
    public AppDriver app = new AppDriver();
    Activity main;
    File theme = AppDriver.saved("theme01_red.mp4");

    @Before
    public void launchWithADownloadedTheme() throws Exception {
        theme.getParentFile().mkdirs();
        // The copy happens before launch, so the first time row 0 is bound it already finds the
        // file, and tapping the thumbnail opens the preview.
        Files.copy(new File(AppDriver.THEMES, theme.getName()).toPath(), theme.toPath());
        main = AppDriver.launch();
        AppDriver.until(() -> AppDriver.grid(main).getAdapter().getItemCount() == 10);
    }

    private Activity openPreviewFromTheGrid() throws Exception {
        AppDriver.grid(main).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_theme).performClick();
        // The preview is started by hand from the recorded intent, which carries the file path and
        // "url".
        return AppDriver.start(shadowOf(main).getNextStartedActivity());
    }

    private boolean pref(String key) {
        // Keys that were never written read as false.
        return PreferenceHelper.getBooleanValue(main, key, false);
    }

    @Test
    public void setForAllStoresTheThemeAndTheGridShowsTheFilledCheck() throws Exception {
        Activity preview = openPreviewFromTheGrid();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.videoView1).getVisibility());
        // With "url" as the source, videoView1 plays and the blurred frame stays hidden. The last
        // test shows the opposite.
        assertEquals(View.GONE, preview.findViewById(R.id.frm_blurview).getVisibility());

        View setForAll = preview.findViewById(R.id.tv_setforall);
        setForAll.performClick();
        // After one tap the button is disabled, so a second tap cannot store the theme again.
        assertFalse(setForAll.isEnabled());
        assertEquals(theme.getAbsolutePath(), PreferenceHelper.getValue(main, "videoPath", ""));
        assertTrue(pref("isSetVideo"));
        // Of the three flags, only "isSetVideo" is set, which marks the video as applying to every
        // contact.
        assertFalse(pref("isContactSelected") || pref("isSetFromStorage"));
        preview.findViewById(R.id.iv_back).performClick();
        assertTrue(preview.isFinishing());
        // The back button finishes the preview. A freshly bound row 0 then shows the filled check
        // because "videoPath" now names this file.
        assertEquals("ic_right_fill", AppDriver.icon(AppDriver.row(AppDriver.grid(main), 0)));
    }

    @Test
    public void pickedContactsAreSavedAndListedInMyContactTheme() throws Exception {
        // The provider is registered under the contacts authority, so the picker's queries reach
        // it instead of the device's contacts.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Activity preview = openPreviewFromTheGrid();
        preview.findViewById(R.id.iv_contact).performClick();
        // The preview starts the picker for a result. The picker is started by hand and its result
        // is fed back below.
        Intent pick = shadowOf(preview).getNextStartedActivityForResult().intent;
        Activity picker = AppDriver.start(pick);
        // The list is the first child of the first child of the content view. The confirm button
        // is the second child of the list's parent.
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        shadowOf(list).performItemClick(0);
        // Rows 0 and 2 are picked. The result holds Ann Lee and Cy Park, so the contact without
        // numbers does not end up in the saved list.
        shadowOf(list).performItemClick(2);
        ((ViewGroup) list.getParent()).getChildAt(1).performClick();
        // The picker's result code and intent are handed back to the preview, which saves the
        // contacts and sets the flags.
        shadowOf(preview).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(pref("isContactSelected"));
        assertFalse(pref("isSetVideo") || pref("isSetFromStorage"));
        // Contact mode also stores the theme's path under "videoPath", with only
        // "isContactSelected" set.
        assertEquals(theme.getAbsolutePath(), PreferenceHelper.getValue(main, "videoPath", ""));

        ListView drawer = main.findViewById(R.id.left_drawer);
        shadowOf(drawer).performItemClick(0);
        Activity contacts = AppDriver.start(shadowOf(main).getNextStartedActivity());
        assertTrue(contacts instanceof ContactThemeActivity);
        // rel_noodata is hidden because saved contacts exist.
        assertEquals(View.GONE, contacts.findViewById(R.id.rel_noodata).getVisibility());
        RecyclerView recycler = contacts.findViewById(R.id.recycler_contacts);
        assertEquals(2, recycler.getAdapter().getItemCount());
        assertEquals("Ann Lee 555-0101", row(recycler, 0));
        // Cy Park's two numbers appear in the order of the provider's rows, joined by
        // ContactAdapter1.
        assertEquals("Cy Park 555-0301, 555-0302", row(recycler, 1));
        // The home item acts as up and finishes the activity.
        shadowOf(contacts).clickMenuItem(android.R.id.home);
        assertTrue(contacts.isFinishing());
    }

    private static String row(RecyclerView recycler, int position) {
        View row = AppDriver.row(recycler, position).itemView;
        return ((TextView) row.findViewById(R.id.tv_contact_name)).getText() + " " + ((TextView) row.findViewById(R.id.tv_contact_number)).getText();
    }

    @Test
    public void aSavedListWithNoContactsSaysWhetherTheVideoIsSetForAll() throws Exception {
        // "[]" parses to an empty list, so the no-data view shows and its message depends on
        // "isSetVideo".
        PreferenceHelper.setValue(main, "contactData", "[]");
        PreferenceHelper.setBooleanValue(main, "isSetVideo", true);
        Activity contacts = AppDriver.start(new Intent(main, ContactThemeActivity.class));
        assertEquals(View.VISIBLE, contacts.findViewById(R.id.rel_noodata).getVisibility());
        assertEquals("There is a video phone for all of your contacts", ((TextView) contacts.findViewById(R.id.tv_msg)).getText().toString());

        PreferenceHelper.setBooleanValue(main, "isSetVideo", false);
        // A new activity is started because the message is chosen when the activity is created,
        // after the flag has changed.
        contacts = AppDriver.start(new Intent(main, ContactThemeActivity.class));
        assertEquals("You have not select any contact for video phone", ((TextView) contacts.findViewById(R.id.tv_msg)).getText().toString());
    }

    @Test
    public void anotherSourcePlaysOverTheBlurredFrame() throws Exception {
        // "storage" as the source makes the preview use the blurred frame instead of videoView1.
        Activity preview = AppDriver.start(new Intent(main, PreviewActivity.class)
                .putExtra("FilePath", theme.getAbsolutePath()).putExtra("from", "storage"));
        assertEquals(View.VISIBLE, preview.findViewById(R.id.frm_blurview).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.videoView1).getVisibility());
        preview.findViewById(R.id.tv_setforall).performClick();
        // "Set for all" from this source sets "isSetFromStorage" instead of "isSetVideo".
        assertTrue(pref("isSetFromStorage"));
    }

    /** The device's contacts: Ann Lee and Cy Park with their numbers, and Bob with none. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Each row holds six values, so the caller's projection must have six columns in
            // matching order; addRow throws otherwise. uri, selection, arguments and sort order
            // are ignored, and every query returns all five rows.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{1, StructuredName.CONTENT_ITEM_TYPE, "Ann Lee", null, null, "Lee"});
            cursor.addRow(new Object[]{1, Phone.CONTENT_ITEM_TYPE, "Ann Lee", "555-0101", Phone.TYPE_MOBILE, null});
            cursor.addRow(new Object[]{2, StructuredName.CONTENT_ITEM_TYPE, "Bob", null, null, null});
            cursor.addRow(new Object[]{3, Phone.CONTENT_ITEM_TYPE, "Cy Park", "555-0301", Phone.TYPE_HOME, null});
            cursor.addRow(new Object[]{3, Phone.CONTENT_ITEM_TYPE, "Cy Park", "555-0302", Phone.TYPE_MOBILE, null});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded; it needs no setup.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
