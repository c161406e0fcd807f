// Stand-in for the SDK's account/payment server, which can't be had here: an in-process HTTP
// server on 127.0.0.1 with the endpoints that unnamed.ApiUrls names. It checks each signed form
// the way ApiUtils.signParams makes it, keeps accounts, access and refresh tokens, products,
// push tokens, installs and credited purchases in memory, and answers with the fields the SDK
// reads: status 1 done, 0 session ended (unknown token), 2 token expired, -1 refused.
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SdkApiServer {
    public static final class Account {
        public final String userId;
        public final String username;
        final String password;
        final String googleId;
        public boolean isOtp;
        public int is18;
        public String refreshToken = "";

        Account(String userId, String username, String password, String googleId) {
            this.userId = userId;
            this.username = username;
            this.password = password;
            this.googleId = googleId;
        }
    }

    interface Endpoint {
        JSONObject reply(Map<String, String> form) throws JSONException;
    }

    public final String appId;
    public final String baseUrl;
    public final List<String> products = new ArrayList<>();
    public final Set<String> creditedPurchases = new HashSet<>();
    public final List<String> pushTokens = new CopyOnWriteArrayList<>();
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public volatile boolean ageWarning;
    public volatile int installs;

    private final HttpServer server;
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> accessTokens = new HashMap<>();
    private final Set<String> expiredTokens = new HashSet<>();
    private final Map<String, Account> refreshTokens = new HashMap<>();

    public SdkApiServer(String appId) throws IOException {
        this.appId = appId;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/index", this::loginPage);
        route("/api/userinfo", true, this::userInfo);
        route("/api/refreshtoken", true, this::refreshToken);
        route("/api/loginother", true, this::loginOther);
        route("/api/signout", true, this::signOut);
        route("/api/paylist", true, this::payList);
        route("/api/payment", true, this::payment);
        route("/api/notification", true, f -> {
            pushTokens.add(f.get("push_token"));
            return done();
        });
        route("/api/install", true, f -> {
            installs++;
            return done();
        });
        route("/api/is18", false, f -> done().put("is18", ageWarning));
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized Account addAccount(String username, String password) {
        Account account = new Account(String.valueOf(1000 + accounts.size()), username, password, null);
        accounts.add(account);
        return account;
    }

    /** Starts a session for the account, as a login does, and returns its access token. */
    public synchronized String issueTokens(Account account) {
        String access = UUID.randomUUID().toString();
        accessTokens.put(access, account);
        if (account.refreshToken.isEmpty()) {
            account.refreshToken = UUID.randomUUID().toString();
            refreshTokens.put(account.refreshToken, account);
        }
        return access;
    }

    public synchronized void expire(String accessToken) {
        expiredTokens.add(accessToken);
    }

    public synchronized boolean isSignedIn(String accessToken) {
        return accessTokens.containsKey(accessToken);
    }

    private static JSONObject status(int status) throws JSONException {
        return new JSONObject().put("status", status);
    }

    private static JSONObject done() throws JSONException {
        return status(1);
    }

    private static JSONObject refused(String msg) throws JSONException {
        return status(-1).put("msg", msg);
    }

    /** 1 with a live token, 2 with an expired one, 0 when the server does not know it. */
    private int session(Map<String, String> form) {
        String token = form.get("access_token");
        if (token == null || !accessTokens.containsKey(token)) {
            return 0;
        }
        return expiredTokens.contains(token) ? 2 : 1;
    }

    private JSONObject userInfo(Map<String, String> form) throws JSONException {
        int session = session(form);
        if (session != 1) {
            return status(session);
        }
        Account account = accessTokens.get(form.get("access_token"));
        JSONObject data = new JSONObject().put("user_id", account.userId).put("username", account.username);
        return done().put("data", data).put("refresh_token", account.refreshToken)
                .put("isOtp", account.isOtp).put("is18", account.is18);
    }

    private JSONObject refreshToken(Map<String, String> form) throws JSONException {
        Account account = refreshTokens.get(form.get("refresh_token"));
        if (account == null) {
            return status(0);
        }
        String access = UUID.randomUUID().toString();
        accessTokens.put(access, account);
        return done().put("access_token", access);
    }

    private JSONObject loginOther(Map<String, String> form) throws JSONException {
        String otherToken = form.get("other_token");
        if (!"3".equals(form.get("type_login")) || otherToken == null || otherToken.isEmpty()) {
            return refused("unsupported login");
        }
        Account account = null;
        for (Account a : accounts) {
            if (otherToken.equals(a.googleId)) {
                account = a;
            }
        }
        if (account == null) {
            account = new Account(String.valueOf(1000 + accounts.size()), "gg" + accounts.size(), null, otherToken);
            accounts.add(account);
        }
        return done().put("access_token", issueTokens(account)).put("msg", "Welcome " + account.username);
    }

    private JSONObject signOut(Map<String, String> form) throws JSONException {
        int session = session(form);
        if (session == 2) {
            return status(2);
        }
        accessTokens.remove(form.get("access_token"));
        return done();
    }

    private JSONObject payList(Map<String, String> form) throws JSONException {
        int session = session(form);
        return session != 1 ? status(session) : done().put("list_product", new JSONArray(products));
    }

    private JSONObject payment(Map<String, String> form) throws JSONException {
        int session = session(form);
        if (session != 1) {
            return status(session);
        }
        if (!products.contains(form.get("product_id"))) {
            return refused("unknown product");
        }
        if (!creditedPurchases.add(form.get("purchase_token"))) {
            return refused("purchase already credited");
        }
        return done().put("msg", "Credited " + form.get("product_id") + " to " + form.get("char_id") + "@" + form.get("server_id"));
    }

    private void route(String path, boolean signed, Endpoint handler) {
        server.createContext(path, exchange -> {
            Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONObject reply;
            synchronized (this) {
                requests.add(path);
                try {
                    if (signed && !sign(form).equals(form.get("sign"))) {
                        reply = refused("invalid sign");
                    } else if (!appId.equals(form.get("app_id"))) {
                        reply = refused("unknown app");
                    } else {
                        reply = handler.reply(form);
                    }
                } catch (JSONException e) {
                    throw new IOException(e);
                }
            }
            send(exchange, 200, reply.toString(), "application/json");
        });
    }

    private void loginPage(HttpExchange exchange) throws IOException {
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        Account account = null;
        synchronized (this) {
            requests.add("/index");
            for (Account a : accounts) {
                if (a.username.equals(query.get("username")) && a.password != null && a.password.equals(query.get("password"))) {
                    account = a;
                }
            }
            if (account != null) {
                exchange.getResponseHeaders().add("Location", baseUrl + "/index?access_token="
                        + URLEncoder.encode(issueTokens(account), "UTF-8"));
            }
        }
        if (account != null) {
            send(exchange, 302, "", "text/html");
        } else {
            send(exchange, 200, "<html><body><form action=\"/index\"><input name=\"username\"><input name=\"password\" type=\"password\">"
                    + "<button onclick=\"ButtonLogin('LoginGG')\">Google</button></form></body></html>", "text/html");
        }
    }

    /** MD5 of the values in their order, the sign field left out. */
    private static String sign(Map<String, String> form) {
        StringBuilder source = new StringBuilder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            if (!entry.getKey().equals("sign")) {
                source.append(entry.getValue());
            }
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(source.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> form = new LinkedHashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int code, String body, String type) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
