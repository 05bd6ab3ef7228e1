// Stand-in for the SDK's account and billing server, which can't be had: a small HTTP server on 127.0.0.1 with
// in-memory accounts, tokens, bound phones and every call it was sent.
// It checks each call's sign with the game secret and answers {"code":..,"msg":..,"data":..}. As a billing
// stand-in, every order is unpaid unless a test's own call puts it in paidOrders.
package com.tormetra.android.ledu.gamesdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tormetra.android.ledu.gamesdk.util.SignUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SdkServer {
    /** The game config, sent with its app ids and keys encrypted with the game key. */
    public final Map<String, String> config = Map.of("ad_stat_open", "1", "qq_open", "1", "weixin_open", "1",
            "qq_app", "1105012345", "qq_app_key", "qq-key", "weixin_app", "wx0123456789abcdef",
            "weixin_app_key", "wx-key", "ad_stat_app_key", "stat-key");
    public final List<Map<String, String>> calls = new CopyOnWriteArrayList<>();
    public final Set<String> paidOrders = ConcurrentHashMap.newKeySet();
    private final Map<String, Map<String, String>> users = new ConcurrentHashMap<>();
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final String gameSecret, gameKey, address;

    /** Starts the server and points the SDK at it (system property ledu.server). */
    public SdkServer(String gameSecret, String gameKey) throws IOException {
        this.gameSecret = gameSecret;
        this.gameKey = gameKey;
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        address = "http://127.0.0.1:" + http.getAddress().getPort();
        System.setProperty("ledu.server", address);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        if (path.equals("/head.png")) {
            body = Files.readAllBytes(Paths.get("stubs/head.png"));
        } else {
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            String sign = params.remove("sign");
            boolean signed = SignUtil.sign(params, gameSecret).equals(sign);
            params.put("path", path);
            calls.add(params);
            try {
                body = (signed ? answer(path, params) : reply(403, "签名错误", null)).getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String path, Map<String, String> params) throws JSONException {
        Map<String, String> user = users.get(tokens.getOrDefault(params.get("token"), ""));
        String account = params.get("account");
        switch (path) {
            case "/sdk/activate":
            case "/role/create":
            case "/stat/collect":
                return reply(200, "ok", null);
            case "/sdk/config":
                JSONObject cfg = new JSONObject();
                for (Map.Entry<String, String> entry : config.entrySet()) {
                    cfg.put(entry.getKey(), entry.getKey().endsWith("_open") ? entry.getValue() : encrypt(entry.getValue()));
                }
                return reply(200, "ok", new JSONObject().put("game_other_cfg", cfg));
            case "/user/register":
                if (users.containsKey(account)) {
                    return reply(400, "账号已存在", null);
                }
                users.put(account, new HashMap<>(Map.of("uid", String.valueOf(users.size() + 1), "nickname", account,
                        "show_name", account, "mobile", "", "headimg", address + "/head.png")));
                passwords.put(account, params.get("password"));
                return login(account);
            case "/user/login":
                return params.get("password").equals(passwords.get(account)) ? login(account) : reply(400, "账号或密码错误", null);
            case "/user/token_login":
            case "/user/bind_phone":
                if (user == null) {
                    return reply(401, "登录已失效，请重新登录", null);
                }
                if (path.equals("/user/bind_phone")) {
                    user.put("mobile", params.get("mobile"));
                }
                return reply(200, "ok", new JSONObject(user));
            case "/order/status":
                return reply(200, "ok", new JSONObject().put("status", paidOrders.contains(params.get("game_order_id")) ? 0 : 6));
            default:
                return "<html><body><h1>" + path + "</h1><p>" + params.get("uid") + "</p></body></html>";
        }
    }

    private String login(String account) throws JSONException {
        String token = UUID.randomUUID().toString();
        tokens.put(token, account);
        users.get(account).put("token", token);
        return reply(200, "登录成功", new JSONObject(users.get(account)));
    }

    private static String reply(int code, String msg, JSONObject data) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg).putOpt("data", data).toString();
    }

    private String encrypt(String value) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(
                    MessageDigest.getInstance("MD5").digest(gameKey.getBytes(StandardCharsets.UTF_8)), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        for (String pair : form == null || form.isEmpty() ? new String[0] : form.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }
}
