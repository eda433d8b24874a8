// Stand-in for the ads library's PrefUtils (not served here): the featured-app list, as JSON, that
// the ads library keeps in its SharedPreferences ("" when none).
package com.adslibrary.utils;

import android.content.Context;

public class PrefUtils {
    public static String getFeaturedAppData(Context context) {
        return context.getSharedPreferences("adslibrary", Context.MODE_PRIVATE).getString("featuredAppData", "");
    }
}
