// Stand-in for the ad service's MobileAds: the ad service can't be reached here, so there is
// nothing to start or mute.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }

    public static void setAppMuted(boolean muted) {
    }
}
