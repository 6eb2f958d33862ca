// Stand-in for the ad SDK, which no registry here serves: a banner view that shows nothing, as
// there is no ad server; it keeps the last request it was asked to load.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdRequest request;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * This only stores the request, unlike the ad library's loadAd, which fetches an ad and throws
     * if the size or unit id is unset.
     */
    public void loadAd(AdRequest request) {
        this.request = request;
    }
}
