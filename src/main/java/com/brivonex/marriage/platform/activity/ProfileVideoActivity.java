/*
 * Shows a user's profile around a profile video, with the presents they received, a greeting
 * button and a favorite toggle. onCreate takes the user from the "user" intent extra, builds the
 * views, then sends requests through the shared spiceManager for the present list, the favorite
 * state and the favorite count. Each callback updates fields and views when its response arrives.
 * Playback uses videoView below API level 14 and scalableVideoView from 14 on, and the playback
 * and lifecycle code chooses between them by the same level test. The SpiceManager runs between
 * onStart and onStop, and the EventBus registration made in onCreate lasts until onDestroy,
 * delivering SendPresentEvent posts to onEvent.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.octo.android.robospice.SpiceManager;
import com.zallavex.lesscode.core.aa;
import com.zallavex.lesscode.core.aj;
import com.zallavex.lesscode.core.ap;
import com.zallavex.lesscode.core.h;
import com.zallavex.lesscode.core.m;
import com.zallavex.lesscode.core.p;
import com.zallavex.lesscode.core.q;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.api.PlatformApi;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.ApiUrls;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.fragment.PresentListFragment;
import com.brivonex.marriage.platform.message.ChatSocketManager;
import com.brivonex.marriage.platform.upload.HelloRecord;
import com.brivonex.marriage.platform.upload.MessageUtils;
import com.brivonex.marriage.platform.event.HelloEvent;
import com.brivonex.marriage.platform.event.SendPresentEvent;
import com.brivonex.marriage.platform.event.UpdateFavoriteEvent;
import com.brivonex.marriage.platform.event.UpdateUserEvent;
import com.brivonex.marriage.platform.model.Favorite;
import com.brivonex.marriage.platform.model.Message;
import com.brivonex.marriage.platform.model.Present;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.webservices.json.FavoriteCountJson;
import com.brivonex.marriage.platform.webservices.json.FavoriteListJson;
import com.brivonex.marriage.platform.webservices.json.PresentListJson;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.brivonex.marriage.platform.webservices.json.wapper.ListJson;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.widget.FixGridView;
import com.brivonex.marriage.platform.widget.video.ScalableVideoView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ProfileVideoActivity extends ExtendBaseActivity {

    /**
     * Tags both the present-mall launch and the SendPresentEvent built from grid cells. onEvent
     * only sends a present for events carrying this value, so events posted with another code are
     * ignored here.
     */
    private static final int PRESENT_REQUEST_CODE = 234;
    /**
     * One manager is shared by all requests on this screen. onStart starts it, and onStop asks it
     * to stop once it has been started.
     */
    SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);
    /**
     * Grid adapter, left null until initPresent sees a non-empty present list. It is rebuilt on
     * each such call, including the call made after requestPresent succeeds.
     */
    BaseAdapter adapter;
    /**
     * Filled asynchronously by initFavoriteCount. It stays 0 until that response arrives, so a
     * favorite tap made earlier passes the limit check in favorite().
     */
    int favoriteCount = 0;
    /**
     * Starts from the intent, may be set to true by initFavorite, and is changed by favorite()
     * only after the server call succeeds.
     */
    boolean isFavorite = false;
    ImageView favoriteView;
    TextView helloView;
    FixGridView gridView;
    private TextView presentEmptyView;
    private View presentView;
    private TextView videoLengthView;
    ImageView thumbnailView;
    ProgressBar videoProgressView;
    View videoPlayView;
    User profileUser;
    /**
     * Only one of these two views is looked up, chosen by API level in initView. The other stays
     * null for the whole lifetime of the activity.
     */
    ScalableVideoView videoView;
    ScalableVideoView scalableVideoView;

    /**
     * Enabled only while no greeting to this user has been recorded. Its working click handler is
     * the second one set in initListener.
     */
    View chatView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_video);
        // When the extra is missing, the user comes from AppState.loadUserFromCache(true). All
        // later code reads profileUser without checking it again.
        profileUser = (User) getIntent().getSerializableExtra("user");
        if (profileUser == null) {
            profileUser = AppState.loadUserFromCache(true);
        }

        // Initial favorite state comes from the caller; it starts false when the extra is
        // absent.
        isFavorite = getIntent().getBooleanExtra("user_favorite", false);

        try {
            // Registration lets onEvent receive SendPresentEvent posts. Any exception is logged
            // and not rethrown, so the screen still opens.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initHeaderView(getTitle().toString(), true);
        initLoadingDialog();
        // initView must run before the other init steps, because they read the views it assigns.
        // initPresent first shows whatever present list came with the user, and requestPresent
        // later replaces that list and calls initPresent again.
        initView();
        initVideoLength();
        initListener();
        initPresent();
        requestPresent();
        initFavorite();
        initFavoriteCount();

    }

    private void initView() {
        TextView nameV = ap.a(this, R.id.name);
        ImageView imgV = ap.a(this, R.id.img);
        TextView presentTitleV = ap.a(this, R.id.present_title);
        ViewGroup videoV = ap.a(this, R.id.videoview_container);
        View actionsV = ap.a(this, R.id.actions);
        TextView presentText = ap.a(this, R.id.present_text);
        helloView = ap.a(this, R.id.hello);
        favoriteView = ap.a(this, R.id.favorite);
        presentEmptyView = ap.a(this, R.id.present_empty_text);
        gridView = ap.a(this, R.id.gridview);

        // Only the view that matches the running API level is looked up. If the lookup throws, the
        // exception is logged and the field keeps its null value.
        try {
            if (Build.VERSION.SDK_INT < 14) {
                videoView = ap.a(this, R.id.videoview);
            } else {
                scalableVideoView = ap.a(this, R.id.videoview_scalable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        thumbnailView = ap.a(this, R.id.videoview_thumbnail);

        videoPlayView = ap.a(this, R.id.videoview_play);
        videoLengthView = ap.a(this, R.id.videoview_length);
        videoProgressView = ap.a(this, R.id.videoview_progress);
        chatView = ap.a(this, R.id.chat);
        presentView = ap.a(this, R.id.present);

        Drawable presentDrawable = getResources().getDrawable(R.mipmap.tab_btn_present_normal);
        ColorStateList presentDstColors = getResources().getColorStateList(R.color.global_primary_drawable_color_normal);
        presentDrawable = q.a(presentDrawable, presentDstColors);
        presentText.setCompoundDrawablesWithIntrinsicBounds(presentDrawable, null, null, null);

        int heightPixels = p.a(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightPixels);
        // The video container fills the width, and its height is the value returned for this
        // activity.
        videoV.setLayoutParams(params);

        nameV.setText(profileUser.getUser_name());
        int imgWidth = AppState.avatarWidth;
        // The avatar URL is IMAGE_URL plus the image path, passed through getThumbnailHeightUrl
        // with AppState.avatarWidth. No image is requested when the user has no image path.
        if (profileUser.getImg() != null) {
            String imgUrl = PlatformUtils.IMAGE_URL + profileUser.getImg();
            imgUrl = PlatformUtils.getThumbnailHeightUrl(imgUrl, imgWidth);
            ImageLoader.getInstance().displayImage(imgUrl, imgV, AppState.getAvatarOptionsBySex(profileUser.getSex()));
        }
        if (!TextUtils.isEmpty(profileUser.getVideo_url())) {
            // This query string is appended to the video URL, and the result is loaded into
            // thumbnailView as an image. Its width and height parts come from the values 240 and
            // 320.
            String postfix = "?vframe/jpg/offset/1/w/" + p.a(240.0f) + "/h/" + p.a(320.0f) + "/rotate/auto";
            ImageLoader.getInstance().displayImage(PlatformUtils.SOUND_URL + profileUser.getVideo_url() + postfix, thumbnailView);
        }

        // Greeting records are kept per user id by HelloRecord. A recorded user gets chat
        // disabled, the second label, and the primary tint instead of the light gray one.
        boolean hasSaidHello = HelloRecord.isRecorded(profileUser.getId());
        chatView.setEnabled(!hasSaidHello);
        if (hasSaidHello) {
            helloView.setText("已勾搭");
        } else {
            helloView.setText("勾搭");
        }
        Drawable saidHelloDrawable = getResources().getDrawable(R.mipmap.tab_btn_like_normal);
        int saidHelloDstColors = getResources().getColor(hasSaidHello ? R.color.global_primary_drawable_color_normal : R.color.global_primary_drawable_color_gray_light);
        saidHelloDrawable = q.a(saidHelloDrawable, saidHelloDstColors);
        helloView.setCompoundDrawablesWithIntrinsicBounds(saidHelloDrawable, null, null, null);

        Drawable favoriteDrawable = getResources().getDrawable(R.mipmap.tab_btn_favorite_normal);
        // The favorite icon uses the primary color when favorited and light gray when not.
        // favorite() and initFavorite use the same tint scheme when the state changes.
        int favoriteDstColors = getResources().getColor(isFavorite ? R.color.global_primary_drawable_color_normal : R.color.global_primary_drawable_color_gray_light);
        favoriteDrawable = q.a(favoriteDrawable, favoriteDstColors);
        favoriteView.setImageDrawable(favoriteDrawable);

        // On the user's own profile the favorite icon and the action row are hidden, and the
        // present title and empty text use first-person wording.
        if (isMe()) {
            favoriteView.setVisibility(View.GONE);
            actionsV.setVisibility(View.GONE);
            presentTitleV.setText("我的礼物");
            presentEmptyView.setText("还没收到礼物");
        } else {
            presentTitleV.setText("ta的礼物");
            presentEmptyView.setText("ta还没收到礼物");
        }

    }

    private void initListener() {

        chatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMe()) {
                    startProfileActivity();
                } else {
                    startChatActivity();
                }
            }
        });

        // On the user's own profile this opens the received-presents screen. Otherwise it logs an
        // analytics event and opens the present mall for a result under PRESENT_REQUEST_CODE.
        presentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMe()) {
                    startPresentActivity(PresentListFragment.STATE_RECIEVED);
                } else {
                    event("profile_tab_present");
                    startPresentActivityForResult(null, PRESENT_REQUEST_CODE);
                }
            }
        });

        // replaces the listener set above
        chatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection only a message is shown. Nothing is sent or recorded, and
                // the button stays enabled.
                if (!aa.a()) {
                    aj.a(ProfileVideoActivity.this, getResources().getString(R.string.net_not_work));
                } else {
                    // The greeting array must have at least two entries: index 0 becomes the
                    // message content and index 1 is passed to setLikey.
                    String[] greetings = MessageUtils.getRandomGreeting();
                    String content = greetings[0];
                    Message message = new Message();
                    message.setType("message");
                    message.setMedia("like");
                    message.setContent(content);
                    message.setTo_client_id(profileUser.getId());
                    message.setImg(profileUser.getImg());
                    message.setUser_name(profileUser.getUser_name());
                    message.setLocal_show_time(1);
                    message.setLikey(greetings[1]);
                    ChatSocketManager.sendMessage(message);

                    // Recording the greeting makes initView start with chat disabled the next time
                    // this user's profile opens. The view updates below repeat what initView does
                    // for an already recorded user.
                    HelloRecord.record(profileUser.getId());
                    chatView.setEnabled(false);
                    helloView.setText("已勾搭");
                    Drawable savedDrawable = getResources().getDrawable(R.mipmap.tab_btn_like_normal);
                    int saidHelloDstColors = getResources().getColor(R.color.global_primary_drawable_color_normal);
                    savedDrawable = q.a(savedDrawable, saidHelloDstColors);
                    helloView.setCompoundDrawablesWithIntrinsicBounds(savedDrawable, null, null, null);
                    // The event carries only the user id, so other subscribers can mark that user
                    // as greeted.
                    HelloEvent event = new HelloEvent();
                    event.setUserId(profileUser.getId());
                    EventBus.getDefault().post(event);
                }
            }
        });


        favoriteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFavorite) {
                    event("profile_tab_unfavorite");
                } else {
                    event("profile_tab_favorite");
                }
                // The request asks for the opposite of the current state. isFavorite itself
                // changes only when the server call succeeds.
                favorite(!isFavorite);
            }
        });


        videoPlayView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Playback starts only when the user has a video URL and the chosen view is not
                // already playing. Below level 14 a null videoView is also skipped.
                if (profileUser != null && !TextUtils.isEmpty(profileUser.getVideo_url())) {
                    if (Build.VERSION.SDK_INT < 14) {
                        if (videoView != null && !videoView.isPlaying()) {
                            playVideoLessTarget14();
                        }
                    } else if (!scalableVideoView.isPlaying()) {
                        playVideo();
                    }
                }
            }
        });
    }

    /**
     * A null or empty list hides the grid, shows the empty text and returns before any adapter is
     * built.
     */
    final void initPresent() {
        if (profileUser.getPresent_list() == null || profileUser.getPresent_list().size() == 0) {
            gridView.setVisibility(View.GONE);
            presentEmptyView.setVisibility(View.VISIBLE);
            return;
        } else {
            gridView.setVisibility(View.VISIBLE);
            presentEmptyView.setVisibility(View.GONE);
        }
        // The getView callback below fills one grid cell for each Present, reusing the
        // present-mall item layout.
        adapter = com.zallavex.lesscode.core.c_2.a(this, profileUser.getPresent_list(), R.layout.activity_present_mall_item, new h<Present>() {
            @Override
            public View getView(int position, View convertView, m v, Present present) {

                View presentItemView = v.a(convertView, R.id.present_item);

                ImageView imageV = (ImageView) v.a(convertView, R.id.image);
                TextView nameV = (TextView) v.a(convertView, R.id.name);
                TextView numV = (TextView) v.a(convertView, R.id.present_num);
                TextView priceV = (TextView) v.a(convertView, R.id.price);

                // The count badge background is tinted with the primary color each time a cell is
                // bound.
                Drawable numBackendDrawable = getResources().getDrawable(R.mipmap.person_im_gift_red);
                ColorStateList dstColors = getResources().getColorStateList(R.color.global_primary_drawable_color_normal);
                numBackendDrawable = q.a(numBackendDrawable, dstColors);
                numV.setBackgroundDrawable(numBackendDrawable);

                // The present image URL is MANAGE_URL plus the present's img_url, shown as a
                // thumbnail sized from the value 80.
                String imageUrl = PlatformUtils.MANAGE_URL + present.getImg_url();
                PlatformUtils.displayThumbnail(imageUrl, imageV, p.a(80.0f), AppState.getPresentImageOptions());

                nameV.setText(present.getPresent_name());
                numV.setText(present.getNum());
                priceV.setText(present.getGold() + " 金币");

                // The layout has both count and price fields. Here the count is shown and the
                // price is hidden, even though its text was set.
                numV.setVisibility(View.VISIBLE);
                priceV.setVisibility(View.GONE);

                // Only on another user's profile does tapping a cell open PresentApprovalActivity
                // with a SendPresentEvent. That event carries the present, the recipient's id,
                // image and name, and PRESENT_REQUEST_CODE, so the later post comes back to
                // onEvent here.
                if (!isMe()) {
                    presentItemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PresentApprovalActivity.start(ProfileVideoActivity.this, new SendPresentEvent(present.getPresent_name(),
                                    present.getImg_url(), present.getPid(), "", profileUser.getId(), profileUser.getImg(), profileUser.getUser_name(), PRESENT_REQUEST_CODE));
                        }
                    });
                }

                return convertView;
            }
        });
        // The adapter is attached 400 ms later on the grid's message queue, which runs on the UI
        // thread.
        gridView.postDelayed(new Runnable() {
            @Override
            public void run() {
                gridView.setAdapter(adapter);
            }
        }, 400);
    }

    private void requestPresent() {
        String url = getPresentUrl();
        PlatformApi.getInstance().getPresentList(spiceManager, new RequestCallback<PresentListJson>() {
            @Override
            public void onSuccess(PresentListJson response) {
                // The parsed list replaces the user's present list, and initPresent redraws the
                // grid or the empty text from it.
                List presents = PlatformUtils.getListData(response);
                profileUser.setPresent_list(presents);
                initPresent();
            }

            @Override
            public void onError(int code, String error) {
                // On error only the loading dialog is closed, and the present list shown before
                // stays in place.
                cancelLoadingDialog();
            }
        }, url);
    }

    protected String getPresentUrl() {
        // Example: for the signed-in user's own id this gives getReceivePresentListUrl(id, 10, 1,
        // 100), and for anyone else the type is 1. In both cases it asks for page 1 with up to 100
        // entries.
        int type = profileUser.getId().equals(AppState.getUserId()) ? 10 : 1;
        return ApiUrls.getReceivePresentListUrl(profileUser.getId(), type, 1, 100);
    }

    /**
     * This is the player used below level 14. If setDataSource throws, the exception is logged and
     * the listeners are still attached.
     */
    final void playVideoLessTarget14() {
        try {
            videoView.setDataSource(PlatformUtils.SOUND_URL + profileUser.getVideo_url());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The play button is replaced by the progress bar until the prepared callback starts
        // playback and hides the bar.
        videoPlayView.setVisibility(View.GONE);
        videoProgressView.setVisibility(View.VISIBLE);

        videoView.setPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.start();
                videoProgressView.setVisibility(View.GONE);
            }
        });
        videoView.setErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // On error the idle state is restored, with thumbnail and play button shown and
                // the progress bar hidden, and a failure message is shown.
                thumbnailView.setVisibility(View.VISIBLE);
                videoPlayView.setVisibility(View.VISIBLE);
                videoProgressView.setVisibility(View.GONE);
                toast(getString(R.string.epic_fail));
                return false;
            }
        });
        videoView.setCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // After playback ends, the view is stopped and the thumbnail and play button come
                // back so the video can be played again.
                if (videoView != null) {
                    videoView.stop();
                }
                thumbnailView.setVisibility(View.VISIBLE);
                videoPlayView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * This is the player used from level 14 on. The UI switches to the loading state before the
     * data source is set, and the listeners are attached inside the same try block.
     */
    final void playVideo() {
        videoPlayView.setVisibility(View.GONE);
        videoProgressView.setVisibility(View.VISIBLE);
        try {
            scalableVideoView.setDataSource(PlatformUtils.SOUND_URL + profileUser.getVideo_url());
            scalableVideoView.setPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback starts only once the media reports it is prepared, and the progress
                    // bar is hidden at that moment.
                    scalableVideoView.start();
                    videoProgressView.setVisibility(View.GONE);
                }
            });
            scalableVideoView.setErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // The error handler restores the idle overlay and shows a failure message,
                    // like the handler in playVideoLessTarget14.
                    thumbnailView.setVisibility(View.VISIBLE);
                    videoPlayView.setVisibility(View.VISIBLE);
                    videoProgressView.setVisibility(View.GONE);
                    toast(getString(R.string.epic_fail));
                    return false;
                }
            });
            scalableVideoView.setCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (scalableVideoView != null) {
                        scalableVideoView.stop();
                    }
                    thumbnailView.setVisibility(View.VISIBLE);
                    videoPlayView.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Visit list page 1 with up to 1000 entries. A match sets isFavorite and the icon tint.
     */
    private void initFavorite() {
        // The connection check runs before the request is sent. Its result does not stop the
        // request here.
        checkNetConnection(false);
        String url = ApiUrls.getUserVisitListByVisitIdUrl(AppState.getUserId(), profileUser.getId(), 1, 1000);
        PlatformApi.getInstance().getFavoriteList(spiceManager, new RequestCallback<FavoriteListJson>() {
            @Override
            public void onSuccess(FavoriteListJson response) {
                // Only code 200 responses are read. The loop stops at the first entry whose
                // another_userId equals the profile's id. Without a match isFavorite keeps its
                // value, so a true passed in the intent is never reset here.
                if (response.getCode() == 200) {
                    ListJson<Favorite> listJson = response.getResult();
                    List<Favorite> favorites = listJson.getData();
                    for (int i = 0; i < favorites.size(); i++) {
                        if (profileUser.getId().equals(favorites.get(i).getAnother_userId())) {
                            isFavorite = true;
                            Drawable savedDrawable = getResources().getDrawable(R.mipmap.tab_btn_favorite_normal);
                            int saidHelloDstColors = getResources().getColor(R.color.global_primary_drawable_color_normal);
                            savedDrawable = q.a(savedDrawable, saidHelloDstColors);
                            favoriteView.setImageDrawable(savedDrawable);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String error) {
            }
        }, url);

    }

    private void initFavoriteCount() {
        checkNetConnection(false);
        PlatformApi.getInstance().getFavoriteCount(spiceManager, new RequestCallback<FavoriteCountJson>() {
            @Override
            public void onSuccess(FavoriteCountJson response) {
                // An empty or null value counts as 0. Any other text goes to Integer.parseInt,
                // which throws NumberFormatException for non-numeric text.
                String followNum = response.getResult().getFavorite();
                if (TextUtils.isEmpty(followNum)) {
                    favoriteCount = 0;
                } else {
                    favoriteCount = Integer.parseInt(followNum);
                }
            }

            @Override
            public void onError(int code, String error) {
            }
        });
    }

    final void favorite(final boolean favorite) {
        if (!aa.a()) {
            aj.a(getApplicationContext(), getStringByIds(R.string.net_not_work));
        } else {
            // The limit dialog applies only when adding a favorite, and only when the count is
            // strictly above AppState.getFavoriteNum(), privilege 19 is missing and the current
            // sex value is "1". Example: with a limit of 10, a count of 11 opens the dialog and a
            // count of 10 goes on to the request. Removing a favorite never hits this check.
            if (favorite && (favoriteCount > AppState.getFavoriteNum() && !AppState.hasPrivilege(19) && "1".equals(AppState.getCurrentSexValue()))) {
                showVipCommonDialog(getStringByIds(R.string.dialog_content_open_vip_favorite_full), "profile_favorite");
                return;
            }
            showLoadingDialog(getStringByIds(R.string.dialog_submiting_text) + "...");
            // The URL carries the requested state. The dialog shown just before is closed in both
            // the success and the error callback.
            String url = ApiUrls.getSetUserVisitUrl(AppState.getUserId(), profileUser.getId(), favorite);
            PlatformApi.getInstance().fetchStringByUrl(spiceManager, new RequestCallback<StringJson>() {
                @Override
                public void onSuccess(StringJson response) {
                    // On success the field, the icon tint and an UpdateFavoriteEvent all take the
                    // new state. favoriteCount is not updated here.
                    isFavorite = favorite;
                    Drawable drawable = getResources().getDrawable(R.mipmap.tab_btn_favorite_normal);
                    int favoriteDstColors = getResources().getColor(favorite ? R.color.global_primary_drawable_color_normal : R.color.global_primary_drawable_color_gray_light);
                    drawable = q.a(drawable, favoriteDstColors);
                    favoriteView.setImageDrawable(drawable);

                    UpdateFavoriteEvent event = new UpdateFavoriteEvent();
                    event.setFavorited(favorite);
                    EventBus.getDefault().post(event);
                    cancelLoadingDialog();
                }

                @Override
                public void onError(int code, String error) {
                    cancelLoadingDialog();
                    toast(getString(R.string.profile_favorite_failure));
                }
            }, url);
        }
    }

    private void initVideoLength() {
        try {
            // The text between the first and the last underscore of the video URL is read as an
            // integer and divided by 1000 using integer division. Example: "a_15300_b.mp4" gives
            // "15300", then 15, shown as 15 followed by two apostrophes. Values under 1000 give 0
            // and leave the view empty.
            String length = profileUser.getVideo_url().substring(profileUser.getVideo_url().indexOf("_") + 1, profileUser.getVideo_url().lastIndexOf("_"));
            // A null URL, a URL with one or no underscore, or non-numeric text throws inside the
            // try block. The exception is ignored and the length view stays unchanged.
            if (Integer.parseInt(length) / 1000 > 0)
                videoLengthView.setText(Integer.parseInt(length) / 1000 + "''");
        } catch (Exception ignored) {
        }
    }

    /**
     * Reached from onEvent for events carrying PRESENT_REQUEST_CODE. The request goes through
     * getUserStatus with the present id and the recipient id.
     */
    public void sendPresent(final SendPresentEvent event) {
        event("present_mall_item_click", "present_id", event.getPresentId());
        showLoadingDialog("正在赠送");
        PlatformApi.getInstance().getUserStatus(spiceManager, new RequestCallback<StringJson>() {
            @Override
            public void onSuccess(StringJson response) {
                aj.a(getApplicationContext(), "赠送成功");
                EventBus.getDefault().post(new UpdateUserEvent());

                // The result's success string is passed as the second argument of sendGift,
                // together with the present image, present name and recipient details from the
                // event.
                String status = response.getResult().getSuccess();
                ChatSocketManager.sendGift(event.getPresentImg(), status, event.getPresentName(), event.getToUserId(), event.getToUserImg(), event.getToUserName());
                cancelLoadingDialog();
            }

            @Override
            public void onError(int code, String error) {
                cancelLoadingDialog();
                // Error code 3 opens the gold dialog with the server's message. Any other code
                // shows errorToast.
                if (code == 3) {
                    showGoldCommonDialog(error, "");
                } else {
                    errorToast(code, error);
                }
            }
        }, event.getPresentId(), event.getToUserId());
    }

    final boolean isMe() {
        // The signed-in user's id is compared with the profile's id. getPresentUrl makes the same
        // comparison to choose its type.
        return AppState.getUserId().equals(profileUser.getId());
    }

    /**
     * My own profile.
     */
    void startProfileActivity() {
        Intent intent = new Intent();
        // The target activity's class name is read from a string resource and launched in this
        // package with isMe set to true.
        intent.setClassName(getPackageName(), getString(R.string.class_profile_activity));
        intent.putExtra("isMe", true);
        startActivity(intent);
    }

    void startChatActivity() {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("user_id", profileUser.getId());
        intent.putExtra("user_name", profileUser.getUser_name());
        intent.putExtra("user_img", profileUser.getImg());
        // user_hot is true only when the profile's hot value is exactly "1".
        intent.putExtra("user_hot", "1".equals(profileUser.getHot()));
        startActivity(intent);
    }

    /**
     * The presents this user received (the only state with a screen of its own).
     */
    void startPresentActivity(int state) {
        Intent intent = new Intent();
        intent.setClassName(getPackageName(), getString(R.string.class_present_mine_activity));
        intent.putExtra("user_id", profileUser.getId());
        startActivity(intent);
    }

    /**
     * The present mall for this user; extras, when given, are passed on as well.
     */
    void startPresentActivityForResult(Bundle extras, int requestCode) {
        Intent intent = new Intent();
        intent.setClassName(getPackageName(), getString(R.string.class_present_mall_activity));
        intent.putExtra("user_id", profileUser.getId());
        intent.putExtra("user_img", profileUser.getImg());
        intent.putExtra("user_name", profileUser.getUser_name());
        // The caller's extras are added after the user extras, so any key they share replaces the
        // value set above.
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // From level 14 on, the video is set and prepared again on every resume. Failures, such as
        // those caused by a missing URL, are logged and the rest of the activity keeps working.
        if (Build.VERSION.SDK_INT >= 14) {
            try {
                scalableVideoView.setDataSource(PlatformUtils.SOUND_URL + profileUser.getVideo_url());
                scalableVideoView.prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStart() {
        // The manager is started before the superclass call.
        spiceManager.start(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Whichever view is playing is stopped. The overlay is then reset to thumbnail and play
        // button so the screen comes back in its idle state.
        if (Build.VERSION.SDK_INT < 14) {
            if (videoView != null) {
                if (videoView.isPlaying()) {
                    videoView.stop();
                }
            }
        } else {
            if (scalableVideoView != null) {
                if (scalableVideoView.isPlaying()) {
                    scalableVideoView.stop();
                }
            }
        }
        videoPlayView.setVisibility(View.VISIBLE);
        thumbnailView.setVisibility(View.VISIBLE);
        videoProgressView.setVisibility(View.GONE);
        // The stop request is sent only when the manager has actually been started.
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
    }

    /**
     * EventBus delivers posted SendPresentEvent objects to this method by its onEvent name. Only
     * events carrying this screen's request code trigger sendPresent.
     */
    public void onEvent(SendPresentEvent event) {
        if (event.getRequestCode() == PRESENT_REQUEST_CODE) {
            sendPresent(event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Unregistering is wrapped like the registration, so an exception is logged and does
            // not stop the scalable view from being stopped below.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (scalableVideoView != null) {
            if (scalableVideoView.isPlaying()) {
                scalableVideoView.stop();
            }
        }
    }

}
