/*
 * Wraps the account server's HTTP endpoints for login, game-server login, password change,
 * password reset, registration and SMS requests, and turns each JSON reply into an AccReturnInfo
 * or a boolean. doLogin stores the platform user name and password in the AccUserLoginData
 * singleton, and doGameServerLogin later copies that password into the parsed AccUser, so a login
 * should come before the game-server login. Successful user updates are handed to
 * AccMgr.onLoginSuccess, and parseServerData publishes the server's control flags through Global
 * and SDKUtils. Failures are logged and never thrown, so callers check status, which defaults to
 * 0.
 */
package com.obtalor.gamecenter.sdk.acc;

import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SDKUtils;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;

import org.json.JSONObject;

public class AcmBiz
{
  /**
   * Optional fields are sent only when non-empty. The raw reply is kept in serverinfo, and status
   * and message are set before data is read, so a reply without data still returns them once the
   * exception below is caught.
   */
  public static AccReturnInfo doLogin(String thirdAccessInfo, String password)
  {
    AccReturnInfo returnInfo = new AccReturnInfo();
    try
    {
      JSONObject request = new JSONObject();
      if (!TextUtils.isEmpty(thirdAccessInfo)) {
        request.put("third_access_info", thirdAccessInfo);
      }
      if (!TextUtils.isEmpty(password)) {
        request.put("password", password);
      }
      String uri = "http://accapi.example/user_v2/lg1";
      returnInfo.serverinfo = HttpClientUtil.postValid(uri, request);
      JSONObject response = new JSONObject(returnInfo.serverinfo);
      returnInfo.status = response.optInt("status", 0);
      returnInfo.message = response.optString("msg", "");
      // getJSONObject throws when data is missing, which skips the stores into AccUserLoginData.
      JSONObject data = response.getJSONObject("data");
      String userName = data.optString("username", "");
      AccUserLoginData.Instance().setPlatUserName(userName);
      // The stored password is replaced only when one was given, so a login without a password
      // keeps the previous one.
      if (!TextUtils.isEmpty(password)) {
        AccUserLoginData.Instance().setPlatPass(password);
      }
    }
    catch (Exception e)
    {
      Log.printStackTrace(e);
    }
    return returnInfo;
  }
  
  /**
   * userType is passed through to AccUser.Parse. Only status 1 fills returnInfo; any other status
   * returns an AccReturnInfo with default fields and a null muser.
   */
  public static AccReturnInfo doGameServerLogin(int userType)
  {
    AccReturnInfo returnInfo = new AccReturnInfo();
    AccUser user = null;
    try
    {
      String uri = "http://accapi.example/user_v2/lg2";
      String serverInfo = HttpClientUtil.postValid(uri, new JSONObject());
      JSONObject response = new JSONObject(serverInfo);
      int status = response.optInt("status", 0);
      if (status == 1)
      {
        returnInfo.status = status;
        returnInfo.message = response.optString("msg", "");
        returnInfo.serverinfo = serverInfo;
        JSONObject data = response.optJSONObject("data");
        if (data != null)
        {
          JSONObject userJson = data.optJSONObject("user");
          if (userJson != null)
          {
            Global.setRegTime(userJson.optLong("regTime", -1L));
            user = AccUser.Parse(userJson, userType);
            if (user != null)
            {
              // The password comes from the earlier doLogin, not from this reply.
              user.pwd = AccUserLoginData.Instance().getPlatPass();
              // Flags are parsed before onLoginSuccess so that AccMgr receives the complete user.
              parseServerData(data, user);
              AccMgr.getInstance().onLoginSuccess(user);
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      Log.printStackTrace(e);
    }
    returnInfo.muser = user;
    return returnInfo;
  }
  
  /**
   * On status 1 the stored password is updated and re-saved through onLoginSuccess, but only when
   * the last logged-in account has the same username; other accounts are left alone.
   */
  public static AccReturnInfo doUpdatePwd(String username, String password, String newPassword)
  {
    AccReturnInfo returnInfo = new AccReturnInfo();
    try
    {
      JSONObject request = new JSONObject();
      request.put("username", username);
      request.put("password", password);
      request.put("new_password", newPassword);
      String uri = "http://accapi.example/user_v2/upPwd";
      String result = HttpClientUtil.postJSON(uri, request);
      JSONObject response = new JSONObject(result);
      int status = response.optInt("status", 0);
      returnInfo.status = status;
      returnInfo.message = response.optString("msg", "");
      if (status == 1)
      {
        AccUser user = AccMgr.getInstance().getLastLoginLTAccount();
        if ((user != null) && (username.equals(user.username)))
        {
          user.pwd = newPassword;
          AccMgr.getInstance().onLoginSuccess(user);
        }
      }
    }
    catch (Exception e)
    {
      Log.printStackTrace(e);
    }
    return returnInfo;
  }
  
  /**
   * Returns true only for status 1. status stays -1 if the request or parsing throws, and a reply
   * without a status counts as 0.
   */
  public static boolean doForgetPwd(String username, String phone, String smsCode, String newPassword)
  {
    int status = -1;
    try
    {
      JSONObject request = new JSONObject();
      request.put("username", username);
      request.put("reset_password", newPassword);
      request.put("phone", phone);
      request.put("sms_code", smsCode);
      String uri = "http://accapi.example/user_v2/fgPwd";
      String result = HttpClientUtil.postJSON(uri, request);
      JSONObject response = new JSONObject(result);
      status = response.optInt("status", 0);
      if (status == 1)
      {
        AccUser user = AccMgr.getInstance().getLastLoginLTAccount();
        if ((user != null) && (username.equals(user.username)))
        {
          user.pwd = newPassword;
          AccMgr.getInstance().onLoginSuccess(user);
        }
      }
    }
    catch (Exception e)
    {
      Log.printStackTrace(e);
    }
    
    return status == 1;
  }
  
  /**
   * Never returns null: a failed status yields its status and message, success yields doLogin's
   * result, and an exception yields an empty AccReturnInfo. Phone and code are sent only when
   * smsCode is non-empty.
   */
  public static AccReturnInfo doUserReg(String username, String password, String phone, String smsCode)
  {
    AccReturnInfo returnInfo = null;
    try
    {
      JSONObject request = new JSONObject();
      request.put("username", username);
      request.put("password", password);
      if (!TextUtils.isEmpty(smsCode))
      {
        request.put("phone", phone);
        request.put("sms_code", smsCode);
      }
      String uri = "http://accapi.example/user_v2/rg";
      String result = HttpClientUtil.postJSON(uri, request);
      JSONObject response = new JSONObject(result);
      int status = response.optInt("status", 0);
      // On success the new account is logged in at once. The username goes to doLogin as its
      // thirdAccessInfo argument, so it is posted under third_access_info.
      if (status != 1)
      {
        returnInfo = new AccReturnInfo();
        returnInfo.status = status;
        returnInfo.message = response.optString("msg", "");
      }
      else
      {
        // Registration succeeded: log in with the new credentials
        returnInfo = doLogin(username, password);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      returnInfo = new AccReturnInfo();
    }
    
    return returnInfo;
  }
  
  /**
   * Returns the raw response body without parsing it, or "" when the request throws.
   */
  public static String getSMSCode(String phone)
  {
    String smsCode = "";
    JSONObject request = new JSONObject();
    try
    {
      request.put("phone", phone);
      String uri = "http://accapi.example/user_v2/sms";
      smsCode = HttpClientUtil.postJSON(uri, request);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
     
    return smsCode;
  }
  
  /**
   * Copies the param object's switches onto user. Absent keys take these defaults: FCMcontrol 1,
   * SMRZcontrol 0, DLcontrol 1, TouristTimecontrol 60, AZSMRZcontrol 1, and 0 for the rest.
   */
  private static void parseServerData(JSONObject jsonObject, AccUser user)
  {
    if (jsonObject != null) {
      try
      {
        JSONObject param = jsonObject.optJSONObject("param");
        user.openPreventAddiction = param.optInt("FCMcontrol", 1) == 1;
        // The test is inverted: a value of 0 (the default) sets showcolsebutton to true, and any
        // other value sets it to false.
        user.showcolsebutton = param.optInt("SMRZcontrol", 0) == 0;
        user.DLcontrol = param.optInt("DLcontrol", 1) == 1;
        user.GuestTime = param.optInt("TouristTimecontrol", 60);
        user.AZSMRZcontrol = param.optInt("AZSMRZcontrol", 1) == 1;
        user.SmsLoadControl = param.optInt("SmsLoadControl", 0);
        user.forceNetConnType = param.optInt("forceNetConnType", 0);
        user.isBlack=param.optInt("is_black", 0);
        // param is wrapped as {"status":1,"param":...}, kept in Global.packListJson and passed as
        // a string to SDKUtils.onGetPacksList.
        JSONObject packList = new JSONObject();
        packList.put("status", 1);
        packList.put("param", param);
        Global.packListJson = packList;
        SDKUtils.onGetPacksList(packList.toString());
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
}
