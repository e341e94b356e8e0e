// Stand-in for Google Mobile Ads (an ad service, not rebuilt): initializing does nothing and reaches no network.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }
}
