/*
 * Builds the request addresses the app calls. Most static methods join one of the base addresses
 * held in PlatformUtils (API_URL, PAY_URL, SITE_URL or WEB_URL) with a script path, an action name
 * and query parameters. Arguments are appended as given, with no encoding, so the returned string
 * carries exactly the text the caller passes. The class holds no state, but a few builders read
 * AppInfo or AppState at call time, so their output follows the loaded config or the current user.
 * Callers hand the result to a request object, as ImageUploader does with getSetUserImageUrl.
 */
package com.brivonex.marriage.platform.config;

import android.text.TextUtils;

import com.zallavex.lesscode.core.n;

public class ApiUrls {

    /**
     * isPropVer adds type=1; e.g. userId 42 with true yields API_URL +
     * user.php?action=getUserInfo&userid=42&type=1, and with false the same address without the
     * type key.
     */
    public static String getUserInfoUrl(String userId, boolean isPropVer){
        String url = PlatformUtils.API_URL + "user.php?action=getUserInfo&userid=" + userId;
        if( isPropVer ) url += "&type=1";
        return url;
    }

    /**
     * userIds is passed through as one string, so any separator between ids must already be in it.
     */
    public static String getUserInfosUrl(String userIds, boolean isPropVer){
        String url = PlatformUtils.API_URL + "user.php?action=getUserInfos&userid=" + userIds;
        if( isPropVer ) url += "&type=1";
        return url;
    }

    public static String getUserInfoListUrl() {
        return PlatformUtils.API_URL + "user.php?action=getUserInfoList";
    }

    /**
     * The query order is type, pageNow, limit; e.g. (2, 20, 1) gives type=1&pageNow=2&limit=20.
     */
    public static String getRankListUrl(int page, int size, int rankType) {
        return PlatformUtils.API_URL + "rank.php?action=rankList&type=" + rankType + "&pageNow=" + page + "&limit=" + size;
    }

    /**
     * AppInfo.sampleSize is read on each call and used as the recommend id, so this equals
     * getRecommendConUrl with that value.
     */
    public static String getDefaultRecommendConUrl() { return PlatformUtils.API_URL + "config.php?action=getRecommendCon&recommendid=" + AppInfo.sampleSize; }

    public static String getRecommendConUrl(int recommendId) { return PlatformUtils.API_URL + "config.php?action=getRecommendCon&recommendid=" + recommendId; }

    public static String getRecommendConfigUrl(long version) { return PlatformUtils.API_URL + "config.php?action=getReconmendConfig&v=" + version; }

    /**
     * Both credentials go into the query string; getLoginUrl below uses the same action with no
     * parameters.
     */
    public static String getUserLoginUrl(String userName, String userPwd) {
        return PlatformUtils.API_URL + "user.php?action=userLogin&userName=" + userName + "&userPwd=" + userPwd;
    }

    public static String getLoginUrl() { return PlatformUtils.API_URL + "user.php?action=userLogin"; }

    /**
     * bd is sent under the key age.
     */
    public static String getUserRegistUrl(String sex, int bd) {
        return PlatformUtils.API_URL + "user.php?action=userRegist&sex=" + sex + "&age=" + bd;
    }

    public static String getRegistConUrl(String sex) { return PlatformUtils.API_URL + "config.php?action=getRegistCon&sex=" + sex; }

    public static String getSetUserInfoUrl() { return PlatformUtils.API_URL + "user.php?action=setUserInfo"; }

    public static String getUserMarriageItemUrl(String userId) {
        return PlatformUtils.API_URL + "user.php?action=getUserMarriageItem&userid=" + userId;
    }

    /**
     * Each of the five optional fields is appended only when it is neither null nor empty, and
     * annualIncome is sent under the key income; e.g. only age 25 and edu 3 gives
     * ...&userid=X&age=25&edu=3.
     */
    public static String getSetUserMarriageItemUrl(String userId, String addr,
                                                   String age, String height, String edu, String annualIncome) {
        // The fixed part goes in first, and the optional keys then follow in a fixed order: addr,
        // age, height, edu, income.
        StringBuilder sb = new StringBuilder(PlatformUtils.API_URL + "user.php?action=setUserMarriageItem&userid=" + userId);
        if(!TextUtils.isEmpty(addr)) sb.append("&addr=").append(addr);
        if(!TextUtils.isEmpty(age)) sb.append("&age=").append(age);
        if(!TextUtils.isEmpty(height)) sb.append("&height=").append(height);
        if(!TextUtils.isEmpty(edu)) sb.append("&edu=").append(edu);
        if(!TextUtils.isEmpty(annualIncome)) sb.append("&income=").append(annualIncome);
        return sb.toString();
    }

    public static String getQiniuUploadTokenUrl(String bucketName) {
        return PlatformUtils.API_URL + "config.php?action=qiniuUploadToken&bucket=" + bucketName;
    }

    /**
     * The getUserVisitList action takes a type flag: 0 here and in the visitid variant, 2 in
     * getVisitorListUrl and 1 in getVisitedListUrl.
     */
    public static String getUserVisitListUrl(String userId, int page, int limit) {
        return PlatformUtils.API_URL + "user.php?action=getUserVisitList&userid=" + userId + "&type=0&page=" + page + "&limit=" + limit;
    }

    public static String getUserVisitListByVisitIdUrl(String userId, String visitId, int page, int limit) {
        return PlatformUtils.API_URL + "user.php?action=getUserVisitList&userid=" + userId + "&visitid=" + visitId + "&type=0&page=" + page + "&limit=" + limit;
    }

    public static String getVisitorListUrl(String userId, int page, int limit) {
        return PlatformUtils.API_URL + "user.php?action=getUserVisitList&userid=" + userId + "&type=2&page=" + page + "&limit=" + limit;
    }

    public static String getVisitedListUrl(String userId, int page, int limit) {
        return PlatformUtils.API_URL + "user.php?action=getUserVisitList&userid=" + userId + "&type=1&page=" + page + "&limit=" + limit;
    }

    /**
     * Sends type=0, and isAdd false appends del=1; getAddVisitUrl uses the same action with type=1
     * and has no delete flag.
     */
    public static String getSetUserVisitUrl(String userId, String desUserId, boolean isAdd) {
        String url = PlatformUtils.API_URL + "user.php?action=setUserVisit&userid=" + userId + "&visitid=" + desUserId + "&type=0";
        if (!isAdd) url += "&del=1";
        return url;
    }

    public static String getAddVisitUrl(String uid, String vid) {
        return PlatformUtils.API_URL + "/user.php?action=setUserVisit&userid=" + uid + "&visitid=" + vid + "&type=1";
    }

    public static String getUserImageListUrl(String userId) {
        return PlatformUtils.API_URL + "user.php?action=getUserImageList&userid=" + userId;
    }

    public static String getSetUserImageUrl() {
        return PlatformUtils.API_URL + "user.php?action=setUserImage";
    }

    /**
     * channeltype comes from AppInfo.codeName at call time.
     */
    public static String getCheckUpdateConfigUrl() {
        return PlatformUtils.API_URL + "config.php?action=checkUpdateConfig&type=1"
                + "&channeltype=" + AppInfo.codeName;
    }

    public static String getUserReportUrl(String userId, String reportId, String reportMag) {
        return PlatformUtils.API_URL + "user.php?action=userReport&userid=" + userId + "&reportId=" + reportId + "&content=" + reportMag;
    }

    public static String getBlackUserListUrl(String userId) {
        return PlatformUtils.API_URL + "user.php?action=getBlackUserList&userid=" + userId ;
    }

    public static String getSetBlackUserUrl(String userId, String blackId, String blackName, String blackImg) {
        return PlatformUtils.API_URL + "user.php?action=setBlackUser&userid=" + userId + "&blackid=" + blackId + "&blackName=" + blackName + "&blackImg=" + blackImg;
    }

    public static String getDeleteBlackUserUrl(String userId, String blackId) {
        return PlatformUtils.API_URL + "user.php?action=deleteBlackUser&userid=" + userId + "&blackid=" + blackId;
    }

    public static String getUserVisitCountUrl(String userId) {
        return PlatformUtils.API_URL + "user.php?action=getUserVisitCount&userid=" + userId;
    }

    public static String getPrivilegeUrl() { return PlatformUtils.PAY_URL + "privilege.php"; }

    /**
     * Ids 1, 2 and 99999 each append a fixed name after name=. Any other id discards the built
     * string and returns getPrivilegeUrl(); e.g. id 3 gives PAY_URL + privilege.php with no query.
     */
    public static String getPrivilegeInfoUrl(int id) {
        String url = PlatformUtils.PAY_URL + "privilege_info.php?id=" + id + "&name=";
        if (id == 1) {
            url += "VIP会员";
        } else if (id == 2) {
            url += "包月写信";
        } else if (id == 99999) {
            url += "金币充值";
        } else {
            url = getPrivilegeUrl();
        }

        return url;
    }

    public static String getAlipayNotifyUrl() { return PlatformUtils.PAY_URL + "alipayNew/notify_url.php"; }

    public static String getAboutUrl() { return PlatformUtils.SITE_URL + "app/about.php?version=" + n.b() + "&platform=android&product=" + n.c() + "&appid=" + AppInfo.codeName; }

    public static String getUserGuideUrl() { return PlatformUtils.WEB_URL + "app/help/userGuide.html"; } //规则、作弊、协议

    public static String getAntiCheatUrl() { return PlatformUtils.SITE_URL + "app/help/antiCheat.html"; }

    public static String getFeedbackUrl() { return PlatformUtils.SITE_URL + "app/feedback.php"; }

    public static String getProtocolUrl() {
        return PlatformUtils.SITE_URL + "app/protocol.php" + "?appname=" + n.c();
    }

    /**
     * Targets the same page as getPrivilegeInfoUrl(99999), but sends uid under gold instead of a
     * name.
     */
    public static String getGoldPrivilegeUrl(String uid) { return PlatformUtils.PAY_URL + "privilege_info.php?id=99999&gold=" + uid; } //充值

    public static String getShopUrl(String uid) { return PlatformUtils.WEB_URL + "shop/index.php?point=" + uid; } //商城

    public static String getGoldHelpUrl() { return PlatformUtils.SITE_URL + "app/help/gold.html"; }

    public static String getPointHelpUrl() { return PlatformUtils.SITE_URL + "app/help/point.html"; }

    /**
     * Reads the current user id, and the sex of the user cached through AppState, on every call,
     * so a cached user must exist. type and count are appended together only when type is
     * non-empty, so inputContent is dropped whenever type is null or empty.
     */
    public static String getLeaveAdventureUrl(String type, String inputContent) {
        String url = PlatformUtils.API_URL + "found.php?action=leaveAdventure&userid="
                + AppState.getUserId() + "&sex=" +AppState.loadUserFromCache(true).getSex();
        if (!TextUtils.isEmpty(type)) {
            url += "&type=" + type;
            url += "&count=" + inputContent;
        }

        return url;
    }

    /**
     * A fixed absolute address that uses none of the PlatformUtils bases.
     */
    public static String getEmojiPackageUrl() { return "http://manage.site.example/emoji_v1_b.zip"; }

    /**
     * sex is added only when it is non-null and non-empty, and ver fills limit; e.g. (1, null, 20)
     * gives ...getNoticeList&page=1&limit=20.
     */
    public static String getNoticeListUrl(int page,String sex,int ver) {
        String url;
        if(sex != null && !sex.equals("")){
            url = PlatformUtils.API_URL + "notice.php?action=getNoticeList&page=" + page + "&sex=" + sex +"&limit=" + ver;
        }else{
            url = PlatformUtils.API_URL + "notice.php?action=getNoticeList&page=" + page + "&limit=" + ver;
        }

        return url;
    }

    public static String getUserNoticeUrl(String userId){ return PlatformUtils.API_URL + "notice.php?action=getUserNotice&userid=" +userId; }

    /**
     * The query keys differ from the argument names: advantage is sent as my_advantage, friends as
     * like_friend, titleId as type and content as user_content.
     */
    public static String getSetUserNoticeUrl(String userId, String titleId,String advantage,String friends, String img,String content,String sex) {
        return PlatformUtils.API_URL + "notice.php?action=setUserNotice&userid=" + userId + "&my_advantage=" +
                advantage + "&like_friend=" + friends + "&type=" + titleId + "&img=" + img + "&user_content=" + content + "&sex=" + sex;
    }

    public static String getBrushListUrl(String userId) { return PlatformUtils.API_URL + "notice.php?action=brushList&userid=" +userId; }

    public static String getUpdateUserPersonalsUrl(){ return PlatformUtils.API_URL + "notice.php?action=updataUserRersonals"; }

    /**
     * bankcard is sent as idCard and realName as real_name.
     */
    public static String getSetUserAuthUrl(String bankcard,String realName,String img) {
        return PlatformUtils.API_URL + "user.php?action=setUserAuth&idCard=" + bankcard + "&real_name=" + realName + "&img=" + img;
    }

    public static String getMobileAuthUrl(String phone){ return PlatformUtils.API_URL + "user.php?action=getMobileAuth&phone=" + phone; }

    public static String getSetMobileAuthUrl(String auth){ return PlatformUtils.API_URL + "user.php?action=setUserMobileAuth" + "&auth=" + auth; }

    public static String getFindUserPwdUrl(String auth) { return PlatformUtils.API_URL + "user.php?action=findUserPwd" + "&auth=" + auth; }

    public static String getUserAuthListUrl() { return PlatformUtils.API_URL + "user.php?action=getUserAuthList"; }

    public static String getBindUserAccountUrl(String userName,String userPwd){ return PlatformUtils.API_URL + "user.php?action=bindUserAccount&user_name=" + userName +"&user_pwd=" +userPwd; }

    public static String getAlterUserPwdUrl(String newPwd,String oldPwd){return PlatformUtils.API_URL +"user.php?action=alterUserPwd&new_user_pwd=" + newPwd + "&old_user_pwd=" +oldPwd;}

    public static String getUserNameUrl(String userName,String type){return PlatformUtils.API_URL +"user.php?action=getUserName&name=" + userName + "&type=" +type; }

    /**
     * userLimit fills type, page fills page and userid fills limit.
     */
    public static String getUserPersonalsListUrl(int userLimit,int page,int userid) {
        return PlatformUtils.API_URL + "notice.php?action=getUserRersonalsList&type=" + userLimit + "&page=" + page + "&limit=" + userid;
    }

    /**
     * isContact adds type=2; otherwise no type key is sent.
     */
    public static String getRandQaUrl(String toClientId, boolean isContact) {
        String url = PlatformUtils.API_URL + "user.php?action=getRandQa&to_client_id=" + toClientId;
        if(isContact) url += "&type=2";
        return url;
    }

    public static String getUserBindInfoUrl() { return PlatformUtils.API_URL + "user.php?action=getUserBindInfo"; }

    public static String getUserPowerListUrl(){return PlatformUtils.API_URL + "user.php?action=userPowerList";}

    public static String getUpdateBasicInfoUrl() { return PlatformUtils.API_URL + "user.php?action=updateUserBasicInfo&regist=1&type=android"; }

    public static String getPresentMallListUrl(int page, int limit) {
        return PlatformUtils.API_URL + "present.php?action=presentMallList&type=0&page=" + page + "&limit=" + limit;
    }

    public static String getBuyPresentUrl(String presentId, String toId) {
        return PlatformUtils.API_URL + "present.php?action=buyPresent&pid=" + presentId + "&toid=" + toId;
    }

    public static String getReceivePresentUrl(String id) {
        return PlatformUtils.API_URL + "present.php?action=receivePresent&upid=" + id;
    }

    public static String getUserPresentCountUrl() { return PlatformUtils.API_URL + "present.php?action=getUserPresentCount"; }

    public static String getTaskListUrl() { return PlatformUtils.API_URL + "task.php?action=getTaskList&appid=" + AppInfo.codeName; }

    /**
     * limit is sent only when positive, so 0 or a negative value leaves the key out.
     */
    public static String getRecommendListUrl(int limit) { return PlatformUtils.API_URL + "user.php?action=getRecommend" + (limit > 0 ? ("&limit=" + limit) : ""); }

    /**
     * key is sent as k only when it is non-empty.
     */
    public static String getRecommendUserUrl(String key) { return PlatformUtils.API_URL + "recommend.php?action=getRecommendUser" + (TextUtils.isEmpty(key) ? "" : ("&k=" + key)); }

    public static String getPushAllMsgUrl() { return PlatformUtils.API_URL + "found.php?action=pushAllMsg"; }

    public static String getPushMsgsUrl() { return PlatformUtils.API_URL + "found.php?action=pushMsgs"; }

    /**
     * This and the next two builders share appid from AppInfo.codeName and send taskId as tid;
     * only the action differs.
     */
    public static String getFinishTaskUrl(String taskId) { return PlatformUtils.API_URL + "task.php?action=finishTask&appid=" + AppInfo.codeName + "&tid=" + taskId; }

    public static String getReceiveRewardUrl(String taskId) { return PlatformUtils.API_URL + "task.php?action=receiveReward&appid=" + AppInfo.codeName + "&tid=" + taskId; }

    public static String getStatisticsTaskUrl(String taskId) { return PlatformUtils.API_URL + "task.php?action=statisticsTask&appid=" + AppInfo.codeName + "&tid=" + taskId; }

    /**
     * Only -1 means no state filter. Any other value, including other negatives, is sent; e.g.
     * state 0 adds &state=0 after limit.
     */
    public static String getReceivePresentListUrl(String userId, int state, int page, int limit) { return PlatformUtils.API_URL + "present.php?action=getUserReceivePresentList&userid=" + userId + "&page=" + page + "&limit=" + limit + (state == -1 ? "" : ("&state=" + state)); }

    public static String getUserGuideSmallUrl() { return PlatformUtils.WEB_URL + "app/help/userGuide_3_4.html"; }

    public static String getBuyPictureUrl(String buyId, int integral, String imgUrl) { return PlatformUtils.API_URL + "found.php?action=buyPicture&to_id=" + buyId + "&price=" + integral + "&img_url=" + imgUrl; }

    public static String getSignUrl() { return PlatformUtils.PAY_URL + "nowpayal/sign.php"; }

    public static String getHornRuleUrl() { return PlatformUtils.WEB_URL + "app/help/hornRule.html"; }

    /**
     * isqa=1 is appended only when isQa is true.
     */
    public static String getUserLoveQaUrl(String userId, boolean isQa) { return PlatformUtils.API_URL + "present.php?action=getUserLoveQa&userid=" + userId + (isQa ? "&isqa=1" : ""); }

    public static String getUpLoveQaUrl(String data) { return PlatformUtils.API_URL + "present.php?action=upLoveQa&data=" + data; }

    public static String getAddLoveTitleUrl(String title) { return PlatformUtils.API_URL + "present.php?action=addLoveTitle&title=" + title; }

    public static String getLoveQaConfigUrl() { return PlatformUtils.API_URL + "config.php?action=getLoveQa"; }
}
