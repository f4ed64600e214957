// Stand-in for the Facebook ad service, which is not rebuilt here: a banner view that never fills,
// so every request ends in onError with a no-fill error and the screens fall back to AdMob.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    private AdListener adListener;

    /**
     * The arguments are ignored, unlike the real view, which uses them in its ad request.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        if (adListener != null) {
            adListener.onError(this, AdError.NO_FILL);
        }
    }

    public void destroy() {
        adListener = null;
    }
}
