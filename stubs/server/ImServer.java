/*
 * Stands in for the app's IM server (PlatformUtils.IM_SOCKET_URL), which can't be had: plain
 * WebSocket text frames of JSON. "login" with the token gets {"type":"welcome","code":"200"} and
 * the messages kept while the user was away; "ping" gets {"type":"pong"}; a "message" goes to its
 * recipient with the sender's name and avatar and comes back to the sender as the acknowledgement
 * of its guid; "receipt" drops a kept message; "logout" unbinds the socket.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

final class ImServer extends WebSocketServer {

    private final Api api;
    private final CountDownLatch started = new CountDownLatch(1);
    /** The open socket of each logged-in user. */
    private final Map<String, WebSocket> online = new HashMap<>();
    /** Messages for users who were offline, by server id, until they send a receipt. */
    private final Map<String, Map<String, JSONObject>> kept = new HashMap<>();

    ImServer(Api api, int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.api = api;
        setReuseAddr(true);
    }

    void startAndWait() throws InterruptedException {
        start();
        started.await();
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        synchronized (api) {
            online.values().remove(conn);
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        // An error before the server is bound ends startAndWait as well.
        started.countDown();
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JSONObject f = JSON.parseObject(text);
        synchronized (api) {
            String type = f.getString("type");
            Api.Member me = conn.<String>getAttachment() == null ? null : api.members.get(conn.<String>getAttachment());
            if ("login".equals(type)) {
                Api.Member m = api.byToken.get(f.getString("token"));
                if (m == null || f.containsKey("from_client_id") && !m.id().equals(f.getString("from_client_id"))) {
                    conn.send(Api.obj("type", "welcome", "code", "501").toJSONString());
                    return;
                }
                conn.setAttachment(m.id());
                online.put(m.id(), conn);
                m.f.put("login_time", String.valueOf(Api.now()));
                conn.send(Api.obj("type", "welcome", "code", "200").toJSONString());
                for (JSONObject msg : kept.getOrDefault(m.id(), new LinkedHashMap<>()).values()) {
                    msg.put("online_msg", "0");
                    conn.send(msg.toJSONString());
                }
            } else if ("ping".equals(type)) {
                conn.send("{\"type\":\"pong\"}");
            } else if ("logout".equals(type)) {
                if (me != null) online.remove(me.id(), conn);
                conn.setAttachment(null);
            } else if ("receipt".equals(type)) {
                if (me != null && kept.containsKey(me.id())) kept.get(me.id()).remove(f.getString("id"));
            } else if ("message".equals(type)) {
                Api.Member from = me != null ? me : api.byToken.get(f.getString("token"));
                if (from != null) conn.send(api.relay(from, f).toJSONString());
            }
        }
    }

    /** Sends a message to its recipient now if online, otherwise keeps it for the next login. */
    void deliver(Api.Member to, JSONObject msg) {
        WebSocket conn = online.get(to.id());
        if (conn != null && conn.isOpen()) {
            msg.put("online_msg", "1");
            conn.send(msg.toJSONString());
        } else {
            kept.computeIfAbsent(to.id(), k -> new LinkedHashMap<>()).put(msg.getString("id"), msg);
        }
    }
}
