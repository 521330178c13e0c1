/*
 * Shows one member's profile screen: either the signed-in user's own (no user_id extra, or one
 * equal to the current id) or another member's. onCreate first paints values from intent extras or
 * the current user, then starts background requests through a RoboSpice SpiceManager: the full
 * user record, the favourite list and count, the blacklist, and a visit record. Each success
 * callback fills its own part of the views. Shared fields such as profileUser, isBlack,
 * isFavourite and favoriteCount carry results between callbacks and click handlers. EventBus
 * events re-fetch or patch the screen after edits elsewhere, and picked album photos are uploaded
 * one at a time, each with a freshly fetched token.
 */
package com.brivonex.marriage.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.octo.android.robospice.SpiceManager;
import com.zallavex.lesscode.core.aa;
import com.zallavex.lesscode.core.aj;
import com.zallavex.lesscode.core.ap;
import com.zallavex.lesscode.core.p;
import com.zallavex.lesscode.core.q;
import com.zallavex.lesscode.core.z;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brivonex.marriage.platform.PlatformApplication;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.upload.AvatarUploader;
import com.brivonex.marriage.platform.upload.BatchUploadCallback;
import com.brivonex.marriage.platform.upload.HelloRecord;
import com.brivonex.marriage.platform.upload.ImageUploadListener;
import com.brivonex.marriage.platform.upload.InviteRecord;
import com.brivonex.marriage.platform.upload.MessageUtils;
import com.brivonex.marriage.platform.config.ApiUrls;
import com.brivonex.marriage.platform.config.AppInfo;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.api.PlatformApi;
import com.brivonex.marriage.platform.api.TaskApi;
import com.brivonex.marriage.platform.api.callback.ListCallback;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.audio.AudioDownloadListener;
import com.brivonex.marriage.platform.audio.AudioDownloader;
import com.brivonex.marriage.platform.audio.AudioPlayer;
import com.brivonex.marriage.platform.audio.Completable;
import com.brivonex.marriage.platform.message.ChatSocketManager;
import com.brivonex.marriage.platform.util.TimeFormatter;
import com.brivonex.marriage.platform.event.BlackUserEvent;
import com.brivonex.marriage.platform.event.DeleteImageEvent;
import com.brivonex.marriage.platform.event.HelloEvent;
import com.brivonex.marriage.platform.event.UpdateAudioEvent;
import com.brivonex.marriage.platform.event.UpdateFavoriteEvent;
import com.brivonex.marriage.platform.event.UpdateUserEvent;
import com.brivonex.marriage.platform.event.UpdateUserPowerEvent;
import com.brivonex.marriage.platform.event.UpdateVideoEvent;
import com.brivonex.marriage.platform.model.Album;
import com.brivonex.marriage.platform.model.Black;
import com.brivonex.marriage.platform.model.Conversation;
import com.brivonex.marriage.platform.model.Favorite;
import com.brivonex.marriage.platform.model.Message;
import com.brivonex.marriage.platform.model.OString;
import com.brivonex.marriage.platform.model.Present;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.model.UserLoginTime;
import com.brivonex.marriage.platform.model.UserPower;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.webservices.json.FavoriteCountJson;
import com.brivonex.marriage.platform.webservices.json.FavoriteListJson;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.brivonex.marriage.platform.webservices.json.wapper.PagerJson;
import com.brivonex.marriage.platform.widget.AlbumHeaderView;
import com.brivonex.marriage.platform.widget.PositionScrollView;
import com.brivonex.marriage.platform.widget.ProfeilFlowLayout;
import com.brivonex.marriage.platform.widget.ProfilePhotoItem;
import com.brivonex.marriage.platform.widget.ProfilePresentItem;
import com.brivonex.marriage.platform.widget.actionsheet.ActionSheet;
import com.brivonex.marriage.platform.widget.actionsheet.ActionSheetItem;
import com.brivonex.marriage.platform.widget.actionsheet.ActionSheetListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.litepal.crud.DataSupport;
import de.greenrobot.event.EventBus;

/**
 * isMe decides nearly every branch. The own profile shows edit controls and hides the action tabs;
 * another member's profile shows the tabs, masked contact data and VIP gates. profileUser stays
 * null until the first getUserById success, and the methods called from that callback rely on it
 * being set.
 */
public class ProfileActivity extends ExtendBaseActivity implements
		View.OnClickListener {

	/**
	 * Started in onStart and stopped in onStop. Every PlatformApi and TaskApi call in this class
	 * goes through it and delivers its result to the callback passed in.
	 */
	private SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);

	private RoundedImageView meImgView;

	private ImageView meImgCameraView;

	private TextView nameView;

	private TextView ageView;
	private TextView heightView;
	private TextView addrView;

	/**
	 * Values used for the first paint. For another member they come from intent extras; for the
	 * own profile reloadUser copies them from the current user. profileUser later holds the server
	 * copy.
	 */
	private String userAge;
	private String userHeight;
	private String userAddr;
	/**
	 * A null extra means the own profile; initCurrentVisitUserInfo then replaces it with the
	 * current user's id through reloadUser.
	 */
	String userId;
	String userName;
	String userImg;
	/**
	 * Pixel width requested for the avatar thumbnail URL. A missing extra leaves it at 0, and
	 * showDefaultView then falls back to AppState.avatarWidth.
	 */
	private int userThumbnailImgWidth = 0;

	private Button tabChatBtn;
	private Button tabHelloBtn;
	Button tabFavoriteBtn;
	private Button tabPresentBtn;

	private ImageView vipView;
	private ImageView hotView;

	PositionScrollView scrollViewContainer;

	private TextView vedioLenghtContainer;
	private TextView personNoContentView;
	private TextView friendNoContentView;
	TextView weixinNumHideView;

	TextView inviteImageView;

	private TextView lastLoginTimeView;

	private LinearLayout tabsContainer;
	private LinearLayout detailContainer;
	private LinearLayout userPhotoView;
	private LinearLayout userPhotosContainer;
	private LinearLayout friendContainer;
	private LinearLayout userPresent;
	private LinearLayout weixinContainer;
	private LinearLayout certificationContainer;
	private LinearLayout vedioCertificationContainer;

	private ProfeilFlowLayout personContentView;
	private ProfeilFlowLayout friendContentView;

	private TextView present_title;
	private TextView noPresentTitleView;
	TextView audioLoadingView;
	private ImageView leftView;
	private ImageView rightImageView;
	private ImageView addPhotoView;

	private RelativeLayout meImgContainer;
	private RelativeLayout vedioImgContainer;

	private RelativeLayout imgView;

	ImageView audioPlayView;
	private ImageView vedioPlayView;
	private ImageView vedioView;
	ImageView audioPauseView;

	ActionSheet addPhotomp;
	ActionSheet bottomp;

	private AlbumHeaderView profileHeaderView;

	private TextView personTitleView;
	private TextView friendTitleView;
	TextView personArrowView;
	private TextView presentArrowView;
	private TextView friendArrowView;
	private TextView certificationArrowView;
	private TextView weixinArrowView;
	private TextView detailArrowView;
	private TextView vedioCertificationArrowView;

	private RelativeLayout userPresentContainer;
	private LinearLayout personContainer;

	private View authMarkContainer;
	private ImageView authMarkPhoneView;
	private ImageView authMarkIdView;
	private ImageView authMarkVideoView;

	/**
	 * A full-width comma followed by a space. It both joins tag strings and splits them back in
	 * stringsToList, so a field value that contains it becomes extra tags.
	 */
	private static final String SPLIT_USERINFO = "， ";

	/**
	 * Set by checkBlackUser, by the block and unblock calls and by BlackUserEvent. It picks the
	 * first action-sheet item and stops the hello tab from sending.
	 */
	boolean isBlack = false;
	/**
	 * Flipped as soon as the tab is tapped and flipped back when the limit, the server or the
	 * network refuses. initFavorite only ever sets it to true.
	 */
	boolean isFavourite = false;
	/**
	 * Parsed from the server in initFavoriteCount and left at 0 if parsing fails. An accepted
	 * toggle moves it by one, and it is compared against the favourite limit.
	 */
	int favoriteCount = 0;
	/**
	 * Last code passed to modifyProfileVedioCerfication: -1 hidden, 0 not certified, 1 viewable, 2
	 * pending. Only 1 makes the certification row open the video.
	 */
	int videoCertificationStatus = 0;

	boolean isMe = false;

	/**
	 * The image picker and the own-gallery screen both use this code, so onActivityResult cannot
	 * tell them apart by request code.
	 */
	private static final int ALBUM_REQUEST_CODE = 8333;

	/**
	 * Paths returned by the picker. The upload callbacks index into it with
	 * AvatarUploader.UPLOAD_SUCCESS, so it has to stay unchanged until a batch ends.
	 */
	ArrayList<String> selectedPaths;
	/**
	 * True when the screen was opened from chat. It switches the last-login label to a locally
	 * kept time instead of the server value.
	 */
	private boolean fromChat = false;
	TextView weixinNumView;

	User profileUser;

	/**
	 * Parallel lists rebuilt by initUserPhoto: position i of each belongs to the same album entry.
	 * That is how a tapped thumbnail's index picks both its id and the full URL list.
	 */
	ArrayList<String> albumUrlList;
	ArrayList<String> albumListIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		optimizeActivityBackgroundOverdraw();
		setContentView(R.layout.activity_profile);

		User usewr = AppState.loadUserFromCache(true);
		if (usewr == null) {
			this.finish();
		}
		userId = getIntent().getStringExtra("user_id");

		// Own profile when no user_id extra was given or it equals the current user's id.
		// Everything after this branches on the flag.
		isMe = (userId == null || AppState.getUserId().equals(userId));

		fromChat = getIntent().getBooleanExtra("fromChat", false);

		// Runs before the header and views are set up, because initProfileHeaderView reads
		// userName and showDefaultView reads the values filled here.
		initCurrentVisitUserInfo();

		initProfileHeaderView();

		// Assigns the view fields. The init steps after it dereference those fields, so it has to
		// come before them.
		initView();

		// Uses userId, which initCurrentVisitUserInfo has already settled for the own-profile
		// case.
		initChatOrGoudaView();

		initBasicViews();

		initProfileSexBg();
		initLoadingDialog();

		// Registered before the first request so that events posted by callbacks, such as
		// UpdateFavoriteEvent, reach this screen. onDestroy unregisters.
		EventBus.getDefault().register(this);

		// Starts the main user fetch, whose success callback fills most sections. The favourite,
		// count and blacklist requests below run independently and may return in any order.
		this.initUserInfo();

		initListener();

		initFavorite();

		initFavoriteCount();

		checkBlackUser();

		// Paints the intent or cached values straight away, so the header has content before the
		// server replies.
		showDefaultView();

		this.updateVisitHistory();

		// Applies the fully transparent header state for scroll position 0; this needs leftView
		// and rightImageView from initView.
		this.updateTitleStyle(0);

	}

	/**
	 * For the own profile it shows the edit controls, lets the scroll view fill its parent with
	 * zero margins, retitles the sections and hides the bottom action tabs.
	 */
	private void initBasicViews() {

		if (isMe) {
			meImgCameraView.setVisibility(View.VISIBLE);
			addPhotoView.setVisibility(View.VISIBLE);
			detailArrowView.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			params.setMargins(0, 0, 0, 0);
			scrollViewContainer.setLayoutParams(params);
			personTitleView.setText("我的资料");
			friendTitleView.setText("我想找");
			present_title.setText("我的礼物");
			tabsContainer.setVisibility(View.GONE);
		} else {
			meImgCameraView.setVisibility(View.GONE);
		}
	}

	/**
	 * Another member's values come from intent extras. The own profile's values come from the
	 * current user, and reloadUser runs only when the cache load returns a user.
	 */
	private void initCurrentVisitUserInfo() {
		if (isMe) {
			User user = AppState.loadUserFromCache(true);
			if (user != null) {
				this.reloadUser(AppState.getCurrentUser());
			}
		} else {
			userId = getIntent().getStringExtra("user_id");
			userName = getIntent().getStringExtra("user_name");
			userImg = getIntent().getStringExtra("user_img");
			userAge = getIntent().getStringExtra("user_age");
			userHeight = getIntent().getStringExtra("user_height");
			userAddr = getIntent().getStringExtra("user_addr");
			userThumbnailImgWidth = getIntent().getIntExtra("user_img_width", 0);
		}

		z.a("userAge:" + userAge);
	}

	/**
	 * Overwrites all six fields, userId included, with the given user's values. The user must not
	 * be null.
	 */
	void reloadUser(User user) {
		userId = user.getId();
		userName = user.getUser_name();
		userImg = user.getImg();
		userAge = user.getAge();
		userHeight = user.getHeight();
		userAddr = user.getAddr();
	}

	private void initProfileHeaderView() {

		if (isMe) {
			this.initHeaderView("我的资料", true);
		} else {
			this.initHeaderView(userName, true);
		}

	}

	/**
	 * The own profile uses the current user's sex. Another member's profile uses
	 * AppState.getOppositeSex() rather than a value read from that member.
	 */
	private void initProfileSexBg() {
		if (isMe) {
			this.initSexBg(AppState.getCurrentSexValue());
		} else {
			this.initSexBg(AppState.getOppositeSex());
		}
	}

	/**
	 * Tags passed to showOpenVipDialog to choose the tracking label of the VIP dialog.
	 */
	public static final int PAY_TYPE_FAVORITE = 0;
	public static final int PAY_TYPE_CONTACT = 1;

	/**
	 * Reloads the avatar only when the server image differs from the intent one, so the
	 * first-paint image is not loaded twice. The VIP badge shows for any non-empty value except
	 * "0"; the hot badge shows only for "1".
	 */
	void modifyOtherViews() {
		if (profileUser.getImg() != null
				&& !profileUser.getImg().equals(userImg)) {

			final String imageUrl = PlatformUtils.IMAGE_URL
					+ profileUser.getImg();

			z.a("imageUrl:" + imageUrl);
			ImageLoader.getInstance().displayImage(
					PlatformUtils.getThumbnailWidthUrl(imageUrl,
							AppState.avatarWidth),
					meImgView,
					AppState.getAvatarOptionsByModeAndSex(profileUser.getSex()));

		}

		if (!TextUtils.isEmpty(profileUser.getIs_vip())
				&& !"0".equals(profileUser.getIs_vip())) {
			vipView.setVisibility(View.VISIBLE);
		} else {
			vipView.setVisibility(View.GONE);
		}

		hotView.setVisibility("1".equals(profileUser.getHot()) ? View.VISIBLE
				: View.GONE);

	}

	/**
	 * Each label is shown only when its value is present. Nothing here hides a label, so any
	 * visibility set earlier stays as it was.
	 */
	void showDefaultView() {
		if (!TextUtils.isEmpty(userName)) {
			nameView.setText(userName);
			nameView.setVisibility(View.VISIBLE);
		}

		if (!TextUtils.isEmpty(userAge)) {
			ageView.setText(" " + userAge + "岁");
			ageView.setVisibility(View.VISIBLE);
		}

		// Heights under 150 count as unset: "172" shows "172cm", while "0" stays hidden. The value
		// is parsed as an int.
		if (!TextUtils.isEmpty(userHeight)
				&& Integer.parseInt(userHeight) >= 150) {
			heightView.setText(userHeight + "cm");
			heightView.setVisibility(View.VISIBLE);
		}

		if (!TextUtils.isEmpty(userAddr)) {
			addrView.setText(userAddr);
			addrView.setVisibility(View.VISIBLE);
		}

		if (userThumbnailImgWidth <= 0) {
			userThumbnailImgWidth = AppState.avatarWidth;
		}

		// Shape 0 makes the avatar oval; any other value keeps the view's own shape.
		if (AppInfo.getSecondaryHandler().getAvatarShape() == 0) {
			meImgView.setOval(true);
		}

		// The avatar display options are chosen by sex, using the same rule as initProfileSexBg.
		String sex = isMe ? AppState.getCurrentSexValue() : AppState
				.getOppositeSex();

		// 展示头像
		final String imageUrl = PlatformUtils.IMAGE_URL + userImg;

		ImageLoader.getInstance().displayImage(
				PlatformUtils.getThumbnailWidthUrl(imageUrl,
						userThumbnailImgWidth), meImgView,
				AppState.getAvatarOptionsByModeAndSex(sex));

	}

	/**
	 * "0" selects the female icon, backgrounds and text colours. Any other value, null included,
	 * selects the male ones.
	 */
	private void initSexBg(String sex) {
		boolean boo = "0".equals(sex);

		Resources res = getResources();

		Drawable ic = res.getDrawable(boo ? R.mipmap.person_ic_female
				: R.mipmap.person_ic_male);

		// setCompoundDrawables draws nothing unless the drawable has bounds, so its minimum size
		// is applied first.
		ic.setBounds(0, 0, ic.getMinimumWidth(), ic.getMinimumHeight());

		ageView.setBackgroundResource(boo ? R.drawable.profile_age
				: R.drawable.profile_age_man);
		ageView.setCompoundDrawables(ic, null, null, null);

		heightView
				.setBackgroundResource(boo ? R.drawable.profile_height
						: R.drawable.profile_height_man);
		heightView.setTextColor(res
				.getColor(boo ? R.color.profile_sex_woman_userinfo
						: R.color.profile_sex_man_userinfo));

		addrView.setBackgroundResource(boo ? R.drawable.profile_height
				: R.drawable.profile_height_man);
		addrView.setTextColor(res
				.getColor(boo ? R.color.profile_sex_woman_userinfo
						: R.color.profile_sex_man_userinfo));
	}

	/**
	 * Rebuilt on every tap, so the first item follows the current isBlack value. A blocked member
	 * gets an unblock item; otherwise a block item opens the loading dialog before the request. A
	 * report item is always added last.
	 */
	void initHeaderMoreList() {
		ArrayList<ActionSheetItem> list = new ArrayList<ActionSheetItem>();

		if (isBlack) {
			list.add(new ActionSheetItem(
					getString(R.string.popup_cancel_black_text),
					new ActionSheetListener() {
						@Override
						public void onClick() {
							deleteFromBlackList();
						}
					}));
		} else {
			list.add(new ActionSheetItem(
					getStringByIds(R.string.popup_black_text),
					new ActionSheetListener() {
						@Override
						public void onClick() {

							showLoadingDialog(getStringByIds(R.string.popup_blacking_text)
									+ "...");

							addToBlackList();
						}
					}));
		}
		list.add(new ActionSheetItem(getStringByIds(R.string.popup_report_text),
				new ActionSheetListener() {
					@Override
					public void onClick() {
						Intent intent = new Intent(ProfileActivity.this,
								ProfileReportActivity.class);
						intent.putExtra("user_id", userId);
						startActivity(intent);
					}
				}));
		bottomp = new ActionSheet(this, list);
		bottomp.showAtLocation(headerView, Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Action sheet for the own profile when the current sex is "0". Photos go to the picker with
	 * up to 12 images; audio and video open the upload screen named by a string resource, with a
	 * class extra set to audio or video.
	 */
	void initAddPhoto() {
		ArrayList<ActionSheetItem> list = new ArrayList<ActionSheetItem>();

		ActionSheetItem item1 = new ActionSheetItem("上传照片",
				new ActionSheetListener() {
					@Override
					public void onClick() {

						goAlbum("添加照片", true, 12,
								PlatformApplication.getFilePath(),
								R.mipmap.nav_btn_return_normal, 0, false);

					}
				});
		list.add(item1);

		ActionSheetItem item3 = new ActionSheetItem("上传语音",
				new ActionSheetListener() {
					@Override
					public void onClick() {
						Intent intent = new Intent();
						intent.setClassName(ProfileActivity.this.getPackageName(),
								ProfileActivity.this
										.getString(R.string.class_upload_media_activity));
						intent.putExtra("class", "audio");
						ProfileActivity.this.startActivity(intent);

						event("profile_top_add_audio");

					}
				});
		list.add(item3);

		ActionSheetItem item4 = new ActionSheetItem("上传视频",
				new ActionSheetListener() {
					@Override
					public void onClick() {
						Intent intent = new Intent();
						intent.setClassName(ProfileActivity.this.getPackageName(),
								ProfileActivity.this
										.getString(R.string.class_upload_media_activity));
						intent.putExtra("class", "video");
						ProfileActivity.this.startActivity(intent);

						event("profile_top_add_video");

					}

				});

		list.add(item4);
		addPhotomp = new ActionSheet(this, list);

		addPhotomp.showAtLocation(headerView, Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Assigns the view fields used by the rest of the class and tints the four tab icons. Later
	 * init steps depend on these fields being set.
	 */
	private void initView() {

		vedioLenghtContainer = ap.a(this,
				R.id.vedio_lenght);

		personNoContentView = ap.a(this,
				R.id.person_no_content);
		friendNoContentView = ap.a(this,
				R.id.friend_no_content);

		inviteImageView = ap.a(this,
				R.id.invite_image);

		meImgContainer = ap.a(this,
				R.id.me_img_container);
		vedioImgContainer = ap.a(this,
				R.id.vedio_img_container);

		lastLoginTimeView = ap.a(this,
				R.id.last_login_time);

		vipView = ap.a(this, R.id.vip);
		hotView = ap.a(this, R.id.hot);

		meImgView = ap.a(this, R.id.me_img);
		meImgCameraView = ap.a(this,
				R.id.me_img_camera);

		scrollViewContainer = ap.a(this,
				R.id.scrollview_container);
		imgView = ap.a(this, R.id.img);
		audioLoadingView = ap.a(this,
				R.id.audio_loading);

		audioPlayView = ap.a(this,
				R.id.audio_play);
		audioPauseView = ap.a(this,
				R.id.audio_pause);

		vedioPlayView = ap.a(this,
				R.id.vedio_play);
		vedioView = ap.a(this, R.id.vedio_img);

		nameView = ap.a(this, R.id.name);

		tabChatBtn = ap.a(this,
				R.id.profile_tab_chat);

		tabHelloBtn = ap.a(this,
				R.id.profile_tab_hello);

		tabFavoriteBtn = ap.a(this,
				R.id.profile_tab_favorite);

		tabPresentBtn = ap.a(this,
				R.id.profile_tab_present);

		tabsContainer = ap.a(this, R.id.tabs);

		detailContainer = ap.a(this,
				R.id.detail_container);

		userPhotoView = ap.a(this,
				R.id.user_photos);

		userPhotosContainer = ap.a(this,
				R.id.user_photos_container);

		addPhotoView = ap.a(this,
				R.id.add_photo);
		ageView = ap.a(this, R.id.age);

		heightView = ap.a(this, R.id.height);

		addrView = ap.a(this, R.id.addr);

		personTitleView = ap.a(this,
				R.id.person_title);

		friendTitleView = ap.a(this,
				R.id.friend_title);

		present_title = ap.a(this,
				R.id.present_title);

		presentArrowView = ap.a(this,
				R.id.present_arrow);
		personArrowView = ap.a(this,
				R.id.person_arrow);
		friendArrowView = ap.a(this,
				R.id.friend_arrow);
		certificationArrowView = ap.a(this,
				R.id.certification_arrow);
		vedioCertificationArrowView = ap.a(this,
				R.id.vedio_certification_arrow);

		weixinArrowView = ap.a(this,
				R.id.weixin_arrow);
		detailArrowView = ap.a(this,
				R.id.detail_arrow);

		personContentView = ap.a(this,
				R.id.person_content);
		friendContentView = ap.a(this,
				R.id.friend_content);

		userPresentContainer = ap.a(this,
				R.id.user_present_container);

		friendContainer = ap.a(this,
				R.id.friend_container_parent);

		userPresent = ap.a(this,
				R.id.user_present);

		weixinContainer = ap.a(this,
				R.id.weixin_container);

		certificationContainer = ap.a(this,
				R.id.certification_container_parent);

		vedioCertificationContainer = ap.a(this,
				R.id.vedio_certification_container_parent);

		weixinNumView = ap.a(this,
				R.id.weixin_num);

		weixinNumHideView = ap.a(this,
				R.id.weixin_num_hide);

		noPresentTitleView = ap.a(this,
				R.id.no_present_title);

		personContainer = ap.a(this, R.id.person);

		authMarkContainer = ap.a(this,
				R.id.auth_mark_container);

		authMarkPhoneView = ap.a(this,
				R.id.auth_mark_phone);
		authMarkIdView = ap.a(this,
				R.id.auth_mark_id);
		authMarkVideoView = ap.a(this,
				R.id.auth_mark_video);

		// Kept for updateTitleStyle, which swaps their images between white and tinted as the
		// header fades in.
		leftView = this.headerView.getLeftView();
		rightImageView = headerView.getRightImageView();

		tabChatBtn.setCompoundDrawablesWithIntrinsicBounds(
				null,
				q.a(
						getResources().getDrawable(R.mipmap.tab_btn_chat),
						getResources()
								.getColorStateList(
										R.color.global_item_drawable_tint_color)), null, null);
		tabHelloBtn
				.setCompoundDrawablesWithIntrinsicBounds(
						null,
						q.a(
								getResources().getDrawable(
										R.mipmap.tab_btn_like_normal),
								getResources()
										.getColorStateList(
												R.color.global_primary_drawable_color_gray_light)),
						null, null);
		tabPresentBtn.setCompoundDrawablesWithIntrinsicBounds(
				null,
				q.a(
						getResources().getDrawable(
								R.mipmap.tab_btn_present_normal),
						getResources()
								.getColorStateList(
										R.color.global_item_drawable_tint_color)),
				null, null);

		tabFavoriteBtn
				.setCompoundDrawablesWithIntrinsicBounds(
						null,
						q.a(
								getResources().getDrawable(
										R.mipmap.tab_btn_favorite_normal),
								getResources()
										.getColorStateList(
												R.color.global_primary_drawable_color_gray_light)),
						null, null);
	}

	/**
	 * Uses LitePal to count locally stored messages sent by this member to me. Any such message
	 * shows the chat tab in place of the hello tab: 0 messages shows hello, 1 or more shows chat.
	 */
	private void initChatOrGoudaView() {
		int unreadNum = DataSupport
				.where("from_client_id = ? and to_client_id = ?", userId,
						AppState.getUserId()).count(Message.class);

		tabChatBtn.setVisibility(unreadNum > 0 ? View.VISIBLE : View.GONE);
		tabHelloBtn.setVisibility(unreadNum > 0 ? View.GONE : View.VISIBLE);
	}

	/**
	 * Collects the wanted-partner fields, skipping empty values and the literal 不限, and puts
	 * SPLIT_USERINFO after each. Example: addr "A", age "25-30" and the rest 不限 give "A， 25-30， ",
	 * which stringsToList turns into two tags.
	 */
	private String formatFriendcondition(User user) {
		StringBuilder sb = new StringBuilder(100);

		if (!TextUtils.isEmpty(user.getFriend_addr())
				&& !"不限".equals(user.getFriend_addr()))
			sb.append(user.getFriend_addr()).append(SPLIT_USERINFO);
		if (!TextUtils.isEmpty(user.getFriend_age())
				&& !"不限".equals(user.getFriend_age()))
			sb.append(user.getFriend_age()).append(SPLIT_USERINFO);
		if (!TextUtils.isEmpty(user.getFriend_height())
				&& !"不限".equals(user.getFriend_height()))
			sb.append(user.getFriend_height()).append(SPLIT_USERINFO);
		if (!TextUtils.isEmpty(user.getFriend_edu())
				&& !"不限".equals(user.getFriend_edu()))
			sb.append(user.getFriend_edu()).append(SPLIT_USERINFO);
		if (!TextUtils.isEmpty(user.getFriend_income())
				&& !"不限".equals(user.getFriend_income()))
			sb.append(user.getFriend_income()).append(SPLIT_USERINFO);

		return sb.toString();
	}

	void initUserPhoto(final List<Album> listValue) {

		// With no photos, another member's photo section is hidden, while the own profile keeps it
		// so photos can be added. Both get the placeholder background.
		if (listValue == null || listValue.size() == 0) {
			if (!isMe) {
				userPhotosContainer.setVisibility(View.GONE);
			}
			imgView.setBackgroundResource(R.mipmap.person_im_nophotobg);

			return;
		}

		albumUrlList = new ArrayList<String>();
		albumListIds = new ArrayList<String>();

		for (int i = 0; i < listValue.size(); i++) {
			albumUrlList.add(listValue.get(i).getImg_url());
			albumListIds.add(listValue.get(i).getId());
		}

		if (isMe) {
			imgView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					goAlbum("添加照片", true, 12, PlatformApplication.getFilePath(),
							R.mipmap.nav_btn_return_normal, 0, false);

					event("profile_me_banner");

				}
			});
		} else {
			imgView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					event("profile_banner");

					// Current sex "1" without privilege 28 gets the VIP dialog instead of the
					// gallery.
					if (!AppState.hasPrivilege(28) && "1"
							.equals(AppState.getCurrentSexValue())) {
						showVipCommonDialog("VIP可以免费查看视频相册，立即加入更省钱！",
								"profile_banner");
					} else {

						// Both opposite sexes open the user's photos in the gallery through
						// AppState.startOppoAlbum, with the full URL and id lists.
						if (AppState.getOppositeSex().equals("1")) {
							AppState.startOppoAlbum(ProfileActivity.this, userId, userName, userImg, 0, albumListIds.get(0), albumUrlList);
						} else {
							AppState.startOppoAlbum(ProfileActivity.this, userId, userName, userImg, 0, albumListIds.get(0), albumUrlList);
						}

					}
				}
			});
		}

		// Releases and removes the previous header before adding a new one, so repeated calls
		// (after DeleteImageEvent, for example) do not stack rotating headers.
		if (profileHeaderView != null) {
			profileHeaderView.release();
			imgView.removeView(profileHeaderView);
		}
		profileHeaderView = new AlbumHeaderView(this);
		imgView.addView(profileHeaderView);

		userPhotoView.removeAllViews();

		int count = 0;

		// At most six thumbnails are shown; with six or more, a trailing tile opens the full
		// gallery. Example: 8 photos give 6 thumbnails plus the tile, and 4 photos give 4
		// thumbnails and no tile.
		if (listValue.size() >= 6) {
			count = 6;
		} else {
			count = listValue.size();
		}

		for (int i = 0; i < count; i++) {
			// Copied into a final local so each listener opens the gallery at its own position.
			final int index = i;

			ProfilePhotoItem item = new ProfilePhotoItem(this);

			userPhotoView.addView(item.getView());

			item.setImageUrl(listValue.get(i).getImg_url());

			item.getView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					event("profile_media");

					// Own photos open the gallery with delete under ALBUM_REQUEST_CODE. That
					// helper always starts at position 0, whatever thumbnail was tapped.
					if (isMe) {

						openOppoAlbumShowWithDeleteActivity(ALBUM_REQUEST_CODE,
								ProfileActivity.this,
								userId, albumUrlList,
								albumListIds);

						return;
					}

					if (AppState.getOppositeSex().equals("1")) {
						AppState.startOppoAlbum(ProfileActivity.this, userId, userName, userImg, index, albumListIds.get(index), albumUrlList);
					} else {
						AppState.startOppoAlbum(ProfileActivity.this, userId, userName, userImg, index, albumListIds.get(index), albumUrlList);
					}

				}

			});

			if (i == count - 1 && count >= 6) {
				ProfilePhotoItem allItem = new ProfilePhotoItem(this);

				userPhotoView.addView(allItem.getView());

				allItem.setImageResource(R.mipmap.im_nextphoto);
				allItem.getView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isMe) {

							openOppoAlbumShowWithDeleteActivity(ALBUM_REQUEST_CODE,
									ProfileActivity.this,
									userId, albumUrlList,
									albumListIds);

							return;
						}

						if (AppState.getOppositeSex().equals("1")) {
							AppState.startOppoAlbum(ProfileActivity.this, userId, userName, userImg, 0, albumListIds.get(0), albumUrlList);
						} else {
							AppState.startOppoAlbum(ProfileActivity.this, userId, userName, userImg, 0, albumListIds.get(0), albumUrlList);
						}

					}

				});
			}
		}

		startHeader(listValue);
	}

	private void startHeader(List<Album> listValue) {
		profileHeaderView.setHeaderList(listValue);
		profileHeaderView.start();
	}

	/**
	 * Shows at most three gifts. An empty or null list shows the no-gift text, hides the arrow and
	 * returns before any click listener is set.
	 */
	void initPresent(List<Present> listValue) {
		if (listValue == null || listValue.size() == 0) {

			if (isMe) {
				presentArrowView.setVisibility(View.GONE);
				noPresentTitleView.setVisibility(View.VISIBLE);
				noPresentTitleView.setText("还没有收到礼物，赶紧去勾搭吧~");
			} else {
				presentArrowView.setVisibility(View.GONE);
				noPresentTitleView.setVisibility(View.VISIBLE);
				noPresentTitleView.setText("ta还没有收到礼物呢");
			}

			return;
		} else {
			presentArrowView.setVisibility(View.VISIBLE);
			noPresentTitleView.setVisibility(View.GONE);
		}

		userPresentContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClassName(ProfileActivity.this.getPackageName(),
						ProfileActivity.this
								.getString(R.string.class_present_mine_activity));
				// Passes the current user's id on the own profile and the visited id otherwise.
				intent.putExtra("user_id", isMe ? AppState.getUserId() : userId);
				ProfileActivity.this.startActivity(intent);

				event("profile_present_more");
			}
		});

		userPresent.removeAllViews();

		for (int i = 0; i < listValue.size(); i++) {
			if (i >= 3)
				break;

			if (i < 3) {
				ProfilePresentItem item = new ProfilePresentItem(this);

				userPresent.addView(item.getView());

				item.setImageUrl(listValue.get(i).getImg_url());
				item.setNum(listValue.get(i).getNum());
				item.setName(listValue.get(i).getPresent_name());
			}
		}
	}

	/**
	 * The success handler sets profileUser first because the modify calls after it read that
	 * field. A null user is treated as a deleted account, so the screen closes.
	 */
	void initUserInfo() {

		checkNetConnection(true);

		PlatformApi.getInstance().getUserById(spiceManager,
				new RequestCallback<User>() {
					@Override
					public void onSuccess(User result) {
						User user = result;

						if (user == null) {
							toast("用户已被删除");
							finish();
							return;
						}

						profileUser = user;

						modifyPersonalData(user);

						modifyWeiXinInfo(user);

						modifyFriendCondition(user);

						initUserPhoto(user.getImage_list());

						modifyCertificationViews(user);

						modifyCertificationMarks(user);

						initPresent(user.getGift_list());

						modifyOtherViews();

						modifyInviteImageView();

						modifyAutoplayViews();

						modifyLastLonginTime();

						updateLocalMessageUserInfo();
					}

					@Override
					public void onError(int code, String msg) {
						errorToast(code, msg);
					}
				}, userId);
	}

	/**
	 * Only runs for another member. From chat, the label shows a locally stored time for the
	 * (visited user, me) pair; otherwise it shows the server login_time, read as seconds and
	 * multiplied by 1000. Any exception, such as an unparsable login_time, blanks the label.
	 */
	void modifyLastLonginTime() {
		// 修改最后一次登录时间
		if (!isMe) {
			try {
				// 如果是从聊天页进来
				if (fromChat) {

					// Looks up the stored entry for this pair. No entry, or a null first entry,
					// means a new time is generated and saved.
					List<UserLoginTime> loginTimeList = DataSupport.where(
							"user_id = ? and me_user_id = ?", userId,
							AppState.getUserId()).find(UserLoginTime.class);
					// 如果以前没有数据,显示随机时间，并且保存时间
					if (loginTimeList == null || loginTimeList.size() == 0
							|| loginTimeList.get(0) == null) {
						// 先生成随机时间
						long time = randomTime();

						// 保存数据库
						UserLoginTime loginTime = new UserLoginTime();
						loginTime.setUser_id(userId);
						loginTime.setMe_user_id(AppState.getUserId());
						loginTime.setTime(time);
						loginTime.save();
						lastLoginTimeView.setText(TimeFormatter.format(time));
					} else {
						// 如果以前有数据，显示以前的时间，先判断是不是过了一个小时 1000*60*60
						long nowTime = System.currentTimeMillis();
						// A stored time more than 3,600,000 ms old is replaced. Example: one
						// stored 70 minutes ago is replaced by a time 1 to 3 minutes before now,
						// written with updateAll on the same pair; one stored 20 minutes ago is
						// shown unchanged.
						if (nowTime - loginTimeList.get(0).getTime() > 1000 * 60 * 60) {
							// 时间过去了，重新生成随机时间
							long time = randomTime();

							// 更新数据库
							UserLoginTime loginTime = new UserLoginTime();
							loginTime.setUser_id(userId);
							loginTime.setMe_user_id(AppState.getUserId());
							loginTime.setTime(time);
							loginTime.updateAll(
									"user_id = ? and me_user_id = ?", userId,
									AppState.getUserId());
							lastLoginTimeView.setText(TimeFormatter
									.format(time));

						} else {
							// 时间没有过去，显示以前时间即可
							lastLoginTimeView
									.setText(TimeFormatter
											.format(loginTimeList.get(0).getTime()));
						}

					}

				} else {
					lastLoginTimeView.setText(TimeFormatter.format(Long
							.parseLong(profileUser.getLogin_time()) * 1000L));
				}
			} catch (Exception e) {
				lastLoginTimeView.setText("");
				e.printStackTrace();
			}

		}
	}

	/**
	 * Video takes precedence over audio. With a video URL only the video play button shows and
	 * audioUrl is not set here; only the audio branch gives audioUrl its SOUND_URL-prefixed value.
	 */
	void modifyAutoplayViews() {

		if (!TextUtils.isEmpty(profileUser.getVideo_url())) {
			vedioPlayView.setVisibility(View.VISIBLE);
			audioPlayView.setVisibility(View.GONE);
			audioPauseView.setVisibility(View.GONE);

			// The duration in milliseconds sits between the first and last underscore. Example:
			// "x_15000_y.mp4" gives 15000, shown as 15''. A value of 800 divides to 0, so the
			// label keeps its previous text. The test end - start > 1 requires at least one
			// character between the underscores.
			int start = profileUser.getVideo_url().indexOf("_");
			int end = profileUser.getVideo_url().lastIndexOf("_");
			if (start != -1 && end != -1 && end - start > 1) {

				String time = profileUser.getVideo_url().substring(
						profileUser.getVideo_url().indexOf("_") + 1,
						profileUser.getVideo_url().lastIndexOf("_"));
				if (Integer.parseInt(time) / 1000 > 0) {
					vedioLenghtContainer.setText(Integer.parseInt(time) / 1000
							+ "''");
				}
			}
		} else if (!TextUtils.isEmpty(profileUser.getAudio_url())) {

			audioUrl = PlatformUtils.SOUND_URL + profileUser.getAudio_url();
			audioPlayView.setVisibility(View.VISIBLE);
			audioPauseView.setVisibility(View.GONE);

			vedioPlayView.setVisibility(View.GONE);
		} else {

			audioPlayView.setVisibility(View.GONE);
		}

	}

	/**
	 * Offered only on another member's profile with no audio, no video and no photos, and hidden
	 * once InviteRecord holds this id. The invite click handler records the invite.
	 */
	void modifyInviteImageView() {
		if (isMe) {
			inviteImageView.setVisibility(View.GONE);
		} else {
			if (TextUtils.isEmpty(profileUser.getAudio_url())
					&& TextUtils.isEmpty(profileUser.getVideo_url())
					&& (profileUser.getImage_list() == null || profileUser
							.getImage_list().size() == 0)) {
				inviteImageView.setVisibility(View.VISIBLE);

				if (InviteRecord.isInvited(profileUser.getId())) {
					inviteImageView.setVisibility(View.GONE);
				} else {
					inviteImageView.setVisibility(View.VISIBLE);
					inviteImageView.setText("邀请ta上传照片");
				}
			}
		}
	}

	/**
	 * On the own profile the number is shown in full, or a prompt when it is empty or "0". On
	 * another member's profile the row is hidden when the current sex is "0" or the number is
	 * missing; otherwise only the first two characters are shown.
	 */
	void modifyWeiXinInfo(User user) {
		if (isMe) {
			weixinContainer.setVisibility(View.VISIBLE);
			weixinArrowView.setVisibility(View.VISIBLE);
			weixinNumView.setVisibility(View.GONE);

			if (TextUtils.isEmpty(user.getWechat())
					|| "0".equals(user.getWechat())) {
				weixinNumHideView.setText("");
				weixinArrowView.setText("去填写 ");
			} else {
				weixinNumHideView.setText(profileUser.getWechat());
				weixinArrowView.setText("");
			}
		} else {
			if ("0".equals(AppState.getCurrentSexValue())) {
				weixinContainer.setVisibility(View.GONE);
			} else {
				if (TextUtils.isEmpty(user.getWechat())
						|| "0".equals(user.getWechat())) {
					weixinContainer.setVisibility(View.GONE);
				} else {
					weixinContainer.setVisibility(View.VISIBLE);

					// Example: "ab" is under 3 characters and is shown whole, followed by ten
					// asterisks; "abcdef" becomes "ab" followed by ten asterisks.
					if (profileUser.getWechat().length() < 3) {
						weixinNumHideView.setText(profileUser.getWechat()
								+ "**********");
					} else {
						weixinNumHideView.setText(profileUser.getWechat()
								.substring(0, 2) + "**********");
					}
				}
			}
		}
	}

	/**
	 * formatFriendcondition builds the same string each time it is called, so the repeated calls
	 * agree. The layout is cleared before setData because this method runs again on every reload.
	 */
	void modifyFriendCondition(User user) {
		if (isMe) {
			friendContainer.setVisibility(View.VISIBLE);
			friendArrowView.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(formatFriendcondition(user))) {
				friendArrowView.setText("去填写 ");
			} else {
				friendArrowView.setText("");
				friendContentView.removeAllViews();
				friendContentView.setData(stringsToList(formatFriendcondition(user)),
						false, 16, 1000, this);
			}
		} else {
			if (TextUtils.isEmpty(formatFriendcondition(user))) {
				friendContentView.setVisibility(View.GONE);
				friendNoContentView.setVisibility(View.VISIBLE);
			} else {
				friendNoContentView.setVisibility(View.GONE);
				friendContentView.setVisibility(View.VISIBLE);
				friendContentView.removeAllViews();
				friendContentView.setData(stringsToList(formatFriendcondition(user)),
						false, 16, 1000, this);
			}
		}
	}

	/**
	 * On another member's profile the arrow appears once the layout holds three or more tags. The
	 * container's click listener opens the full list only when the tags are taller than the
	 * container.
	 */
	void modifyPersonalData(User user) {
		if (isMe) {
			personContainer.setVisibility(View.VISIBLE);

			personArrowView.setVisibility(View.VISIBLE);

			if (TextUtils.isEmpty(getUserInfo(user))) {
				personArrowView.setText("去填写 ");
			} else {
				personArrowView.setText("");
				personContentView.removeAllViews();
				personContentView.setData(stringsToList(getUserInfo(user)),
						false, 16, 1000, this);
			}
		} else {
			if (TextUtils.isEmpty(getUserInfo(user))) {
				personContentView.setVisibility(View.GONE);
				personNoContentView.setVisibility(View.VISIBLE);
			} else {
				personNoContentView.setVisibility(View.GONE);
				personContentView.setVisibility(View.VISIBLE);
				personContentView.removeAllViews();
				personContentView.setData(stringsToList(getUserInfo(user)),
						false, 16, 1000, this);

				if (personContentView.getData() != null
						&& personContentView.getData().size() >= 3) {
					personArrowView.setVisibility(View.VISIBLE);
					personArrowView.setText("");
				}

			}
		}
	}

	/**
	 * Badges appear only on another member's profile: phone when phone_pass is "1", identity when
	 * img_pass is "1", and video whenever a video URL exists.
	 */
	void modifyCertificationMarks(User user) {
		if (isMe) {
			authMarkContainer.setVisibility(View.GONE);
		} else {
			authMarkContainer.setVisibility(View.VISIBLE);
			authMarkPhoneView.setVisibility("1".equals(user.getPhone_pass()) ? View.VISIBLE
					: View.GONE);
			authMarkIdView.setVisibility("1".equals(user.getImg_pass()) ? View.VISIBLE
					: View.GONE);
			authMarkVideoView
					.setVisibility(TextUtils.isEmpty(user.getVideo_url()) ? View.GONE
							: View.VISIBLE);
		}
	}

	/**
	 * Maps server fields to the codes used by the two helpers. Own photo: img_pass "1" certified,
	 * "2" pending, else 0. Own video: null 0, video_p "0" pending (checked before the .mp4 test),
	 * a URL containing .mp4 viewable, else 0. Another member's profile shows only the certified
	 * states and passes -1 otherwise, which hides the row.
	 */
	void modifyCertificationViews(User user) {
		String img_pass = user.getImg_pass();
		String video_url = user.getVideo_url();
		String is_pass = user.getVideo_p();

		if (isMe) {

			if (img_pass != null && "1".equals(img_pass)) {
				modifyProfileImgCertification(1);
			} else if (img_pass != null && "2".equals(img_pass)) {
				modifyProfileImgCertification(2);
			} else {
				modifyProfileImgCertification(0);
			}

			if (video_url == null) {
				modifyProfileVedioCerfication(0);
			} else if (is_pass != null && is_pass.equals("0")) {
				modifyProfileVedioCerfication(2);
			} else if (video_url.contains(".mp4")) {
				modifyProfileVedioCerfication(1);
			} else {
				modifyProfileVedioCerfication(0);
			}
		} else {
			if (img_pass != null && "1".equals(img_pass)) {
				modifyProfileImgCertification(1);
			} else {
				modifyProfileImgCertification(-1);
			}

			if (video_url == null || !video_url.contains(".mp4")) {
				modifyProfileVedioCerfication(-1);
			} else {
				modifyProfileVedioCerfication(1);
			}
		}
	}

	/**
	 * Stores the input before the switch, so the click listener also sees -1 when the row is
	 * hidden.
	 */
	private void modifyProfileVedioCerfication(int input) {
		videoCertificationStatus = input;
		switch (input) {
		case 0:
			updateVedioCertification("未认证 ", R.color.global_primary_text_color_gray,
					false);

			break;

		case 2:
			updateVedioCertification("认证中 ", R.color.global_primary_text_color_gray,
					true);

			break;

		case 1:
			updateVedioCertification("查看 ", R.color.global_primary_color, true);

			break;

		default:
			vedioCertificationContainer.setVisibility(View.GONE);

			break;

		}
	}

	private void updateVedioCertification(String arrow, int textColorResId,
			boolean show) {
		if (show) {
			// size is p.a applied to 80. The query appended to the video URL requests a
			// size-by-size JPEG frame to use as the thumbnail.
			int size = p.a(80.0F);
			String params = "?vframe/jpg/offset/1/w/" + size + "/h/" + size
					+ "/rotate/auto";

			ImageLoader.getInstance().displayImage(
					PlatformUtils.SOUND_URL + profileUser.getVideo_url()
							+ params, vedioView);

			vedioImgContainer.setVisibility(View.VISIBLE);
		} else {
			vedioImgContainer.setVisibility(View.GONE);
		}

		vedioCertificationArrowView.setText(arrow);
		vedioCertificationArrowView.setTextColor(getResources().getColor(
				textColorResId));
		vedioCertificationContainer.setVisibility(View.VISIBLE);
		vedioCertificationArrowView.setVisibility(View.VISIBLE);

	}

	private void modifyProfileImgCertification(int input) {
		switch (input) {
		case 0:
			updateImgCertification("未认证 ", true);

			break;

		case 1:
			updateImgCertification("已认证 ", false);

			break;

		case 2:
			updateImgCertification("认证中 ", false);

			break;

		default:
			certificationContainer.setVisibility(View.GONE);

			break;

		}
	}

	/**
	 * A false showDrawable clears the compound drawables, and a later call with true does not
	 * restore them.
	 */
	private void updateImgCertification(String arrow, boolean showDrawable) {
		certificationContainer.setVisibility(View.VISIBLE);
		certificationArrowView.setVisibility(View.VISIBLE);
		certificationArrowView
				.setTextColor(getResources().getColor(
						R.color.global_primary_text_color_gray));

		certificationArrowView.setText(arrow);
		if (!showDrawable) {
			certificationArrowView.setCompoundDrawables(null, null, null, null);
		}
	}

	/**
	 * Math.random() lies in [0,1), so 1 + r*3 lies in [1,4) and truncates to 1, 2 or 3 minutes.
	 * Example: r = 0.5 gives 2.5, so minute is 2 and the result is now minus 120,000 ms.
	 */
	private long randomTime() {
		// 生成1-3的随机数
		double random = Math.random();
		random = 1 + random * 3;
		int minute = (int) random;

		long time = System.currentTimeMillis();

		time = time - minute * 60 * 1000;

		return time;
	}

	/**
	 * Sends nothing when the input is empty or equals the stored wechat value. On success,
	 * UpdateUserEvent makes this screen and any other subscriber reload the user.
	 */
	void saveWeixin(String inputString) {
		if (TextUtils.isEmpty(inputString)
				|| inputString.equals(profileUser.getWechat())) {
			return;
		}
		showLoadingDialog("");

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("wechat", inputString);

		PlatformApi.getInstance().saveUserInfo(spiceManager,
				new RequestCallback<OString>() {

					@Override
					public void onSuccess(OString result) {
						cancelLoadingDialog();
						aj.a(ProfileActivity.this, "保存成功");
						// 重新加载用户数据
						EventBus.getDefault().post(new UpdateUserEvent());
					}

					@Override
					public void onError(int code, String msg) {
						cancelLoadingDialog();
						errorToast(code, msg);
					}
				}, params);
	}

	/**
	 * 将以"， "隔开的字符串转换为List，忽略空项
	 */
	public List<String> stringsToList(String data) {
		if (data != null) {
			List<String> list = new ArrayList<String>();
			// split treats its argument as a regex, but the separator has no special characters
			// and matches literally. Example: "A， B， " gives ["A","B"]. Null input returns null,
			// not an empty list.
			String[] array = data.split(SPLIT_USERINFO);
			for (String s : array) {
				if (!TextUtils.isEmpty(s))
					list.add(s);
			}
			return list;
		}

		return null;
	}

	/**
	 * The hello tab is not wired here; onResume attaches its listener only while no hello has been
	 * recorded.
	 */
	private void initListener() {
		tabChatBtn.setOnClickListener(this);

		tabFavoriteBtn.setOnClickListener(this);
		tabPresentBtn.setOnClickListener(this);

		audioPlayView.setOnClickListener(this);
		audioPauseView.setOnClickListener(this);

		inviteImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				event("profile_invite_imag");

				// Sending is allowed with privilege 8 or when the current sex is not "1".
				// Otherwise the VIP dialog shows and nothing is sent.
				if (!AppState.hasPrivilege(8) && "1".equals(AppState.getCurrentSexValue())) {

					showVipCommonDialog("VIP可以免费邀请！", "profile_contact");

				} else {
					ChatSocketManager.sendPhotoNotice(userId, userImg, userName);

					InviteRecord.record(profileUser.getId());
					inviteImageView.setVisibility(View.GONE);
				}

			}
		});

		vedioPlayView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The VIP gate applies only to another member's video, when that member is not
				// favourited, the user lacks privilege 28 and the current sex is "1". The event is
				// logged either way.
				if (!isMe && !isFavourite && !AppState.hasPrivilege(28)
						&& "1".equals(AppState.getCurrentSexValue())) {
					showVipCommonDialog("VIP可以免费查看视频相册，立即加入更省钱！",
							"profile_play_vedio");
				} else {
					goToProfileVideoActivity();
				}

				event("profile_play_vedio");
			}
		});

		vedioCertificationContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (videoCertificationStatus == 1) {

					goToProfileVideoActivity();

					event("profile_play_vedio");
				}
			}
		});

		personContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isMe) {
					Intent intent = new Intent();
					intent.setClassName(ProfileActivity.this.getPackageName(),
							ProfileActivity.this
									.getString(R.string.class_person_activity));
					intent.putExtra("class", "detail");
					startActivity(intent);

					event("profile_more_userinfo");
				} else {
					// Opens the full tag screen only when the tag layout is taller than its
					// container.
					if (personContainer.getHeight() < personContentView
							.getHeight()) {
						Intent intent = new Intent(ProfileActivity.this,
								ProfileInfoTagActivity.class);
						intent.putExtra("user_id", userId);
						intent.putExtra("profileUser", profileUser);
						intent.putExtra("name", userName);
						intent.putExtra("userInfo", getUserInfo(profileUser));
						startActivity(intent);
					}
				}
			}
		});

		scrollViewContainer
				.setScrollViewListener(new PositionScrollView.ScrollViewListener() {
					@Override
					public void onScrollChanged(PositionScrollView scrollView,
							int x, int y, int oldx, int oldy) {

						updateTitleStyle(y);
					}

				});

		certificationContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (isMe) {
					Intent intent = new Intent();
					intent.setClassName(ProfileActivity.this.getPackageName(),
							ProfileActivity.this
									.getString(R.string.class_authenticated_photo_activity));
					startActivity(intent);

					event("profile_more_cerfication");
				}
			}
		});

		if (!isMe) {
			headerView.setRightImageButton(R.mipmap.nav_btn_more_normal,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							initHeaderMoreList();
						}
					});

			weixinNumView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (TextUtils.isEmpty(profileUser.getWechat())
							|| "0".equals(profileUser.getWechat())) {
						aj.a(ProfileActivity.this, "ta还没有填写微信号呢");
						return;
					}

					// Privilege 17, or current sex "0", reveals the full number and turns the
					// button into a copy label with a tinted copy icon. Anyone else gets the VIP
					// dialog.
					if (AppState.hasPrivilege(17) || "0"
							.equals(AppState.getCurrentSexValue())) {

						weixinNumHideView.setText(profileUser.getWechat());
						weixinNumView.setText("复制 ");
						weixinNumView
								.setTextColor(getResources().getColor(
										R.color.global_primary_text_color));

						weixinNumView
								.setCompoundDrawablesWithIntrinsicBounds(
										null,
										null,
										q.a(
												getResources()
														.getDrawable(
																R.mipmap.person_ic_copy_normal),
												getResources()
														.getColor(
																R.color.global_primary_drawable_color_normal)),
										null);
					} else {
						showVipCommonDialog("微信号查看，vip专享！", "profile_contact");
					}
				}
			});

		} else {

			addPhotoView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// For current sex "1", all seven profile fields must be filled before photos
					// can be added. A single empty field sends the user to the edit screen first.
					if (AppState.getCurrentSexValue().equals("1")
							&& (TextUtils.isEmpty(profileUser.getUser_name())
									|| TextUtils.isEmpty(profileUser.getImg())
									|| TextUtils.isEmpty(profileUser.getAge())
									|| TextUtils.isEmpty(profileUser.getAddr())
									|| TextUtils.isEmpty(profileUser
											.getHeight())
									|| TextUtils
											.isEmpty(profileUser.getSign()) || TextUtils
										.isEmpty(profileUser.getEdu()))) {

						aj.a(ProfileActivity.this, "请先填写资料");

						Intent intent = new Intent();
						intent.setClassName(ProfileActivity.this.getPackageName(),
								ProfileActivity.this
										.getString(R.string.class_update_profile_activity));
						ProfileActivity.this.startActivity(intent);
						return;
					}

					// Current sex "0" gets the photo/audio/video sheet; every other value opens
					// the photo picker directly.
					if (AppState.getCurrentSexValue().equals("0")) {
						initAddPhoto();
					} else {
						goAlbum("添加照片", false, 12,
								PlatformApplication.getFilePath(),
								R.mipmap.nav_btn_return_normal,
								0, false);
						event("profile_add_photo");
					}
				}
			});

			weixinContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClassName(ProfileActivity.this.getPackageName(),
							ProfileActivity.this
									.getString(R.string.class_weixin_activity));
					startActivity(intent);

					event("profile_weixin");
				}
			});

			friendContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClassName(ProfileActivity.this.getPackageName(),
							ProfileActivity.this
									.getString(R.string.class_make_friend_activity));
					intent.putExtra("class", "detail");
					ProfileActivity.this.startActivity(intent);

					event("profile_more_ta");
				}
			});

			detailContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClassName(ProfileActivity.this.getPackageName(),
							ProfileActivity.this
									.getString(R.string.class_person_activity));
					intent.putExtra("class", "detail");
					startActivity(intent);

					event("profile_more_userinfo");
				}
			});

			meImgContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goToEditAvatar();

					event("profile_modify_photo");
				}
			});
		}

	}

	/**
	 * Hands the user object, the full video URL and the favourite flag to the video screen in a
	 * Bundle.
	 */
	void goToProfileVideoActivity() {
		Intent intent = new Intent(this, ProfileVideoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("user", profileUser);
		bundle.putString("path",
				PlatformUtils.SOUND_URL + profileUser.getVideo_url());
		bundle.putBoolean("user_favorite", isFavourite);
		intent.putExtras(bundle);
		ProfileActivity.this.startActivity(intent);
	}

	/**
	 * Requests page 1, size 1000, of the current user's list and looks for this member's id. A
	 * match sets isFavourite and the tab text; no match leaves the flag unchanged, and errors are
	 * ignored.
	 */
	private void initFavorite() {

		checkNetConnection(false);

		String url = ApiUrls.getUserVisitListByVisitIdUrl(AppState.getUserId(),
				userId, 1, 1000);

		PlatformApi.getInstance().getFavoriteList(spiceManager,
				new RequestCallback<FavoriteListJson>() {
					@Override
					public void onSuccess(FavoriteListJson json) {
						List<Favorite> result = PlatformUtils.getListData(json);
						if (result != null) {
							for (int i = 0; i < result.size(); i++) {
								if (userId.equals(result.get(i).getAnother_userId())) {
									isFavourite = true;
									break;
								}
							}

							if (isFavourite) {
								tabFavoriteBtn
										.setText(getStringByIds(R.string.profile_tab_favorite_already_text));
							}
						}
					}

					@Override
					public void onError(int code, String msg) {
					}
				}, url);
	}

	private void initFavoriteCount() {

		checkNetConnection(false);

		PlatformApi.getInstance().getFavoriteCount(spiceManager,
				new RequestCallback<FavoriteCountJson>() {
					@Override
					public void onSuccess(FavoriteCountJson result) {
						// A non-numeric value leaves favoriteCount at its previous value, with
						// only a printed stack trace.
						if (result.getResult() != null) {
							try {
								favoriteCount = Integer.parseInt(result.getResult()
										.getFavorite());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onError(int code, String msg) {
					}
				});
	}

	/**
	 * Stops at the first matching black_id. A null list or no match leaves isBlack as it was, and
	 * errors are ignored.
	 */
	private void checkBlackUser() {
		checkNetConnection(false);

		PlatformApi.getInstance().getBlackList(spiceManager,
				new ListCallback<List<Black>>() {

					@Override
					public void onSuccess(List<Black> result, PagerJson pager) {
						if (result == null) {
							return;
						}

						for (Black black : result) {
							if (userId.equals(black.getBlack_id())) {
								isBlack = true;
								return;
							}
						}
					}

					@Override
					public void onError(int code, String msg) {
					}
				});

	}

	/**
	 * Handles the tab and audio buttons registered with this activity as listener; other views
	 * have their own anonymous listeners.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.profile_tab_chat) {

			event("profile_tab_chat");

			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("user_id", userId);
			intent.putExtra("user_name", userName);
			intent.putExtra("user_img", userImg);
			// profileUser may still be null if the user fetch has not finished, and then the hot
			// flag is left out.
			if (profileUser != null) {
				intent.putExtra("user_hot",
						"1".equals(profileUser.getHot()) ? true : false);
			}

			ProfileActivity.this.startActivity(intent);
		} else if (id == R.id.profile_tab_hello) {
			event("profile_tab_gouda");

			if (!aa.a()) {
				aj.a(this,
						this.getResources().getString(R.string.net_not_work));
				return;
			}

			if (isBlack) {
				toast(getStringByIds(R.string.toast_black_tip_text));
				return;
			}

			// A member whose hot value is "1" can only be greeted with privilege 4.
			if (profileUser != null && "1".equals(profileUser.getHot())
					&& !AppState.hasPrivilege(4)) {
				showOpenVipDialog("TA的今日热度已满，赶快升级VIP，热度满了也能随时勾搭！", PAY_TYPE_CONTACT);
				return;
			}

			// MessageUtils supplies a pair: the greeting text and a second value stored as likey.
			String[] tips = MessageUtils.getRandomGreeting();
			String content = tips[0];
			String likey = tips[1];

			Message message = new Message();
			message.setType("message");
			message.setMedia("like");
			message.setContent(content);
			message.setTo_client_id(userId);
			message.setImg(userImg);
			message.setUser_name(userName);
			message.setLocal_show_time(1);
			message.setLikey(likey);

			ChatSocketManager.sendMessage(message);

			// recordHello disables the tab. The HelloEvent posted next also reaches this
			// activity's own handler, which calls recordHello again for the same id.
			this.recordHello();

			HelloEvent event = new HelloEvent();
			event.setUserId(userId);
			EventBus.getDefault().post(event);
		} else if (id == R.id.profile_tab_favorite) {

			// Flips the flag first; updateFavoriteButton flips it back if the limit, the server or
			// the network refuses.
			isFavourite = isFavourite ? false : true;

			updateFavoriteButton(isFavourite);

		} else if (id == R.id.profile_tab_present) {

			event("profile_tab_present");

			Intent intent = new Intent();
			intent.setClassName(ProfileActivity.this.getPackageName(),
					ProfileActivity.this
							.getString(R.string.class_present_mall_activity));
			intent.putExtra("user_id", userId);
			intent.putExtra("user_img", userImg);
			intent.putExtra("user_name", userName);
			ProfileActivity.this.startActivity(intent);
		} else if (id == R.id.audio_play) {

			if (isMe) {
				event("profile_me_play_audio");
			} else {
				event("profile_play_audio");
			}

			if (TextUtils.isEmpty(audioUrl)) {
				return;
			}

			// audioUrl is both the cache key and the play source. A cached file plays at once;
			// otherwise it is downloaded and then played.
			String key = audioUrl;
			if (AudioDownloader.getCachedFile(key) != null) {
				playAudio();
			} else {
				downloadAudio();
			}

		} else if (id == R.id.audio_pause) {

			if (isMe) {
				event("profile_me_pause_audio");
			} else {
				event("profile_pause_audio");
			}
			pauseAudio();
		}

	}

	/**
	 * Set only by the audio branch of modifyAutoplayViews and by UpdateAudioEvent. onStop pauses
	 * playback only when it is non-empty.
	 */
	String audioUrl;

	/**
	 * Start and progress callbacks do nothing. A finished download starts playback, and a failure
	 * resets the buttons through pauseAudio.
	 */
	private void downloadAudio() {
		String key = audioUrl;

		AudioDownloader.download(key, new AudioDownloadListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onDownloading(int progress) {
			}

			@Override
			public void onFinished() {
				playAudio();
			}

			@Override
			public void onError(String msg) {
				pauseAudio();
			}
		});

	}

	/**
	 * Wrapped in runOnUiThread so it can be called from the download listener as well as from a
	 * click. Any previous player is released before starting, and completion or error returns the
	 * buttons to play.
	 */
	void playAudio() {

		ProfileActivity.this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				audioPlayView.setVisibility(View.GONE);
				audioPauseView.setVisibility(View.VISIBLE);
				AudioPlayer.release();
				AudioPlayer.play(audioUrl,
						new Completable.CompletableListener() {

							@Override
							public void onStart() {

							}

							@Override
							public void onError() {
								pauseAudio();
							}

							@Override
							public void onCompleted() {
								pauseAudio();
							}
						});

			}
		});
	}

	void pauseAudio() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				AudioPlayer.stop();

				audioPauseView.setVisibility(View.GONE);
				audioPlayView.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Only adding can hit the limit: current sex "1", no privilege 19 and favoriteCount already
	 * above AppState.getFavoriteNum(). Example: with a limit of 10, a count of 11 shows the VIP
	 * dialog and restores isFavourite, while a count of 10 goes ahead.
	 */
	private void updateFavoriteButton(final boolean favorite) {

		checkNetConnection(true);

		if (favorite && favoriteCount > AppState.getFavoriteNum()
				&& !AppState.hasPrivilege(19)
				&& "1".equals(AppState.getCurrentSexValue())) {
			showOpenVipDialog(
					getStringByIds(R.string.dialog_content_open_vip_favorite_full),
					PAY_TYPE_FAVORITE);
			isFavourite = !favorite;
			return;
		}

		showLoadingDialog(getStringByIds(R.string.dialog_submiting_text) + "...");

		String url = ApiUrls.getSetUserVisitUrl(AppState.getUserId(), userId,
				favorite);

		PlatformApi.getInstance().fetchRawByUrl(spiceManager,
				new RequestCallback<StringJson>() {
					@Override
					public void onSuccess(StringJson result) {
						cancelLoadingDialog();

						if (result != null) {

							try {

								int code = result.getCode();

								// Code 200 moves the local count by one in the direction of the
								// change. Code 1001 shows the blocked tip. Any code but 200 leaves
								// the favourite as it was.
								if (code == 200) {
									favoriteCount = (favorite ? favoriteCount + 1
											: favoriteCount - 1);

									// The current user in AppState is refreshed only when the new
									// count is positive; removing the last favourite skips it.
									if (favoriteCount > 0) {
										updateUser();
									}

									// The event also comes back to this activity, which updates
									// the tab text and icon and runs initFavorite again.
									EventBus.getDefault().post(
											new UpdateFavoriteEvent(favorite,
													userId));

								} else {

									isFavourite = !favorite;
									if (code == 1001) {
										toast(getStringByIds(R.string.toast_black_tip_text));
									}
								}

							} catch (Exception e) {
								e.printStackTrace();
							}

						}

					}

					@Override
					public void onError(int code, String msg) {
						cancelLoadingDialog();
						isFavourite = !favorite;
						errorToast(code, msg);
					}
				}, url);

	}

	/**
	 * Records a visit only for another member when both ids are present; the own profile returns
	 * early. The result is ignored.
	 */
	private void updateVisitHistory() {
		checkNetConnection(false);
		if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(AppState.getUserId())
				|| userId.equals(AppState.getUserId())) {
			return;
		}

		// 更新访客记录
		String url = ApiUrls.getAddVisitUrl(userId, AppState.getUserId());
		PlatformApi.getInstance().fetchStringByUrl(spiceManager,
				new RequestCallback<StringJson>() {
					@Override
					public void onSuccess(StringJson result) {
					}

					@Override
					public void onError(int code, String msg) {
					}
				}, url);
	}

	/**
	 * Sends my cached name and image together with both ids. Code 200 sets isBlack, posts
	 * BlackUserEvent and closes the screen; any other code shows the server message. Every path
	 * cancels the loading dialog that the menu item opened.
	 */
	void addToBlackList() {
		checkNetConnection(true);
		String url = ApiUrls.getSetBlackUserUrl(AppState.getUserId(), userId,
				AppState.loadUserFromCache(true).getUser_name(),
				AppState.loadUserFromCache(true).getImg());
		PlatformApi.getInstance().fetchRawByUrl(spiceManager,
				new RequestCallback<StringJson>() {

					@Override
					public void onSuccess(StringJson result) {
						cancelLoadingDialog();

						if (result != null) {
							int code = result.getCode();

							if (code != 200) {
								toast(result.getMessage());
							} else {
								isBlack = true;
								toast(getStringByIds(R.string.blacking_success_text));

								EventBus.getDefault().post(
										new BlackUserEvent(userId, true));

								finish();
							}
						} else {
							toast(getStringByIds(R.string.blacking_fail_text));
						}
					}

					@Override
					public void onError(int code, String msg) {
						cancelLoadingDialog();
						toast(getStringByIds(R.string.blacking_fail_text));
					}
				}, url);
	}

	/**
	 * Code 200 clears isBlack, posts BlackUserEvent and closes the screen. Other codes show the
	 * server message, and a null result or an error shows the failure text.
	 */
	void deleteFromBlackList() {
		checkNetConnection(true);
		String url = ApiUrls.getDeleteBlackUserUrl(AppState.getUserId(),
				userId);
		PlatformApi.getInstance().fetchRawByUrl(spiceManager,
				new RequestCallback<StringJson>() {
					@Override
					public void onSuccess(StringJson result) {

						if (result != null) {
							int code = result.getCode();

							if (code != 200) {
								toast(result.getMessage());
							} else {
								isBlack = false;

								EventBus.getDefault().post(
										new BlackUserEvent(userId, false));

								toast(getStringByIds(R.string.cancel_black_success_text));

								finish();
							}
						} else {
							toast(getStringByIds(R.string.cancel_black_fail_text));
						}

					}

					@Override
					public void onError(int code, String msg) {
						toast(getStringByIds(R.string.cancel_black_fail_text));
					}
				}, url);
	}

	/**
	 * Empty input contributes nothing; anything else is followed by SPLIT_USERINFO, ready for
	 * joining.
	 */
	private String getValue(String input) {
		if (TextUtils.isEmpty(input)) {
			return "";
		} else {
			return input + SPLIT_USERINFO;
		}
	}

	/**
	 * Joins the sign, the weight (skipped when empty or "0", otherwise followed by kg) and eleven
	 * more fields, then cuts at the last separator. Example: sign "hi", weight "60" and edu "X"
	 * build "hi， 60kg， X， " and return "hi， 60kg， X". A builder of length 0 or 1 is returned as it
	 * is.
	 */
	private String getUserInfo(User user) {
		StringBuilder sb = new StringBuilder(128);
		sb.append(getValue(user.getSign()));
		if (!TextUtils.isEmpty(user.getWeight())
				&& !"0".equals(user.getWeight())) {
			sb.append(user.getWeight()).append("kg").append(SPLIT_USERINFO);
		}

		sb.append(getValue(user.getUser_blood_type()));
		sb.append(getValue(user.getEdu()));
		sb.append(getValue(user.getJob()));
		sb.append(getValue(user.getIncome()));
		sb.append(getValue(user.getBody()));
		sb.append(getValue(user.getMarriage()));
		sb.append(getValue(user.getHouse()));
		sb.append(getValue(user.getFar_love()));
		sb.append(getValue(user.getIntimacy()));
		sb.append(getValue(user.getParents_live()));
		sb.append(getValue(user.getWant_child()));

		return (sb.toString().length() > 1 ? sb
				.toString()
				.substring(
						0,
						sb.toString().lastIndexOf(SPLIT_USERINFO) == -1 ? sb.toString()
								.length() : sb.toString().lastIndexOf(SPLIT_USERINFO))
				: sb.toString());
	}

	/**
	 * headerHeight is p.a(this). At or past it the header is opaque; below 100 it is transparent
	 * with no title; in between the alpha grows linearly. Example: headerHeight 400 and y 200 give
	 * 200*255/400 = 127. The first test wins, so with headerHeight 80 a y of 90 already gives 255.
	 */
	void updateTitleStyle(int y) {

		int headerHeight = p.a(this);

		int colorAlpha = 0;
		if (y >= headerHeight) {
			colorAlpha = 255;
		} else if (y < 100) {
			colorAlpha = 0;
			headerView.setTitle("");
		} else {
			colorAlpha = y * 255 / headerHeight;

			if (isMe) {
				headerView.setTitle("我的资料");
			} else {
				headerView.setTitle(userName);
			}
		}

		int color = getResources().getColor(R.color.global_tab_header_bg_color);
		int newColor = Color.argb(colorAlpha, Color.red(color),
				Color.green(color), Color.blue(color));

		// Alpha 0 uses white icons over a shadow image; any other alpha uses tinted icons on the
		// faded header colour.
		if (colorAlpha == 0) {
			rightImageView
					.setImageResource(R.mipmap.nav_btn_more_white_normal);
			leftView.setImageResource(R.mipmap.nav_btn_return_white_normal);
			headerView.setBgImage(R.mipmap.find_im_cardavatar_shadow_12);
		} else {
			rightImageView.setImageDrawable(q.a(getResources().getDrawable(
					R.mipmap.nav_btn_more_normal), getResources()
					.getColorStateList(R.color.global_item_drawable_tint_color)));
			leftView.setImageDrawable(q.a(getResources().getDrawable(
					R.mipmap.nav_btn_return_normal), getResources()
					.getColorStateList(R.color.global_item_drawable_tint_color)));

			headerView.setBgColor(newColor);
		}

		headerView.setHeaderAlpha(colorAlpha);
	}

	/**
	 * Any tag other than the two constants shows no dialog.
	 */
	void showOpenVipDialog(String content, int tag) {
		if (tag == PAY_TYPE_FAVORITE) {
			showVipCommonDialog(content, "profile_favorite");
		} else if (tag == PAY_TYPE_CONTACT) {
			showVipCommonDialog(content, "profile_contact");
		}
	}

	/**
	 * Refetches the current user and stores it in AppState. A null result or an error leaves the
	 * stored user unchanged.
	 */
	private void updateUser() {
		PlatformApi.getInstance().getUserWithOption(
				spiceManager,
				new RequestCallback<User>() {
					@Override
					public void onSuccess(User result) {
						if (result == null) {
							return;
						}

						AppState.setCurrentUser(result);
					}

					@Override
					public void onError(int code, String msg) {
					}
				}, AppState.getUserId(), true);
	}

	/**
	 * Marks the hello as sent: stores it in HelloRecord, disables the tab, and switches its text
	 * and icon tint to the sent state.
	 */
	private void recordHello() {
		HelloRecord.record(userId);
		tabHelloBtn.setEnabled(false);
		tabHelloBtn.setText(getStringByIds(R.string.profile_tab_hello_already_text));
		tabHelloBtn
				.setCompoundDrawablesWithIntrinsicBounds(
						null,
						q.a(
								getResources().getDrawable(
										R.mipmap.tab_btn_like_normal),
								getResources()
										.getColorStateList(
												R.color.global_primary_drawable_color_normal)),
						null, null);
	}

	/**
	 * Runs only when the server name differs from the name this screen started with. A background
	 * thread then copies the new name and image into stored conversations and messages addressed
	 * to this member. updateAll rewrites every row matching the to/from pair, not only the looped
	 * object.
	 */
	void updateLocalMessageUserInfo() {

		if (profileUser == null || profileUser.getUser_name() == null
				|| profileUser.getUser_name().equals(userName)) {
			z.a("#########updateLocalMessageUserInfo.return");
			return;
		}

		new Thread() {
			@Override
			public void run() {
				List<Conversation> allConversations = AppState
						.getConversationList();
				if (allConversations != null && allConversations.size() > 0) {
					for (Conversation conversation : allConversations) {
						if (userId.equals(conversation.getTo_client_id())) {
							conversation.setUser_name(profileUser
									.getUser_name());
							conversation.setImg(profileUser.getImg());

							conversation.updateAll(
									"to_client_id = ? and from_client_id = ?",
									userId, AppState.getUserId());
						}
					}
				}

				List<Message> allMessages = AppState.getMessageList();
				if (allMessages != null && allMessages.size() > 0) {
					for (Message message : allMessages) {
						if (userId.equals(message.getTo_client_id())) {
							message.setUser_name(profileUser.getUser_name());
							message.setImg(profileUser.getImg());

							message.updateAll(
									"to_client_id = ? and from_client_id = ?",
									userId, AppState.getUserId());
						}
					}
				}
			}
		}.start();
	}

	/**
	 * Posted after a save such as saveWeixin; reloads this profile and the current user.
	 */
	public void onEvent(UpdateUserEvent event) {
		this.initUserInfo();
		this.updateUser();
	}

	/**
	 * Posted when an upload batch finishes. Refetches the user and rebuilds only the photo
	 * section.
	 */
	public void onEvent(DeleteImageEvent event) {
		checkNetConnection(true);
		PlatformApi.getInstance().getUserById(spiceManager,
				new RequestCallback<User>() {
					@Override
					public void onSuccess(User result) {
						if (result == null) {
							return;
						}
						profileUser = result;
						initUserPhoto(profileUser.getImage_list());
					}

					@Override
					public void onError(int code, String msg) {
					}
				}, userId);
	}

	/**
	 * Also receives this screen's own posts from the block and unblock calls.
	 */
	public void onEvent(BlackUserEvent event) {
		if (userId.equals(event.getUserId()))
			isBlack = event.isBlack();
	}

	/**
	 * The returned power is not read here; the call only drives the loading dialog, which opens
	 * only when the event asks for a toast.
	 */
	public void onEvent(UpdateUserPowerEvent event) {

		if (event.isToast())
			showLoadingDialog(getStringByIds(R.string.updating_your_power));

		PlatformApi.getInstance().getUserPower(spiceManager,
				new RequestCallback<UserPower>() {

					@Override
					public void onSuccess(UserPower result) {
						cancelLoadingDialog();
					}

					@Override
					public void onError(int code, String msg) {
						toast(getStringByIds(R.string.update_your_power_fail));
						cancelLoadingDialog();
					}
				});
	}

	/**
	 * Own profile only. It copies the video URL from the cache without redrawing any view; if the
	 * user fetch has not finished yet, it runs the fetch instead.
	 */
	public void onEvent(UpdateVideoEvent event) {
		if (isMe) {
			if (profileUser != null) {
				profileUser.setVideo_url(AppState.loadUserFromCache(true)
						.getVideo_url());
			} else {
				initUserInfo();
			}
		}
	}

	/**
	 * Own profile only. It rebuilds audioUrl from the cached user so the next play uses the new
	 * file; if the user fetch has not finished yet, it runs the fetch instead.
	 */
	public void onEvent(UpdateAudioEvent event) {
		if (isMe) {
			if (profileUser != null) {
				audioUrl = PlatformUtils.SOUND_URL
						+ AppState.loadUserFromCache(true).getAudio_url();
			} else {
				initUserInfo();
			}
		}
	}

	/**
	 * Sets the tab text and icon tint from the event's flag, then runs initFavorite again, which
	 * can only set isFavourite to true.
	 */
	public void onEvent(UpdateFavoriteEvent event) {

		if (event.isFavorited()) {
			tabFavoriteBtn
					.setText(getStringByIds(R.string.profile_tab_favorite_already_text));
		} else {
			tabFavoriteBtn
					.setText(getStringByIds(R.string.profile_tab_favorite_text));
		}

		Drawable d = q
				.a(getResources()
						.getDrawable(R.mipmap.tab_btn_favorite_normal),
						getResources().getColor(
								event.isFavorited() ? R.color.global_primary_drawable_color_normal
										: R.color.global_primary_drawable_color_gray_light));

		tabFavoriteBtn.setCompoundDrawablesWithIntrinsicBounds(null, d, null,
				null);

		initFavorite();
	}

	/**
	 * Matches by id, so greetings to other members leave this tab alone.
	 */
	public void onEvent(HelloEvent event) {
		if (userId != null && userId.equals(event.getUserId())) {
			this.recordHello();
		}
	}

	/**
	 * Recomputes the hello tab every time the screen returns, so a hello recorded while away shows
	 * as sent. An unsent hello gets the click listener; a sent one disables the tab.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		boolean isHello = HelloRecord.isRecorded(userId);
		Drawable d = q.a(
				getResources().getDrawable(R.mipmap.tab_btn_like_normal),
				getResources().getColor(
						isHello ? R.color.global_primary_drawable_color_normal
								: R.color.global_primary_drawable_color_gray_light));
		tabHelloBtn.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
		if (isHello) {
			tabHelloBtn
					.setText(getStringByIds(R.string.profile_tab_hello_already_text));
			tabHelloBtn.setEnabled(false);
		} else {
			tabHelloBtn.setOnClickListener(this);
		}

		if (profileHeaderView != null) {
			profileHeaderView.resume();
		}
	}

	/**
	 * Starts the SpiceManager before the superclass call.
	 */
	@Override
	protected void onStart() {
		spiceManager.start(this);
		super.onStart();
	}

	/**
	 * Stops playback when audio was set up, stops the SpiceManager if it is running, and pauses
	 * the rotating header; onResume resumes it.
	 */
	@Override
	protected void onStop() {

		if (!TextUtils.isEmpty(audioUrl)) {
			pauseAudio();
		}

		if (spiceManager.isStarted()) {
			spiceManager.shouldStop();
		}

		if (profileHeaderView != null) {
			profileHeaderView.pause();
		}

		super.onStop();
	}

	void finishTask(String taskId) {
		TaskApi.getInstance().finishTask(spiceManager, taskId);
	}

	/**
	 * Opens the image picker (several images, up to maxCount) for photos to add to the album;
	 * onActivityResult uploads what comes back. The picker draws its own screen and keeps camera
	 * shots in its own folder, so the title, folder, icon, mode and flag are not handed on.
	 */
	void goAlbum(String title, boolean showCamera, int maxCount, String filePath,
			int backIconRes, int mode, boolean flag) {
		Intent intent = new Intent(this, MultiImageSelectorActivity.class);
		intent.putExtra("show_camera", showCamera);
		intent.putExtra("max_select_count", maxCount);
		startActivityForResult(intent, ALBUM_REQUEST_CODE);
	}

	/**
	 * Opens my own photos in the gallery, where they can be deleted.
	 */
	void openOppoAlbumShowWithDeleteActivity(int requestCode, Activity activity,
			String userId, ArrayList<String> urls, ArrayList<String> ids) {
		Intent intent = new Intent(activity, MeAlbumGalleryActivity.class);
		intent.putStringArrayListExtra("album_list", urls);
		intent.putStringArrayListExtra("album_list_ids", ids);
		intent.putExtra("album_list_pos", 0);
		intent.putExtra("user_id", userId);
		intent.putExtra("album_from", "me");
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Logs the avatar event and opens the avatar screen.
	 */
	void goToEditAvatar() {
		event("me_avatar_upload");
		startActivity(new Intent(this, MeImageActivity.class));
	}

	/**
	 * Any RESULT_OK is read as a picker result, because both launchers use ALBUM_REQUEST_CODE. A
	 * non-empty selection starts the token request and then shows the loading dialog.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {

			selectedPaths = data.getStringArrayListExtra("select_result");

			if (selectedPaths.size() > 0) {

				requestTokenAndUpload();

				showLoadingDialog(getStringByIds(R.string.dialog_upload_imag_ing_text));
			}

		}
	}

	/**
	 * The first upload starts at index 0 with a freshly fetched token. Every failure path cancels
	 * the dialog and shows the token error.
	 */
	private void requestTokenAndUpload() {
		String url = ApiUrls.getQiniuUploadTokenUrl("muai-image");
		PlatformApi.getInstance().fetchRawByUrl(spiceManager,
				new RequestCallback<StringJson>() {
					@Override
					public void onSuccess(StringJson result) {
						if (result != null) {
							int code = result.getCode();
							if (code == 200) {
								String token = result.getResult().getSuccess();
								uploadBatchImageToAlbum(0, token);
							} else {
								cancelLoadingDialog();
								toast(getStringByIds(R.string.upload_img_fail_to_get_token_text));
							}
						} else {
							cancelLoadingDialog();
							toast(getStringByIds(R.string.upload_img_fail_to_get_token_text));
						}

					}

					@Override
					public void onError(int code, String msg) {
						cancelLoadingDialog();
						toast(getStringByIds(R.string.upload_img_fail_to_get_token_text));
					}
				}, url);
	}

	/**
	 * AvatarUploader.UPLOAD_SUCCESS is a static counter. A success increments it and hands the key
	 * to uploadNext; a failure resets it to 0 so the next batch starts from the beginning.
	 * Progress shows (counter + 1)/total, so the second of three images reads 2/3.
	 */
	private ImageUploadListener uploadBatchCallBack = new ImageUploadListener() {

		@Override
		public void onUploadSuccess(String key) {
			AvatarUploader.UPLOAD_SUCCESS++;
			uploadBatchResultCallBack.uploadNext(key);
		}

		@Override
		public void onUploadFailure() {
			AvatarUploader.UPLOAD_SUCCESS = 0;
			cancelLoadingDialog();
			aj.a(ProfileActivity.this,
					getStringByIds(R.string.upload_img_failure_text) + "...");
		}

		@Override
		public void onloading(String key, double percent) {
			showLoadingDialog((AvatarUploader.UPLOAD_SUCCESS + 1)
					+ "/"
					+ selectedPaths.size()
					+ getStringByIds(R.string.dialog_upload_imag_ing_text));
			z.a("percent" + percent);
		}

	};

	/**
	 * Moves the batch forward. When the counter equals the selection size it finishes, resets the
	 * counter and posts DeleteImageEvent so the photos reload; otherwise it fetches a new token
	 * and uploads the image at the counter's index. Example: 3 images run indices 0, 1 and 2, and
	 * the third success makes the counter 3 and ends the batch.
	 */
	BatchUploadCallback uploadBatchResultCallBack = new BatchUploadCallback() {

		@Override
		public void uploadNext(String key) {

			int currentIndex = AvatarUploader.UPLOAD_SUCCESS;

			if (currentIndex == selectedPaths.size()) {

				cancelLoadingDialog();

				aj.a(ProfileActivity.this, "上传完成");

				AvatarUploader.UPLOAD_SUCCESS = 0;

				EventBus.getDefault().post(new DeleteImageEvent());

				return;
			}

			String url = ApiUrls.getQiniuUploadTokenUrl("muai-image");

			PlatformApi.getInstance().fetchRawByUrl(
					spiceManager,
					new RequestCallback<StringJson>() {

						@Override
						public void onSuccess(StringJson result) {
							try {

								int code = result.getCode();

								if (code == 200) {
									String token = result.getResult()
											.getSuccess();
									uploadBatchImageToAlbum(
											AvatarUploader.UPLOAD_SUCCESS,
											token);
								} else {
									cancelLoadingDialog();
									aj.a(ProfileActivity.this,
											getStringByIds(R.string.upload_img_failure_text));
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onError(int code, String msg) {
							cancelLoadingDialog();
							aj.a(ProfileActivity.this,
									getStringByIds(R.string.upload_img_failure_text));
						}
					}, url);

		}

	};

	/**
	 * Uploads the path at the given index of selectedPaths with the given token and reports back
	 * through uploadBatchCallBack.
	 */
	public void uploadBatchImageToAlbum(int index, String token) {
		AvatarUploader.upload(spiceManager, token, selectedPaths, index,
				uploadBatchCallBack);
	}

	/**
	 * Releases the header, unregisters from EventBus to match onCreate, and shuts down the
	 * AudioPlayer.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (profileHeaderView != null) {
			profileHeaderView.release();
		}

		EventBus.getDefault().unregister(this);

		AudioPlayer.release();
		AudioPlayer.stop();
	}
}
