/*
 * getInstance lazily creates one shared AdManager. createAd and createRewardAd build ads and start
 * loading them, reading the static unit IDs at the moment they are called. getAd and getRewardAd
 * return whatever was last created, which is null before the matching create call.
 */
package com.melleria.phone.extra;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Holds the app's one interstitial ad and one rewarded ad. The splash screen sets the unit IDs
 * before the first ad is created.
 */
public class AdManager {
    public static String interstitialAdID = "";
    public static String interstitialRewardAdID = "";
    private static AdManager instance;
    private InterstitialAd interstitialAd;
    private RewardedVideoAd rewardAd;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void createAd(Context context) {
        interstitialAd = new InterstitialAd(context);
        // The ID is read when createAd runs, so changing interstitialAdID afterwards only affects
        // the next createAd call.
        interstitialAd.setAdUnitId(interstitialAdID);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public InterstitialAd getAd() {
        return interstitialAd;
    }

    public void createRewardAd(Context context) {
        // The rewarded ad is the SDK's shared instance for this context, and its unit ID is passed
        // to loadAd rather than set on the ad object.
        rewardAd = MobileAds.getRewardedVideoAdInstance(context);
        rewardAd.loadAd(interstitialRewardAdID, new AdRequest.Builder().build());
    }

    public RewardedVideoAd getRewardAd() {
        return rewardAd;
    }
}
