/*
 * Carries out the account requests (guest, password and third-party login, password change and
 * reset, registration, SMS code) by posting JSON to user_v2 endpoints and reading the status, msg
 * and data fields of each reply. A status of 1 means success, and a missing status reads as 0,
 * which counts as failure. On a successful login, the user is parsed from data.user, missing
 * credentials are filled from the input, and the server control flags in data.param are copied
 * onto the user and cached globally. AccMgr.onLoginSuccess then makes that user current.
 * Exceptions are caught and logged, so callers get a partly filled AccReturnInfo, a null user or
 * false rather than a thrown error.
 */
package com.obtalor.gamecenter.sdk.acc;

import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SDKUtils;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;

import org.json.JSONObject;

public class AccBiz {

    /**
     * With null credentials doLogin posts an empty JSON body, and because the account is empty the
     * parsed user is typed USER_GUEST.
     */
    public static AccReturnInfo doGuestLogin() {
        return doLogin(null, null);
    }

    /**
     * 账号登录和游客登录
     */
    public static AccReturnInfo doLogin(String account, String pwd) {
        AccReturnInfo info = new AccReturnInfo();

        AccUser user = null;
        try {
            JSONObject params = new JSONObject();
            // Credentials are sent only when both are non-empty, while the user type below depends
            // on the account alone.
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
                params.put("username", account);
                params.put("password", pwd);
            }

            String resultStr = HttpClientUtil.postJSON("http://api.service.example/user_v2/lg", params);
            JSONObject json = new JSONObject(resultStr);

            int status = json.optInt("status", 0);
            info.status = status;
            info.message = json.optString("msg", "");
            if (status == 1) {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    JSONObject dataUser = data.optJSONObject("user");
                    if (dataUser != null) {
                        // regTime is stored before the user is parsed, so it is set even if
                        // AccUser.Parse returns null; it is -1 when the server omits it.
                        Global.setRegTime(dataUser.optLong("regTime", -1));

                        int userType = TextUtils.isEmpty(account) ? AccUser.USER_GUEST : AccUser.USER_ACCOUNT;
                        user = AccUser.Parse(dataUser, userType);
                        if (user != null) {
                            // For account logins the typed username and password back-fill fields
                            // the server left empty, so the user handed to AccMgr, which saves
                            // USER_ACCOUNT users, carries both.
                            if (!TextUtils.isEmpty(account)) {
                                if (TextUtils.isEmpty(user.username)) {
                                    user.username = account;
                                }
                                if (TextUtils.isEmpty(user.pwd)) {
                                    user.pwd = pwd;
                                }
                            }
                            // The control flags are copied first so they are already on the user
                            // when AccMgr takes it over and shows the login toast.
                            parseServerData(data, user);
                            AccMgr.getInstance().onLoginSuccess(user);
                        }
                    }
                }
            }

        } catch (Exception e) {
            Log.printStackTrace(e);
        }
        // When login fails or throws, muser is null, while status and message keep whatever was
        // read before the failure.
        info.muser = user;

        return info;
    }


    /**
     * 第三方账号登录
     */
    public static AccReturnInfo loginThridPartAccount(String account, String type, String options) {

        // A missing type defaults to "1"; the password is always the fixed string "1", and the
        // account kind travels in third_account.
        if (TextUtils.isEmpty(type)) {
            type = "1";
        }

        AccReturnInfo info = new AccReturnInfo();

        AccUser user = null;
        try {
            JSONObject params = new JSONObject();
            params.put("username", account);
            params.put("password", "1");
            params.put("third_account", type);

            String resultStr = HttpClientUtil.postJSON("http://api.service.example/user_v2/lg", params);
            JSONObject json = new JSONObject(resultStr);

            int status = json.optInt("status", 0);
            info.status = status;
            info.message = json.optString("msg", "");
            // Unlike doLogin, the raw reply is kept in serverinfo so the caller can read fields
            // this method does not parse.
            info.serverinfo = resultStr;
            if (status == 1) {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    JSONObject dataUser = data.optJSONObject("user");
                    if (dataUser != null) {
                        user = AccUser.Parse(dataUser, AccUser.USER_THIRD, options);
                        if (user != null) {
                            // Here regTime is stored only after a user was parsed, unlike doLogin.
                            Global.setRegTime(dataUser.optLong("regTime", -1));

                            if (TextUtils.isEmpty(user.username)) {
                                user.username = account;
                            }
                            parseServerData(data, user);
                            AccMgr.getInstance().onLoginSuccess(user);
                        }
                    }
                }
            }

        } catch (Exception e) {
            Log.printStackTrace(e);
        }
        info.muser = user;

        return info;

    }

    public static AccReturnInfo doUpdatePwd(String account, String oldPwd, String newPwd) {
        AccReturnInfo info = new AccReturnInfo();

        try {
            JSONObject params = new JSONObject();
            params.put("username", account);
            params.put("password", oldPwd);
            params.put("new_password", newPwd);

            String resultStr = HttpClientUtil.postJSON("http://api.service.example/user_v2/upPwd", params);
            JSONObject json = new JSONObject(resultStr);

            int status = json.optInt("status", 0);
            info.status = status;
            info.message = json.optString("msg", "");
            // On success, if the saved last account login has the same username, its password is
            // replaced and it goes through onLoginSuccess again, which saves it again and makes it
            // the current user.
            if (status == 1) {
                AccUser user = AccMgr.getInstance().getLastLoginLTAccount();
                // A null account makes equals throw; the exception is caught, so the returned info
                // still holds the server's status and message.
                if (user != null && account.equals(user.username)) {
                    user.pwd = newPwd;
                    AccMgr.getInstance().onLoginSuccess(user);
                }
            }

        } catch (Exception e) {
            Log.printStackTrace(e);
        }

        return info;
    }

    /**
     * Returns true only when the reply status is 1, and updates the saved account login the same
     * way doUpdatePwd does.
     */
    public static boolean doForgetPwd(String account, String phone, String smsCode, String newPwd) {
        boolean succ = false;
        try {
            JSONObject params = new JSONObject();
            params.put("username", account);
            params.put("reset_password", newPwd);
            params.put("phone", phone);
            params.put("sms_code", smsCode);

            String resultStr = HttpClientUtil.postJSON("http://api.service.example/user_v2/fgPwd", params);
            JSONObject json = new JSONObject(resultStr);

            int status = json.optInt("status", 0);
            if (status == 1) {
                succ = true;
                AccUser user = AccMgr.getInstance().getLastLoginLTAccount();
                if (user != null && account.equals(user.username)) {
                    user.pwd = newPwd;
                    AccMgr.getInstance().onLoginSuccess(user);
                }
            }
        } catch (Exception e) {
            Log.printStackTrace(e);
        }
        return succ;
    }

    public static AccReturnInfo doUserReg(String account, String pwd, String phone, String smscode) {
        AccReturnInfo info = null;
        try {
            JSONObject params = new JSONObject();
            params.put("username", account);
            params.put("password", pwd);

            // Phone and sms_code are sent only when an SMS code is given, so a phone without a
            // code is dropped.
            if (!TextUtils.isEmpty(smscode)) {
                params.put("phone", phone);
                params.put("sms_code", smscode);
            }

            String resultStr = HttpClientUtil.postJSON("http://api.service.example/user_v2/rg", params);
            JSONObject json = new JSONObject(resultStr);

            int status = json.optInt("status", 0);
            if (status != 1) {
                info = new AccReturnInfo();
                info.status = status;
                info.message = json.optString("msg", "");
            } else {
                // After a successful registration the same credentials are used to log in, so the
                // caller gets doLogin's result, including its user and status.
                info = doLogin(account, pwd);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On an exception the caller gets an AccReturnInfo with its default field values.
            info = new AccReturnInfo();
        }
        return info;
    }

    /**
     * Returns the server reply unparsed, or an empty string if the post throws.
     */
    public static String getSMSCode(String phone) {
        JSONObject params = new JSONObject();
        String resultStr = "";
        try {
            params.put("phone", phone);
            resultStr = HttpClientUtil.postJSON("http://api.service.example/user_v2/sms", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultStr;
    }

    /**
     * Each flag falls back to a default when its key is missing: FCMcontrol missing gives 1, so
     * openPreventAddiction is true, and TouristTimecontrol missing gives 60. If param itself is
     * absent, the first optInt call throws on null and the catch leaves the user's flags and
     * Global.packListJson unchanged.
     */
    private static void parseServerData(JSONObject json, AccUser muser) {
        if (json != null) {
            try {
                JSONObject jsonParam = json.optJSONObject("param");
                muser.openPreventAddiction = jsonParam.optInt("FCMcontrol", 1) == 1;
                muser.showcolsebutton = jsonParam.optInt("SMRZcontrol", 0) == 0; // 0-要显示关闭按钮
                muser.DLcontrol = jsonParam.optInt("DLcontrol", 1) == 1;
                muser.GuestTime = jsonParam.optInt("TouristTimecontrol", 60);  // 游客体验时长
                muser.AZSMRZcontrol = jsonParam.optInt("AZSMRZcontrol", 1) == 1;
                muser.SmsLoadControl = jsonParam.optInt("SmsLoadControl", 0);
                muser.forceNetConnType = jsonParam.optInt("forceNetConnType", 0);
                muser.isBlack = jsonParam.optInt("is_black", 0);// 0-正常用户, 1-黑名单用户

                // Wraps the param object as {"status":1,"param":...}, which is the string
                // AccAPI.getPacksList returns and the one passed to SDKUtils.onGetPacksList.
                JSONObject packageListJson = new JSONObject();
                packageListJson.put("status", 1);
                packageListJson.put("param", jsonParam);
                Global.packListJson = packageListJson;

                SDKUtils.onGetPacksList(Global.packListJson.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
