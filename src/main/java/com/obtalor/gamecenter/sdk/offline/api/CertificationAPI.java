/*
 * Bridges real-name certification to a Unity caller, and every public method reports its result as
 * a JSON string sent to the named callback object's OnResult. Network checks run on ThreadPool
 * through the Executor interface, and a reply whose status is "1" marks the current uid as
 * certified in the certification_info preferences. checkIsGetRealNameReward reads that mark first
 * and answers without a network call when it is set. showRealNamePage opens a certification page
 * chosen by AccountUtils.is307OnLine and reports the age it returns.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtalor.certification.api.CertifiactionAPI;
import com.obtalor.certification.biz.PlatChecker;
import com.obtalor.certification.listener.CertificationCallback;
import com.obtalor.gamecenter.sdk.offline.net.CertificationNet;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.ThreadPool;
import com.obtalor.gamecenter.sdk.support.AccountUtils;

import org.json.JSONObject;

public class CertificationAPI
{
  /**
   * Created lazily on first use and then shared by all calls.
   */
  private static CertificationNet mCertificationNet = null;
  /**
   * Opened from the first Context passed in and reused afterwards.
   */
  private static SharedPreferences prefs = null;

  /**
   * Runs doLogic on a pool thread, so the callback arrives off the calling thread. The raw result
   * is always forwarded, even when it can't be parsed, but only a status of "1" records the
   * certified state.
   */
  private static void execute(final Executor executor, final String callbackObjectName)
  {
    ThreadPool.getThreadPool().execute(new Runnable()
    {
      public void run()
      {
        String result = executor.doLogic();
        try
        {
          String status = new JSONObject(result).getString("status");
          if ("1".equals(status)) {
            CertificationAPI.setCertificationState(SdkAPI.getContext(),"1");
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        CertificationAPI.sendMessageToUnity(callbackObjectName, result);
      }
    });
  }

  private static String getCertificationState(Context context)
  {
    return getValue(context, SdkAPI.getUid());
  }

  private static CertificationNet getCertificationNet()
  {
    if (mCertificationNet == null) {
      mCertificationNet = new CertificationNet();
    }
    return mCertificationNet;
  }

  /**
   * Values are stored per uid, and a uid that was never marked reads as "0".
   */
  private static String getValue(Context context, String key)
  {
    if (prefs == null) {
      prefs = context.getSharedPreferences("certification_info", Context.MODE_PRIVATE);
    }
    return prefs.getString(key, "0");
  }

  private static void putValue(Context context, String key, String value)
  {
    if (prefs == null) {
      prefs = context.getSharedPreferences("certification_info", Context.MODE_PRIVATE);
    }
    prefs.edit().putString(key, value).apply();
  }

  private static void sendMessageToUnity(String callbackObjectName, String message)
  {
    SingleAPI.sendMessageToUnity(callbackObjectName, "OnResult", message);
  }

  private static void setCertificationState(Context context, String state)
  {
    putValue(context, SdkAPI.getUid(), state);
  }

  /**
   * Builds {"status":status,"msg":msg}, or returns "" if building fails.
   */
  private static String setJsonString(int status, String msg)
  {
    String str = "";
    try
    {
      JSONObject json = new JSONObject();
      json.put("status", status);
      json.put("msg", msg);
      str = json.toString();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return str;
  }

  public static void checkIsGetRealNameReward(final String callbackObjectName)
  {
    Log.i("Payment", "checkIsGetRealNameReward");
    // A cached state of "1" replies with status 1 straight away; any other state asks the server.
    if ("1".equals(getCertificationState(SdkAPI.getContext()))) {
      sendMessageToUnity(callbackObjectName, setJsonString(1, "已经实名"));
    } else {
      execute(new Executor()
      {
        public String doLogic()
        {
          return CertificationAPI.getCertificationNet().checkRealNameIsGetReward();
        }
      }, callbackObjectName);
    }
  }

  public static void getRealNameReward(final String callbackObjectName)
  {
    Log.i("Payment", "getRealNameReward");
    execute(new Executor()
    {
      public String doLogic()
      {
        return CertificationAPI.getCertificationNet().getRealNameReward();
      }
    }, callbackObjectName);
  }

  /**
   * Both certification paths reply the same way. Success sends status 1 with the age as msg, so
   * {"age":20} gives {"status":1,"msg":"20"}, and a missing or unparsable age gives "0". Failure
   * sends status 0 with an empty msg. Neither reply changes the stored certification state.
   */
  public static void showRealNamePage(final String callbackObjectName)
  {
    try
    {
      Log.i("Payment", "showRealName");
      // true uses CertifiactionAPI's own page, and false uses the PlatChecker channel page.
      if (AccountUtils.is307OnLine()) {
        CertifiactionAPI.showCertification(new CertificationCallback()
        {
          public void OnSuccess(Object result)
          {
            int age = 0;
            try {
              JSONObject json = new JSONObject(result
                .toString());
              age = json.optInt("age", 0);
            }
            catch (Exception e) {
              e.printStackTrace();
            }
            CertificationAPI.sendMessageToUnity(callbackObjectName, CertificationAPI.setJsonString(1, age + ""));
          }
          
          public void onFail(Object errCode)
          {
            CertificationAPI.sendMessageToUnity(callbackObjectName, CertificationAPI.setJsonString(0, ""));
          }
        });
      } else {
    	  PlatChecker.showChannelCertification(new CertificationCallback()
          {
              public void OnSuccess(Object result)
              {
                int age = 0;
                try {
                  JSONObject json = new JSONObject(result
                    .toString());
                  age = json.optInt("age", 0);
                }
                catch (Exception e) {
                  e.printStackTrace();
                }
                CertificationAPI.sendMessageToUnity(callbackObjectName, CertificationAPI.setJsonString(1, age + ""));
              }
              
              public void onFail(Object errCode)
              {
                CertificationAPI.sendMessageToUnity(callbackObjectName, CertificationAPI.setJsonString(0, ""));
              }
            });
      }
    }
    catch (Exception e)
    {
      // If opening the page throws, the callback gets an empty string instead of JSON.
      e.printStackTrace();
      sendMessageToUnity(callbackObjectName, "");
    }
  }

  /**
   * doLogic runs on a pool thread and returns the server's raw reply, which execute then parses
   * and forwards.
   */
  private interface Executor
  {
    String doLogic();
  }
}
