/* Stand-in for the AdMob SDK (com.google.ads), an ad service: an empty view that loads no ad. */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
    }

    /** No ad is loaded, so the view takes no room. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    /**
     * Loads nothing here, unlike AdMob.
     */
    public void loadAd(AdRequest request) {
    }
}
