/*
 * Runs a one-to-one chat screen with a single peer whose id, name, avatar and profile details
 * arrive as Intent extras. Messages are read from the local LitePal message table a page at a time
 * into the shared `messages` list, which the adapter renders; after sends, retries and deletes the
 * list is mostly rebuilt from the database rather than edited in place. Text and option answers go
 * straight to ChatSocketManager, while images and audio are first saved locally with local_status
 * 0, uploaded through the Qiniu UploadManager with a token fetched over HTTP, and then re-sent
 * carrying the uploaded key. Sending is gated by the blacklist flag, the hot-user privilege check
 * and a banned-word list. EventBus events, registered in onCreate and unregistered in onDestroy,
 * update that state or trigger sends, and the SpiceManager started in onStart carries every HTTP
 * request.
 */
package com.brivonex.marriage.platform.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zallavex.lesscode.core.aj;
import com.zallavex.lesscode.core.ap;
import com.zallavex.lesscode.core.m;
import com.zallavex.lesscode.core.p;
import com.zallavex.lesscode.core.y;
import com.zallavex.lesscode.core.z;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.api.LoveQaRequests;
import com.brivonex.marriage.platform.api.PlatformApi;
import com.brivonex.marriage.platform.api.TruthRecords;
import com.brivonex.marriage.platform.api.callback.ListCallback;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.audio.AudioDownloader;
import com.brivonex.marriage.platform.audio.AudioPlayer;
import com.brivonex.marriage.platform.audio.AudioRecordManager;
import com.brivonex.marriage.platform.config.ApiUrls;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.event.BlackToastEvent;
import com.brivonex.marriage.platform.event.BlackUserEvent;
import com.brivonex.marriage.platform.event.SendBurnImageEvent;
import com.brivonex.marriage.platform.event.UpdateUserPowerEvent;
import com.brivonex.marriage.platform.message.ChatSocketManager;
import com.brivonex.marriage.platform.model.Black;
import com.brivonex.marriage.platform.model.Conversation;
import com.brivonex.marriage.platform.model.LoveQaKeyValue;
import com.brivonex.marriage.platform.model.LoveQaOfUser;
import com.brivonex.marriage.platform.model.Message;
import com.brivonex.marriage.platform.model.RandomQa;
import com.brivonex.marriage.platform.model.UserPower;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.upload.AvatarUploader;
import com.brivonex.marriage.platform.upload.ChatTimeUtils;
import com.brivonex.marriage.platform.upload.HelloRecord;
import com.brivonex.marriage.platform.util.AudioFiles;
import com.brivonex.marriage.platform.webservices.json.RandomQaJson;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.brivonex.marriage.platform.webservices.json.wapper.PagerJson;
import com.brivonex.marriage.platform.widget.ChatPullHeader;
import com.brivonex.marriage.platform.widget.QaOptionsView;
import com.brivonex.marriage.platform.widget.RecordingDialog;
import com.brivonex.marriage.platform.widget.actionsheet.ActionSheet;
import com.brivonex.marriage.platform.widget.emoji.Emoji;
import com.brivonex.marriage.platform.widget.emoji.EmojiManager;
import com.brivonex.marriage.platform.widget.emoji.EmojiPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.octo.android.robospice.SpiceManager;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Acts as the OnClickListener for the input bar buttons and as the OnItemClickListener for every
 * emoji page grid built in initEmoji, so both onClick and onItemClick must dispatch on the view id
 * or the current emoji page.
 */
public class ChatActivity extends ExtendBaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Page size for the history query: initData and refreshListView load the newest 12 rows, and
     * showOlderMessages grows the limit by 12 on each pull, for example 12, then 24, then 36.
     */
    protected static final int CHAT_LIST_PAGE_LIMIT = 12;
    protected TextView tipView;
    /**
     * Grid entries for the extension panel, built once from the icon and iconName arrays the first
     * time initExtendContainer runs and reused after that.
     */
    private List<Map<String, Object>> data_list;
    private SimpleAdapter sim_adapter;

    /**
     * Set when the burn button is tapped and forwarded to BurnImageEditActivity once the picker
     * returns with request code 8333; it is cleared there only when at least one image was picked.
     */
    private boolean openBurn = false;

    protected PtrClassicFrameLayout ptrFrame;
    protected ChatPullHeader chatListViewPullHeader;
    protected ListView listView;
    protected View audioContainer;
    protected Button recorderBtn;
    protected ImageButton audioBtn;
    protected EditText editView;
    protected ImageButton keyboradBtn;
    protected ActionSheet bottomp;
    protected View textContainer;
    protected Button sendBtn;
    protected ImageButton addBtn;
    protected ImageButton burnBtn;

    protected ImageView sendAudioAnimView;
    protected ImageView receiveAudioAnimView;

    protected View emojiContainer;
    protected ViewPager emojiViewPager;
    protected CirclePageIndicator emojiIndicator;
    protected List<View> emojiPageViews;
    protected EmojiPagerAdapter emojiPagerAdapter;
    protected ImageButton emojiBtn;

    protected GridView extendContainer;
    protected View extendEmojiContainer;
    protected ImageButton addInAudioBtn;

    /**
     * Parallel to iconName: entry i of each array forms one cell of the extension grid, and
     * initExtendContainer loops over icon.length while indexing iconName, so both arrays must keep
     * the same length and order.
     */
    private int[] icon = {
            R.drawable.ic_btn_chat_present,
            R.drawable.ic_btn_chat_album,
            R.drawable.ic_btn_chat_camera,
            R.drawable.ic_btn_chat_truth_dare,
            R.drawable.ic_btn_chat_truth_dare_private
    };
    private int[] iconName = {
            R.string.chat_present_text,
            R.string.chat_ablum_text,
            R.string.chat_camera_text,
            R.string.chat_truth_dare_text,
            R.string.chat_truth_dare_private_text
    };

    /**
     * Adapter over `messages`; refreshListView and showOlderMessages clear and refill that same
     * list object so the adapter keeps a valid reference, and it stays null until the delayed
     * initData runs.
     */
    protected BaseAdapter adapter;
    /**
     * Ordered oldest first (see getMessagesFromDb); itemImageClick, the needShowTime checks and
     * the adapter all read this list, so replacing the object instead of refilling it would detach
     * it from the adapter.
     */
    protected List<Message> messages;

    /**
     * Paths returned by the multi-image picker; only the first entry is used by either branch of
     * onActivityResult.
     */
    protected ArrayList<String> selectedPaths;

    /**
     * Row layout kinds handed to processListItemByMediaType, adjustItemUI and itemAudioClick;
     * adjustItemUI only changes the background for RECEIVE and SEND.
     */
    protected static final int LAYOUT_TYPE_RECEIVE  = 0;
    protected static final int LAYOUT_TYPE_SEND     = 1;
    protected static final int LAYOUT_TYPE_RECOMMEND = 2;
    protected static final int LAYOUT_TYPE_LOVE_ANSWER = 3;

    protected static final int RECORD_TIME_MAX          = 60;
    /**
     * finishRecord drops any recording whose stopRecording result is below this value, so a 0
     * result is discarded rather than sent.
     */
    protected static final int RECORD_TIME_MIN          = 1;
    /**
     * Vertical slack in pixels, used by wantToCancel, that the finger may move above or below the
     * record button before a release counts as cancel.
     */
    protected static final int RECORD_DISTANCE_Y_CANCEL = 50;

    /**
     * Index of the emoji page on screen, kept current by the indicator's page listener so
     * onItemClick can find the grid that raised the click.
     */
    protected int currentPageIndex = 0;

    /**
     * True while the peer is blacklisted; checkBlack reads it before each send, and initBlackUser,
     * the blacklist add and delete calls and BlackUserEvent write it.
     */
    protected boolean isBlack = false;
    protected boolean isAdventure = false;
    /**
     * Carries the 10-second delayed list refreshes after a send or retry; onDestroy clears it so
     * no refresh runs after the screen is gone.
     */
    protected Handler errorMsgHandler = new Handler();

    protected int offset = 0;
    /**
     * Set by every getMessagesFromDb call to whether the last query filled its limit; the
     * pull-to-refresh handler refuses to start when it is false.
     */
    protected boolean hasPreData = true;

    /**
     * Carries the delayed hiding of the top tip view and is cleared in onDestroy.
     */
    protected Handler cheatHandler = new Handler();

    /**
     * Read from the "recomend_user" extra; when true, each text sent from onClick is stored with
     * local_recommend_user set to 1.
     */
    protected boolean isRecommendUser = false;

    protected String toClientId;
    protected String toClientName;
    protected String toClientVip;
    protected String toClientImg;
    private String toClientAge;
    private String toClientHeight;
    private String toClientAddr;

    /**
     * When true and the user lacks privilege 4, checkHot shows a VIP dialog and blocks text, voice
     * and burn-image sends.
     */
    protected boolean toClientHot;

    /**
     * Shared recorder: the record button's touch listener starts it, finishRecord stops it and
     * sends the file, cancelRecording discards it, and onDestroy releases it.
     */
    protected final AudioRecordManager audioManager = AudioRecordManager.getInstance();
    protected float startTime = 0f;
    /**
     * Recomputed on every ACTION_MOVE from the finger position and read on ACTION_UP or
     * ACTION_CANCEL to choose between cancelling and sending; reset() clears it before and after
     * each gesture.
     */
    protected boolean touchToCancel = false;

    /**
     * Re-posts itself on recordHandler every 100 ms from ACTION_DOWN until the touch listener
     * removes it on release; recordHandler is declared further down, but it is only read when
     * run() executes, after construction has finished.
     */
    protected Runnable voiceLevelRunnable = new Runnable() {
        @Override
        public void run() {
            recordHandler.postDelayed(this, 100);
        }
    };
    protected RecordingDialog recordingDialog;

    /**
     * Runs every HTTP request made here; onStart starts it and onStop asks it to stop, so requests
     * only run while the screen is started.
     */
    protected final SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);

    /**
     * Setup order matters: views must be looked up before the emoji indicator, the emoji pages,
     * pull-to-refresh and the listeners use them, and the message list is loaded 100 ms later,
     * after EventBus registration.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        if (AppState.loadUserFromCache(true) == null) {
            finish();
        }

        initToClientInfo();

        // With no peer id nothing can be queried or sent, so the screen shows a notice and closes
        // before any view or listener is set up.
        if(TextUtils.isEmpty(toClientId)) {
            aj.a(
                    getApplicationContext(),
                    getString(R.string.toast_user_not_exist_text)
            );

            finish();
        } else {
            // Created before the listeners so the record button's ACTION_DOWN always has a dialog
            // to show.
            recordingDialog = new RecordingDialog(this);

            initCustomHeaderView();
            initCustomListViewPullHeader();
            initView();
            initEmojiIndicatorApperance();
            initEmoji();

            EventBus.getDefault().register(this);

            initPullRefreshView();
            initListener();
            initLoadingDialog();
            initCheatReminder();

            // Loading the history is delayed by 100 ms, so `adapter` and `messages` are still null
            // for that window; refreshListView and autoTranscriptMode both check for that.
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run() {
                    initData();
                }

            }, 100);
        }
    }

    /**
     * Extra keys, including the spelling "recomend_user", must match what the launching screen
     * puts in; a missing string extra leaves its field null, and only a missing user_id stops the
     * screen in onCreate.
     */
    private void initToClientInfo() {
        toClientId          = getIntent().getStringExtra("user_id");
        toClientName        = getIntent().getStringExtra("user_name");
        toClientVip         = getIntent().getStringExtra("user_vip");
        toClientImg         = getIntent().getStringExtra("user_img");
        toClientHot         = getIntent().getBooleanExtra("user_hot", false);
        isAdventure         = getIntent().getBooleanExtra("adventure", false);
        isRecommendUser     = getIntent().getBooleanExtra("recomend_user", false);
        toClientAge         = getIntent().getStringExtra("user_age");
        toClientHeight      = getIntent().getStringExtra("user_height");
        toClientAddr        = getIntent().getStringExtra("user_addr");
    }

    private void initView() {
        tipView             = ap.a(this,R.id.tip);

        ptrFrame            = ap.a(this, R.id.fragment_rotate_header_with_listview_frame);
        listView            = ap.a(this, R.id.listview);
        editView            = ap.a(this, R.id.edit);
        sendBtn             = ap.a(this, R.id.send);
        audioBtn            = ap.a(this, R.id.audio);
        keyboradBtn         = ap.a(this, R.id.keyborad);
        addBtn              = ap.a(this, R.id.add);
        burnBtn             = ap.a(this, R.id.burn);
        addInAudioBtn       = ap.a(this, R.id.add_in_audio);
        recorderBtn         = ap.a(this, R.id.record);
        textContainer       = ap.a(this, R.id.text_container);
        audioContainer      = ap.a(this, R.id.audio_container);
        extendContainer     = ap.a(this, R.id.extend_container);
        extendEmojiContainer= ap.a(this, R.id.extend_emoji_container);
        emojiBtn            = ap.a(this, R.id.emoji);
        emojiContainer      = ap.a(this, R.id.emoji_container);
        emojiViewPager      = ap.a(this, R.id.emoji_viewpager);
        emojiIndicator      = ap.a(this, R.id.emoji_indicator);
    }

    private void initEmojiIndicatorApperance() {
        // The page and fill colours are passed as R.color ids, not resolved colour values, exactly
        // as the CirclePageIndicator setters receive them here.
        emojiIndicator.setRadius(p.a(3));
        emojiIndicator.setPageColor(R.color.emoji_indicator_normal);
        emojiIndicator.setFillColor(R.color.emoji_indicator_filled);
        emojiIndicator.setStrokeWidth(p.a(0));
    }

    /**
     * The tip's visibility depends on a boolean resource: when it is true the tip stays up for 5
     * seconds and then hides unless the screen is finishing; when it is false the tip hides at
     * once.
     */
    private void initCheatReminder() {
        if(getResources().getBoolean(R.bool.chat_activity_tip_flag)) {
            cheatHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!isFinishing()) {
                        tipView.setVisibility(View.GONE);
                    }
                }

            }, 5000);
        } else {
            tipView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the pull header only once, so a subclass may assign its own header before this runs
     * and keep it.
     */
    protected void initCustomListViewPullHeader() {
        if(chatListViewPullHeader == null) {
            chatListViewPullHeader = new ChatPullHeader(this);
        }
    }

    /**
     * The title comes from the peer's name; for the peer id "10000" the header is initialised
     * again with a fixed string resource title and gets no right-hand profile button.
     */
    protected void initCustomHeaderView() {
        initHeaderView(toClientName, true);

        if(!"10000".equals(toClientId)) {
            this.headerView.setRightButton(R.mipmap.nav_btn_more_normal, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goProfileAcivity();
                }
            });
        } else {
            initHeaderView(R.string.chat_official_name, true);
        }
    }

    /**
     * Pull-to-refresh shows older history synchronously: showOlderMessages reloads a larger page,
     * and setSelection(add) moves the list so the row that was on top stays in view. For example,
     * with 12 rows shown, a pull loads 24, add is 12, and row 12 (the former first row) becomes
     * the visible top.
     */
    protected void initPullRefreshView() {
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                int add = showOlderMessages();

                ptrFrame.refreshComplete();
                listView.setSelection(add);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                if(!hasPreData) {
                    aj.a(
                            getApplicationContext(),
                            getString(R.string.toast_no_more_chat_history_text)
                    );

                    ptrFrame.refreshComplete();

                    return false;
                } else {
                    return true;
                }
            }
        });

        ptrFrame.setHeaderView(chatListViewPullHeader);
        ptrFrame.addPtrUIHandler(chatListViewPullHeader);
    }

    protected void initListener() {
        // Touching the list collapses the emoji or extension panel; returning false lets the
        // ListView go on handling the scroll.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(extendEmojiContainer.getVisibility() == View.VISIBLE) {
                    extendEmojiContainer.setVisibility(View.GONE);
                }
                return false;
            }
        });

        editView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While the field holds any text the send button replaces both the add and burn
                // buttons; emptying the field brings them back.
                if(s.length() > 0) {
                    sendBtn.setVisibility(View.VISIBLE);
                    addBtn.setVisibility(View.GONE);
                    burnBtn.setVisibility(View.GONE);
                } else {
                    sendBtn.setVisibility(View.GONE);
                    addBtn.setVisibility(View.VISIBLE);
                    burnBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Focusing the text field switches from voice to text input, collapses the panels, stops
        // any clip playing and scrolls to the newest message.
        editView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    audioContainer.setVisibility(View.GONE);
                    textContainer.setVisibility(View.VISIBLE);
                    extendEmojiContainer.setVisibility(View.GONE);
                    stopAudioPlaying();

                    autoTranscriptMode();
                }
            }
        });

        editView.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
        addBtn.setOnClickListener(this);
        burnBtn.setOnClickListener(this);
        audioBtn.setOnClickListener(this);
        addInAudioBtn.setOnClickListener(this);
        keyboradBtn.setOnClickListener(this);
        emojiBtn.setOnClickListener(this);
        tipView.setOnClickListener(this);

        // The record button is handled by touch events rather than clicks, because pressing and
        // releasing it must start and end a recording.
        recorderBtn.setOnTouchListener(recorderBtnTouchListener);

        extendContainer.setOnItemClickListener(new ChatActivity$8(this));
    }

    /**
     * Loads the newest page, marks the whole conversation read, then selects the last row so the
     * newest message is visible when the list first appears.
     */
    protected void initData() {
        messages = getMessagesFromDb(CHAT_LIST_PAGE_LIMIT, 0);
        updateReadState();
        adapter = new ChatActivity$9(this);

        listView.setAdapter(adapter);
        listView.setSelection(adapter.getCount() - 1);
    }

    /**
     * Maps the row's local_status onto its send indicators: 0 shows the progress bar, 2 shows the
     * error icon, and any other value hides both. Tapping the error icon retries the send through
     * itemErrorClick.
     */
    final void modifySendViews(View v, m helper, final Message message) {
        ProgressBar progressBar = (ProgressBar) helper.a(v, R.id.progress);
        ImageView errorImageView = (ImageView) helper.a(v, R.id.error);

        if(message.getLocal_status() == 0) {
            progressBar.setVisibility(View.VISIBLE);
            errorImageView.setVisibility(View.GONE);
        } else if(message.getLocal_status() == 2) {
            progressBar.setVisibility(View.GONE);
            errorImageView.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            errorImageView.setVisibility(View.GONE);
        }

        errorImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String media = message.getMedia();
                itemErrorClick(message, media);
            }
        });
    }

    /**
     * Opens the profile screen by a class name read from a string resource, passing the peer
     * details already held here and flagging that the request came from chat.
     */
    final void goProfileAcivity() {
        Intent intent = new Intent();
        intent.setClassName(getPackageName(), getString(R.string.class_profile_activity));
        intent.putExtra("user_id", toClientId);
        intent.putExtra("user_name", toClientName);
        intent.putExtra("user_img", toClientImg);
        intent.putExtra("user_age", toClientAge);
        intent.putExtra("user_height", toClientHeight);
        intent.putExtra("user_addr", toClientAddr);
        intent.putExtra("user_img_width", AppState.avatarWidth);
        intent.putExtra("fromChat", true);

        startActivity(intent);
    }

    /**
     * Fills a recommendation row: the avatar, name and VIP badge come from the peer fields of this
     * screen, not from the message, and only the reason text and the optional tip are read from
     * the message.
     */
    protected void processRecommendItem(View v, Message message) {
        RoundedImageView recommendAvatarImageView;
        TextView recommendNameTv;
        TextView recommendReasonTv;
        TextView recommendTipTv;
        ImageView vipImageView;

        recommendAvatarImageView    = ap.a(v, R.id.recommend_avatar);
        recommendNameTv             = ap.a(v, R.id.recommend_name);
        recommendReasonTv           = ap.a(v, R.id.recommend_reason);
        recommendTipTv              = ap.a(v, R.id.recommend_tip);
        vipImageView                = ap.a(v, R.id.vip);

        // The VIP badge shows for any non-empty value other than "0".
        if(!TextUtils.isEmpty(toClientVip) && !"0".equals(toClientVip)) {
            vipImageView.setVisibility(View.VISIBLE);
        } else {
            vipImageView.setVisibility(View.GONE);
        }

        // The stored image name is joined to the image base URL and then asked for a thumbnail at
        // the avatar width used across the app.
        String imageUrl = PlatformUtils.IMAGE_URL+toClientImg;
        ImageLoader.getInstance().displayImage(
                PlatformUtils.getThumbnailWidthUrl(imageUrl, AppState.avatarWidth),
                recommendAvatarImageView,
                AppState.getAvatarOptionsBySex(AppState.getOppositeSex())
        );

        recommendNameTv.setText(toClientName);
        recommendReasonTv.setText(getString(R.string.chat_recommend_reason_text) + message.getContent());

        // The tip text is set only when alt is non-empty; otherwise the row keeps whatever text it
        // already holds.
        if(!TextUtils.isEmpty(message.getAlt())) {
            recommendTipTv.setText(message.getAlt());
        }

        recommendAvatarImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goProfileAcivity();
            }
        });
    }

    /**
     * Chooses which of the six content areas a row shows from its media value. Each branch sets
     * the visibility of every area because rows are recycled and would otherwise keep the previous
     * message's layout.
     */
    protected void processListItemByMediaType(final Message message, final int layoutType, View v, m helper) {
        TextView    contentTv           = (TextView)         helper.a(v, R.id.content);
        ImageView   photoImageView      = (ImageView)        helper.a(v, R.id.image);
        View        audioContainerView  = (View)             helper.a(v, R.id.audio_container);
        TextView    audioSizeTv         = (TextView)         helper.a(v, R.id.audio_size);
        QaOptionsView qaOptionsView     = (QaOptionsView)    helper.a(v, R.id.qa_options_container);
        ImageView   presentImageView    = (ImageView)        helper.a(v, R.id.present_image);
        TextView    presentNameTv       = (TextView)         helper.a(v, R.id.present_name);
        View        presentContainer    = (View)             helper.a(v, R.id.present_container);
        Button      presentReceiveBtn   = (Button)           helper.a(v, R.id.present_receive);
        View        loveQaContainer     = (View)             helper.a(v, R.id.love_question_contianer);

        final String media = message.getMedia();

        // A message counts as burn-after-reading only when its code is not "202" and its burn flag
        // is 1; such images are shown as a text notice instead of the picture.
        if("image".equals(media)) {
            boolean burn = false;
            if(!"202".equals(message.getCode())) {
                burn = message.getBurn() == 1;
            }

            if(burn) {
                String burnTip = getString(R.string.chat_click_content_destroy_text);
                // Once local_burn_read is 1 the notice switches to the destroyed wording so the
                // viewed image cannot be opened again from this row.
                if(message.getLocal_burn_read() == 1) {
                    burnTip = "" + getString(R.string.chat_content_destroy_text) + "";
                }

                String burnImageTip = String.format(
                    getString(R.string.chat_burn_image_text),
                    burnTip
                );

                // Finds where the tip sits inside the formatted sentence so the size span covers
                // just the tip; if the sentence is 10 characters with the 3-character tip starting
                // at index 4, the span covers indexes 4 to 7.
                int burnImageTipPos = burnImageTip.indexOf(burnTip);

                SpannableString spanText = new SpannableString(burnImageTip);
                spanText.setSpan(new AbsoluteSizeSpan(p.a(14)), burnImageTipPos, burnImageTipPos+burnTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                contentTv.setText(spanText);
                contentTv.setVisibility(View.VISIBLE);
                photoImageView.setVisibility(View.GONE);
                audioContainerView.setVisibility(View.GONE);
                qaOptionsView.setVisibility(View.GONE);
                presentContainer.setVisibility(View.GONE);
                loveQaContainer.setVisibility(View.GONE);
            } else {
                // A normal image loads a width-limited thumbnail of the uploaded file; a non-empty
                // local path replaces that URL, so a picture still uploading appears from the
                // device file.
                String prefix = PlatformUtils.IMAGE_URL;
                String url = PlatformUtils.getThumbnailWidthUrl(
                    prefix+message.getContent(),
                    p.a(100)
                );

                if(!TextUtils.isEmpty(message.getLocal_img())) {
                    url = "file://"+message.getLocal_img();
                }

                processMessageImageDisplay(url, photoImageView);
                contentTv.setVisibility(View.GONE);
                photoImageView.setVisibility(View.VISIBLE);
                audioContainerView.setVisibility(View.GONE);
                qaOptionsView.setVisibility(View.GONE);
                presentContainer.setVisibility(View.GONE);
                loveQaContainer.setVisibility(View.GONE);
            }
        } else if("audio".equals(media)) {
            contentTv.setText(EmojiManager.getInstance().getExpressionString(this, message.getContent()));
            contentTv.setVisibility(View.GONE);
            photoImageView.setVisibility(View.GONE);
            audioContainerView.setVisibility(View.VISIBLE);
            qaOptionsView.setVisibility(View.GONE);
            presentContainer.setVisibility(View.GONE);
            loveQaContainer.setVisibility(View.GONE);

            // The stored duration string wins over local_audio_size; if it cannot be parsed the
            // local size is kept. The value is divided by 1000 and truncated, so 4500 shows 4",
            // and 0 or less hides the label.
            long durationMillis = message.getLocal_audio_size();
            if(!TextUtils.isEmpty(message.getDuration())) {
                try {
                    durationMillis = Long.parseLong(message.getDuration());
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }

            if(durationMillis > 0) {
                audioSizeTv.setText((durationMillis / 1000) + "\"");
                audioSizeTv.setVisibility(View.VISIBLE);
            } else {
                audioSizeTv.setVisibility(View.GONE);
            }

            // With no local copy recorded, the clip is fetched in the background without playing;
            // checkAudioFile then stores the file path on the row by message id.
            if(TextUtils.isEmpty(message.getLocal_audio())) {
                String urlSuffix = message.getContent();
                downloadMeAudio(PlatformUtils.SOUND_URL + urlSuffix, message.getId(), false);
            }
        } else if("".equals(media)) {
            contentTv.setText(EmojiManager.getInstance().getExpressionString(this, message.getContent()));
            contentTv.setVisibility(View.VISIBLE);
            photoImageView.setVisibility(View.GONE);
            audioContainerView.setVisibility(View.GONE);
            qaOptionsView.setVisibility(View.VISIBLE);
            presentContainer.setVisibility(View.GONE);
            loveQaContainer.setVisibility(View.GONE);

            qaOptionsView.removeAllViews();

            if(!TextUtils.isEmpty(message.getOptions())) {
                // The listener captures this message's id so sendOptionMessage can record the
                // question as answered and refuse a second answer to it.
                qaOptionsView.setOptionClickListener(new QaOptionsView.QaOptionClickListener() {
                    @Override
                    public void onQaOptionClicked(String content, boolean flag) {
                        sendOptionMessage(content, flag, message.getId());
                    }
                });

                qaOptionsView.setOptions(message.getOptions());
            }
        } else if("loveq".equals(media)) {
            contentTv.setText(EmojiManager.getInstance().getExpressionString(this, message.getContent()));
            contentTv.setVisibility(View.VISIBLE);
            photoImageView.setVisibility(View.GONE);
            audioContainerView.setVisibility(View.GONE);
            qaOptionsView.setVisibility(View.GONE);
            presentContainer.setVisibility(View.GONE);
            loveQaContainer.setVisibility(View.VISIBLE);

            // The sent or received tip depends on whether the logged-in user is the sender of the
            // message.
            boolean tipForSend = AppState.getUserId().equals(message.getFrom_client_id());
            View tipSendView = ap.a(loveQaContainer, R.id.love_tip_send);
            View tipReceiveView = ap.a(loveQaContainer, R.id.love_tip_receive);
            tipSendView.setVisibility(tipForSend ? View.VISIBLE : View.GONE);
            tipReceiveView.setVisibility(tipForSend ? View.GONE : View.VISIBLE);

            Button loveQaGoAnswerBtn = ap.a(loveQaContainer, R.id.love_go);
            // A non-empty alt switches both the button label and its action: with alt the stored
            // option string is parsed locally, without it the answer data is fetched from the
            // server.
            loveQaGoAnswerBtn.setText(
                TextUtils.isEmpty(message.getAlt())
                    ? "回答TA的真心话"
                    : "查看匹配详情"
            );

            loveQaGoAnswerBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!TextUtils.isEmpty(message.getAlt())) {
                        clickToLoveAnswerActivity(message);
                    } else {
                        requestUserLoveQaData();
                    }
                }
            });
        } else if("flower".equals(media)){
            String presentUrl = PlatformUtils.MANAGE_URL + message.getPresent_img();
            PlatformUtils.displayWidthThumbnail(
                    presentUrl,
                    presentImageView,
                    p.a(60),
                    AppState.getPresentImageOptions()
            );

            contentTv.setVisibility(View.GONE);
            photoImageView.setVisibility(View.GONE);
            audioContainerView.setVisibility(View.GONE);
            qaOptionsView.setVisibility(View.GONE);
            presentContainer.setVisibility(View.VISIBLE);
            loveQaContainer.setVisibility(View.GONE);

            // On received presents the receive button is offered only while HelloRecord has no
            // entry for this peer, user and present id; sent presents show only the text.
            if(layoutType == LAYOUT_TYPE_RECEIVE) {
                presentNameTv.setText(String.format(getString(R.string.chat_send_to_you_text), message.getPresent_name()));

                if(HelloRecord.isRecorded(toClientId, AppState.getUserId(), message.getPresent_upid())) {
                    presentReceiveBtn.setVisibility(View.GONE);
                } else {
                    presentReceiveBtn.setVisibility(View.VISIBLE);
                    processPresentReceive(presentReceiveBtn, message);
                }
            } else {
                presentNameTv.setText(String.format(getString(R.string.chat_send_to_ta_text), message.getPresent_name()));
            }
        } else {
            String text = message.getContent();
            contentTv.setText(EmojiManager.getInstance().getExpressionString(this, text));
            contentTv.setVisibility(View.VISIBLE);
            photoImageView.setVisibility(View.GONE);
            audioContainerView.setVisibility(View.GONE);
            qaOptionsView.setVisibility(View.GONE);
            presentContainer.setVisibility(View.GONE);
            loveQaContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Burn rows centre their text, and a burn row that has been read switches to the gray bubble;
     * recommendation and love-answer layouts keep whatever background they have.
     */
    protected void adjustItemUI(int layoutType, Message message, TextView contentTv, RelativeLayout parentContainer) {
        if(message.getBurn() == 1) {
            contentTv.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            contentTv.setGravity(Gravity.LEFT);
        }

        if(message.getBurn() == 1 && message.getLocal_burn_read() == 1) {
            if(layoutType == LAYOUT_TYPE_RECEIVE) {
                parentContainer.setBackgroundResource(R.drawable.bg_chat_receive_gray);
            } else if(layoutType == LAYOUT_TYPE_SEND) {
                parentContainer.setBackgroundResource(R.drawable.bg_chat_send_gray);
            }
        } else {
            if(layoutType == LAYOUT_TYPE_RECEIVE) {
                parentContainer.setBackgroundResource(R.drawable.bg_chat_receive);
            } else if(layoutType == LAYOUT_TYPE_SEND) {
                parentContainer.setBackgroundResource(R.drawable.bg_chat_send);
            }
        }
    }

    /**
     * Both the start and the completion callbacks make the image view visible, so a row hidden
     * earlier shows up once loading begins; failures and cancellations change nothing.
     */
    protected void processMessageImageDisplay(String url, ImageView photoImageView) {
        ImageLoader.getInstance().displayImage(
                url,
                photoImageView,
                AppState.getChatImageOptions(),
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        if(view != null) {
                            view.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if(view != null) {
                            view.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                }
        );
    }

    /**
     * Only audio and image rows react to a media tap; every other media type is ignored here.
     */
    protected void processMediaClick(View v, final Message message, int layoutType) {
        if("audio".equals(message.getMedia())) {
            itemAudioClick(v, message, layoutType);
        } else if("image".equals(message.getMedia())) {
            itemImageClick(message);
        }
    }

    /**
     * A burn image opens in the viewer only when it was sent successfully (local_status 1) and has
     * not yet been read; the whole Message is passed as a Serializable extra.
     */
    protected void processBurnClick(Message message) {
        if(message.getLocal_status() == 1 && message.getLocal_burn_read() == 0) {
            Intent intent = new Intent(ChatActivity.this, BurnImageViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("burn_message", message);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Receiving a present calls the receive URL for the present id; on success alt is set to "ok"
     * and stored by row id before the list reloads, and a null result counts as a failure.
     */
    protected void processPresentReceive(Button presentReceiveBtn, final Message message) {
        presentReceiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = ApiUrls.getReceivePresentUrl(message.getPresent_upid());

                PlatformApi.getInstance().fetchStringByUrl(
                        spiceManager,
                        new RequestCallback<StringJson>() {
                            @Override
                            public void onSuccess(StringJson content) {
                                if(content.getResult() != null) {
                                    toast(getString(R.string.toast_hello_ok_text));

                                    message.setAlt("ok");
                                    message.update(message.getId());
                                    refreshListView();
                                } else {
                                    toast(getString(R.string.toast_hello_failed_text));
                                }
                            }

                            @Override
                            public void onError(int code, String msg) {
                                toast(getString(R.string.toast_hello_failed_text));
                            }
                        },
                        url
                );
            }
        });
    }

    /**
     * Before starting a new clip the previous send or receive animation is put back to its static
     * icon and its reference dropped, so only one row animates. The drawable set next must be an
     * animation-list, or the cast to AnimationDrawable fails.
     */
    protected void itemAudioClick(View v, final Message message, int layoutType) {
        if(sendAudioAnimView != null) {
            sendAudioAnimView.setImageResource(R.mipmap.ic_chat_send_playing_level);
            sendAudioAnimView = null;
        }

        if(receiveAudioAnimView != null) {
            receiveAudioAnimView.setImageResource(R.mipmap.ic_chat_receive_playing_level);
            receiveAudioAnimView = null;
        }

        AnimationDrawable drawable;
        if(layoutType == LAYOUT_TYPE_SEND) {
            sendAudioAnimView = ap.a(v, R.id.audio_view);
            sendAudioAnimView.setImageResource(R.drawable.ic_chat_send_playing_anim);
            drawable = (AnimationDrawable) sendAudioAnimView.getDrawable();
        } else {
            receiveAudioAnimView = ap.a(v, R.id.audio_view);
            receiveAudioAnimView.setImageResource(R.drawable.ic_chat_receive_playing_anim);
            drawable = (AnimationDrawable) receiveAudioAnimView.getDrawable();
        }

        drawable.start();

        String url = PlatformUtils.SOUND_URL + message.getContent();

        // Looks for the audio in order: the stored local path if the file still exists, then the
        // downloader's cache for the remote URL, and otherwise downloads it with autoPlay so it
        // plays when ready.
        File audioFile = null;
        if(!TextUtils.isEmpty(message.getLocal_audio())) {
            audioFile = new File(message.getLocal_audio());
        }

        if(audioFile == null || !audioFile.exists()) {
            audioFile = AudioDownloader.getCachedFile(url);
        }

        if(audioFile != null) {
            checkAudioFile(audioFile);
        } else {
            downloadMeAudio(url, message.getId(), true);
        }
    }

    /**
     * Opens the gallery over every non-burn image in the loaded list. curIndex is the clicked
     * message's position in that filtered list: for [image A, text, burn image, image B], clicking
     * B gives urls [A, B] and index 1; with no matching guid it stays 0.
     */
    protected void itemImageClick(Message message) {
        int curIndex = 0;
        ArrayList<String> urls = new ArrayList<String>();
        ArrayList<String> ids = new ArrayList<String>();

        for(int i=0; i<messages.size(); i++) {
            if("image".equals(messages.get(i).getMedia()) && messages.get(i).getBurn() != 1) {                //忽略阅后即焚图片
                urls.add(messages.get(i).getContent());
                ids.add(messages.get(i).getGuid());

                if(!TextUtils.isEmpty(message.getGuid()) && message.getGuid().equals(messages.get(i).getGuid())) {
                    curIndex = urls.size() - 1;
                }
            }
        }

        Intent intent = new Intent(ChatActivity.this, MeAlbumGalleryActivity.class);
        intent.putStringArrayListExtra("album_list", urls);
        intent.putStringArrayListExtra("album_list_ids", ids);
        intent.putExtra("album_list_pos", curIndex);
        intent.putExtra("album_from", "chat");

        startActivity(intent);
    }

    /**
     * A retry sets the row back to in progress with a fresh timestamp. An empty or "0" content
     * means the upload never finished, so the file is uploaded again; otherwise the row gets a new
     * guid and is re-sent with the content it already has.
     */
    protected void itemErrorClick(Message message, String media) {
        if("image".equals(media)) {
            message.setLocal_status(0);
            message.setTime("" + System.currentTimeMillis() / 1000);
            message.update(message.getId());

            if(TextUtils.isEmpty(message.getContent()) || "0".equals(message.getContent())) {
                requestTokenAndUploadForImage(message.getLocal_img(), message.getId());
            } else {
                message.setGuid(UUID.randomUUID().toString());
                message.update(message.getId());

                ChatSocketManager.sendMessageKeepGuid(message, true);
            }
        } else if("audio".equals(media)) {
            message.setLocal_status(0);
            message.setTime("" + System.currentTimeMillis() / 1000);
            message.update(message.getId());

            if(TextUtils.isEmpty(message.getContent()) || "0".equals(message.getContent())) {
                requestTokenAndUploadForAudio(new File(message.getLocal_audio()).getName(), message.getLocal_audio(), message.getId());
            } else {
                message.setGuid(UUID.randomUUID().toString());
                message.update(message.getId());

                ChatSocketManager.sendMessageKeepGuid(message, true);
            }
        } else {
            message.setLocal_status(0);
            message.setTime("" + System.currentTimeMillis() / 1000);
            message.update(message.getId());

            ChatSocketManager.sendMessageKeepGuid(message, true);
        }

        // The adapter is notified at once so the progress bar replaces the error icon, and the
        // list reloads from the database after 10 seconds to pick up the final status.
        adapter.notifyDataSetChanged();

        errorMsgHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshListView();
            }
        }, 10000);
    }

    /**
     * Failures are ignored, so the row keeps having no local path and the next bind or tap tries
     * the download again.
     */
    protected void downloadMeAudio(String url, final int messageId, final boolean autoPlay) {
        AudioDownloader.download(
            url,
            new AudioDownloader.AudioRequestLisenter() {
                @Override
                public void onAudioLoadingFailed(String failCause) {
                }

                @Override
                public void onAudioLoadingComplete(File meFile) {
                    checkAudioFile(meFile, messageId, autoPlay);
                }
            }
        );
    }

    /**
     * Hands playback to the UI thread so it can be called from any thread; a null or missing file
     * plays nothing, and stopAudioPlaying resets the animation when the clip ends.
     */
    protected void checkAudioFile(final File meFile) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (meFile != null && meFile.exists()) {
                    toast("开始播放...");

                    AudioPlayer.play(
                            meFile,
                            new AudioPlayer.AudioPlayerCallback() {
                                @Override
                                public void onCompleteCallback() {
                                    stopAudioPlaying();
                                }
                            });
                }
            }
        });
    }

    /**
     * Plays only when autoPlay is set, but stores the path either way; a fresh Message with only
     * local_audio set is used to update the row by id, and ids of 0 or less skip the update.
     */
    protected void checkAudioFile(final File meFile, final int messageId, final boolean autoPlay) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (meFile!=null && meFile.exists()) {
                    if(autoPlay) {
                        toast("开始播放...");

                        AudioPlayer.play(
                            meFile,
                            new AudioPlayer.AudioPlayerCallback() {
                                @Override
                                public void onCompleteCallback() {
                                    stopAudioPlaying();
                                }
                            }
                        );
                    }

                    if(messageId > 0) {
                        Message chatMessage = new Message();
                        chatMessage.setLocal_audio(meFile.getAbsolutePath());
                        chatMessage.update(messageId);
                    }
                }
            }
        });
    }

    /**
     * Builds one 7-column GridView per emoji page; every grid reports clicks to this activity's
     * onItemClick, which uses currentPageIndex to find the grid whose adapter owns the clicked
     * position.
     */
    protected void initEmoji() {
        List<List<Emoji>> emojiLists = EmojiManager.getInstance().getEmojiPages(this);
        emojiPageViews = new ArrayList<View>();

        for (int i = 0; i < emojiLists.size(); i++) {
            final List<Emoji> childEmojis = emojiLists.get(i);
            GridView gv = new GridView(this);
            gv.setOnItemClickListener(this);
            gv.setNumColumns(7);
            gv.setBackgroundColor(Color.TRANSPARENT);
            gv.setHorizontalSpacing(1);
            gv.setVerticalSpacing(p.a(24));
            gv.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gv.setCacheColorHint(0);
            gv.setPadding(5, 0, 5, 0);
            gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gv.setGravity(Gravity.CENTER);

            gv.setAdapter(com.zallavex.lesscode.core.c_2.a(
                    this,
                    childEmojis,
                    R.layout.widget_emoji_grid_item,
                    new com.zallavex.lesscode.core.h<Emoji>() {
                        @Override
                        public View getView(int position, View v, m helper, Emoji emoji) {
                            // The image is taken from childEmojis by position instead of the
                            // passed item, so the adapter must keep the list's order.
                            ImageView childEmoji = (ImageView) v.findViewById(R.id.emoji_item);
                            childEmoji.setImageResource(childEmojis.get(position).getResId());
                            return v;
                        }
                    })
            );
            emojiPageViews.add(gv);
        }

        emojiPagerAdapter = new EmojiPagerAdapter(emojiPageViews);
        emojiViewPager.setAdapter(emojiPagerAdapter);

        emojiIndicator.setViewPager(emojiViewPager);

        // The listener is set on the indicator, which receives the pager's page changes once
        // setViewPager has linked them.
        emojiIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPageIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The burn tip may be scheduled on every resume while the burn setting is "1".
        showBurnTipPop();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        // A text send stops playback, checks the blacklist and hot-user gates, rejects an empty or
        // banned-word message, then passes the message to the socket manager and clears the field;
        // the list reloads 10 seconds later to show the stored status.
        if(R.id.send == viewId) {
            stopAudioPlaying();

            if (checkBlack() || checkHot()) return;

            // Trimmed first, so input made only of spaces counts as empty and is not sent.
            final String content = editView.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                aj.a(getApplicationContext(), getResources().getString(R.string.chat_message_empty));
                return;
            }

            if(checkIllegalWord(content)) return;

            Message message = new Message();
            message.setType("message");
            message.setContent(content);
            message.setTo_client_id(toClientId);
            message.setImg(toClientImg);
            message.setUser_name(toClientName);

            // Whether to show a time label is decided against the messages already loaded, before
            // this message is added.
            if (ChatTimeUtils.needShowTime(messages)) {
                message.setLocal_show_time(1);
            } else {
                message.setLocal_show_time(0);
            }

            if(isRecommendUser) {
                message.setLocal_recommend_user(1);
            }

            ChatSocketManager.sendMessage(message);
            editView.setText("");

            errorMsgHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshListView();
                }
            }, 10000);
        } else if(R.id.edit == viewId) {
            autoTranscriptMode();
            extendEmojiContainer.setVisibility(View.GONE);
        } else if(R.id.add == viewId || R.id.add_in_audio == viewId) {
            event("chat_extend");

            y.b(ChatActivity.this, editView);
            initExtendContainer();

            textContainer.setVisibility(View.VISIBLE);
            audioContainer.setVisibility(View.GONE);
            emojiContainer.setVisibility(View.GONE);
            extendContainer.setVisibility(View.VISIBLE);
            extendEmojiContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    extendEmojiContainer.setVisibility(View.VISIBLE);
                }
            }, 100);

            autoTranscriptMode();
        } else if(R.id.keyborad == viewId) {
            editView.requestFocus();
            y.a(ChatActivity.this, editView);
            textContainer.setVisibility(View.VISIBLE);
            audioContainer.setVisibility(View.GONE);
            extendEmojiContainer.setVisibility(View.GONE);
        } else if(R.id.audio == viewId) {
            event("chat_audio");

            y.b(ChatActivity.this, editView);
            textContainer.setVisibility(View.GONE);
            audioContainer.setVisibility(View.VISIBLE);
            extendEmojiContainer.setVisibility(View.GONE);
        } else if(R.id.emoji == viewId) {
            event("");

            // The emoji button toggles: when the emoji panel is already open it closes and the
            // text field takes focus again; otherwise the extension grid is hidden and the emoji
            // panel shown after 100 ms.
            if(extendEmojiContainer.getVisibility() == View.VISIBLE && emojiContainer.getVisibility() == View.VISIBLE) {
                editView.requestFocus();
                y.a(ChatActivity.this, editView);
                extendEmojiContainer.setVisibility(View.GONE);
            } else {
                y.b(ChatActivity.this, editView);

                extendContainer.setVisibility(View.GONE);
                emojiContainer.setVisibility(View.VISIBLE);
                extendEmojiContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        extendEmojiContainer.setVisibility(View.VISIBLE);
                    }
                }, 100);
            }

            autoTranscriptMode();
        } else if(R.id.tip == viewId) {
            event("profile_tip_top");

            Intent intent = new Intent(ChatActivity.this,WebViewActivity.class);
            intent.putExtra("url", ApiUrls.getAntiCheatUrl());
            startActivity(intent);
        } else if(R.id.burn == viewId) {
            event("chat_extend_album");

            openBurn =true;

            stopAudioPlaying();

            if(checkBlack() || checkHot()) return;

            Intent intent = new Intent(this, MultiImageSelectorActivity.class);
            // whether show camera
            intent.putExtra("show_camera", true);
            // select mode
            intent.putExtra("select_count_mode", 0);

            startActivityForResult(intent, 8333);
        }
    }

    /**
     * The grid data is built once, but a new SimpleAdapter is created on each call; the from and
     * to arrays map the "image" and "title" keys onto the two views of each cell.
     */
    private void initExtendContainer() {
        if(data_list == null) {
            data_list = new ArrayList<Map<String, Object>>();

            for(int i=0; i<icon.length; i++){
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("image", icon[i]);
                map.put("title", getResources().getString(iconName[i]));
                data_list.add(map);
            }
        }

        // 使用sim_adapter适配器
        String [] from = {"image","title"};
        int[] to = {R.id.image, R.id.title};

        sim_adapter = new SimpleAdapter(
                ChatActivity.this,
                data_list,
//               设置grid中显示的内容方式，就像一个xml设计模板一样
                R.layout.add_item_chat_activity,
                from,
                to);

        extendContainer.setAdapter(sim_adapter);
        extendContainer.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Answers are sent at most once per question: TruthRecords is checked for this peer and
     * message id first and updated right after the send. The message goes out with media "answer".
     */
    protected void sendOptionMessage(final String content, final boolean isLoveQa, int messageId) {
        if(checkBlack()) return;

        boolean usedQuestion = TruthRecords.getInstance().isAnswered(toClientId, messageId);
        if(usedQuestion) {
            toast(getString(R.string.toast_already_anwser_text));
        } else {
            Message message = new Message();
            message.setType("message");
            message.setContent(content);
            message.setTo_client_id(toClientId);
            message.setImg(toClientImg);
            message.setUser_name(toClientName);
            message.setMedia("answer");

            if (ChatTimeUtils.needShowTime(messages)) {
                message.setLocal_show_time(1);
            } else {
                message.setLocal_show_time(0);
            }

            ChatSocketManager.sendMessage(message);
            TruthRecords.getInstance().saveAnswer(toClientId, messageId);
            stopAudioPlaying();
        }
    }

    /**
     * Resolves a truth-or-dare request in this order: the private variant needs privilege 22, a
     * per-peer limit in TruthRecords stops repeats, and a private request without prior agreement
     * sends an agreement request instead of questions.
     */
    protected void truthDare(final boolean isSuper) {
        if(isSuper && !AppState.hasPrivilege(22)){
            showVipCommonDialog(getString(R.string.dialog_private_truth_condition_text), "private");
        } else {
            if(TruthRecords.getInstance().isTruthLimited(toClientId)) {
                toast(getString(R.string.toast_truth_more_tip_text));
            } else if(isSuper && !TruthRecords.getInstance().hasTruthAgree(toClientId)){
                toast(getString(R.string.toast_private_truth_condition_text));
                ChatSocketManager.sendTruthDareAgree(
                    toClientId,
                    toClientImg,
                    toClientName,
                    ChatTimeUtils.needShowTime(messages)
                );

                TruthRecords.getInstance().saveTruth(toClientId);
            } else {
                loadingDialog.setMessage(getString(R.string.dialog_creating_truth_text) + "...");

                showLoadingDialog();
                loadingDialog.setCancelable(true);
                String url = ApiUrls.getRandQaUrl(toClientId, isSuper);

                PlatformApi.getInstance().getRandomQa(
                    spiceManager,
                    new RequestCallback<RandomQaJson>() {
                        @Override
                        public void onSuccess(final RandomQaJson result) {
                            cancelLoadingDialog();
                            // A result code of 202 shows the VIP dialog with the server's message;
                            // a non-null result records the request and sends each returned
                            // question through sendOptionMessage with its own id.
                            if(result.getCode() == 202) {
                                showVipCommonDialog(result.getMessage(), "truthanddare");
                            } else if(result.getResult() != null) {
                                TruthRecords.getInstance().saveTruth(toClientId);

                                for(RandomQa message: result.getResult()) {
                                    sendOptionMessage(message.getContent(), false, message.getId());
                                }
                            } else {
                                toast(getString(R.string.toast_create_truth_failed_text));
                            }
                        }

                        @Override
                        public void onError(int code, String msg) {
                            cancelLoadingDialog();
                            toast(getString(R.string.toast_create_truth_failed_text));
                        }

                    },
                    url
                );
            }
        }
    }

    /**
     * A per-peer limit is checked first; on success the fetched questions are handed to the
     * question screen together with the peer details, launched for a result with request code
     * 10000.
     */
    protected void truthLove() {
        if(TruthRecords.getInstance().isLoveTruthLimited(toClientId)) {
            toastCenter(getString(R.string.toast_truth_love_limit_text));
        } else {
            showLoadingDialog(getString(R.string.dialog_creating_truth_text)+"...");
            loadingDialog.setCancelable(true);

            LoveQaRequests.getInstance().getLoveQuestions(spiceManager, new RequestCallback<LoveQaOfUser>(){
                @Override
                public void onSuccess(LoveQaOfUser entity) {
                    cancelLoadingDialog();
                    Intent intent = new Intent(ChatActivity.this, ChatLoveTruthQuestionActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", toClientId);
                    bundle.putString("user_name", toClientName);
                    bundle.putString("user_img", toClientImg);
                    bundle.putSerializable("love_truth_user", entity);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 10000);
                }

                @Override
                public void onError(int code, String msg) {
                    cancelLoadingDialog();
                    toast(getString(R.string.toast_create_truth_failed_text));
                }
            }, toClientId, true);
        }
    }

    /**
     * Fetches the peer's love-question answers and opens the match screen with them; an error only
     * closes the loading dialog.
     */
    final void requestUserLoveQaData() {
        showLoadingDialog("正在进入爱情真心话");
        LoveQaRequests.getInstance().getUserLoveQa(spiceManager, new RequestCallback<List<LoveQaKeyValue>>(){
            @Override
            public void onSuccess(List<LoveQaKeyValue> result) {
                cancelLoadingDialog();
                Intent intent = new Intent(ChatActivity.this, ChatLoveTruthMatchActivity.class);

                Bundle bundle = new Bundle();
                bundle.putString("user_id", toClientId);
                bundle.putString("user_img", toClientImg);
                bundle.putSerializable("love_truth_result", (Serializable) result);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onError(int code, String msg) {
                cancelLoadingDialog();
            }
        }, toClientId);
    }

    /**
     * Parses options of the form "key-a-b;...". Sender rows take a as their own value and b as the
     * other's; receiver rows swap them. "3-1-2;5-0-4" gives (3,1,2),(5,0,4) for the sender and
     * (3,2,1),(5,4,0) for the receiver. An empty segment ends parsing, a malformed one is skipped,
     * and null or empty options open nothing.
     */
    final void clickToLoveAnswerActivity(Message message) {
        String options = message.getOptions();
        if(!TextUtils.isEmpty(options)) {
            List<LoveQaKeyValue> loveResults = new ArrayList<>();

            String[] splitOptions = options.split(";");
            for(String optionItem: splitOptions) {
                if(TextUtils.isEmpty(optionItem)) {
                    break;
                }

                try {
                    boolean isSender = AppState.getUserId().equals(message.getFrom_client_id());
                    String[] keyValue = optionItem.split("-");

                    LoveQaKeyValue qaKeyValue = new LoveQaKeyValue();
                    qaKeyValue.setQakey(Integer.parseInt(keyValue[0]));
                    qaKeyValue.setQaval(Integer.parseInt(keyValue[isSender ? 1 : 2]));
                    qaKeyValue.setQaval_another(Integer.parseInt(keyValue[isSender ? 2 : 1]));

                    loveResults.add(qaKeyValue);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }

            Intent intent = new Intent(ChatActivity.this, ChatLoveTruthMatchActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("user_id", toClientId);
            bundle.putString("user_img", toClientImg);
            bundle.putSerializable("love_truth_result", (Serializable) loveResults);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // The clicked grid is taken from currentPageIndex, not from the AdapterView argument, so
        // the page listener must have run for pages other than the first.
        GridView gridView = (GridView) emojiPageViews.get(currentPageIndex);

        Emoji emojiItem = (Emoji) gridView.getAdapter().getItem(position);
        // The delete key removes a whole bracketed phrase when the text from one before the cursor
        // to the end is exactly "]", which holds only with the cursor at the end. For "hi[smile]"
        // with the cursor at 9 it deletes from the last "[" at 2 through 9, leaving "hi";
        // otherwise one character goes.
        if (emojiItem.getResId() == R.drawable.emoji_del) {
            int selection = editView.getSelectionStart();
            String text = editView.getText().toString();
            if (selection > 0) {
                String text2 = text.substring(selection - 1);
                if ("]".equals(text2)) {
                    int start = text.lastIndexOf("[");
                    int end = selection;
                    if (start >= 0) {
                        editView.getText().delete(start, end);
                        return;
                    }
                }
                editView.getText().delete(selection - 1, selection);
            }
        }

        // Any item with a phrase is appended as an image span at the end of the text, not at the
        // cursor position.
        if(!TextUtils.isEmpty(emojiItem.getPhrase())){
            SpannableString spannableString = EmojiManager.getInstance().getEmojiSpan(this, emojiItem.getImageId(), emojiItem.getPhrase());
            editView.append(spannableString);
        }
    }

    /**
     * Fetches an upload token, uploads the file under a key of the user id, current milliseconds
     * and ".jpg", and on success sends the uploaded key for the row. A null token result is routed
     * into this callback's own onError, so every failure ends in the same notice.
     */
    protected void requestTokenAndUploadForImage(final String path, final int messageId) {
        String url = ApiUrls.getQiniuUploadTokenUrl("muai-image");

        PlatformApi.getInstance().fetchStringByUrl(
                spiceManager,
                new RequestCallback<StringJson>() {
                    @Override
                    public void onSuccess(StringJson content) {
                        if (content.getResult() == null) {
                            onError(1, content.getMessage());
                            return;
                        }
                        File file=new File(path);

                        // The first argument of complete is the key the file was stored under,
                        // which sendChatImgForRemote puts on the message.
                        new UploadManager().put(
                                file.getAbsolutePath(),
                                AppState.getUserId() + "_" + System.currentTimeMillis() + ".jpg",
                                content.getResult().getSuccess(),
                                new UpCompletionHandler() {
                                    @Override
                                    public void complete(String message, ResponseInfo info, JSONObject response) {
                                        if (info.isOK()) {
                                            sendChatImgForRemote(message, messageId);
                                        } else {
                                            toast(getString(R.string.toast_chat_photo_send_error_text));
                                        }
                                    }
                                },
                                null
                        );
                    }

                    @Override
                    public void onError(int code, String msg) {
                        toast(getString(R.string.toast_chat_photo_send_error_text));
                    }
                },
                url
        );
    }

    /**
     * Same flow as the image upload, but the key comes from AudioFiles.getFileKey using the clip's
     * duration, and on success the key goes to sendChatAudioForRemote.
     */
    protected void requestTokenAndUploadForAudio(final String fileName, final String path, final int messageId) {
        String url = ApiUrls.getQiniuUploadTokenUrl("muai-sound");

        PlatformApi.getInstance().fetchStringByUrl(
                spiceManager,
                new RequestCallback<StringJson>() {
                    @Override
                    public void onSuccess(StringJson content) {
                        if (content.getResult() == null) {
                            onError(1, content.getMessage());
                            return;
                        }
                        new UploadManager().put(
                                path,
                                AudioFiles.getFileKey(1, AudioFiles.getDuration(path)),
                                content.getResult().getSuccess(),
                                new UpCompletionHandler() {
                                    @Override
                                    public void complete(String content, ResponseInfo info, JSONObject response) {
                                        if (info.isOK()) {
                                            sendChatAudioForRemote(content, messageId);
                                        } else {
                                            toast(getString(R.string.toast_chat_photo_send_error_text));
                                        }
                                    }
                                },
                                null
                        );
                    }

                    @Override
                    public void onError(int code, String msg) {
                        toast(getString(R.string.toast_chat_photo_send_error_text));
                    }
                },
                url
        );
    }

    /**
     * Only results marked OK are handled. Request code 7856 uploads the first picked path through
     * AvatarUploader behind a loading dialog; 8333 opens the burn editor for the first picked
     * path, which later comes back as a SendBurnImageEvent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 7856) {
                selectedPaths = data.getStringArrayListExtra("select_result");
                if(selectedPaths.size() > 0) {
                    showLoadingDialog(getString(R.string.dialog_uploading_head_text));

                    AvatarUploader.upload(
                            spiceManager,
                            selectedPaths.get(0),
                            new UploadFileListener() {
                                @Override
                                public void uploadComplete(int status, String failMsg) {
                                    cancelLoadingDialog();

                                    if(status == 200) {
                                        toast(getString(R.string.toast_upload_success_text));
                                    } else {
                                        toast(getString(R.string.toast_upload_fail_text));
                                    }
                                }
                            },
                            true
                    );
                }
            } else if (requestCode == 8333) {
                selectedPaths = data.getStringArrayListExtra("select_result");

                if(selectedPaths.size() > 0) {
                    Intent intent = new Intent(this, BurnImageEditActivity.class);
                    intent.putExtra(BurnImageEditActivity.OPEN_BURN, openBurn);
                    intent.putExtra("burn_image", selectedPaths.get(0));
                    startActivity(intent);
                    openBurn= false;
                }
            }
        }
    }

    /**
     * Always reloads the newest CHAT_LIST_PAGE_LIMIT rows, so older pages brought in by pulling
     * are dropped from the list on every refresh.
     */
    protected void refreshListView() {
        List<Message> newMessages = getMessagesFromDb(CHAT_LIST_PAGE_LIMIT, 0);

        if(messages == null) {
            messages = new ArrayList<Message>();
        }

        messages.clear();
        messages.addAll(newMessages);

        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Marks every message in either direction between the two users as read and zeroes the unread
     * count of the user's conversation with this peer.
     */
    protected void updateReadState() {
        ContentValues values = new ContentValues();
        values.put("read", 1);

        DataSupport.updateAll(
                Message.class,
                values,
                "(from_client_id = ? and to_client_id = ?) or (to_client_id = ? and from_client_id = ?)",
                toClientId, AppState.getUserId(), toClientId, AppState.getUserId()
        );

        ContentValues valuesIn = new ContentValues();
        valuesIn.put("unread_count", 0);

        DataSupport.updateAll(
                Conversation.class,
                valuesIn,
                "user_id = ? and me_user_id = ?",
                toClientId, AppState.getUserId()
        );
    }

    /**
     * isBlack is recomputed from scratch from the returned list and becomes true only when the
     * peer id matches an entry's black_id; a null result or an error leaves it as it was and shows
     * an init error.
     */
    protected void initBlackUser() {
        PlatformApi.getInstance().getBlackList(
                spiceManager,
                new ListCallback<List<Black>>() {
                    @Override
                    public void onSuccess(List<Black> result, PagerJson pager) {
                        if(result == null) {
                            aj.a(
                                getApplicationContext(),
                                getResources().getString(R.string.toast_initialize_error_text)
                            );
                        } else {
                            isBlack = false;
                            for (Black black : result) {
                                if (toClientId.equals(black.getBlack_id())) {
                                    isBlack = true;
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        aj.a(
                                getApplicationContext(),
                                getResources().getString(R.string.toast_initialize_error_text)
                        );
                    }
                }
        );
    }

    /**
     * The user's name and avatar are read from the cached profile for the request URL; isBlack
     * changes only when the server returns a non-null result.
     */
    protected void addToBlackList() {
        String url = ApiUrls.getSetBlackUserUrl(
                AppState.getUserId(),
                toClientId,
                AppState.loadUserFromCache(true).getUser_name(),
                AppState.loadUserFromCache(true).getImg()
        );

        PlatformApi.getInstance().fetchStringByUrl(
                spiceManager,
                new RequestCallback<StringJson>() {
                    @Override
                    public void onSuccess(StringJson content) {
                        if(content.getResult() != null) {
                            isBlack = true;
                            toast(String.format(getString(R.string.toast_black_result_tip_text), toClientName));
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        toast(getResources().getString(R.string.toast_network_error_text));
                    }
                },
                url
        );
    }

    /**
     * Mirrors addToBlackList: the flag is cleared only on a non-null server result.
     */
    protected void deleteFromBlackList() {
        String url = ApiUrls.getDeleteBlackUserUrl(AppState.getUserId(), toClientId);

        PlatformApi.getInstance().fetchStringByUrl(
                spiceManager,
                new RequestCallback<StringJson>() {
                    @Override
                    public void onSuccess(StringJson content) {
                        if(content.getResult() != null){
                            isBlack = false;
                            toast(String.format(getString(R.string.toast_unblack_result_tip_text), toClientName));
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        toast(getResources().getString(R.string.toast_network_error_text));
                    }
                },
                url
        );
    }

    protected void hideExtensionAndKeyBoard() {
        y.b(ChatActivity.this, editView);
        extendEmojiContainer.setVisibility(View.GONE);
    }

    protected void showOpenVipDialog(Message message) {
        showMessageCommonDialog(message.getContent(), "chat");
    }

    /**
     * Puts both animated icons back to their static images but keeps the view references;
     * itemAudioClick is what drops them.
     */
    protected void stopAudioPlaying() {
        AudioPlayer.stop();

        if(sendAudioAnimView != null) {
            sendAudioAnimView.setImageResource(R.mipmap.ic_chat_send_playing_level);
        }

        if(receiveAudioAnimView != null) {
            receiveAudioAnimView.setImageResource(R.mipmap.ic_chat_receive_playing_level);
        }
    }

    /**
     * Returns true, after a centred long notice, when sending must be blocked because the peer is
     * blacklisted.
     */
    protected boolean checkBlack() {
        boolean isBlackChat = true;
        if(isBlack) {
            Toast toast = Toast.makeText(ChatActivity.this, getResources().getString(R.string.toast_black_tip_text), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, -100);
            toast.show();
        } else {
            isBlackChat = false;
        }

        return isBlackChat;
    }

    /**
     * Returns true when the peer is flagged hot and the user lacks privilege 4, after showing the
     * VIP dialog; callers abort the send on true.
     */
    protected boolean checkHot() {
        boolean isShowVipDialog = true;
        if(toClientHot && !AppState.hasPrivilege(4)) {
            showVipCommonDialog(getString(R.string.dialog_too_hot_tip_text), "hot");
        } else {
            isShowVipDialog = false;
        }

        return isShowVipDialog;
    }

    protected boolean checkIllegalWord(String message) {
        boolean isIllegalWord = true;

        // banned words are separated by '|'
        final String banWods = AppState.loadDict(true).getBanWords();
        if(!TextUtils.isEmpty(banWods)) {
            // The bar is escaped because String.split takes a regular expression; empty entries
            // are skipped, and the first entry found anywhere in the message blocks it. An empty
            // or null list blocks nothing.
            for (String word: banWods.split("\\|")) {
                if(!TextUtils.isEmpty(word) && message.contains(word)) {
                    toastCenter(
                        getString(R.string.toast_sensitive_word_text)
                    );

                    return isIllegalWord;
                }
            }
        }

        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // instance state is intentionally not saved
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an open emoji or extension panel and only leaves the screen when no
        // panel was open.
        y.b(ChatActivity.this, editView);

        boolean exitApp = true;
        if(extendEmojiContainer.getVisibility() == View.VISIBLE) {
            extendEmojiContainer.setVisibility(View.GONE);
            exitApp = false;
        }

        if(exitApp) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        // Paired with onStart: requests stop with the screen, and any playing clip stops along
        // with them.
        if(spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }

        stopAudioPlaying();
        super.onStop();
    }

    @Override
    protected void onStart() {
        // The SpiceManager is started before super.onStart so requests issued while the screen
        // starts have a running service.
        spiceManager.start(this);
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Mirrors the registration in onCreate; the handler queues are cleared so no delayed
        // refresh or tip hiding runs after destruction.
        EventBus.getDefault().unregister(this);
        AudioPlayer.release();
        audioManager.release();

        errorMsgHandler.removeCallbacksAndMessages(null);
        cheatHandler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    public void onEvent(Message event) {
        // Incoming messages may arrive on another thread, so their handling is posted to the UI
        // thread.
        runOnUiThread(new ChatActivity$34(this, event));
    }

    /**
     * Only events for this peer change the blacklist flag.
     */
    public void onEvent(BlackUserEvent blackUserEvent) {
        if (toClientId.equals(blackUserEvent.getUserId())){
            isBlack = blackUserEvent.isBlack();
        }
    }

    public void onEvent(BlackToastEvent blackToastEvent) {
        if (toClientId.equals(blackToastEvent.getUserId())) {
            Toast toast = Toast.makeText(ChatActivity.this, blackToastEvent.getContent(), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, -100);
            toast.show();
        }
    }

    /**
     * The loading dialog appears only when the event asks for it, but it is made cancelable in
     * every case; after the power refresh succeeds, the blacklist is fetched again.
     */
    public void onEvent(final UpdateUserPowerEvent updateUserPowerEvent) {
        if(updateUserPowerEvent.isToast()) {
            showLoadingDialog(getResources().getString(R.string.updating_your_power));
        }

        loadingDialog.setCancelable(true);
        PlatformApi.getInstance().getUserPower(
                spiceManager,
                new RequestCallback<UserPower>() {
                    @Override
                    public void onSuccess(UserPower result) {
                        if(updateUserPowerEvent.isToast()) {
                            cancelLoadingDialog();
                        }
                        initBlackUser();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if(updateUserPowerEvent.isToast()) {
                            cancelLoadingDialog();
                            toast(getResources().getString(R.string.toast_network_error_text));
                        }
                    }
                }
        );
    }

    /**
     * The burn editor reports its result through this event; the image is then stored and uploaded
     * like any other picture, carrying the burn flag and price.
     */
    public void onEvent(SendBurnImageEvent sendBurnImageEvent) {
        sendChatImgForLocal(sendBurnImageEvent.getImgPath(),sendBurnImageEvent.isBurn(),sendBurnImageEvent.getPrice());
    }

    /**
     * Restores normal transcript mode, which deleteMessage turns off, and jumps to the last row
     * once the adapter exists.
     */
    protected void autoTranscriptMode() {
        if(listView.getTranscriptMode() != ListView.TRANSCRIPT_MODE_NORMAL) {
            listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        }

        if(adapter != null) {
            listView.setSelection(adapter.getCount() - 1);
        }
    }

    /**
     * The inner query takes the newest rows in descending id order with the given limit and
     * offset, and the outer query puts them back in ascending order. With 30 rows, limit 12 and
     * offset 0, the result is ids 19 to 30, oldest first.
     */
    protected List<Message> getMessagesFromDb(int limit, int offsetValue) {
        List<Message> pageMessages = new ArrayList<Message>();

        // the user ids are bound as query arguments
        String sqlQuery = "" +
                "select * from (select * from message where (from_client_id = ?" + " and " +
                "to_client_id = ?) " +
                "or " +
                "(" +
                        "to_client_id = ? and " +
                        "from_client_id = ?) " +
                "order by id desc limit " + limit + " offset " + offsetValue +
                ") order by id";

        z.a("sql:"+sqlQuery);

        // The four arguments fill the placeholders in order: user, peer, user, peer.
        Cursor mCursor = DataSupport.findBySQL(sqlQuery, AppState.getUserId(), toClientId, AppState.getUserId(), toClientId);

        if(mCursor != null) {
            try {
                // An empty cursor is already past its last row after moveToFirst, so the loop does
                // not run; a read error keeps the rows built so far, and the cursor is closed
                // either way.
                mCursor.moveToFirst();
                while (!mCursor.isAfterLast()) {
                    Message message = new Message();
                    message.setId(mCursor.getInt(mCursor.getColumnIndex("id")));
                    message.setMessage_id(mCursor.getString(mCursor.getColumnIndex("message_id")));
                    message.setType(mCursor.getString(mCursor.getColumnIndex("type")));
                    message.setFrom_client_id(mCursor.getString(mCursor.getColumnIndex("from_client_id")));
                    message.setTo_client_id(mCursor.getString(mCursor.getColumnIndex("to_client_id")));
                    message.setContent(mCursor.getString(mCursor.getColumnIndex("content")));
                    message.setTime(mCursor.getString(mCursor.getColumnIndex("time")));
                    message.setToken(mCursor.getString(mCursor.getColumnIndex("token")));
                    message.setOnline_msg(mCursor.getString(mCursor.getColumnIndex("online_msg")));
                    message.setMedia(mCursor.getString(mCursor.getColumnIndex("media")));
                    message.setGuid(mCursor.getString(mCursor.getColumnIndex("guid")));
                    message.setOptions(mCursor.getString(mCursor.getColumnIndex("options")));
                    message.setImg(mCursor.getString(mCursor.getColumnIndex("img")));
                    message.setUser_name(mCursor.getString(mCursor.getColumnIndex("user_name")));
                    message.setCode(mCursor.getString(mCursor.getColumnIndex("code")));
                    message.setAlert(mCursor.getString(mCursor.getColumnIndex("alert")));
                    message.setIs_vip(mCursor.getString(mCursor.getColumnIndex("is_vip")));
                    message.setDuration(mCursor.getString(mCursor.getColumnIndex("duration")));

                    message.setLocal_status(mCursor.getInt(mCursor.getColumnIndex("local_status")));
                    message.setLocal_message(mCursor.getInt(mCursor.getColumnIndex("local_message")));
                    message.setLocal_img(mCursor.getString(mCursor.getColumnIndex("local_img")));
                    message.setLocal_audio(mCursor.getString(mCursor.getColumnIndex("local_audio")));
                    message.setLocal_audio_size(mCursor.getLong(mCursor.getColumnIndex("local_audio_size")));
                    message.setLocal_show_time(mCursor.getInt(mCursor.getColumnIndex("local_show_time")));

                    message.setPresent_upid(mCursor.getString(mCursor.getColumnIndex("present_upid")));
                    message.setPresent_name(mCursor.getString(mCursor.getColumnIndex("present_name")));
                    message.setPresent_img(mCursor.getString(mCursor.getColumnIndex("present_img")));
                    message.setRating(mCursor.getString(mCursor.getColumnIndex("rating")));
                    message.setAlt(mCursor.getString(mCursor.getColumnIndex("alt")));
                    message.setLocal_recommend_user(mCursor.getInt(mCursor.getColumnIndex("local_recommend_user")));

                    message.setBurn(mCursor.getInt(mCursor.getColumnIndex("burn")));
                    message.setPrice(mCursor.getInt(mCursor.getColumnIndex("price")));
                    message.setLocal_burn_paid(mCursor.getInt(mCursor.getColumnIndex("local_burn_paid")));
                    message.setLocal_burn_read(mCursor.getInt(mCursor.getColumnIndex("local_burn_read")));

                    pageMessages.add(message);
                    mCursor.moveToNext();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mCursor.close();
            }
        }

        // Fewer rows than the limit means the start of history was reached. With exactly 24 stored
        // rows and a limit of 24 this stays true, so the next pull reloads the same 24, adds 0
        // rows, and only then turns false.
        hasPreData = true;
        if(pageMessages.size() < limit) {
            hasPreData = false;
        }

        return pageMessages;
    }

    /**
     * Reloads from offset 0 with a limit one page larger than what is loaded, and returns how many
     * older rows were prepended. For example 12 loaded, 24 fetched, returns 12; 0 when the list is
     * null or nothing older exists.
     */
    protected int showOlderMessages() {
        int add = 0;

        if(messages != null) {
            int prev = messages.size();
            List<Message> newMessages = getMessagesFromDb(
                messages.size() + CHAT_LIST_PAGE_LIMIT,
                0
            );
            if(messages == null) {
                messages = new ArrayList<Message>();
            }

            messages.clear();
            messages.addAll(newMessages);

            add = messages.size() - prev;
        }

        return add;
    }

    /**
     * Removes the row from the database and then from the list, turning transcript mode off so the
     * list does not jump to the bottom. When the last loaded row is gone and the database has no
     * other messages between the two users, the conversation entry is deleted and the screen
     * closes.
     */
    protected void deleteMessage(Message msg) {
        int deleteMsg = DataSupport.delete(Message.class, msg.getId());

        if(deleteMsg <= 0) {
            toast(getString(R.string.toast_delete_failure_text));
        } else {
            toast(getString(R.string.toast_delete_success_text));
        }

        if(deleteMsg > 0) {
            messages.remove(msg);
            listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
            adapter.notifyDataSetChanged();

            if(messages.size() == 0) {
                String where = "(" +
                        "from_client_id = ? and " +
                        "to_client_id = ?) or (" +
                        "to_client_id = ? and " +
                        "from_client_id = ?)";

                int queryCount = DataSupport.where(where, AppState.getUserId(), toClientId, AppState.getUserId(), toClientId).count(Message.class);
                if(queryCount == 0) {
                    List<Conversation> userConversations = DataSupport.where("me_user_id = ? and user_id = ?", AppState.getUserId(), toClientId).find(Conversation.class);
                    if(userConversations != null) {
                        for(Conversation conversation: userConversations) {
                            DataSupport.delete(Conversation.class, conversation.getId());
                        }
                    }

                    finish();
                } else {
                    refreshListView();
                }
            }

            // A reload 800 ms later brings the list back in line with the database unless the
            // screen is finishing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!ChatActivity.this.isFinishing()) {
                        refreshListView();
                        adapter.notifyDataSetChanged();
                    }
                }
            }, 800);
        }
    }

    /**
     * The row is saved first so it gets a database id, which the upload needs to update it
     * afterwards. The conversation summary and list are refreshed before the upload starts, so the
     * picture appears at once from its local path.
     */
    protected void sendChatImgForLocal(String path, boolean isBurnImage,int price) {
        Message message = new Message();
        message.setType("message");
        message.setContent("");
        message.setMedia("image");
        message.setTo_client_id(toClientId);
        message.setFrom_client_id(AppState.getUserId());
        message.setImg(toClientImg);
        message.setUser_name(toClientName);

        message.setTime("" + System.currentTimeMillis() / 1000);
        message.setLocal_status(0);
        message.setLocal_img(path);

        if (ChatTimeUtils.needShowTime(messages)) {
            message.setLocal_show_time(1);
        } else {
            message.setLocal_show_time(0);
        }

        // A burn image is stored with a placeholder file name as content; the real uploaded key
        // goes into alt later in sendChatImgForRemote.
        if (isBurnImage) {
            message.setContent("sys_burn_compat_old_version_black.png");
            message.setBurn(1);
            message.setPrice(price);
        }

        message.save();

        updateConversation(toClientId, message);
        refreshListView();

        requestTokenAndUploadForImage(path, message.getId());
    }

    /**
     * Reloads the row by id after the upload and stores the key in alt for burn images or in
     * content otherwise, with a new guid. local_img is cleared only on the object handed to the
     * socket manager after the save, so the stored row keeps its local path.
     */
    protected void sendChatImgForRemote(String imagePath, int messageId) {
        Message eam = DataSupport.find(Message.class, messageId);

        if(eam != null) {
            if (eam.getBurn() ==1) {
                eam.setAlt(imagePath);
            } else {
                eam.setContent(imagePath);
            }

            eam.setGuid(UUID.randomUUID().toString());
            eam.save();

            eam.setLocal_img("");
            ChatSocketManager.sendMessageKeepGuid(eam, true);
        }
    }

    /**
     * Stores the clip with its local path and duration, both read through AudioFiles.getDuration,
     * before uploading it, so the row can show its length while the upload runs.
     */
    protected void sendChatAudioForLocal(String fileName, String path) {
        Message message = new Message();
        message.setType("message");
        message.setContent("");
        message.setMedia("audio");
        message.setTo_client_id(toClientId);
        message.setFrom_client_id(AppState.getUserId());
        message.setImg(toClientImg);
        message.setUser_name(toClientName);

        message.setTime("" + System.currentTimeMillis() / 1000);
        message.setLocal_status(0);
        message.setLocal_audio(path);
        message.setLocal_audio_size(AudioFiles.getDuration(path));
        message.setDuration("" + AudioFiles.getDuration(path));

        if (ChatTimeUtils.needShowTime(messages)) {
            message.setLocal_show_time(1);
        } else {
            message.setLocal_show_time(0);
        }

        message.save();

        updateConversation(toClientId, message);
        refreshListView();
        requestTokenAndUploadForAudio(fileName, path, message.getId());
    }

    /**
     * Writes the uploaded key into content with a new guid and saves it; local_audio is cleared
     * only on the object sent, not in the stored row.
     */
    protected void sendChatAudioForRemote(String meFileName, int messageId) {
        Message eam = DataSupport.find(Message.class, messageId);
        if(eam != null) {
            eam.setContent(meFileName);
            eam.setGuid(UUID.randomUUID().toString());
            eam.save();

            eam.setLocal_audio("");
            ChatSocketManager.sendMessageKeepGuid(eam, true);
        }
    }

    /**
     * Updates every existing conversation row for this pair with the new message's time, content,
     * media and burn flag. When none exists one is created, copying the burn flag only when it is
     * 1 and VIP, avatar and name only when non-empty.
     */
    protected void updateConversation(String userId, Message message) {
        List<Conversation> finds = DataSupport.where("user_id = ? and me_user_id = ?", userId, AppState.getUserId()).find(Conversation.class);
        if(finds.size() > 0) {
            for(Conversation conversation: finds) {
                conversation.setTime(message.getTime());
                conversation.setContent(message.getContent());
                conversation.setMedia(message.getMedia());
                conversation.setBurn(message.getBurn());
                conversation.save();
            }
        } else {
            Conversation conversation = new Conversation();
            conversation.setUser_id(userId);
            conversation.setMe_user_id(AppState.getUserId());
            conversation.setTime(message.getTime());
            conversation.setContent(message.getContent());
            conversation.setMedia(message.getMedia());

            if(message.getBurn() == 1) {
                conversation.setBurn(message.getBurn());
            }

            if(!TextUtils.isEmpty(message.getIs_vip())) {
                conversation.setIs_vip(message.getIs_vip());
            }
            if(!TextUtils.isEmpty(message.getImg())) {
                conversation.setImg(message.getImg());
            }

            if(!TextUtils.isEmpty(message.getUser_name())) {
                conversation.setUser_name(message.getUser_name());
            }

            conversation.save();
        }
    }

    protected void finishRecord() {
        // Stopping waits 500 ms after the finger lifts; the dialog is closed first, and only
        // recordings lasting at least RECORD_TIME_MIN are stored and uploaded.
        recordHandler.postDelayed(
            new Runnable() {
                @Override
                public void run() {
                    if(recordingDialog.isShowing()) {
                        recordingDialog.dismiss();
                    }

                    int seconds = audioManager.stopRecording();
                    if(seconds >= RECORD_TIME_MIN) {
                        String path = audioManager.getCurrentFilePath();
                        sendChatAudioForLocal(new File(path).getName(), path);

                        event("send_audio");
                    }
                }
            },
            500
        );
    }

    /**
     * Coordinates are relative to the record button. Horizontally the finger must stay inside the
     * button width; vertically it may go 50 px past either edge, so with a 100 px tall button any
     * y from -50 to 150 keeps the recording.
     */
    protected boolean wantToCancel(float x, float y) {
        if (x < 0 || x > recorderBtn.getWidth()) {
            return true;
        }

        if (y < -RECORD_DISTANCE_Y_CANCEL || y > recorderBtn.getHeight() + RECORD_DISTANCE_Y_CANCEL) {
            return true;
        }

        return false;
    }

    /**
     * Clears the gesture state so a cancel decision from one press cannot carry into the next.
     */
    protected void reset() {
        startTime = 0f;
        touchToCancel = false;
    }

    protected void cancelRecordingDialog() {
        if(recordingDialog != null && recordingDialog.isShowing()) {
            recordingDialog.dismiss();
        }
    }

    protected Handler recordHandler = new Handler();

    /**
     * Runs the blacklist and hot-user gates on every touch event, so a blocked user never starts
     * recording. It always returns false, which lets the button keep its normal touch handling.
     */
    protected View.OnTouchListener recorderBtnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(checkBlack() || checkHot()) return false;

            int action = event.getAction();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    event("chat_audio_start");
                    recorderBtn.setPressed(true);
                    reset();
                    recordingDialog.show();
                    audioManager.startRecording();
                    recordHandler.post(voiceLevelRunnable);
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchToCancel = wantToCancel(event.getX(), event.getY());
                    break;
                // Up and cancel are handled alike: the level runnable stops, and the recording is
                // either discarded or passed to finishRecord depending on where the finger last
                // was.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    recorderBtn.setPressed(false);
                    recordHandler.removeCallbacks(voiceLevelRunnable);

                    if(touchToCancel) {
                        cancelRecordingDialog();
                        audioManager.cancelRecording();
                        event("chat_audio_cancel");
                    } else {
                        finishRecord();
                    }

                    reset();
                    break;
            }

            return false;
        }
    };

    /**
     * When the burn setting is "1", a tip popup appears 200 ms later above the burn button, once
     * the button has its size. The x offset is (button width - p.a(65)) / 2, so a 120-pixel button
     * with p.a(65) at 100 gives 10; the y offset is minus the button height plus p.a(12).
     */
    public void showBurnTipPop(){
        if("1".equals(AppState.getBurnSetting())){
            //显示提示
            burnBtn.postDelayed(
                new Runnable() {
                    public void run() {
                        float offsetY = (burnBtn.getHeight() + p.a(12)) *-1;
                        LinearLayout popupContentView = (LinearLayout) LayoutInflater.from(ChatActivity.this).inflate(R.layout.popup_burn_tip_layout, null);

                        int width = p.a(65);
                        final PopupWindow burnTip = new PopupWindow(popupContentView,  LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        burnTip.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        burnTip.setFocusable(true);
                        burnTip.setOutsideTouchable(false);
                        burnTip.setTouchable(true);
                        burnTip.setAnimationStyle(R.style.PopupUpAnimationPreview);
                        burnTip.showAsDropDown(burnBtn,(burnBtn.getWidth() - width) / 2,(int) offsetY);
                        //5秒后关闭popupWindow
                        burnBtn.postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        if (ChatActivity.this.isFinishing()) return;
                                        if (burnTip.isShowing()) {
                                            burnTip.dismiss();
                                        }
                                    }
                                }
                        ,5000);
                    }
                }
            ,200);
        }
    }
}
