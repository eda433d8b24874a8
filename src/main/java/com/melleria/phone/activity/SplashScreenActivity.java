/*
 * Shows a splash layout for one second while choosing ad unit ids and starting to load an ad. The
 * ids depend on how many featured apps are already installed; the featured list is JSON kept by
 * PrefUtils and parsed with Gson into BannerData items. The AdManager static ids are written
 * before createAd is called, and init then posts the delayed switch to FirstActivity.
 */
package com.melleria.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.adslibrary.Model.BannerData;
import com.adslibrary.utils.PrefUtils;
import com.melleria.phone.FirstActivity;
import com.melleria.phone.R;
import com.melleria.phone.extra.AdManager;
import com.melleria.phone.extra.ConnectionDetector;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SplashScreenActivity extends Activity {
    private static int SPLASH_TIME_OUT = 1 * 1000;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    ArrayList<BannerData> getBanner;
    Type bannerType = new TypeToken<List<BannerData>>() {
    }.getType();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        // An empty stored string gives an empty list, so the count stays 0 and the admob
        // interstitial id is used.
        if (!PrefUtils.getFeaturedAppData(getApplicationContext()).equals("")) {
            getBanner = new Gson().fromJson(PrefUtils.getFeaturedAppData(getApplicationContext()), bannerType);
        } else {
            getBanner = new ArrayList<>();
        }
        for (int i = 0; i < getBanner.size(); i++) {
            if (isAppInstalled(getBanner.get(i).getPackageName(), getApplicationContext())) {
                counter++;
            }
        }
        Log.e("TAG", "onCreate:>>> " + counter);
        // With three or more installed featured apps the interstitial id is cleared; with 0 to 2
        // it comes from resources.
        if (counter > 2) {
            AdManager.interstitialAdID = "";
            AdManager.interstitialRewardAdID = "";
        } else {
            AdManager.interstitialAdID = getResources().getString(R.string.intertial_ad_id_admob);
        }
        // Runs after the branch above, so the reward id ends up as the resource value in both
        // cases.
        AdManager.interstitialRewardAdID = getResources()
                .getString(R.string.reward_ad_id_admob);

        AdManager adManager = AdManager.getInstance();
        adManager.createAd(this);

        init();
    }

    /**
     * Number of featured packages that have a launch intent; starts at 0 for each new activity
     * instance.
     */
    int counter = 0;

    private boolean isAppInstalled(String packageName, Context context) {
        // An app counts as installed only if the package manager returns a launch intent for it,
        // so packages without a launcher entry count as absent.
        Intent mIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (mIntent != null) {


            return true;
        } else {

            return false;
        }
    }

    public void init() {

        // After SPLASH_TIME_OUT (1000 ms) FirstActivity starts, and finish removes the splash so
        // Back does not return to it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This method will be executed once the timer is over
                Intent i = new Intent(SplashScreenActivity.this, FirstActivity.class);
                startActivity(i);

                finish();
            }
        }, SPLASH_TIME_OUT);

    }
}
