/*
 * Shows short toasts from any thread and reports whether test mode is on.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.app.Activity;
import android.widget.Toast;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;

public class Utils {

    public static void tryShowToast(final String msg) {
        try {
            // Without init the context is null and the call on it throws. The outer catch only
            // logs this, so the toast is skipped and the caller sees nothing.
            final Activity activity = (Activity) SdkAPI.getContext();
            // Toasts must be made on the UI thread, so the work is posted there and the caller
            // does not wait for it.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Log.printStackTrace(e);
                    }
                }
            });
        } catch (Exception e) {
            Log.printStackTrace(e);
        }
    }

    public static boolean isTestMode() {
        return Global.isTest;
    }
}
