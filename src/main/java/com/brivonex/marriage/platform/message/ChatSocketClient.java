/*
 * Connects the WebSocket library's callbacks to the static state in ChatSocketManager. On open it
 * clears the welcomed flag, moves pending rows to failed and sends login. Each non-empty incoming
 * text updates the receive timestamp and is queued on the manager's single-thread executor. On
 * close it also moves pending rows to failed.
 */
package com.brivonex.marriage.platform.message;

import android.text.TextUtils;

import com.zallavex.lesscode.core.z;
import com.brivonex.marriage.platform.config.PlatformUtils;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.handshake.ServerHandshake;

/**
 * 聊天websocket客户端.
 */
final class ChatSocketClient extends WebSocketClient {
  ChatSocketClient(URI serverUri, Draft protocolDraft){
    super(serverUri, protocolDraft);
  }

  @Override
  public void onOpen(ServerHandshake serverHandshake) {
    ChatSocketManager.welcomed = false;

    z.b("Status: Connected to " + PlatformUtils.IM_SOCKET_URL);

    // This runs before login, so rows left at local_status 0 by an earlier connection become 2
    // before any new send.
    ChatSocketManager.markPendingAsFailed();

    ChatSocketManager.sendLogin();
  }

  @Override
  public void onMessage(String s) {
    // The timestamp is set even for empty frames, so any traffic counts toward the 45 second idle
    // check in ensureConnected.
    ChatSocketManager.lastReceiveTime = System.currentTimeMillis();

    z.a(s);

    if(TextUtils.isEmpty(s)){
      z.b("##############json is empty.");
    }else{
      ChatSocketManager.executor.submit(new MessageReceiveTask(this, s));
    }
  }

  @Override
  public void onClose(int code, String reason, boolean remote) {
    ChatSocketManager.markPendingAsFailed();

    z.b("Connection close, code:" + code + ", reason:" + reason);
  }

  @Override
  public void onError(Exception e) {
    z.b("Connection error, reason:" + e.getMessage());
  }
}
