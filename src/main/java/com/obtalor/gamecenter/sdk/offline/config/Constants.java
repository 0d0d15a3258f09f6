/*
 * Log switches; all eight start on, and as a public array they can be changed at runtime.
 */
package com.obtalor.gamecenter.sdk.offline.config;

public class Constants {

    // 日志类型1~8的开关, 非0为打开
    public static int[] arrLogInit = {1, 1, 1, 1, 1, 1, 1, 1};
}
