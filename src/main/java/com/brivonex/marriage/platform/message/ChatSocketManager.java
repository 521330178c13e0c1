/*
 * Holds one WebSocket client in static fields and builds the JSON frames sent over it.
 * getConnection creates and connects the client lazily. reconnect and ensureConnected replace it
 * once it is closed, and ensureConnected also pings and forces a new connection after 45 seconds
 * with nothing received. buildJson concatenates each outgoing Message into JSON by hand, and it
 * feeds new chat messages back through dispatchReceived as if they had arrived. Local LitePal rows
 * use local_status 0 while pending, and these rows are moved to 2 when a socket opens or closes,
 * or once they are older than nine seconds.
 */
package com.brivonex.marriage.platform.message;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zallavex.lesscode.core.z;
import com.brivonex.marriage.platform.PlatformApplication;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.config.Analytics;
import com.brivonex.marriage.platform.config.AppInfo;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.model.Message;

import java.io.IOException;
import java.net.URI;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringEscapeUtils;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.enums.ReadyState;
import org.litepal.crud.DataSupport;

/**
 * websocket.
 */
public class ChatSocketManager {
  /**
   * Created on first use by getMainHandler and bound to the main looper, so posted tasks run on
   * the UI thread.
   */
  private static Handler mainHandler;
  private static WebSocketClient connection;
  /**
   * Epoch milliseconds of the last frame, written by ChatSocketClient.onMessage. Because it starts
   * at 0, the first ensureConnected before any frame sees an idle gap far above 45000 ms and
   * reconnects.
   */
  static long lastReceiveTime = 0;
  /**
   * Set only by a welcome reply with code "200" and cleared on every open, so sendPing keeps
   * re-sending login until the server accepts it.
   */
  static boolean welcomed = false;

  /**
   * A single worker thread handles received frames one at a time, in the order they were
   * submitted.
   */
  static ExecutorService executor = Executors.newSingleThreadScheduledExecutor();

  public static Handler getMainHandler(){
    if(mainHandler == null){
      mainHandler = new Handler(Looper.getMainLooper());
    }
    return mainHandler;
  }

  /**
   * Builds the client on first use and starts the library's non-blocking connect, so the returned
   * instance may still be opening. An existing client that is closed is handed to reconnect
   * instead.
   */
  public static WebSocketClient getConnection(){
    if(connection == null){
      try {
        connection = new ChatSocketClient(new URI(PlatformUtils.IM_SOCKET_URL), new Draft_6455());
      } catch (Exception e) {
        e.printStackTrace();
      }

      try {
        connection.connect();
      } catch (Exception e) {
        e.printStackTrace();
      }

    }else if(connection.getConnection().isClosed()){
      reconnect();
    }

    return connection;
  }

  public static void connect(){
    z.b("Status: Connecting to " + PlatformUtils.IM_SOCKET_URL + "...");

    try {
      getConnection();
    } catch (Exception e) {
      z.b(e.toString());
    }
  }

  /**
   * Sends only when the socket is already open; a message built while the socket is still opening
   * or closed is logged and dropped, not queued.
   */
  public static void sendText(String message){
    getConnection();

    if(connection.getConnection().isOpen()){
      if(!TextUtils.isEmpty(message)){
        try {
          connection.send(message);
        } catch (NullPointerException e) {
          e.printStackTrace();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }else{
        z.b("message is null, can't send");
      }
    }else{
      z.b("web socket is not connect.");
      z.b("send.isOpen:" + connection.getConnection().isOpen() + ", isClosed:" + connection.getConnection().isClosed() + ", isConnecting:" + (connection.getConnection().getReadyState() == ReadyState.NOT_YET_CONNECTED) + ", isClosing:" + connection.getConnection().isClosing());
    }
  }

  public static void sendMessage(Message message){
    sendText(buildJson(message));
  }

  /**
   * With reuseGuid true the message keeps its stored guid, and buildJson skips the local echo.
   */
  public static void sendMessageKeepGuid(Message message, boolean reuseGuid){
    sendText(buildJson(message, reuseGuid));
  }

  public static void sendPower(){
    Message message = new Message();
    message.setType("power");
    sendMessage(message);
  }

  public static void sendGift(String present_img, String present_upid, String present_name, String to_client_id, String img, String user_name){
    Message message = new Message();
    message.setType("message");
    message.setMedia("flower");
    message.setContent("[礼物](当前应用版本过低，请升级后查看)");
    message.setPresent_upid(present_upid);
    message.setPresent_name(present_name);
    message.setPresent_img(present_img);
    message.setFrom_client_id(AppState.getUserId());
    message.setTo_client_id(to_client_id);
    message.setImg(img);
    message.setUser_name(user_name);
    message.setTime("" + (System.currentTimeMillis() / 1000));

    sendMessage(message);
  }

  public static void sendPhotoNotice(String to_client_id, String img, String user_name){
    Message message = new Message();
    message.setType("message");
    message.setMedia("notice");
    message.setContent("hi，上传张照片互相了解一下吧");
    message.setTo_client_id(to_client_id);
    message.setImg(img);
    message.setUser_name(user_name);

    sendMessage(message);
  }

  public static void sendGiftThanks(String to_client_id, String img, String user_name){
    Message message = new Message();
    message.setType("message");
    message.setMedia("notice");
    message.setContent("我收到了你的礼物，谢谢~");
    message.setTo_client_id(to_client_id);
    message.setImg(img);
    message.setUser_name(user_name);

    sendMessage(message);
  }

  /**
   * 同意真心话私聊开聊，不途经httpclient
   */
  public static void sendTruthDareAgree(String to_client_id, String img, String user_name, boolean withTime){
    Message message = new Message();
    message.setType("message");
    message.setContent(PlatformApplication.instance.getString(R.string.chat_truth_dare_private_agree_text));
    // The two answer labels are joined with "<br>" into the single options field that buildJson
    // writes for "qa" media.
    message.setOptions(PlatformApplication.instance.getString(R.string.chat_truth_dare_private_agree_yes_text) + "<br>" + PlatformApplication.instance.getString(R.string.chat_truth_dare_private_agree_no_text));
    message.setMedia("qa");
    message.setTo_client_id(to_client_id);
    message.setImg(img);
    message.setUser_name(user_name);
    // The 1 or 0 is copied as-is into the local_show_time field of the JSON.
    if(withTime){
      message.setLocal_show_time(1);
    }else{
      message.setLocal_show_time(0);
    }

    sendMessage(message);
  }

  public static void saveLike(String to_client_id, String content, String time_str, String user_name, String img, String guid){
    saveLikeWithStatus(to_client_id, content, time_str, user_name, img, guid, -1);
  }

  /**
   * Only saves a "like" row locally and sends nothing. An empty guid is replaced by a random UUID.
   * A local_status of -1 or below leaves the Message default untouched.
   */
  public static void saveLikeWithStatus(String to_client_id, String content, String time_str, String user_name, String img, String guid, int local_status){
    Message message = new Message();
    message.setType("message");
    message.setContent(content);
    message.setTo_client_id(to_client_id);
    message.setImg(img);
    message.setUser_name(user_name);
    message.setLocal_show_time(1);
    message.setFrom_client_id(AppState.getUserId());
    message.setTime(time_str);
    message.setMedia("like");
    message.setGuid(TextUtils.isEmpty(guid) ? UUID.randomUUID().toString() : guid);
    if(local_status > -1){
      message.setLocal_status(local_status);
    }

    message.save();
  }

  public static void sendLogin(){
    Message message = new Message();
    message.setType("login");
    message.setContent("login");
    sendMessage(message);
  }

  public static void sendLogout(){
    Message message = new Message();
    message.setType("logout");
    message.setContent("logout");
    sendMessage(message);
  }

  public static void sendPing(){
    // Until a 200 welcome has arrived, every ping is preceded by another login frame.
    if(!ChatSocketManager.welcomed){
      sendLogin();
    }

    Message message = new Message();
    message.setType("ping");
    sendMessage(message);
  }

  /**
   * Does nothing without a token. Otherwise it makes sure a client exists and pings. A closed
   * socket is rebuilt first, and an open one that has been idle too long is closed and
   * reconnected.
   */
  public static void ensureConnected(){
    if(TextUtils.isEmpty(AppState.getToken())){
      z.a("user token is null:" + AppState.getToken());
    }else{
      try {
        getConnection();
      } catch (Exception e) {
        z.b(e.toString());
      }

      if(connection != null && connection.getConnection().isClosed()){
        reconnect();
        sendPing();
      }else {
        sendPing();

        // 1000 * 15 * 3 = 45000 ms: if the last frame is older than that, the socket is closed and
        // connect runs getConnection again.
        if((System.currentTimeMillis() - lastReceiveTime) > (1000 * 15 * 3)){
          connection.close();
          connect();
        }
      }
    }
  }

  /**
   * Decodes the raw text with MessageDecoder and parses it into a Message. Type "message" is
   * posted to the main thread as a MessageDispatchTask, and type "welcome" may set welcomed. Other
   * types are ignored, and parse failures are printed and swallowed.
   */
  static void dispatchReceived(String string){
    String message = MessageDecoder.decode(string);
    z.a(message, "received string ready to json");
    try {
      Message msg = AppState.getJsonParser().createJsonParser(message).parseAndClose(Message.class);
      if("message".equals(msg.getType())){
        getMainHandler().post(new MessageDispatchTask(msg));
      }else if("welcome".equals(msg.getType())){
        if("200".equals(msg.getCode())){
          ChatSocketManager.welcomed = true;
        }

        // The login result is tracked for every welcome, whatever its code.
        Analytics.trackEventWithValue(PlatformApplication.instance.getApplicationContext(), "ws_connect_login", "code", msg.getCode());
      }
    } catch (IOException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Acts only on a closed socket whose ready state is past NOT_YET_CONNECTED. Because a library
   * WebSocketClient can be connected only once, the old instance is dropped and getConnection
   * builds a fresh one.
   */
  public static void reconnect(){
    if(connection != null){
      try {
        if(connection.getConnection().isClosed() && connection.getConnection().getReadyState() != ReadyState.NOT_YET_CONNECTED){
          z.b("=============connection.connectBlocking...");

          connection.close();
          connection = null;
          getConnection();
          z.b("=============connection.connectBlocking.end");

          z.b("connect.isOpen:" + connection.getConnection().isOpen() + ", isClosed:" + connection.getConnection().isClosed() + ", isConnecting:" + (connection.getConnection().getReadyState() == ReadyState.NOT_YET_CONNECTED) + ", isClosing:" + connection.getConnection().isClosing());
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Logout is sent only while the socket is open. Nulling the field makes the next getConnection
   * create a new client.
   */
  public static void disconnect(){
    if(connection != null){
      if(connection.getConnection().isOpen()){
        sendLogout();
      }

      connection.close();
      connection = null;
    }
  }

  private static String buildJson(Message message){
    return buildJson(message, false);
  }

  /**
   * Builds the frame by string concatenation for each known type and returns null for any other
   * type. Text values pass through escapeJava so quotes and control characters are
   * backslash-escaped.
   */
  private static String buildJson(Message message, boolean reuseGuid){
    String content = null;
    if("login".equals(message.getType())){
      String contentMessage = StringEscapeUtils.escapeJava(message.getContent());
      content = "{" +
        "\"type\":\"" + "login" + "\"" +
        ", \"from_client_id\":\"" + jsonText(AppState.getUserId()) + "\"" +
        ", \"token\":\"" + jsonText(AppState.getToken()) + "\"" +
        ", \"content\":\"" + contentMessage + "\"" +
        "}";
    }else if("logout".equals(message.getType())){
      content = "{"
        + "\"type\":\""+ "logout" +"\""
        + "}";
    } else if("ping".equals(message.getType())){
      content = "{" +
        "\"type\":\""+ "ping" +"\"" +
        "}";
    }else if("power".equals(message.getType())){
      content = "{" +
        "\"type\":\""+ "power" +"\"" +
        ", \"from_client_id\":\"" + AppState.getUserId() + "\"" +
        "}";
    } else if("message".equals(message.getType())){
      // Double quotes in the text become single quotes before escaping, so say "hi" is sent as say
      // 'hi'.
      String contentMessage = StringEscapeUtils.escapeJava(message.getContent().replaceAll("\\\"", "'"));
      // the value's closing quote is added by whichever field comes next
      content = "{" +
        "\"type\":\""+ "message";

      if(!TextUtils.isEmpty(message.getMedia())){
        content += "\", \"media\":\"" + jsonText(message.getMedia());
      }

      if("audio".equals(message.getMedia())){
        content += "\", \"duration\":\"" + jsonText(message.getDuration());
      } else if("qa".equals(message.getMedia()) || "loveq".equals(message.getMedia()) || "lovea".equals(message.getMedia())){
        content += "\", \"options\":\"" + jsonText(message.getOptions());
      } else if("flower".equals(message.getMedia())){
        content += "\", \"present_upid\":\"" + jsonText(message.getPresent_upid());
        content += "\", \"present_name\":\"" + jsonText(message.getPresent_name());
        content += "\", \"present_img\":\"" + jsonText(message.getPresent_img());
      }else if("like".equals(message.getMedia())){
        // likey is included only after the primary handler reports its config as loaded.
        if(AppInfo.getPrimaryHandler().isConfigLoaded()){
          content += "\", \"likey\":\"" + jsonText(message.getLikey());
        }
      }

      if(message.getBurn() == 1){
        content += "\", \"burn\":\"" + jsonText(message.getBurn());
        content += "\", \"price\":\"" + jsonText(message.getPrice());
      }

      // 0 marks the message as sent on a live socket. If there is no client or it is closed, 2
      // records it as not sent.
      int local_status = 0;
      if(connection == null || connection.getConnection().isClosed()){
        local_status = 2;
      }

      // A fresh UUID is used for new messages, and a resend reuses the stored guid so the server
      // and local rows keep one identity.
      String guid = "";
      if(!reuseGuid){
        guid = UUID.randomUUID().toString();
      }else{
        guid = message.getGuid();
      }

      if(!TextUtils.isEmpty(message.getImg())){
        content += "\", \"img\":\"" + jsonText(message.getImg());
      }

      if(!TextUtils.isEmpty(message.getUser_name())){
        content += "\", \"user_name\":\"" + jsonText(message.getUser_name());
      }

      // This segment closes the last open value and appends the fixed fields. local_message is
      // always 1, and time is the current Unix seconds, not the Message's own time.
      content += "\", \"from_client_id\":\"" + jsonText(AppState.getUserId()) + "\", \"to_client_id\":\"" + jsonText(message.getTo_client_id()) + "\", \"content\":\"" + contentMessage + "\", \"alt\":\"" + jsonText(message.getAlt()) + "\", \"local_status\":" + local_status + ", \"local_message\":1, \"local_show_time\":" + message.getLocal_show_time() + ", \"local_recommend_user\":" + message.getLocal_recommend_user() + ", \"rating\":\"" + jsonText(message.getRating()) + "\", \"burn\":" + message.getBurn() + ", \"price\":" + message.getPrice() + ", \"guid\":\"" + jsonText(guid) + "\", \"time\":\"" + (System.currentTimeMillis()/1000) + "\", \"token\":\"" + jsonText(AppState.getToken()) + "\"}";

      // New messages are passed through dispatchReceived as if received, and a resend with
      // reuseGuid is not echoed a second time.
      if(!reuseGuid){
        dispatchReceived(content);
      }
    }else if("receipt".equals(message.getType())){
      content = "{" +
        "\"type\":\""+ "receipt" +"\"" +
        ", \"id\":\"" + jsonText(message.getMessage_id()) + "\"" +
        ", \"online_msg\":\"" + jsonText(message.getOnline_msg()) + "\"" +
        ", \"from_client_id\":\"" + jsonText(message.getFrom_client_id()) + "\"" +
        ", \"to_client_id\":\"" + jsonText(message.getTo_client_id()) + "\"" +
        ", \"token\":\"" + jsonText(AppState.getToken()) + "\"" +
        "}";
    }

    z.a(content, "send message type: " + message.getType());

    return content;
  }

  /**
   * String.valueOf turns null into the text "null", so a missing alt is sent as "alt":"null".
   */
  private static String jsonText(Object value){
    return StringEscapeUtils.escapeJava(String.valueOf(value));
  }

  /**
   * 将等待发送的消息状态值改成待发状态值
   */
  public static void markPendingAsFailed(){
    ContentValues values = new ContentValues();
    values.put("local_status", Integer.valueOf(2));
    DataSupport.updateAll(Message.class, values, "local_status = ?", "0");
  }

  /**
   * 将超时未能执行指令的消息状态值改成待发状态值
   */
  public static int expireStaleMessages(){
    ContentValues values = new ContentValues();
    values.put("local_status", Integer.valueOf(2));
    return DataSupport.updateAll(Message.class, values, "local_status = ? and time < ?", "0", "" + ((System.currentTimeMillis() - (9 * 1000)) / 1000));
  }
}
