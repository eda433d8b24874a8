/*
 * Shows the contacts stored in preferences under "contactData" as a one-column list, or a no-data
 * panel with a message when none are saved. onCreate sets the layout, then the toolbar, then the
 * list. The toolbar setup must follow setContentView because the toolbar is looked up in that
 * layout. PreferenceHelper.GetContacts turns the stored string into ContactObj items, which are
 * handed to ContactAdapter1. The "isSetVideo" flag only picks the wording of the empty message.
 */
package com.melleria.phone.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melleria.phone.R;
import com.melleria.phone.adapters.ContactAdapter1;
import com.melleria.phone.extra.PreferenceHelper;
import com.melleria.phone.objects.ContactObj;

import java.util.ArrayList;

public class ContactThemeActivity extends AppCompatActivity {
    Context mContext;
    TextView tv_msg;
    RelativeLayout rel_noodata;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_contacttheme);
        setToolbarData();
        Init();
    }

    private void Init() {
        rel_noodata = findViewById(R.id.rel_noodata);
        tv_msg = findViewById(R.id.tv_msg);


        ContactAdapter1 mAdapter = new ContactAdapter1(mContext);


        RecyclerView recyclerView = findViewById(R.id.recycler_contacts);
        // One span makes the grid a single-column vertical list.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.setAdapter(mAdapter);

        // Defaults to an empty string when nothing was ever saved. In that case both branches
        // below are skipped, no items are added, and the no-data panel keeps the visibility given
        // by the layout.
        String data = PreferenceHelper.getValue(mContext, "contactData", "");

        Log.e("TAG", "Init:>>> " + data);
        if (!data.isEmpty()) {

            ArrayList<ContactObj> contactObjs = PreferenceHelper.GetContacts(data);
            // A saved but empty list shows the panel instead. With isSetVideo true the message
            // says one video covers every contact; otherwise it says none were chosen.
            if (contactObjs.size() > 0) {
                rel_noodata.setVisibility(View.GONE);

                mAdapter.addData(contactObjs);

            } else {
                rel_noodata.setVisibility(View.VISIBLE);

                if (PreferenceHelper.getBooleanValue(getApplicationContext(), "isSetVideo", false)) {
                    tv_msg.setText("There is a video phone for all of your contacts");
                } else {
                    tv_msg.setText("You have not select any contact for video phone");

                }
            }
        }
    }


    private void setToolbarData() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tv_tital = toolbar.findViewById(R.id.tv_tital);
        tv_tital.setText("My Contact Theme");
        setSupportActionBar(toolbar);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The default title is hidden so only the custom tv_tital text shows. The home-as-up arrow
        // uses R.drawable.back and is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes this screen and returns to the previous one.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
