package com.obtalor.gamecenter.sdk.offline.net;

import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;

import org.json.JSONObject;

public class CertificationNet {

    public String checkRealNameIsGetReward() {
        return post("http://api.service.example/user_v2/smrzCk");
    }

    public String getRealNameReward() {
        return post("http://api.service.example/user_v2/smrzRw");
    }

    private String post(String url) {
        String resultStr = "";
        try {
            resultStr = HttpClientUtil.postJSON(url, new JSONObject());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultStr;
    }
}
