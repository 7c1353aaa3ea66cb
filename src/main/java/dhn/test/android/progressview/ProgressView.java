/*
 * Wraps one untitled, non-cancelable Dialog whose only content is a ProgressBar. run and stop
 * check isShowing first, so calling either twice in a row is harmless. The back key cannot hide
 * the spinner; only stop() does.
 */
package dhn.test.android.progressview;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A spinner over the screen: run() shows it, stop() hides it.
 */
public class ProgressView {

    private final Dialog dialog;

    public ProgressView(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
    }

    public void run() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void stop() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
