/*
 * Sends a JSON body by POST with 15-second connect and read timeouts, and returns the whole answer
 * decoded as UTF-8. Both methods first add session fields from AccUserLoginData to the caller's
 * JSONObject, so the object passed in is changed. An HTTP error status makes getInputStream throw,
 * and the exception goes to the caller.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.acc.AccUserLoginData;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpClientUtil {

    /**
     * POST一个JSON, 返回服务器的应答; 已登录时带上用户的guid
     */
    public static String postJSON(String url, JSONObject params) throws Exception {
        String guid = AccUserLoginData.Instance().getGuid();
        // guid is added only when it is non-empty, so calls before login go out without it.
        if (!TextUtils.isEmpty(guid)) {
            params.put("guid", guid);
        }

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(params.toString().getBytes(StandardCharsets.UTF_8));
            out.close();

            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                body.write(buffer, 0, len);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            // disconnect runs even when writing or reading throws, which releases the connection.
            conn.disconnect();
        }
    }

    /**
     * 平台账号的请求, 另带上平台用户名
     */
    public static String postValid(String url, JSONObject params) throws Exception {
        // A null platform name makes put remove the key, so postValid then sends the same body as
        // postJSON.
        params.put("plat_username", AccUserLoginData.Instance().getPlatUserName());
        return postJSON(url, params);
    }
}
