/*
 * A single test method that uses AppDriver as its rule and launches the app. It waits until the
 * grid has at least one row, then prints the screen's class name and theme count, followed by one
 * line per row with its position, name and icon entry name, such as "  1. <name> [ic_download]".
 */
package com.melleria.phone;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start (not a test): launches the app under Robolectric against the theme server
 * stand-in on the sample themes and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Rule
    public AppDriver app = new AppDriver();

    @Test
    public void start() throws Exception {
        Activity main = AppDriver.launch();
        RecyclerView grid = AppDriver.grid(main);
        // Themes arrive from the server asynchronously, so the count is still 0 right after
        // launch.
        AppDriver.until(() -> grid.getAdapter().getItemCount() > 0);
        System.out.println("On screen: " + main.getClass().getSimpleName() + ", " + grid.getAdapter().getItemCount() + " themes");
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // Each row is bound fresh, so rows that are off screen print too.
            RecyclerView.ViewHolder row = AppDriver.row(grid, i);
            System.out.println("  " + (i + 1) + ". " + AppDriver.name(row) + " [" + AppDriver.icon(row) + "]");
        }
    }
}
