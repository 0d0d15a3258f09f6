/*
 * Supplies PlanOnlineNet with the endpoint for each of its inherited requests: game parameters,
 * archive upload, download and reset, heartbeat, mail deletion, 1v1 and 3v3 PvP, rank lists and
 * war rewards. Each override only returns a fixed path, and the base class builds and sends the
 * requests. Two requests are added here directly: updating the nickname and phone, and fetching
 * the user's mail list.
 */
package com.obtalor.gamecenter.sdk.acc;

import com.obtalor.gamecenter.sdk.offline.net.PlanOnlineNet;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;

import org.json.JSONObject;

public class AccNet extends PlanOnlineNet {

    @Override
    protected String getGameParamUrl() {
        return "http://api.service.example/pvp_v2/ck";
    }

    @Override
    protected String getUploadGameArchiveUrl() {
        return "http://api.service.example/pvp_v2/setAr";
    }

    @Override
    protected String getDownGameArchiveUrl() {
        return "http://api.service.example/pvp_v2/getAr";
    }

    @Override
    protected String getResetArchiveUrl() {
        return "http://api.service.example/pvp_v2/rmAr";
    }

    @Override
    protected String getCheckHeartUrl() {
        return "http://api.service.example/user_v2/ht2";
    }

    @Override
    protected String getDelMailUrl() {
        return "http://api.service.example/user_v2/mlRm";
    }

    @Override
    protected String getPvpNearFightUrl() {
        return "http://api.service.example/pvp_v2/p1GetNl";
    }

    @Override
    protected String getPvpRivalDataUrl() {
        return "http://api.service.example/pvp_v2/p1GetRv";
    }

    @Override
    protected String getAddPvpScoreUrl() {
        return "http://api.service.example/pvp_v2/p1AddSc";
    }

    @Override
    protected String getPvpRankUrl() {
        return "http://api.service.example/pvp_v2/p1Rnk";
    }

    @Override
    protected String get3V3RivalUrl() {
        return "http://api.service.example/pvp_v2/p3GetRv";
    }

    @Override
    protected String getAdd3V3ScoreUrl() {
        return "http://api.service.example/pvp_v2/p3AddWn";
    }

    @Override
    protected String get3V3Top10Url() {
        return "http://api.service.example/pvp_v2/p3Tp10Last";
    }

    @Override
    protected String get3V3RankUrl() {
        return "http://api.service.example/pvp_v2/p3Rnk";
    }

    @Override
    protected String getSetAllRanksUrl() {
        return "http://api.service.example/pvp_v2/stRs";
    }

    @Override
    protected String getAllRanksUrl() {
        return "http://api.service.example/pvp_v2/gtRs";
    }

    /**
     * The phone is added only when it is non-null and non-empty; the result is the raw reply, or
     * an empty string when the post throws.
     */
    public String updateUser(String nickname, String phone) {
        JSONObject params = new JSONObject();
        try {
            params.put("nickname", nickname);
            if (phone != null && !"".equals(phone)) {
                params.put("phone", phone);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String resultStr = "";
        try {
            resultStr = HttpClientUtil.postJSON("http://api.service.example/user_v2/upNck", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultStr;
    }

    @Override
    protected String getPVPWarRewardListUrl() {
        return "http://api.service.example/settle/rw";
    }

    /**
     * Posts an empty JSON body and returns the parsed reply, or null when the request fails or the
     * reply is not valid JSON.
     */
    public JSONObject getUserMailList() {
        JSONObject result = null;
        try {
            String resultStr = HttpClientUtil.postJSON("http://api.service.example/user_v2/mails", new JSONObject());
            result = new JSONObject(resultStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
