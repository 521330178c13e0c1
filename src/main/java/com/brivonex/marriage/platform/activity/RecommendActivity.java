/*
 * Shows a grid of nine recommended users taken from AppState.recommendUser, all preselected, and
 * lets the user toggle each avatar before sending one greeting text to every selected user.
 * Selection is tracked in three places that must stay in step: each User's select flag,
 * seleteListData, and userStringBuffer of "-"-prefixed ids, while unSelectUser counts free slots
 * down from 9. onCreate first binds the adapter to nine placeholder users, then initRecommendList
 * refills that same list with real data or finishes when fewer than nine exist. pushAllMsg posts a
 * random greeting with the joined ids; on success it stores a chat entry and a hello record per
 * selected user, and either outcome finishes the activity.
 */
package com.brivonex.marriage.platform.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.octo.android.robospice.SpiceManager;
import com.zallavex.lesscode.core.aa;
import com.zallavex.lesscode.core.aj;
import com.zallavex.lesscode.core.ap;
import com.zallavex.lesscode.core.h;
import com.zallavex.lesscode.core.m;
import com.zallavex.lesscode.core.z;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.api.PlatformApi;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.ApiUrls;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.message.ChatSocketManager;
import com.brivonex.marriage.platform.model.RecommendUser;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.upload.HelloRecord;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.brivonex.marriage.platform.widget.HeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendActivity extends ExtendBaseActivity {

    /**
     * Started in onCreate; carries the request sent by pushAllMsg.
     */
    private SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);
    private BaseAdapter adapter;
    private List<User> listData = new ArrayList<>();
    /**
     * Users currently selected, in the order chosen; pushAllMsg walks it after a successful post
     * to record each greeting.
     */
    List<User> seleteListData = new ArrayList<>();
    private Button goView;
    /**
     * Free selection slots out of nine: 9 means nothing is selected and 0 means all nine are;
     * initRecommendList brings it to 0 by preselecting everyone.
     */
    int unSelectUser = 9;
    /**
     * Selected ids, each preceded by "-", so the text is either empty or starts with "-"; for
     * example ids 5 and 12 give "-5-12".
     */
    StringBuffer userStringBuffer = new StringBuffer();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
        initHeaderView("推荐用户", true);
        initLoadingDialog();

        // While nothing is selected, skip simply closes the screen; the avatar click handler
        // replaces this listener as the selection changes.
        headerView.setRightText("跳过", new HeaderView.HeaderRightViewOnClickListener() {
            @Override
            public void headerRightViewOnClickListener(View view) {
                finish();
            }
        });

        goView = ap.a(this, R.id.go_btn);
        goView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(aa.a()){
                    // The buffer must hold more than two characters, so "-12" (length 3) passes;
                    // the network check runs first, so an offline user sees the connectivity toast
                    // rather than the selection one.
                    if (userStringBuffer != null && userStringBuffer.length() > 2) {
                        pushAllMsg();
                    } else {
                        aj.a(RecommendActivity.this, "没有选择心仪的对象!");
                    }
                }else {
                    aj.a(RecommendActivity.this, getResources().getString(R.string.net_not_work));
                }
            }
        });

        spiceManager.start(this);

        // Nine placeholder users let the grid lay out at once; initRecommendList later clears and
        // refills this same list object.
        for (int i = 0; i < 9; i++) {
            listData.add(new User());
        }


        // The bind callback below fills one grid cell with the avatar and wires its selection
        // toggle.
        adapter = com.zallavex.lesscode.core.c_2.a(this,listData, R.layout.activity_recommend_list_item,
                new h<User>() {
                    @Override
                    public View getView(
                            final int position,
                            View convertView,
                            final m holder,
                            final User item) {
                        RoundedImageView avatar = (RoundedImageView) holder.a(convertView, R.id.avatar);
                        final ImageView farLove = (ImageView) holder.a(convertView, R.id.far_love);

                        // The avatar URL is the image base plus the user's img path, resized to
                        // AppState.avatarWidth.
                        final String requestUrl = PlatformUtils.getThumbnailWidthUrl(PlatformUtils.IMAGE_URL + item.getImg(), AppState.avatarWidth);

                        // The tag remembers the URL last loaded into this possibly recycled view,
                        // so rebinding a cell to the same user skips reloading the image.
                        if (avatar.getTag() == null || !avatar.getTag().equals(requestUrl)) {
                            ImageLoader.getInstance().displayImage(requestUrl, avatar, AppState.getAvatarOptions());
                            avatar.setTag(requestUrl);
                        }

                        avatar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(item.isSelect()){
                                    //设置取消选择
                                    item.setIsSelect(false);
                                    unSelectUser ++;
                                    seleteListData.remove(item);
                                    // Appending "-" to the searched copy lets the last id match
                                    // "-id-" as well, and the delimiters on both sides stop id 2
                                    // from matching inside "-12". Example: buffer "-5-12" and id
                                    // 12 give search text "-5-12-", start 2, and deleting from 2
                                    // to 2+2+1=5 removes "-12", leaving "-5".
                                    int start = (userStringBuffer + "-").indexOf("-" + item.getId() + "-");
                                    userStringBuffer.delete(start, start + (item.getId() + "").length() + 1);
                                    z.a("item.getId():"+item.getId());
                                    z.a("userStringBuffer:" + userStringBuffer.toString());
                                    farLove.setVisibility(View.GONE);
                                }else {
                                    //判断只有9个可以选择
                                    if(unSelectUser == 0){
                                        aj.a(RecommendActivity.this, "只有9个遥呼对象哦!");
                                        return;
                                    }
                                    //设置选择
                                    item.setIsSelect(true);
                                    unSelectUser--;
                                    farLove.setVisibility(View.VISIBLE);
                                    seleteListData.add(item);
                                    userStringBuffer.append("-").append(item.getId());
                                }
                                    // With at least one user selected, skip shows a tip instead of
                                    // closing; deselecting everyone restores the closing skip.
                                    if (unSelectUser < 9) {
                                        //选择一人就不可跳过
                                        headerView.setRightText("跳过", new HeaderView.HeaderRightViewOnClickListener() {
                                            @Override
                                            public void headerRightViewOnClickListener(View v) {
                                                String tipString = "你现在只能去遥呼对方哦!";
                                                aj.a(RecommendActivity.this,tipString);
                                            }
                                        });
                                    }else {
                                        headerView.setRightText("跳过", new HeaderView.HeaderRightViewOnClickListener() {
                                            @Override
                                            public void headerRightViewOnClickListener(View view) {
                                                finish();
                                            }
                                        });
                                    }
                                // Keeps the go button in step with the new count after every
                                // toggle.
                                checkouUserNum();
                            }
                        });
                        return convertView;
                    }
                });

        GridView gridView = ap.a(this, R.id.recommend_person);
        gridView.setAdapter(adapter);

        initRecommendList();
    }
    /**
     * Go is disabled exactly when all nine slots are free, that is, when nobody is selected.
     */
    final void checkouUserNum(){
        if(unSelectUser==9){
            goView.setEnabled(false);
        }else {
            goView.setEnabled(true);
        }
    }

    private void initRecommendList() {
        RecommendUser recommendUser = AppState.recommendUser;
        if (recommendUser == null) {
            finish();
        } else {
            listData.clear();
            // With a null list or fewer than nine recommended users the screen closes; with more
            // than nine only the first nine are shown.
            if (recommendUser.getUsers() != null && recommendUser.getUsers().size() > 8) {
                for (int i = 0; i < 9; i++) {
                    listData.add(recommendUser.getUsers().get(i));
                }
                System.out.println("listDataSize:" + listData.size());

                // Every shown user starts out selected, in the selected list and in the id buffer,
                // so pressing go straight away greets all nine.
                for (User user:listData){
                    user.setIsSelect(true);
                    unSelectUser--;
                    seleteListData.add(user);
                    userStringBuffer.append("-").append(user.getId());
                }
                adapter.notifyDataSetChanged();
                goView.setEnabled(true);
            } else {
                cancelLoadingDialog();
                finish();
            }
        }
    }

    /**
     * Sends one request covering every selected id; the loading dialog shown here is cancelled in
     * both callbacks, and the activity finishes either way.
     */
    final void pushAllMsg() {
        if(!aa.a()){
            aj.a(RecommendActivity.this, getResources().getString(R.string.net_not_work));
            return;
        }

        showLoadingDialog("加载中...");

        final String requestUrl = ApiUrls.getPushMsgsUrl();
        HashMap<String, String> param = new HashMap<>();
        final  String msgText = msgRandom();
        param.put("msg", msgText);
        // drop the leading "-" separator
        param.put("users", userStringBuffer.toString().substring(1));

        PlatformApi.getInstance().postToUrl(spiceManager, new RequestCallback<StringJson>() {

            @Override
            public void onSuccess(StringJson json) {
                cancelLoadingDialog();
                // Chat entries and hello records are written only when the server reports success,
                // and the same success value from the result is passed for every user.
                if (PlatformUtils.isSuccess(json)) {
                    for (User user:seleteListData){
                        ChatSocketManager.saveLike(user.getId(), "[招呼消息]:" +msgText, json.getResult().getSuccess(), user.getUser_name(),
                                user.getImg(), null);
                        HelloRecord.record(user.getId());
                    }
                }
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                cancelLoadingDialog();
                z.a("spiceException:" + errorMsg);
                finish();
            }
        }, requestUrl, param);
    }

    /**
     * Picks an index uniformly into the dictionary's bmsg list; Math.random is below 1, so with
     * size 4 and a draw of 0.73 the index is 2. It expects a non-empty list.
     */
    public String msgRandom(){
        int index = (int)(Math.random()*AppState.loadDict(true).getBmsg().size());
        return (String) AppState.loadDict(true).getBmsg().get(index);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared recommendation so a later launch does not show it again;
        // initRecommendList finishes at once when it is null.
        AppState.recommendUser = null;
    }
}
