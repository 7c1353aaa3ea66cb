// Stand-in for the Facebook Audience Network NativeAdView, under the library's name. Written for
// this project; renders a plain box: the text "Ad" in the title colour on the background colour,
// above a strip in the button colour.
package com.facebook.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class NativeAdView {
    /** Stand-in for NativeAdView.Type. */
    public enum Type {
        HEIGHT_300(300);

        final int height;

        Type(int height) {
            this.height = height;
        }
    }

    private NativeAdView() {
    }

    /** Renders the native ad as a plain view of the type's height. */
    public static View render(Context context, NativeAd nativeAd, Type type,
                              NativeAdViewAttributes attributes) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(attributes.backgroundColor);
        box.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(type.height * density)));
        TextView title = new TextView(context);
        title.setText("Ad");
        title.setTextColor(attributes.titleColor);
        title.setGravity(Gravity.CENTER);
        box.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        View button = new View(context);
        button.setBackgroundColor(attributes.buttonColor);
        box.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(40 * density)));
        return box;
    }
}
