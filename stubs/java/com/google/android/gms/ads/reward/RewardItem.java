// Stand-in for Google Mobile Ads' RewardItem (not served here): what a watched ad earns.
package com.google.android.gms.ads.reward;

/**
 * Has no getType or getAmount here, unlike the real RewardItem.
 */
public interface RewardItem {
}
