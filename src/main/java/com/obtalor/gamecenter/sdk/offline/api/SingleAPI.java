/*
 * Single point through which the SDK sends a string message to a named object and method in the
 * Unity game.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import com.unity3d.player.UnityPlayer;

public class SingleAPI {

    public static void sendMessageToUnity(String objectName, String method, String message) {
        UnityPlayer.UnitySendMessage(objectName, method, message);
    }
}
