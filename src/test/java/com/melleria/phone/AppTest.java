/*
 * Checks the start flow and the choice of ad IDs. The first test follows the launcher through the
 * splash screen's one-second delay to FirstActivity, waits for ten sample themes and uses the
 * drawer's only row to open ContactThemeActivity. The second test stores "featuredAppData" in the
 * "adslibrary" preferences, makes some of its packages launchable, and checks which IDs
 * SplashScreenActivity.onCreate writes into AdManager's static fields.
 */
package com.melleria.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;
import android.widget.TextView;

import com.melleria.phone.activity.ContactThemeActivity;
import com.melleria.phone.activity.SplashScreenActivity;
import com.melleria.phone.extra.AdManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Rule
    public AppDriver app = new AppDriver();

    @Test
    public void launcherOpensMainScreenWithGridAndDrawerAfterOneSecond() throws Exception {
        Intent launcher = AppDriver.app().getPackageManager().getLaunchIntentForPackage(AppDriver.app().getPackageName());
        Activity splash = AppDriver.start(launcher);
        assertTrue(splash instanceof SplashScreenActivity);
        // Splitting the wait into 900 ms and then 100 ms pins the splash delay to more than 900 ms
        // and at most 1000 ms.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        // Robolectric only records the intent from the splash screen, so the main activity is
        // started by hand from that intent.
        Activity main = AppDriver.start(shadowOf(splash).getNextStartedActivity());

        assertTrue(main instanceof FirstActivity);
        // Ten matches the number of sample themes the server lists.
        AppDriver.until(() -> AppDriver.grid(main).getAdapter().getItemCount() == 10);
        ListView drawer = main.findViewById(R.id.left_drawer);
        // getView with a null convertView inflates a new row, which can be read without the list
        // being laid out.
        TextView row = drawer.getAdapter().getView(0, null, drawer).findViewById(R.id.item_navigation_title);
        assertEquals("My Contact Theme", row.getText().toString());
        shadowOf(drawer).performItemClick(0);
        assertEquals(ContactThemeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreThanTwoInstalledFeaturedAppsClearTheInterstitialId() {
        ShadowPackageManager packages = shadowOf(AppDriver.app().getPackageManager());
        // Each package gets an activity with a MAIN/LAUNCHER filter, so the package manager
        // reports all three as launchable apps.
        for (String name : new String[]{"a.one", "a.two", "a.three"}) {
            ComponentName main = new ComponentName(name, name + ".Main");
            packages.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            packages.addIntentFilterForActivity(main, filter);
        }
        // Lists three packages, but only two of them are installed. With this data the
        // interstitial ID stays the AdMob string resource.
        String two = "[{\"packageName\":\"a.one\"},{\"packageName\":\"a.two\"},{\"packageName\":\"not.installed\"}]";
        featuredApps(two);
        // create alone runs onCreate, which is where the IDs are set. AdManager's fields are
        // static, so each create overwrites the values left by the one before.
        Robolectric.buildActivity(SplashScreenActivity.class).create();
        assertEquals(AppDriver.app().getString(R.string.intertial_ad_id_admob), AdManager.interstitialAdID);

        // Swapping in a.three makes all three listed apps installed. The interstitial ID then
        // becomes empty while the reward ID is the AdMob reward resource, so the change happens
        // between two and three installed apps.
        featuredApps(two.replace("not.installed", "a.three"));
        Robolectric.buildActivity(SplashScreenActivity.class).create();
        assertEquals("", AdManager.interstitialAdID);
        assertEquals(AppDriver.app().getString(R.string.reward_ad_id_admob), AdManager.interstitialRewardAdID);
    }

    private static void featuredApps(String json) {
        // commit writes synchronously, so the data is there before the splash screen reads it.
        AppDriver.app().getSharedPreferences("adslibrary", 0).edit().putString("featuredAppData", json).commit();
    }
}
