/*
 * Wraps the app's server calls for user profiles, login, registration, search and rank lists,
 * blacklists, favorites, albums, updates and caller-supplied URLs behind one lazily created
 * singleton. Each call takes a URL from ApiUrls or from the caller and may add POST fields. It
 * then hands the request to the SpiceManager with a per-endpoint listener that turns the JSON
 * reply into onSuccess or onError on the caller's callback. Some request bodies are JSON strings
 * built by hand in the private builders here. Several endpoints read the current user id from
 * AppState at the moment of the call, and the class keeps no fields besides the singleton
 * reference.
 */
package com.brivonex.marriage.platform.api;

import android.text.TextUtils;

import com.brivonex.marriage.platform.api.callback.ListCallback;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.ApiUrls;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.config.CacheKeys;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.config.TextFormatter;
import com.brivonex.marriage.platform.model.Album;
import com.brivonex.marriage.platform.model.Black;
import com.brivonex.marriage.platform.model.FriendCondition;
import com.brivonex.marriage.platform.model.Login;
import com.brivonex.marriage.platform.model.OString;
import com.brivonex.marriage.platform.model.RecommendUser;
import com.brivonex.marriage.platform.model.Register;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.model.UserPower;
import com.brivonex.marriage.platform.webservices.JsonRequest;
import com.brivonex.marriage.platform.webservices.json.AlbumListJson;
import com.brivonex.marriage.platform.webservices.json.BlackListJson;
import com.brivonex.marriage.platform.webservices.json.CertificationJson;
import com.brivonex.marriage.platform.webservices.json.DebugUpdateJson;
import com.brivonex.marriage.platform.webservices.json.FavoriteCountJson;
import com.brivonex.marriage.platform.webservices.json.FavoriteListJson;
import com.brivonex.marriage.platform.webservices.json.FriendConditionJson;
import com.brivonex.marriage.platform.webservices.json.LoginJson;
import com.brivonex.marriage.platform.webservices.json.PresentListJson;
import com.brivonex.marriage.platform.webservices.json.RandomQaJson;
import com.brivonex.marriage.platform.webservices.json.RecommendUserJson;
import com.brivonex.marriage.platform.webservices.json.RegisterJson;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.brivonex.marriage.platform.webservices.json.UpdateListJson;
import com.brivonex.marriage.platform.webservices.json.UserBindJson;
import com.brivonex.marriage.platform.webservices.json.UserJson;
import com.brivonex.marriage.platform.webservices.json.UserListJson;
import com.brivonex.marriage.platform.webservices.json.UserPowerJson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import com.octo.android.robospice.SpiceManager;

/**
 * Each public method builds one JsonRequest, sets its URL and any POST parameters, then passes it
 * to spiceManager.a with an adapter callback. Results reach the caller only through that callback.
 */
public class PlatformApi {

    /**
     * Volatile so that a thread reading a non-null instance outside the lock also sees the fully
     * constructed object; the double check in getInstance depends on this.
     */
    private volatile static PlatformApi instance;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private PlatformApi() {
    }

    public static com.brivonex.marriage.platform.api.PlatformApi getInstance() {
        // The first check skips the lock once the singleton exists; the second check inside the
        // lock stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (com.brivonex.marriage.platform.api.PlatformApi.class) {
                if (instance == null) {
                    instance = new com.brivonex.marriage.platform.api.PlatformApi();
                }
            }
        }
        return instance;
    }

    // escapes characters that would break the hand-built JSON strings
    private static String escapeJson(String text) {
        // Null passes through as null, and StringBuilder.append then writes the four characters
        // null, so a null key or value ends up as "null" inside the quotes.
        if (text == null) {
            return null;
        }
        // Backslashes are doubled first so that the backslashes added for quotes and line breaks
        // are not doubled again; for example a"b becomes a\"b, and a line break becomes the two
        // characters \n.
        return text.replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Produces the body posted in the data field of the search request; for example rankType 1,
     * page 2, limit 20 and one entry age=20-30 give
     * {"type":1,"page":2,"limit":20,"conditions":{"age":"20-30"}}, while a null or empty map gives
     * an empty conditions object.
     */
    private String buildConditionsJson(int rankType, int page, int limit, HashMap<String, String> conditions) {
        StringBuilder jsonBuilder = new StringBuilder();
        jsonBuilder.append("{\"type\":");
        jsonBuilder.append(rankType);
        jsonBuilder.append(",\"page\":");
        jsonBuilder.append(page);
        jsonBuilder.append(",\"limit\":");
        jsonBuilder.append(limit);
        jsonBuilder.append(",");
        jsonBuilder.append("\"conditions\":{");

        // Entries appear in HashMap iteration order, not insertion order, and every value is
        // written as a JSON string even when it looks numeric.
        if (conditions != null) {
            Iterator<Map.Entry<String, String>> iterator = conditions.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String value = entry.getValue();

                jsonBuilder.append("\"").append(escapeJson(key)).append("\":");
                jsonBuilder.append("\"").append(escapeJson(value)).append("\"");
                // A comma is added only when another entry follows, so the object never ends with
                // a trailing comma.
                if (iterator.hasNext()) {
                    jsonBuilder.append(",");
                }
            }
        }

        jsonBuilder.append("}").append("}");

        return jsonBuilder.toString();
    }

    /**
     * Produces the body for saveUserInfo: the current user id from AppState plus one name/value
     * object per map entry, for example
     * {"userid":"7","userInfo":[{"name":"height","value":"170"}]}; a null map yields an empty
     * userInfo array.
     */
    private String buildUserInfoJson(HashMap<String, String> conditions) {
        StringBuilder jsonBuilder = new StringBuilder();
        jsonBuilder.append("{\"userid\":\"");
        jsonBuilder.append(AppState.getUserId());
        jsonBuilder.append("\",");
        jsonBuilder.append("\"userInfo\":[");

        if (conditions != null) {
            Iterator<Map.Entry<String, String>> iterator = conditions.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String value = entry.getValue();

                jsonBuilder.append("{\"name\":\"").append(escapeJson(key)).append("\",");
                jsonBuilder.append("\"value\":\"").append(escapeJson(value)).append("\"}");
                if (iterator.hasNext()) {
                    jsonBuilder.append(",");
                }
            }
        }

        jsonBuilder.append("]").append("}");

        return jsonBuilder.toString();
    }

    /**
     * Sends the partner-condition settings as URL arguments rather than a body. Only the keys age,
     * addr, height, edu and income are read, any other key is ignored, and a key missing from the
     * map leaves its argument null.
     */
    private String buildFilterUrl(HashMap<String, String> params) {
        String age = null;
        String addr = null;
        String height = null;
        String edu = null;
        String income = null;
        if (params != null) {
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String value = entry.getValue();
                if ("age".equals(key)) {
                    age = value;
                } else if ("addr".equals(key)) {
                    addr = value;
                } else if ("height".equals(key)) {
                    height = value;
                } else if ("edu".equals(key)) {
                    edu = value;
                } else if ("income".equals(key)) {
                    income = value;
                }
            }
        }
        // ApiUrls takes the values in the order addr, age, height, edu, income, which differs from
        // the order in which the keys are checked above.
        return ApiUrls.getSetUserMarriageItemUrl(AppState.getUserId(), addr, age, height, edu, income);
    }

    /**
     * Short form of getUserWithOption with longTime set to false.
     */
    public void getUser(SpiceManager spiceManager, RequestCallback<User> callback, String userId) {
        getUserWithOption(spiceManager, callback, userId, false);
    }

    /**
     * 获取用户信息
     * @param userId 用户id
     */
    public void getUserWithOption(SpiceManager spiceManager, RequestCallback<User> callback, String userId, boolean longTime) {
        JsonRequest<UserJson> request = new JsonRequest<>(UserJson.class);
        request.setUrl(ApiUrls.getUserInfoUrl(userId, longTime));

        // Shares executeUserRequest with getUserById, so both endpoints report through
        // UserCallback in the same way.
        executeUserRequest(spiceManager, callback, request);
    }

    public void getUserById(SpiceManager spiceManager, RequestCallback<User> callback, String userId) {
        JsonRequest<UserJson> request = new JsonRequest<>(UserJson.class);
        // Uses getUserInfosUrl, a different URL builder from the one in getUserWithOption, and
        // always passes false as its flag.
        request.setUrl(ApiUrls.getUserInfosUrl(userId, false));

        executeUserRequest(spiceManager, callback, request);
    }

    private void executeUserRequest(SpiceManager spiceManager, RequestCallback<User> callback, JsonRequest<UserJson> request) {
        spiceManager.execute(request, new UserCallback(this, callback));
    }

    /**
     * 用户登录
     * @param loginId 登录id, 与key都为空时使用不带参数的登录地址
     */
    public void login(SpiceManager spiceManager, RequestCallback<Login> callback, String loginId, String key) {
        JsonRequest<LoginJson> request = new JsonRequest<>(LoginJson.class);

        // TextUtils.isEmpty treats null and "" alike, so passing both arguments as null or empty
        // selects the login URL that takes no parameters.
        if (TextUtils.isEmpty(loginId) && TextUtils.isEmpty(key)) {
            request.setUrl(ApiUrls.getLoginUrl());
        } else {
            // Only a non-empty key shorter than 32 characters goes through s.a, so a 31-character
            // key is transformed and a 32-character key is sent unchanged. If loginId is set but
            // key is empty, the empty key is passed to getUserLoginUrl as it is.
            if (!TextUtils.isEmpty(key) && (key.length() < 32)) {
                key = com.zallavex.lesscode.core.s.a(key);
            }
            request.setUrl(ApiUrls.getUserLoginUrl(loginId, key));
        }

        // LoginCallback also receives the loginId exactly as it was passed in.
        spiceManager.execute(request, new LoginCallback(this, callback, loginId));
    }

    public void register(SpiceManager spiceManager, RequestCallback<Register> callback, String userId, int certification) {
        JsonRequest<RegisterJson> request = new JsonRequest<>(RegisterJson.class);
        request.setUrl(ApiUrls.getUserRegistUrl(userId, certification));

        spiceManager.execute(request, new RegisterCallback(this, callback));
    }

    /**
     * 获取用户权限信息
     */
    public void getUserPower(SpiceManager spiceManager, RequestCallback<UserPower> callback) {
        JsonRequest<UserPowerJson> request = new JsonRequest<>(UserPowerJson.class);
        request.setUrl(ApiUrls.getUserPowerListUrl());

        spiceManager.execute(request, new UserPowerCallback(this, callback));
    }

    /**
     * 获取搜索之后的用户列表
     * @param rankType 排行类型
     * @param conditions 筛选条件
     */
    public void getUserList(SpiceManager spiceManager, ListCallback<List<User>> callback,
                            int rankType, int page, int limit, HashMap<String, String> conditions) {
        JsonRequest<UserListJson> request = new JsonRequest<>(UserListJson.class);
        request.setUrl(ApiUrls.getUserInfoListUrl());

        // The whole filter travels as one JSON string in the data POST field.
        HashMap<String, String> params = new HashMap<>();
        String jsonData = buildConditionsJson(rankType, page, limit, conditions);
        params.put("data", jsonData);
        request.setPostParameters(params);

        // The cache key is derived from the exact JSON text, so two searches whose JSON differs in
        // any character, including the order of entries, get separate cache entries.
        String key = CacheKeys.userListKey(jsonData);
        // Passes the cache key with expiry -1L and uses UserListCacheCallback, unlike
        // getUserListByPage, which uses UserListCallback.
        spiceManager.execute(request, key, -1L, new UserListCacheCallback(this, callback));
    }

    public void saveUserInfo(SpiceManager spiceManager, RequestCallback<OString> callback, HashMap<String, String> map) {
        JsonRequest<StringJson> request = new JsonRequest<>(StringJson.class);
        request.setUrl(ApiUrls.getSetUserInfoUrl());

        // The data field carries the buildUserInfoJson output, tied to whatever user id AppState
        // holds when the call is made.
        HashMap<String, String> params = new HashMap<>();
        params.put("data", buildUserInfoJson(map));
        request.setPostParameters(params);

        spiceManager.execute(request, new MapStringCallback(this, callback));
    }

    /**
     * 获取用户条件信息
     */
    public void getFriendCondition(SpiceManager spiceManager, RequestCallback<FriendCondition> callback, String userId) {
        JsonRequest<FriendConditionJson> request = new JsonRequest<>(FriendConditionJson.class);
        request.setUrl(ApiUrls.getUserMarriageItemUrl(userId));

        spiceManager.execute(request, new FriendConditionCallback(this, callback));
    }

    public void setUserMarriageItem(SpiceManager spiceManager, RequestCallback<OString> callback, HashMap<String, String> map) {
        JsonRequest<StringJson> request = new JsonRequest<>(StringJson.class);
        // A GET request whose URL is built entirely from the map by buildFilterUrl; nothing is
        // posted.
        request.setUrl(buildFilterUrl(map));
        spiceManager.execute(request, new UrlStringCallback(this, callback));
    }

    /**
     * 获取排行列表
     */
    public void getUserListByPage(SpiceManager spiceManager, ListCallback<List<User>> callback,
                                  int type, int page, int limit) {
        JsonRequest<UserListJson> request = new JsonRequest<>(UserListJson.class);
        request.setUrl(ApiUrls.getRankListUrl(page, limit, type));

        // Cached under a key built from page, limit and type with expiry -1L, so each page of each
        // rank type gets its own entry.
        String key = CacheKeys.rankListKey(page, limit, type);
        spiceManager.execute(request, key, -1L, new UserListCallback(this, callback));
    }

    /**
     * 获取推荐的用户列表
     */
    public void getUserListByType(SpiceManager spiceManager, ListCallback<List<User>> callback, int type) {
        JsonRequest<UserListJson> request = new JsonRequest<>(UserListJson.class);
        request.setUrl(ApiUrls.getRecommendListUrl(type));

        // No cache key is given here, and UserListPageCallback judges success with a different
        // isSuccess check than the rank list does.
        spiceManager.execute(request, new UserListPageCallback(this, callback));
    }

    /**
     * 获取推荐的用户
     */
    public void getRecommendUser(SpiceManager spiceManager, RequestCallback<RecommendUser> callback) {
        JsonRequest<RecommendUserJson> request = new JsonRequest<>(RecommendUserJson.class);
        // The recommend key is read from AppState at the time of the call.
        request.setUrl(ApiUrls.getRecommendUserUrl(AppState.getRecommendKeyValue()));

        spiceManager.execute(request, new RecommendUserCallback(this, callback));
    }

    public void sendMessage(SpiceManager spiceManager, RequestCallback<OString> callback,
                            List<String> ids, String message) {
        // A null or empty id list returns at once: no request is sent and the callback is never
        // called.
        if (ids == null || ids.size() == 0) {
            return;
        }

        // Ids are joined with hyphens, for example ["12","34","56"] becomes 12-34-56.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) {
            sb.append(ids.get(i));
            if (i < ids.size() - 1) {
                sb.append("-");
            }
        }

        JsonRequest<StringJson> request = new JsonRequest<>(StringJson.class);

        HashMap<String, String> params = new HashMap<>();
        params.put("users", sb.toString());
        params.put("msg", message);
        request.setPostParameters(params);

        request.setUrl(ApiUrls.getPushAllMsgUrl());
        spiceManager.execute(request, new ExtMessageCallback(this, callback));
    }

    public void getUserStatus(SpiceManager spiceManager, RequestCallback<StringJson> callback,
                              String userId, String visitedId) {
        JsonRequest<StringJson> request = new JsonRequest<>(StringJson.class);
        // The URL comes from getBuyPresentUrl with the user id and the visited id, and
        // CodeStringCallback handles the reply.
        request.setUrl(ApiUrls.getBuyPresentUrl(userId, visitedId));

        spiceManager.execute(request, new CodeStringCallback(this, callback));
    }

    /**
     * 黑名单列表
     */
    public void getBlackList(SpiceManager spiceManager, ListCallback<List<Black>> callback) {
        JsonRequest<BlackListJson> request = new JsonRequest<>(BlackListJson.class);
        request.setUrl(ApiUrls.getBlackUserListUrl(AppState.getUserId()));

        spiceManager.execute(request, new BlackListCallback(this, callback));
    }

    /**
     * 访问网络获取数据
     */
    public void fetchStringByUrl(SpiceManager spiceManager, RequestCallback<StringJson> callback,
                                 String url) {
        // fetchStringByUrl, fetchRawByUrl and postToUrl all use the caller's URL unchanged. They
        // differ only in the listener class, and postToUrl also sets POST fields.
        JsonRequest<StringJson> request = new JsonRequest<>(StringJson.class);
        request.setUrl(url);

        spiceManager.execute(request, new ValidatedStringCallback(this, callback));
    }

    public void fetchRawByUrl(SpiceManager spiceManager, RequestCallback<StringJson> callback,
                              String url) {
        JsonRequest<StringJson> request = new JsonRequest<>(StringJson.class);
        request.setUrl(url);

        spiceManager.execute(request, new PassThroughStringCallback(this, callback));
    }

    public void postToUrl(SpiceManager spiceManager, RequestCallback<StringJson> callback,
                          String url, HashMap<String, String> params) {
        JsonRequest<StringJson> request = new JsonRequest<>(StringJson.class);
        request.setUrl(url);
        request.setPostParameters(params);

        spiceManager.execute(request, new DirectStringCallback(this, callback));
    }

    /**
     * 获取看过和关注的用户数量
     */
    public void getFavoriteCount(SpiceManager spiceManager, RequestCallback<FavoriteCountJson> callback) {
        JsonRequest<FavoriteCountJson> request = new JsonRequest<>(FavoriteCountJson.class);
        request.setUrl(ApiUrls.getUserVisitCountUrl(AppState.getUserId()));

        spiceManager.execute(request, new FavoriteCountCallback(this, callback));
    }

    /**
     * 获取看过和关注的用户列表
     */
    public void getFavoriteList(SpiceManager spiceManager, RequestCallback<FavoriteListJson> callback,
                                String url) {
        JsonRequest<FavoriteListJson> request = new JsonRequest<>(FavoriteListJson.class);
        // A null or empty url requests the first page of the current user's visited list with 12
        // items per page; any other url, such as one for a later page, is used as it is.
        if (TextUtils.isEmpty(url)) {
            request.setUrl(ApiUrls.getVisitedListUrl(AppState.getUserId(), 1, 12));
        } else {
            request.setUrl(url);
        }

        spiceManager.execute(request, new FavoriteListCallback(this, callback));
    }

    /**
     * 获取用户相册
     *
     * @param userId 用户id
     */
    public void getAlbumList(SpiceManager spiceManager, ListCallback<List<Album>> callback, String userId) {
        JsonRequest<AlbumListJson> request = new JsonRequest<>(AlbumListJson.class);
        request.setUrl(ApiUrls.getUserImageListUrl(userId));

        spiceManager.execute(request, new AlbumListCallback(this, callback));
    }

    /**
     * 获取用户绑定信息
     */
    public void getBindInfo(SpiceManager spiceManager, RequestCallback<UserBindJson> callback) {
        JsonRequest<UserBindJson> request = new JsonRequest<>(UserBindJson.class);
        request.setUrl(ApiUrls.getUserBindInfoUrl());

        spiceManager.execute(request, new UserBindCallback(this, callback));
    }

    public void getCertification(SpiceManager spiceManager, RequestCallback<CertificationJson> callback,
                                 String url) {
        JsonRequest<CertificationJson> request = new JsonRequest<>(CertificationJson.class);
        request.setUrl(url);

        spiceManager.execute(request, new CertificationCallback(this, callback));
    }

    /**
     * 随机出题
     */
    public void getRandomQa(SpiceManager spiceManager, RequestCallback<RandomQaJson> callback,
                            String url) {
        JsonRequest<RandomQaJson> request = new JsonRequest<>(RandomQaJson.class);
        request.setUrl(url);
        spiceManager.execute(request, new RandomQaCallback(this, callback));
    }

    /**
     * 获取更新列表
     */
    public void getUpdateList(SpiceManager spiceManager, RequestCallback<UpdateListJson> callback) {
        JsonRequest<UpdateListJson> request = new JsonRequest<>(UpdateListJson.class);
        request.setUrl(ApiUrls.getCheckUpdateConfigUrl());
        spiceManager.execute(request, new UpdateListCallback(this, callback));
    }

    /**
     * 获取自定义的更新列表，用于debug版本的更新
     */
    public void getDebugUpdate(SpiceManager spiceManager, RequestCallback<DebugUpdateJson> callback) {
        JsonRequest<DebugUpdateJson> request = new JsonRequest<>(DebugUpdateJson.class);
        // latest.json is appended with no separator, so UPDATE_URL has to carry its own trailing
        // slash.
        request.setUrl(PlatformUtils.UPDATE_URL + "latest.json");
        spiceManager.execute(request, new DebugUpdateCallback(this, callback));
    }

    /**
     * 提交字符串数据
     *
     * @param data 字符串
     */
    public void postEncryptedData(SpiceManager spiceManager, RequestCallback<StringJson> callback, String data) {
        JsonRequest<StringJson> request = new JsonRequest<>(StringJson.class);
        request.setUrl(ApiUrls.getSetUserImageUrl());

        HashMap<String, String> params = new HashMap<>();
        // The data field holds whatever TextFormatter.buildDeleteImageJson returns for the given
        // string with the flag set to false.
        params.put("data", TextFormatter.buildDeleteImageJson(data, false));
        request.setPostParameters(params);

        spiceManager.execute(request, new CheckedStringCallback(this, callback));
    }

    /**
     * 获取礼物列表
     */
    public void getPresentList(SpiceManager spiceManager, RequestCallback<PresentListJson> callback, String url) {
        JsonRequest<PresentListJson> request = new JsonRequest<>(PresentListJson.class);
        request.setUrl(url);

        spiceManager.execute(request, new PresentListCallback(this, callback));
    }

}
