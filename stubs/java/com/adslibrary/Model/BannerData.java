// Stand-in for the ads library's BannerData (not served here): one featured app of the list that
// the ads library keeps.
package com.adslibrary.Model;

public class BannerData {
    private String packageName;

    public String getPackageName() {
        return packageName;
    }
}
