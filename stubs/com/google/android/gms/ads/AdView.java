// Stand-in for the Google Mobile Ads SDK's banner, which no registry here serves: a plain View that
// the layout inflates and that keeps the request it was asked to load. It shows and fetches no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    /** The request last given to loadAd, or null before it. */
    public AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        request = adRequest;
    }
}
