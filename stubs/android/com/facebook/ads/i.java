// Stand-in for the Facebook Audience Network banner AdView, under the short name the app's code
// uses. Written for this project; loads nothing from the network. It takes the full width and the
// height of its size and, once loaded, shows a plain blue-grey box with the text "Ad".
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class i extends FrameLayout implements b_2 {
    private final String placementId;
    private final h size;
    private f listener;
    private boolean destroyed;

    public i(Context context, String placementId, h size) {
        super(context);
        this.placementId = placementId;
        this.size = size;
    }

    public void setAdListener(f listener) {
        this.listener = listener;
    }

    /** Loads an ad: reports loaded, or an error for an empty placement id. */
    public void a() {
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
                    listener.a(this);
                } else {
                    listener.a(this, new d("Empty placement id"));
                }
            }
        });
    }

    /** Destroy: no report is delivered afterwards. */
    public void b() {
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
