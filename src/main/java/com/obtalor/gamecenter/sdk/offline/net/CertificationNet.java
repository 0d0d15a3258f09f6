/*
 * Posts an empty body, plus the guid once logged in, to check for or claim the real-name reward,
 * and returns the raw answer.
 */
package com.obtalor.gamecenter.sdk.offline.net;

public class CertificationNet {

    public String checkRealNameIsGetReward() {
        return PlanOnlineNet.post("http://api.service.example/user_v2/smrzCk");
    }

    public String getRealNameReward() {
        return PlanOnlineNet.post("http://api.service.example/user_v2/smrzRw");
    }
}
