/*
 * Reports whether the app id passed to SdkAPI.init equals 307.
 */
package com.obtalor.gamecenter.sdk.support;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;

public class AccountUtils {

    public static boolean is307OnLine() {
        return SdkAPI.getAppId() == 307;
    }
}
