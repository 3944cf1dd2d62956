// Stand-in for the ad service's AdListener (no ad service is reached here): the callbacks that
// the app overrides, doing nothing by default.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
