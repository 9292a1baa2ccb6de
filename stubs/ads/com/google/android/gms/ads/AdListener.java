// Stand-in for the ad service's AdListener: the ad service can't be reached here. Only the
// callbacks MainActivity overrides.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
