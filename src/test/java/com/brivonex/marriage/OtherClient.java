package com.brivonex.marriage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.Backend;

/** What another user's client does on the stand-in: one API call with that user's token. */
public final class OtherClient {

    private OtherClient() {
    }

    /** Calls API_URL + path (e.g. "user.php?action=…") as userId and returns the reply envelope. */
    public static JSONObject call(Backend backend, String userId, String path) throws Exception {
        URL url = new URL(backend.getApiUrl() + path + (path.contains("?") ? "&" : "?") + "token=" + backend.getToken(userId));
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        try (InputStream in = c.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } finally {
            c.disconnect();
        }
    }
}
