/*
 * Holds the current logged-in user as process-wide singleton state, which AccBiz updates after
 * every successful login or password change. onLoginSuccess compares the new UID with the previous
 * one; when it differs, it flags the change on the user and sends both users to Unity. It also
 * saves account-type users as JSON under last_account_login_user in AccRecord, and
 * getLastLoginLTAccount reads that record back for the password flows.
 */
package com.obtalor.gamecenter.sdk.acc;

import android.app.Activity;
import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.api.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;

import org.json.JSONObject;

public class AccMgr {

    private static AccMgr instance = null;

    private AccMgr() {
    }

    public static AccMgr getInstance() {
        if (instance == null) {
            instance = new AccMgr();
        }
        return instance;
    }

    private AccUser mLoginUser;

    //只获取登录后的用户, 不然返回null
    public AccUser getLoginedUser() {
        return mLoginUser;
    }

    public boolean isAccountLogin() {
        // A user whose username is null also counts, since "".equals(null) is false.
        return mLoginUser != null && !"".equals(mLoginUser.username);
    }

    public void onLoginSuccess(AccUser user) {
        // A null user only shows the failure toast; the previous login user stays current.
        if (user == null) {
            Utils.tryShowToast("登录失败");

        } else {
            Utils.tryShowToast("当前登录账号["
                    + user.getUid()
                    + ", "
                    + (user.userType == AccUser.USER_GUEST ? "游客登录" : user.username)
                    + "]");

            AccUserLoginData.Instance().setGuid(user.getUid());

            // 先设置正常状态
            user.isLoginUIDChanged = 0;
            // 判断UID是否切换了
            String oldUID = mLoginUser != null ? mLoginUser.getUid() : "";
            String newUID = user != null ? user.getUid() : "";

            // On the first login oldUID is "", so any non-empty UID counts as a change and Unity
            // receives "" as the old user.
            if (!oldUID.equals(newUID)) {

                if (Utils.isTestMode()) {
                    final Activity ctx = (Activity) SdkAPI.getContext();
                    if (ctx != null) {
                        ctx.runOnUiThread(new Runnable() {
                            public void run() {
                                SdkAPI.showDialog("UID切换了:" + oldUID + " ==> " + newUID);
                            }
                        });
                    }
                }

                user.isLoginUIDChanged = 1;

                sendUidMsgUnity(mLoginUser, user);

            }

            // Only USER_ACCOUNT users are saved, so guest and third-party logins never overwrite
            // the last account record.
            if (user.userType == AccUser.USER_ACCOUNT) {
                AccRecord.saveString("last_account_login_user", user.toJson().toString());
            }

            // Assigned last so the UID comparison and the Unity message above still see the
            // previous user.
            mLoginUser = user;
        }
    }

    public AccUser getLastLoginLTAccount() {
        AccUser lastUser = null;
        String lastUserStr = AccRecord.getString("last_account_login_user", "");
        if (!TextUtils.isEmpty(lastUserStr)) {
            // Returns null when nothing has been saved yet; otherwise the result is whatever
            // AccUser.Parse builds from the stored JSON with its flag set to false.
            lastUser = AccUser.Parse(lastUserStr, false);
        }
        return lastUser;
    }

    private void sendUidMsgUnity(AccUser oldUser, AccUser newUser) {
        // In Global.isTest mode the Unity message is skipped, while the UID-change flag on the
        // user is still set.
        if (Global.isTest) {
            return;
        }
        try {
            JSONObject uidJ = new JSONObject();

            // 安卓发送过去
            uidJ.put("old", oldUser == null ? "" : oldUser.toJson().toString());
            uidJ.put("new", newUser == null ? "" : newUser.toJson().toString());

            // Unity receives {"old": ..., "new": ...} on the SDKLinkUI object's OnUIDChanged
            // method, with each value being a user's JSON text or "" when there is no user.
            SingleAPI.sendMessageToUnity("SDKLinkUI", "OnUIDChanged", uidJ.toString());

        } catch (Exception e) {
            Log.i("Unity", "send error " + e.toString());
            e.printStackTrace();
        }
    }

}
