/*
 * Stand-in for the game's servers (api.service.example and accapi.example), which are not here.
 * A small HTTP server on 127.0.0.1 that keeps its state in memory. start() points the JVM's proxy
 * settings at it, so the SDK's own URLs reach it; a request to a proxy carries the whole URL, and it
 * routes by the path. Both hosts share one user store.
 */
package com.obtalor.gamecenter.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class GameServer implements HttpHandler {

    private static GameServer running = null;

    private final Map<String, JSONObject> users = new HashMap<>();        // uid -> user
    private final Map<String, JSONObject> accounts = new HashMap<>();     // username -> user
    private final Map<String, JSONObject> thirdUsers = new HashMap<>();   // type:account -> user
    private final Map<String, String> platAccounts = new HashMap<>();     // access info -> username
    private final Map<String, String> tokens = new HashMap<>();           // token -> uid
    private final Map<String, String> smsCodes = new HashMap<>();         // phone -> code
    private final Random random = new Random();
    private int nextUid = 10001;

    // the log requests that were taken
    public final List<JSONObject> logs = Collections.synchronizedList(new ArrayList<>());

    public static synchronized GameServer start() throws IOException {
        if (running == null) {
            running = new GameServer();
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.createContext("/", running);
            http.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
        }
        return running;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JSONObject answer;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            answer = answer(path, new JSONObject(body));
        } catch (JSONException e) {
            answer = fail("bad request");
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(String path, JSONObject req) throws JSONException {
        String name = req.optString("username");
        JSONObject account = accounts.get(name);
        switch (path) {
            case "/user_v2/sms":
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(req.optString("phone"), code);
                return ok(new JSONObject().put("code", code));
            case "/user_v2/rg":
                if (account != null) {
                    return fail("用户名已存在");
                }
                if (req.has("sms_code") && !codeMatches(req)) {
                    return fail("验证码错误");
                }
                accounts.put(name, newUser(name, req.optString("password")).put("phone", req.optString("phone")));
                return ok(null);
            case "/user_v2/lg":
                return login(req, account);
            case "/user_v2/upPwd":
                if (wrongPassword(account, req)) {
                    return fail("用户名或密码错误");
                }
                account.put("password", req.optString("new_password"));
                return ok(null);
            case "/user_v2/fgPwd":
                if (account == null || !account.optString("phone").equals(req.optString("phone")) || !codeMatches(req)) {
                    return fail("验证码错误");
                }
                account.put("password", req.optString("reset_password"));
                return ok(null);
            case "/user_v2/lg1":
                return platformLogin(req);
            case "/user_v2/lg2":
                return loginAnswer(accounts.get(req.optString("plat_username")));
            case "/log_v2/add":
                if (!tokens.containsKey(req.optString("token"))) {
                    return fail("token无效");
                }
                logs.add(new JSONObject(req.getString("data")));
                return ok(null);
        }

        JSONObject user = users.get(req.optString("guid"));
        if (user == null) {
            return fail("未登录");
        }
        switch (path) {
            case "/user_v2/smrzCk":
                return new JSONObject().put("status", user.optBoolean("reward") ? 1 : 0);
            case "/user_v2/smrzRw":
                if (user.optBoolean("reward")) {
                    return fail("奖励已领取");
                }
                user.put("reward", true);
                return ok(null);
            case "/pvp_v2/ck":
                return ok(null).put("param", controlParams());
            case "/pvp_v2/getAr":
                return ok(user.opt("archive"));
            case "/pvp_v2/setAr":
                user.put("archive", req.optString("val"));
                break;
            case "/pvp_v2/rmAr":
                user.remove("archive");
                break;
            case "/user_v2/upNck":
                user.put("nickname", req.optString("nickname"));
                break;
            default:
                if (!path.matches("/(user_v2/(ht2|mails|mlRm)|pvp_v2/\\w+|settle/rw)")) {
                    return fail("unknown path " + path);
                }
        }
        return ok(req).put("path", path);
    }

    private JSONObject login(JSONObject req, JSONObject account) throws JSONException {
        String name = req.optString("username");
        JSONObject user;
        if (req.has("third_account")) {
            String key = req.getString("third_account") + ":" + name;
            user = thirdUsers.get(key);
            if (user == null) {
                user = newUser(name, "");
                thirdUsers.put(key, user);
            }
        } else if (!name.isEmpty()) {
            if (wrongPassword(account, req)) {
                return fail("用户名或密码错误");
            }
            user = account;
        } else {
            user = users.get(req.optString("guid"));
            if (user == null || !user.optBoolean("guest")) {
                user = newUser("", "").put("guest", true);
            }
        }
        return loginAnswer(user);
    }

    // lg1: the platform account for an access info; an account of that name must have that password
    private JSONObject platformLogin(JSONObject req) throws JSONException {
        String info = req.optString("third_access_info");
        JSONObject account = accounts.get(info);
        if (account != null) {
            if (wrongPassword(account, req)) {
                return fail("用户名或密码错误");
            }
            return ok(new JSONObject().put("username", info));
        }
        String platName = platAccounts.get(info);
        if (platName == null) {
            platName = "plat" + nextUid;
            accounts.put(platName, newUser(platName, req.optString("password")));
            platAccounts.put(info, platName);
        }
        return ok(new JSONObject().put("username", platName));
    }

    private JSONObject loginAnswer(JSONObject user) throws JSONException {
        if (user == null) {
            return fail("账号不存在");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.getString("uid"));
        JSONObject dataUser = new JSONObject()
                .put("uid", user.getString("uid"))
                .put("username", user.getString("username"))
                .put("token", token)
                .put("regTime", user.getLong("regTime"));
        return ok(new JSONObject().put("user", dataUser).put("param", controlParams()));
    }

    private JSONObject newUser(String name, String password) throws JSONException {
        JSONObject user = new JSONObject()
                .put("uid", String.valueOf(nextUid++))
                .put("username", name)
                .put("password", password)
                .put("regTime", System.currentTimeMillis() / 1000);
        users.put(user.getString("uid"), user);
        return user;
    }

    private static boolean wrongPassword(JSONObject account, JSONObject req) {
        return account == null || !account.optString("password").equals(req.optString("password"));
    }

    private boolean codeMatches(JSONObject req) {
        String code = smsCodes.get(req.optString("phone"));
        return code != null && code.equals(req.optString("sms_code"));
    }

    private static JSONObject controlParams() throws JSONException {
        return new JSONObject("{\"FCMcontrol\":0,\"SMRZcontrol\":1,\"DLcontrol\":1,\"TouristTimecontrol\":30,"
                + "\"AZSMRZcontrol\":0,\"SmsLoadControl\":1,\"forceNetConnType\":0,\"is_black\":0}");
    }

    private static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("status", 1).put("data", data);
    }

    private static JSONObject fail(String msg) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("status", 0).put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return answer;
    }
}
