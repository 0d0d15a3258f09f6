/*
 * Lazily created singleton that posts a token and log data as a JSON body through
 * PlanOnlineNet.post and returns the server's raw answer.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import com.obtalor.gamecenter.sdk.offline.net.PlanOnlineNet;

public class PlaneBiz {

    private static PlaneBiz instance = null;

    public static synchronized PlaneBiz getInstance() {
        if (instance == null) {
            instance = new PlaneBiz();
        }
        return instance;
    }

    // 上报日志, 失败返回""
    public String addRechargeLog(String token, String data) {
        return PlanOnlineNet.post("http://api.service.example/log_v2/add", "token", token, "data", data);
    }
}
