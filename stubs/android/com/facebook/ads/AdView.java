// Stand-in for the Facebook Audience Network banner AdView, under the library's name. Written for
// this project; loads nothing from the network. It takes the full width and the height of its size
// and, once loaded, shows a plain blue-grey box with the text "Ad".
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private final AdSize size;
    private AdListener listener;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
        this.size = size;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad: reports loaded, or an error for an empty placement id. */
    public void loadAd() {
        final boolean ok = placementId != null && !placementId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            if (ok) {
                removeAllViews();
                setBackgroundColor(0xFFB0BEC5);
                TextView text = new TextView(getContext());
                text.setText("Ad");
                text.setTextColor(Color.DKGRAY);
                text.setGravity(Gravity.CENTER);
                addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            if (listener != null) {
                if (ok) {
                    listener.onAdLoaded(this);
                } else {
                    listener.onError(this, new AdError("Empty placement id"));
                }
            }
        });
    }

    /** Destroy: no report is delivered afterwards. */
    public void destroy() {
        destroyed = true;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int height = Math.round(size.height * getResources().getDisplayMetrics().density);
        int width = MeasureSpec.getMode(widthSpec) != MeasureSpec.UNSPECIFIED ? MeasureSpec.getSize(widthSpec)
                : getResources().getDisplayMetrics().widthPixels;
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(resolveSize(height, heightSpec), MeasureSpec.EXACTLY));
    }
}
