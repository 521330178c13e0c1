package com.brivonex.marriage.platform.message;

import android.text.TextUtils;

import com.zallavex.lesscode.core.z;
import com.brivonex.marriage.platform.config.PlatformUtils;

import java.net.URI;

import org.b.e.h;

/**
 * 聊天websocket客户端.
 */
final class ChatSocketClient extends org.b.a.a_2 {
  ChatSocketClient(URI serverUri, org.b.b.a_2 protocolDraft){
    super(serverUri, protocolDraft);
  }

  @Override
  public void a(h serverHandshake) {
    // Reset on each handshake, so pings keep resending login until a new welcome.
    ChatSocketManager.welcomed = false;

    z.b("Status: Connected to " + PlatformUtils.IM_SOCKET_URL);

    // Messages still waiting from before are marked 2 before logging in again.
    ChatSocketManager.markPendingAsFailed();

    ChatSocketManager.sendLogin();
  }

  @Override
  public void a(String s) {
    // Updated for every frame, even empty ones; ensureConnected checks it against 45 s.
    ChatSocketManager.lastReceiveTime = System.currentTimeMillis();

    z.a(s);

    if(TextUtils.isEmpty(s)){
      z.b("##############json is empty.");
    }else{
      ChatSocketManager.executor.submit(new MessageReceiveTask(this, s));
    }
  }

  @Override
  public void a(int code, String reason, boolean remote) {
    ChatSocketManager.markPendingAsFailed();

    z.b("Connection close, code:" + code + ", reason:" + reason);
  }

  @Override
  public void a(Exception e) {
    z.b("Connection error, reason:" + e.getMessage());
  }
}
