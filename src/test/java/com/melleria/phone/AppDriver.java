/*
 * A JUnit rule plus static helpers for driving the app under Robolectric. before starts
 * ThemeServer on stubs/themes and stores its list URL under "apiUrl", and after stops the server.
 * launch starts the launcher activity, advances the main looper one second so the splash screen
 * starts the next activity, and then starts that activity. until polls a condition while draining
 * the main looper. grid, row, name and icon find grid rows and read what they show.
 */
package com.melleria.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melleria.phone.extra.PreferenceHelper;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import themeserver.ThemeServer;

/**
 * Runs the app as a user starts it, for the start and the tests: the theme server stand-in on the
 * sample themes with "apiUrl" pointing at it, the launcher through the splash second, and waits on
 * the main looper while the server answers. As a test rule, it serves the sample themes around
 * each test and the start.
 */
public class AppDriver extends ExternalResource {
    public static final File THEMES = new File("stubs/themes");
    public ThemeServer server;

    @Override
    protected void before() throws Exception {
        server = new ThemeServer(THEMES);
        // Written before any activity starts, so the app's first request for themes goes to this
        // server.
        PreferenceHelper.setValue(app(), "apiUrl", server.listUrl());
    }

    @Override
    protected void after() {
        server.stop();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens the launcher activity, lets the splash second pass and opens what it starts. */
    public static Activity launch() throws Exception {
        Activity splash = start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        // Advances the clock one second and runs the posts that fall due. AppTest shows that the
        // splash screen starts nothing at 900 ms and has started its next activity by 1000 ms.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return start(shadowOf(splash).getNextStartedActivity());
    }

    /** Creates, starts and resumes the activity that the intent names, as the system would. */
    public static Activity start(Intent intent) throws Exception {
        // Robolectric records started intents without starting them, so the class named in the
        // intent is loaded and set up here. setup runs it through create, start, resume and
        // visible.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * Polls every 20 ms for up to 20 seconds and fails with "timed out" after that. Each round
     * drains the main looper so callbacks posted by background work can run. A condition that is
     * already true after the first drain returns without sleeping.
     */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The file of that name in the app folder on external storage. */
    public static File saved(String name) {
        // The folder is the app_name1 string under external storage. saved("") is that folder
        // itself.
        return new File(Environment.getExternalStorageDirectory(), app().getString(R.string.app_name1) + "/" + name);
    }

    public static RecyclerView grid(Activity activity) {
        return activity.findViewById(R.id.wallpapergrid);
    }

    /** Binds a fresh row for the position, as the grid does when it shows it. */
    public static RecyclerView.ViewHolder row(RecyclerView grid, int position) {
        RecyclerView.Adapter adapter = grid.getAdapter();
        // A new holder is created instead of using the grid's own, so rows off screen can be read.
        // The view type is asked for first so the matching layout is inflated.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    public static String name(RecyclerView.ViewHolder row) {
        return ((TextView) row.itemView.findViewById(R.id.tv_name)).getText().toString();
    }

    /** The drawable resource that the row's state icon shows, by name. */
    public static String icon(RecyclerView.ViewHolder row) {
        ImageView icon = row.itemView.findViewById(R.id.iv_download);
        // Robolectric's shadow records which resource the drawable was created from, and that ID
        // is turned into its entry name, for example ic_download.
        return app().getResources().getResourceEntryName(shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
