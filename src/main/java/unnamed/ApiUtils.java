/*
 * Shared helpers for the SDK's HTTP calls. Preferences in the "RMS_PRIVATESDK" file hold the
 * access token. The build*Params methods seed insertion-ordered maps with app_id and that token,
 * signParams appends an MD5 "sign" over the values in map order, and toQueryString encodes the map
 * for a GET query (fetchFacebookProfile) or a POST body (postForm). Because the signature depends
 * on insertion order, callers must add every field before signing. The network helpers block, so
 * callers such as PurchaseVerifyTask and RefreshTokenTask run them on worker threads.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class ApiUtils {

    /**
     * Blocking GET that returns the body with every line ended by '\n', the last one included. The
     * 5-second connect and read limits and the no-cache headers keep a stale or hung response from
     * being used. An error status (400 and above) makes getInputStream throw IOException to the
     * caller, and the finally block disconnects in every case.
     */
    public static String httpGet(String url) throws java.io.IOException {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection)
                new java.net.URL(url).openConnection();
        connection.setRequestMethod("GET");
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        connection.setUseCaches(false);
        connection.setRequestProperty("Cache-Control", "no-cache");
        connection.setRequestProperty("Pragma", "no-cache");
        StringBuilder sb = new StringBuilder();
        try (java.io.BufferedReader reader = new java.io.BufferedReader(
                new java.io.InputStreamReader(connection.getInputStream(),
                        java.nio.charset.StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings, so '\n' is added back; a body "a\r\nb" comes out
                // as "a\nb\n".
                sb.append(line).append('\n');
            }
        } finally {
            connection.disconnect();
        }
        return sb.toString();
    }

    /**
     * Base map for signed requests: app_id first, then access_token only when a non-empty token is
     * stored, so a logged-out map has a single entry.
     */
    public static java.util.LinkedHashMap buildAuthParams(
            android.content.Context ctx) {
        java.util.LinkedHashMap p = new java.util.LinkedHashMap();
        p.put("app_id", SdkConfig.appId);
        // getPref returns "" rather than null for a missing key, so this check covers both a
        // missing token and one cleared to "" (as PurchaseStatusTask does on status 0).
        if (!getPref(ctx, "ps_access_token").equals("")) {
            p.put("access_token",
                    getPref(ctx, "ps_access_token"));
        }
        return p;
    }

    /**
     * Like buildAuthParams, but adds the hashed device_id and the fixed device_os and langId
     * values between app_id and access_token. That position matters because signParams hashes
     * values in insertion order.
     */
    public static java.util.LinkedHashMap buildDeviceParams(
            android.content.Context ctx) {
        java.util.LinkedHashMap p = new java.util.LinkedHashMap();
        p.put("app_id", SdkConfig.appId);
        p.put("device_id", getDeviceId(ctx));
        p.put("device_os", "0");
        java.util.Locale.getDefault().getLanguage();
        p.put("langId", "0");
        if (!getPref(ctx, "ps_access_token").equals("")) {
            p.put("access_token",
                    getPref(ctx, "ps_access_token"));
        }
        return p;
    }

    /**
     * Lowercase hex SHA-256 of the UTF-8 bytes, always 64 characters long; the "" result is
     * returned only if the runtime has no SHA-256 digest.
     */
    public static String sha256Hex(String input) {
        try {
            java.security.MessageDigest md =
                    java.security.MessageDigest.getInstance("SHA-256");
            md.update(input.getBytes(
                    java.nio.charset.StandardCharsets.UTF_8));
            byte[] digest = md.digest();
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a byte of -1 into 255 ("ff") rather than the
                // sign-extended "ffffffff". The padding loop then turns 0x0a into "0a", keeping
                // two characters per byte.
                String h = Integer.toHexString(0xff & b);
                while (h.length() < 2) h = "0" + h;
                hex.append(h);
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * Mutates and returns the same map. Only the values are hashed, in iteration order, with no
     * keys or separators: {app_id=5, type_pay=3} hashes the string "53". If "sign" is already
     * present, its old value becomes part of the source, and put replaces it in place.
     */
    public static java.util.LinkedHashMap signParams(
            java.util.LinkedHashMap params) {
        StringBuilder source = new StringBuilder();
        Iterator iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            // String.format("%s") renders a null value as "null", so a missing purchase token adds
            // those four characters instead of throwing.
            source.append(String.format("%s", entry.getValue()));
        }
        String sign = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(source.toString().getBytes(StandardCharsets.UTF_8));
            byte[] digest = md.digest();
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                String h = Integer.toHexString(0xff & b);
                while (h.length() < 2) h = "0" + h;
                hex.append(h);
            }
            sign = hex.toString();
        } catch (NoSuchAlgorithmException ignored) {}
        params.put("sign", sign);
        return params;
    }

    /** Returns facebook profile JSON, or null on failure. */
    public static JSONObject fetchFacebookProfile(LinkedHashMap params) {
        // conn starts as null so that the finally block disconnects only when openConnection was
        // reached.
        HttpURLConnection conn = null;
        try {
            URL url =
                    new URL("https://graph.facebook.com/me?" + toQueryString(params));
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("GET");
            // Any status other than 200, including other 2xx codes, yields null without reading
            // the body.
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) return null;
            try (BufferedReader reader =
                         new BufferedReader(new InputStreamReader(
                                 conn.getInputStream(), StandardCharsets.UTF_8))) {
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) sb.append(line);
                // Lines are joined without separators, which JSON parsing tolerates; malformed
                // JSON throws and is turned into null below.
                return new JSONObject(sb.toString());
            }
        } catch (Exception ex) {
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    /**
     * Builds one identifier per device by joining ANDROID_ID with the brand, model, device and
     * hardware strings and hashing the result with sha256Hex, so callers receive only the
     * 64-character hash. A null ANDROID_ID makes the joined text start with "null". Any exception
     * gives "".
     */
    public static String getDeviceId(Context ctx) {
        try {
            @SuppressLint("HardwareIds")
            String androidId = Settings.Secure.getString(
                    ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            String deviceId = androidId + Build.BRAND + Build.MODEL +
                    Build.DEVICE + Build.HARDWARE;
            return sha256Hex(deviceId);
        } catch (Exception ignored) {}
        return "";
    }

    public static void putPref(Context ctx, String key, String value) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences("RMS_PRIVATESDK", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // apply writes to disk asynchronously but updates the in-memory values at once, so a
        // getPref right after this call sees the new value.
        editor.apply();
    }

    /**
     * A missing key reads as "", never null, and buildAuthParams and buildDeviceParams rely on
     * that in their equals checks.
     */
    public static String getPref(Context ctx, String key) {
        SharedPreferences prefs = ctx.getSharedPreferences("RMS_PRIVATESDK", Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }

    /** Builds a URL-encoded query string from the map's entries. */
    public static String toQueryString(LinkedHashMap params) {
        // '&' is added only between pairs, so an empty map yields "". Keys and values are both
        // form-encoded, so a space becomes '+', and a null value is encoded as the text "null".
        StringBuilder query = new StringBuilder();
        try {
            for (Object o : params.entrySet()) {
                Map.Entry pair =
                        (Map.Entry) o;
                if (query.length() > 0) query.append("&");
                query
                        .append(URLEncoder.encode(pair.getKey().toString(), "UTF-8"))
                        .append("=")
                        .append(URLEncoder.encode(String.valueOf(pair.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this branch should not run; if it did, the partial
            // query built so far would be returned.
            e.printStackTrace();
        }
        return query.toString();
    }

    /**
     * POST form-encoded params to url, return parsed JSON object or null.
     */
    public static JSONObject postForm(String urlString, LinkedHashMap params) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            // setDoOutput must come before getOutputStream. The body must also be fully written
            // and the stream closed before getResponseCode reads the reply.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream os = conn.getOutputStream()) {
                os.write(toQueryString(params).getBytes(StandardCharsets.UTF_8));
                os.flush();
            }
            int status = conn.getResponseCode();
            // A non-200 reply becomes null. PurchaseStatusTask then fails on getInt and takes its
            // failure path.
            if (status != HttpURLConnection.HTTP_OK) return null;
            try (BufferedReader reader =
                         new BufferedReader(new InputStreamReader(
                                 conn.getInputStream(), StandardCharsets.UTF_8))) {
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) sb.append(line);
                return new JSONObject(sb.toString());
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
