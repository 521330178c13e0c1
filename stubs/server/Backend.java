/*
 * Stands in for the app's backend, which can't be had: one small server on 127.0.0.1 with the
 * HTTP API (Api), the IM WebSocket (ImServer), the upload endpoint the Qiniu stand-in posts to,
 * the image, sound and admin-asset hosts, the pay, help and site pages, and the debug update file.
 * In-memory data; the data the app expects before any user acts (dictionary, sign-up questions,
 * start images, presents, tasks, love Q&A, truth-or-dare questions, site pages) is read from the
 * files in stubs/server/data.
 *
 * Started by tests and the launcher with Backend.start(port), alone with
 * `java -cp <classes and jars> server.Backend [port]`.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public final class Backend {

    private final HttpServer http;
    private final ImServer im;
    private final Api api;
    private final File data;
    private final String base;

    private Backend(int httpPort, int imPort, File data) throws IOException, InterruptedException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        api = new Api(data, getWebUrl());
        im = new ImServer(api, imPort);
        api.im = im;
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        im.startAndWait();
    }

    /** Starts HTTP on port (0 = any free one) and the IM socket on port + 1 (or any free one). */
    public static Backend start(int port) throws IOException, InterruptedException {
        return start(port, port == 0 ? 0 : port + 1, new File(System.getProperty("backend.data", "stubs/server/data")));
    }

    public static Backend start(int httpPort, int imPort, File data) throws IOException, InterruptedException {
        return new Backend(httpPort, imPort, data);
    }

    public void stop() throws InterruptedException {
        http.stop(0);
        im.stop(1000);
    }

    // ---------------------------------------------------------------- the addresses the app is pointed at

    /** PlatformUtils.API_URL: the app appends "user.php?action=…". */
    public String getApiUrl() { return base + "api/"; }

    public String getPayUrl() { return base + "pay/"; }

    public String getWebUrl() { return base + "web/"; }

    /** PlatformUtils.SITE_URL: the about, anti-cheat, feedback and protocol pages. */
    public String getSiteUrl() { return base + "site/"; }

    /** PlatformUtils.UPDATE_URL: the debug build's update file, latest.json. */
    public String getUpdateUrl() { return base + "update/"; }

    /** PlatformUtils.IMAGE_URL: images uploaded to bucket muai-image, by key. */
    public String getImageUrl() { return base + "image/"; }

    /** PlatformUtils.SOUND_URL: audio and video uploaded to bucket muai-sound, by key. */
    public String getSoundUrl() { return base + "sound/"; }

    /** PlatformUtils.MANAGE_URL: present icons, start images and banners. */
    public String getManageUrl() { return base + "manage/"; }

    /**
     * Where the Qiniu stand-in posts a file: multipart/form-data with fields token, key and file (the
     * Qiniu form upload), or the bytes as the body with token and key in the query. Answers
     * {"key","hash"} with an X-Reqid header, or 401 {"error"} for a token not issued here.
     */
    public String getUploadUrl() { return base + "upload"; }

    /** PlatformUtils.IM_SOCKET_URL. */
    public String getImSocketUrl() { return "ws://127.0.0.1:" + im.getPort(); }

    // ---------------------------------------------------------------- seeding

    /** Creates an account as sign-up would, with a nickname and a password to log in with; returns its id. */
    public String seedUser(String userName, String sex, int age, String password) {
        synchronized (api) {
            Api.Member m = api.create(sex, String.valueOf(age), Api.md5(password));
            m.f.put("user_name", userName);
            return m.id();
        }
    }

    /** Sets one field of a user's profile as the app reads it (addr, height, img, currency, …). */
    public void setUserField(String userId, String field, String value) {
        synchronized (api) {
            api.user(userId).f.put(field, value);
        }
    }

    /** The token a user's requests and IM login carry. */
    public String getToken(String userId) {
        synchronized (api) {
            return api.user(userId).token;
        }
    }

    /** The last SMS code sent to a user for phone certification (there is no SMS gateway). */
    public String getSmsCode(String userId) {
        synchronized (api) {
            return api.user(userId).pendingCode;
        }
    }

    /** One field of a user's profile as the server holds it ("" when unset). */
    public String getUserField(String userId, String field) {
        synchronized (api) {
            return api.user(userId).get(field);
        }
    }

    /** Whether a user's ID certification (real name and ID number) is stored. */
    public boolean isIdCertified(String userId) {
        synchronized (api) {
            return api.user(userId).idcard == 1;
        }
    }

    /** The bytes stored under bucket/key by an upload, or null. */
    public byte[] getFile(String bucket, String key) {
        return api.file(bucket, key);
    }

    /** Whether user a keeps user b among its favourites. */
    public boolean isFavourite(String a, String b) {
        synchronized (api) {
            return api.favourites.stream().anyMatch(r -> r.a.equals(a) && r.b.equals(b));
        }
    }

    /** Whether user a has user b on its black list. */
    public boolean isBlacked(String a, String b) {
        synchronized (api) {
            return api.blacks.stream().anyMatch(r -> r.a.equals(a) && r.b.equals(b));
        }
    }

    /** The texts of the reports one user made about another, oldest first. */
    public java.util.List<String> getReports(String from, String reported) {
        synchronized (api) {
            return api.reports.stream().filter(r -> from.equals(r.getString("from")) && reported.equals(r.getString("reported")))
                    .map(r -> r.getString("content")).collect(java.util.stream.Collectors.toList());
        }
    }

    /** How many hellos one user has sent another. */
    public long countGreetings(String from, String to) {
        synchronized (api) {
            return api.greetings.stream().filter(r -> r.a.equals(from) && r.b.equals(to)).count();
        }
    }

    /** Gold every new account starts with (0 unless set). */
    public void setStartGold(int gold) {
        synchronized (api) {
            api.startGold = gold;
        }
    }

    /** Publishes a build of the app: the update check lists it first (mandatory: upgrade "1"). */
    public void publishRelease(int versionCode, String path, String intro, boolean mandatory) {
        synchronized (api) {
            api.releases.add(0, Api.obj("versioncode", String.valueOf(versionCode), "path", path,
                    "intro", intro, "upgrade", mandatory ? "1" : "0"));
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));

            if (path.startsWith("/api/") && path.endsWith(".php")) {
                // POST fields are form-encoded (the type header may be missing).
                parseForm(new String(body, StandardCharsets.UTF_8), params);
                String file = path.substring(5, path.length() - 4);
                JSONObject reply = api.handle(file, params.getOrDefault("action", ""), params, caller(ex, params));
                send(ex, 200, "application/json; charset=utf-8",
                        JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/upload")) {
                upload(ex, type, body, params);
            } else if (path.startsWith("/image/") || path.startsWith("/sound/")) {
                String key = URLDecoder.decode(path.substring(7), "UTF-8");
                byte[] bytes = api.file(path.startsWith("/image/") ? "muai-image" : "muai-sound", key);
                sendFile(ex, key, bytes);
            } else if (path.equals("/update/latest.json")) {
                JSONObject latest;
                synchronized (api) {
                    latest = api.latestRelease();
                }
                send(ex, 200, "application/json; charset=utf-8", latest.toJSONString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/manage/") || path.startsWith("/web/app/") || path.startsWith("/site/app/")) {
                File f = new File(data, URLDecoder.decode(path.substring(1), "UTF-8"));
                boolean inside = f.getCanonicalPath().startsWith(data.getCanonicalPath() + File.separator);
                sendFile(ex, f.getName(), inside && f.isFile() ? Files.readAllBytes(f.toPath()) : null);
            } else if (path.startsWith("/pay/") || path.equals("/web/shop/index.php")) {
                // Billing can't be had: every pay, privilege and shop page answers unpaid.
                send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head>"
                        + "<body><p>暂不支持支付，未开通任何服务。</p></body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The caller, known by its token (query, form, header or bearer), else by a userid header. */
    private Api.Member caller(HttpExchange ex, Map<String, String> params) {
        String token = params.get("token");
        if (token == null) token = ex.getRequestHeaders().getFirst("token");
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (token == null && auth != null && auth.startsWith("Bearer ")) token = auth.substring(7);
        synchronized (api) {
            if (token != null) return api.byToken.get(token);
            String uid = ex.getRequestHeaders().getFirst("userid");
            return uid == null ? null : api.members.get(uid);
        }
    }

    /**
     * Query and form fields, first value wins. The app doesn't encode free text, so a piece
     * without "=" is a raw "&" inside the previous value.
     */
    private static void parseForm(String raw, Map<String, String> out) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        String last = null;
        for (String piece : raw.split("&")) {
            int eq = piece.indexOf('=');
            if (eq < 0 && last != null) {
                out.put(last, out.get(last) + "&" + URLDecoder.decode(piece, "UTF-8"));
            } else if (eq > 0) {
                last = URLDecoder.decode(piece.substring(0, eq), "UTF-8");
                if (out.containsKey(last)) last = null;
                else out.put(last, URLDecoder.decode(piece.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private void upload(HttpExchange ex, String type, byte[] body, Map<String, String> params) throws Exception {
        Map<String, byte[]> parts = new HashMap<>();
        int b = type.indexOf("boundary=");
        if (type.startsWith("multipart/form-data") && b > 0) {
            // ISO-8859-1 maps bytes to chars one to one, so the file part survives the split.
            String all = new String(body, StandardCharsets.ISO_8859_1), boundary = "--" + type.substring(b + 9).replace("\"", "");
            for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n"), name = part.indexOf("name=\"");
                if (head < 0 || name < 0 || name > head) continue;
                String content = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                parts.put(part.substring(name + 6, part.indexOf('"', name + 6)), content.getBytes(StandardCharsets.ISO_8859_1));
            }
        } else {
            parts.put("file", body);
        }
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : params.get("token");
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : params.get("key");
        byte[] file = parts.getOrDefault("file", new byte[0]);
        String hash = String.format("%040x", new java.math.BigInteger(1, MessageDigest.getInstance("SHA-1").digest(file)));
        if (key == null || key.isEmpty()) key = hash;
        ex.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
        boolean stored = api.store(token, key, file);
        JSONObject reply = stored ? Api.obj("key", key, "hash", hash) : Api.obj("error", "invalid upload token");
        send(ex, stored ? 200 : 401, "application/json; charset=utf-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** Media and assets: the query (thumbnail, blur, frame grab) is ignored, the stored bytes are sent. */
    private static void sendFile(HttpExchange ex, String name, byte[] bytes) throws IOException {
        if (bytes == null) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        if (type == null) type = URLConnection.guessContentTypeFromStream(new java.io.ByteArrayInputStream(bytes));
        if (type != null && type.startsWith("text/")) type += "; charset=utf-8";
        send(ex, 200, type == null ? "application/octet-stream" : type, bytes);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    public static void main(String[] args) throws Exception {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API_URL       " + b.getApiUrl());
        System.out.println("PAY_URL       " + b.getPayUrl());
        System.out.println("WEB_URL       " + b.getWebUrl());
        System.out.println("SITE_URL      " + b.getSiteUrl());
        System.out.println("UPDATE_URL    " + b.getUpdateUrl());
        System.out.println("IMAGE_URL     " + b.getImageUrl());
        System.out.println("SOUND_URL     " + b.getSoundUrl());
        System.out.println("MANAGE_URL    " + b.getManageUrl());
        System.out.println("upload        " + b.getUploadUrl());
        System.out.println("IM_SOCKET_URL " + b.getImSocketUrl());
        Thread.currentThread().join();
    }
}
