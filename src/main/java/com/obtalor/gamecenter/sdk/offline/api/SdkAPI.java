/*
 * Keeps the activity and app id the game passes to init and hands them to the rest of the SDK. It
 * also offers shortcuts for the current uid, token and a message dialog. Both fields start empty,
 * so init must come before anything that needs a Context, such as AccRecord, toasts or showDialog.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.obtalor.gamecenter.sdk.acc.AccMgr;
import com.obtalor.gamecenter.sdk.acc.AccUser;
import com.obtalor.gamecenter.sdk.acc.AccUserLoginData;

/**
 * 游戏最先调用的接口
 */
public class SdkAPI {

    private static Activity mActivity = null;
    private static int mAppId = 0;

    public static void init(Activity activity, int appId) {
        mActivity = activity;
        mAppId = appId;
    }

    public static Context getContext() {
        return mActivity;
    }

    public static int getAppId() {
        return mAppId;
    }

    /**
     * The uid comes from AccUserLoginData's guid, not from AccMgr's logged-in user.
     */
    public static String getUid() {
        return AccUserLoginData.Instance().getGuid();
    }

    public static String getToken() {
        AccUser user = AccMgr.getInstance().getLoginedUser();
        // Returns an empty string rather than null when nobody is logged in.
        return user == null ? "" : user.token;
    }

    public static void showDialog(String msg) {
        new AlertDialog.Builder(mActivity).setMessage(msg).setPositiveButton("OK", null).show();
    }
}
