/*
 * Stand-in for Unity's com.unity3d.player.UnityPlayer, which the game brings and no registry serves.
 * It prints each message sent to the game and keeps it in a queue that the example and the tests read.
 */
package com.unity3d.player;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class UnityPlayer {

    // each entry: object name, method, message
    public static final BlockingQueue<String[]> messages = new LinkedBlockingQueue<>();

    /**
     * Unity delivers this to the named object's method in the scene; this stub only prints it and
     * queues it.
     */
    public static void UnitySendMessage(String objectName, String method, String message) {
        System.out.println("UnitySendMessage " + objectName + "." + method + ": " + message);
        messages.add(new String[] {objectName, method, message});
    }
}
