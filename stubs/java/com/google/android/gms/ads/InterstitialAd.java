// Stand-in for Google Mobile Ads' InterstitialAd (not served here): an ad with a non-empty unit id
// loads at once, with no network; show() uses it up.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId = "";
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        loaded = adUnitId != null && !adUnitId.isEmpty();
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Nothing is displayed here; the real show() opens a full-screen ad.
     */
    public void show() {
        loaded = false;
    }
}
