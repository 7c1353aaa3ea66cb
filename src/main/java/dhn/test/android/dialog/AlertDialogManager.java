/*
 * Builds and shows each AlertDialog at once from a fresh builder, so nothing is kept between
 * calls. A button either only closes its dialog or fires an Intent through the given context: a
 * view of the update address, or the system's details page for this package. The context must be
 * able to host a dialog and start activities, and finishing the screen happens only when it is an
 * Activity.
 */
package dhn.test.android.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The plain dialogs of the app: alerts, the update and service-stop notices and the way to the
 * app's permission settings.
 */
public class AlertDialogManager {

    public void showAlert(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * updateApp 2 means the update is required: the dialog can't be dismissed without it.
     */
    public void showUpdateDialog(final Context context, int updateApp, final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("Update available")
                .setMessage("A new version of the app is available.")
                .setCancelable(updateApp != 2)
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The url goes through Uri.parse unchanged, and the dialog closes on its
                        // own after the click.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                });
        if (updateApp != 2) {
            builder.setNegativeButton("Later", null);
        }
        builder.show();
    }

    /**
     * closeOnOk finishes the screen when the user confirms.
     */
    public void showServiceDialog(final Context context, String message, boolean cancelable, final boolean closeOnOk) {
        new AlertDialog.Builder(context).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When closeOnOk is false or the context is not an Activity, OK only
                        // closes the dialog.
                        if (closeOnOk && context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                }).show();
    }

    /** Leads to the app's settings page, where location permission can be granted. */
    public void showPermissionDialog(final Context context) {
        new AlertDialog.Builder(context).setTitle("Location permission")
                .setMessage("Allow location access in the app settings to see the weather where you are.")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package URI built from this app's own name selects its details page,
                        // where permissions are switched.
                        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null)));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }
}
