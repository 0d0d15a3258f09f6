/*
 * Holds one user, whether guest, account or third-party, and converts it to and from JSON. toJson
 * writes the uid, name, password, token, type and any options. Parse(String, boolean) reads that
 * JSON back, while the JSONObject overloads build a user from a server answer with a type the
 * caller supplies. Every Parse returns null when the uid is missing or empty, so callers must
 * check for null.
 */
package com.obtalor.gamecenter.sdk.acc;

import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.offline.utils.Log;

import org.json.JSONObject;

public class AccUser {

    public static final int USER_GUEST = 0;
    public static final int USER_ACCOUNT = 1;
    public static final int USER_THIRD = 2;

    public String uid;
    public String username;
    public String pwd;
    public String token;
    public String options;
    public int userType;
    // 1-本次登录UID切换了
    public int isLoginUIDChanged;

    // 服务器下发的控制参数
    public boolean openPreventAddiction;
    public boolean showcolsebutton;
    public boolean DLcontrol;
    public int GuestTime;
    public boolean AZSMRZcontrol;
    public int SmsLoadControl;
    public int forceNetConnType;
    public int isBlack;

    public String getUid() {
        return uid;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("username", username);
            json.put("password", pwd);
            json.put("token", token);
            json.put("userType", userType);
            // options is written only when it is set, so reading the JSON back finds no key and
            // restores null, not an empty string.
            if (options != null) {
                json.put("options", options);
            }
        } catch (Exception e) {
            Log.printStackTrace(e);
        }
        return json;
    }

    public static AccUser Parse(JSONObject json, int userType) {
        return Parse(json, userType, null);
    }

    public static AccUser Parse(JSONObject json, int userType, String options) {
        String uid = json.optString("uid", "");
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        AccUser user = new AccUser();
        user.uid = uid;
        user.username = json.optString("username", "");
        user.pwd = json.optString("password", "");
        user.token = json.optString("token", "");
        user.userType = userType;
        user.options = options;
        return user;
    }

    // 读回toJson()保存的用户
    public static AccUser Parse(String str, boolean guest) {
        try {
            JSONObject json = new JSONObject(str);
            // The userType stored by toJson is ignored; only the guest flag sets the type here, so
            // a third-party user that is read back becomes USER_ACCOUNT.
            return Parse(json, guest ? USER_GUEST : USER_ACCOUNT, json.optString("options", null));
        } catch (Exception e) {
            Log.printStackTrace(e);
            return null;
        }
    }
}
