// Stand-in for the Google Mobile Ads banner view (AdView), under the library's name. Written for
// this project; loads nothing from the network. It takes the size of its ad size and, once loaded,
// shows a plain grey box of that size, centred, with the text "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener listener;
    private boolean loading;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        // The library allows this only once and throws IllegalStateException on a second call;
        // here the id can be replaced.
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        // Also settable only once in the library; here a new size is taken and laid out again.
        this.adSize = adSize;
        requestLayout();
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad: reports loaded, or a failure (code 1, invalid request) for an empty unit id. */
    public void loadAd(AdRequest request) {
        loading = true;
        // The library throws IllegalStateException from loadAd when the unit id or size is unset;
        // here a missing size only leaves the box empty.
        final boolean ok = adUnitId != null && !adUnitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            loading = false;
            if (ok) {
                showBox();
            }
            if (listener != null) {
                if (ok) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(1);
                }
            }
        });
    }

    /** True between a load and its report. */
    public boolean isLoading() {
        return loading;
    }

    /** Resume; nothing to do. */
    public void resume() {
    }

    /** Pause; nothing to do. */
    public void pause() {
    }

    /** Destroy: no report is delivered afterwards. */
    public void destroy() {
        destroyed = true;
        loading = false;
    }

    private void showBox() {
        removeAllViews();
        if (adSize == null) {
            return;
        }
        TextView box = new TextView(getContext());
        box.setText("Ad");
        box.setTextColor(Color.DKGRAY);
        box.setBackgroundColor(Color.LTGRAY);
        box.setGravity(Gravity.CENTER);
        addView(box, new LayoutParams(adSize.width < 0 ? LayoutParams.MATCH_PARENT : px(adSize.width),
                px(adSize.height), Gravity.CENTER));
    }

    private int px(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /** Like the real AdView: the ad size, unless the parent asks for an exact size. */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (adSize == null) {
            super.onMeasure(widthSpec, heightSpec);
            return;
        }
        int width = adSize.width >= 0 ? px(adSize.width)
                : MeasureSpec.getMode(widthSpec) != MeasureSpec.UNSPECIFIED ? MeasureSpec.getSize(widthSpec)
                : getResources().getDisplayMetrics().widthPixels;
        super.onMeasure(MeasureSpec.makeMeasureSpec(resolveSize(width, widthSpec), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(resolveSize(px(adSize.height), heightSpec), MeasureSpec.EXACTLY));
    }
}
