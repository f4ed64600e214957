// Stand-in for the Facebook ad service, which is not rebuilt here: an interstitial that never
// fills, so every request ends in onError with a no-fill error and nothing is ever shown.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        if (adListener != null) {
            adListener.onError(this, AdError.NO_FILL);
        }
    }

    public void show() {
    }

    public void destroy() {
        adListener = null;
    }
}
