/*
 * Holds one chat message, which can be saved locally and filled from received data. It extends
 * LitePal's DataSupport, so LitePal can store and load it, and it carries @Key fields that the
 * Google HTTP client's parser sets by name. Besides sender, receiver, content, time and type, it
 * holds media, present_* and audio fields, a price and int flags, several with preset defaults.
 * Fields without @Key (id, read, conversation) are never filled by parsing and have to be set by
 * the code that builds or stores the message.
 */
package com.brivonex.marriage.platform.model;

import com.google.api.client.util.Key;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class Message extends DataSupport implements Serializable {
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    private int id;
	/**
	 * This is the only field here whose annotation gives "id". Keep it distinct from the int id
	 * above, which has no annotation.
	 */
	@Key("id")
    private String message_id;
	@Key
    private String type;
	@Key
    private String from_client_id;
	@Key
    private String to_client_id;
	@Key
    private String content;
	@Key
    private String time;
	@Key
    private String token;
	@Key
    private String online_msg;

    private Conversation conversation;
	@Key
    private String media;
	@Key
    private String guid;
    /**
     * Starts at 1 for every new instance, parsed or built by hand, because no parsed key can
     * overwrite it.
     */
    private int read=1;
	/**
	 * The parser only sets keys present in the data, so rating keeps "0" and alt keeps "" when
	 * those keys are absent.
	 */
	@Key
    private String rating="0";
	@Key
    private String alt="";
	/**
	 * burn and the local_ int flags all start at 0 except local_status, which starts at 1. A
	 * message whose data lacks these keys keeps these starting values.
	 */
	@Key
    private int burn=0;
	@Key
    private int local_status=1;
	@Key
    private int local_message=0;
	@Key
    private String img;
	@Key
    private String user_name;
	@Key
    private String options;
	@Key
    private String code;
	@Key
    private String alert;
	@Key
    private String is_vip;
	@Key
    private String duration;
	@Key
    private String present_upid;
	@Key
    private String present_name;
	@Key
    private String present_img;
    @Key
    private String likey;
    /**
     * price is a primitive int, so a missing key reads as 0, with no null case.
     */
    @Key
    private int price;

    public String getPresent_img() {
        return present_img;
    }

    public void setPresent_img(String present_img) {
        this.present_img = present_img;
    }


    public String getLocal_img() {
        return local_img;
    }

    public void setLocal_img(String local_img) {
        this.local_img = local_img;
    }

	@Key
    private String local_img;


    @Key
    private String local_audio;

    public String getLocal_audio() {
        return local_audio;
    }

    public void setLocal_audio(String local_audio) {
        this.local_audio = local_audio;
    }

    public long getLocal_audio_size() {
        return local_audio_size;
    }

    public void setLocal_audio_size(long local_audio_size) {
        this.local_audio_size = local_audio_size;
    }

    /**
     * local_audio_size is a long, so sizes above the int range fit here.
     */
    @Key
    private long local_audio_size;

    public String getPresent_name() {
        return present_name;
    }

    public void setPresent_name(String present_name) {
        this.present_name = present_name;
    }


    public String getPresent_upid() {
        return present_upid;
    }

    public void setPresent_upid(String present_upid) {
        this.present_upid = present_upid;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

	/**
	 * Starts at 0 and is an int, unlike time, which is a string.
	 */
	@Key
    private int local_show_time=0;

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getLocal_status() {
        return local_status;
    }

    public void setLocal_status(int local_status) {
        this.local_status = local_status;
    }

    public int getLocal_message() {
        return local_message;
    }

    public void setLocal_message(int local_message) {
        this.local_message = local_message;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    /**
     * The parser and LitePal both create instances by reflection, which needs this no-argument
     * constructor.
     */
    public Message(){

    }



    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public String getOnline_msg() {
        return online_msg;
    }

    public void setOnline_msg(String online_msg) {
        this.online_msg = online_msg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTo_client_id() {
        return to_client_id;
    }

    public void setTo_client_id(String to_client_id) {
        this.to_client_id = to_client_id;
    }

    public String getFrom_client_id() {
        return from_client_id;
    }

    public void setFrom_client_id(String from_client_id) {
        this.from_client_id = from_client_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public int getLocal_show_time() {
        return local_show_time;
    }

    public void setLocal_show_time(int local_show_time) {
        this.local_show_time = local_show_time;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

	/**
	 * Starts at 0 like the other local_ flags.
	 */
	@Key
    private int local_tip_avatar=0;

    public int getLocal_tip_avatar() {
        return local_tip_avatar;
    }

    public void setLocal_tip_avatar(int local_tip_avatar) {
        this.local_tip_avatar = local_tip_avatar;
    }

    public String getAlt() {
        return alt;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public int getBurn() {
        return burn;
    }

    public void setBurn(int burn) {
        this.burn = burn;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getLikey() {
        return likey;
    }

    public void setLikey(String likey) {
        this.likey = likey;
    }

    public int getLocal_recommend_user() {
        return local_recommend_user;
    }

    public void setLocal_recommend_user(int local_recommend_user) {
        this.local_recommend_user = local_recommend_user;
    }

	/**
	 * Starts at 0, so an absent key leaves 0.
	 */
	@Key
    private int local_recommend_user=0;

	/**
	 * local_burn_paid and local_burn_read both start at 0, so a new message has neither set until
	 * a caller changes them.
	 */
	@Key
    private int local_burn_paid=0;

    public int getLocal_burn_paid() {
        return local_burn_paid;
    }

    public void setLocal_burn_paid(int local_burn_paid) {
        this.local_burn_paid = local_burn_paid;
    }

    public int getLocal_burn_read() {
        return local_burn_read;
    }

    public void setLocal_burn_read(int local_burn_read) {
        this.local_burn_read = local_burn_read;
    }

	@Key
    private int local_burn_read=0;
}
