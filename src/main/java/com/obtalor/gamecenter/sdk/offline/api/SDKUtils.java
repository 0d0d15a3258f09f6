/*
 * Forwards control-parameter JSON to the game's SDKLinkUI object as an OnGetPacksList message.
 */
package com.obtalor.gamecenter.sdk.offline.api;

public class SDKUtils {

    // 把控制参数交给游戏
    public static void onGetPacksList(String json) {
        SingleAPI.sendMessageToUnity("SDKLinkUI", "OnGetPacksList", json);
    }
}
