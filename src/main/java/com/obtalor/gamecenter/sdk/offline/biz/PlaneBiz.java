package com.obtalor.gamecenter.sdk.offline.biz;

import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;

import org.json.JSONObject;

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
        String resultStr = "";
        try {
            JSONObject params = new JSONObject();
            params.put("token", token);
            params.put("data", data);
            resultStr = HttpClientUtil.postJSON("http://api.service.example/log_v2/add", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultStr;
    }
}
