/*
 * Builds the three form fields of the settings request from the running package, so the server
 * learns its name, numeric version and version label.
 */
package dhn.test.android.data;

import android.content.Context;

import dhn.test.android.utils.PrefUtils;

import java.util.HashMap;

/**
 * The form the splash posts to the app-settings server: which app asks, and which version of it.
 */
public class RequestParamsBuilder {

    public static HashMap<String, String> buildParams(Context context) {
        HashMap<String, String> params = new HashMap<>();
        params.put("package_name", context.getPackageName());
        // PrefUtils.getVersionCode yields 0 when the package lookup fails, so this field then
        // reads "0".
        params.put("version_code", String.valueOf(PrefUtils.getVersionCode(context)));
        try {
            params.put("version_name", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            // When the lookup throws, the key is still written, so the form always carries all
            // three fields.
            params.put("version_name", "");
        }
        return params;
    }
}
