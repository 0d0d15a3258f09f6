/*
 * Static SDK state: the last control-parameter answer, the test-mode flag read by
 * Utils.isTestMode, and a registration time.
 */
package com.obtalor.gamecenter.sdk.offline;

import org.json.JSONObject;

public class Global {

    // 登录后服务器下发的控制参数
    public static JSONObject packListJson = null;

    public static boolean isTest = false;

    private static long regTime = -1;

    public static void setRegTime(long time) {
        regTime = time;
    }
}
