/*
 * Builds the main screen in onCreate. The toolbar becomes the action bar and shows the app name in
 * its own tv_tital view, and an ActionBarDrawerToggle links the toolbar's navigation button to the
 * drawer. The drawer list gets one row through DrawerItemCustomAdapter, and the theme grid is a
 * ThemeListFragment placed in R.id.container. The drawer's click listener closes the drawer
 * through the drawerLayout field before it opens ContactThemeActivity, so that field must be set
 * before any row can be tapped.
 */
package com.melleria.phone;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melleria.phone.activity.ContactThemeActivity;
import com.melleria.phone.adapters.DrawerItemCustomAdapter;
import com.melleria.phone.fragments.ThemeListFragment;
import com.melleria.phone.objects.DataModel;

import java.util.ArrayList;

/**
 * The main screen: toolbar, the theme grid and a drawer whose "My Contact Theme" row opens
 * ContactThemeActivity.
 */
public class FirstActivity extends AppCompatActivity {
    /**
     * Kept as a field, not a local, because the drawer's click listener closes it long after
     * onCreate returns.
     */
    DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        Toolbar toolbar = findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.tv_tital)).setText(R.string.app_name);
        setSupportActionBar(toolbar);
        // The built-in title is hidden so the name shows only once, in tv_tital.
        // getSupportActionBar is non-null here because setSupportActionBar ran just before.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, 0, 0);
        drawerLayout.addDrawerListener(toggle);
        // syncState sets the toggle's icon to match the drawer's current open or closed state;
        // without it the icon can disagree with the drawer until it first moves.
        toggle.syncState();

        DrawerItemCustomAdapter adapter = new DrawerItemCustomAdapter(this);
        ArrayList<DataModel> rows = new ArrayList<>();
        rows.add(new DataModel(R.drawable.ic_contact, getString(R.string.my_contact_theme)));
        adapter.AddMydata(rows);
        ListView drawerList = findViewById(R.id.left_drawer);
        drawerList.setAdapter(adapter);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawers();
                // position and id are ignored, so a tap on any row opens ContactThemeActivity;
                // with one row this matches "My Contact Theme".
                startActivity(new Intent(FirstActivity.this, ContactThemeActivity.class));
            }
        });

        // After a configuration change the fragment manager restores the fragment it already had.
        // Replacing it again would throw away that restored fragment and its state, so the grid is
        // only added on a first start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, ThemeListFragment.newInstance(getString(R.string.app_name1)))
                    .commit();
        }
    }
}
