/*
 * Persists string key-value pairs in a private SharedPreferences file. Every call looks the file
 * up again through SdkAPI's context, so SdkAPI.init must run first, or there is no context to use.
 */
package com.obtalor.gamecenter.sdk.acc;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;

public class AccRecord {

    private static SharedPreferences getPrefs() {
        return SdkAPI.getContext().getSharedPreferences("acc_record", Context.MODE_PRIVATE);
    }

    public static void saveString(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }
}
