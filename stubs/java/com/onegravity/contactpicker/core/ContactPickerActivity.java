// Stand-in for the contact picker library's ContactPickerActivity (not served here): lists the
// device's contacts from ContactsContract, lets the user check some, and returns them on "Done" as
// an ArrayList of Contact under "RESULT_CONTACT_DATA".
package com.onegravity.contactpicker.core;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.onegravity.contactpicker.contact.Contact;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ContactPickerActivity extends Activity {
    private final ArrayList<Contact> contacts = new ArrayList<>();
    private ListView listView;

    /**
     * Intent extras such as sort order, description and picture type are ignored here, unlike the
     * library's picker, which reads them to set up its list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadContacts();
        ArrayList<String> names = new ArrayList<>();
        for (Contact contact : contacts) {
            names.add(contact.getDisplayName());
        }
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Contact> picked = new ArrayList<>();
                for (int i = 0; i < contacts.size(); i++) {
                    if (listView.isItemChecked(i)) {
                        picked.add(contacts.get(i));
                    }
                }
                // Only contacts come back; the library's picker also returns the picked groups
                // under RESULT_GROUP_DATA.
                setResult(RESULT_OK, new Intent().putExtra("RESULT_CONTACT_DATA", picked));
                finish();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(listView, new LinearLayout.LayoutParams(-1, 0, 1));
        layout.addView(done);
        setContentView(layout);
    }

    private void loadContacts() {
        LinkedHashMap<Long, Contact> byId = new LinkedHashMap<>();
        String[] projection = {Data.CONTACT_ID, Data.MIMETYPE, Data.DISPLAY_NAME, Phone.NUMBER, Phone.TYPE, StructuredName.FAMILY_NAME};
        try (Cursor cursor = getContentResolver().query(Data.CONTENT_URI, projection, Data.MIMETYPE + " IN (?, ?)",
                new String[]{Phone.CONTENT_ITEM_TYPE, StructuredName.CONTENT_ITEM_TYPE}, Data.DISPLAY_NAME)) {
            while (cursor != null && cursor.moveToNext()) {
                long id = cursor.getLong(0);
                if (!byId.containsKey(id)) {
                    byId.put(id, new Contact(cursor.getString(2)));
                }
                if (Phone.CONTENT_ITEM_TYPE.equals(cursor.getString(1))) {
                    byId.get(id).getMapPhone().put(cursor.getInt(4), cursor.getString(3));
                } else {
                    byId.get(id).setLastName(cursor.getString(5));
                }
            }
        }
        contacts.addAll(byId.values());
    }
}
