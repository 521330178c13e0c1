/*
 * Shows the current user's certification status. On creation it requests the auth list from the
 * server, and on a 200 reply setDataView maps each status field onto a button, an icon and a
 * rating bar. Each row's button opens the screen for that step. The activity stays registered on
 * the EventBus from onCreate to onDestroy, so an UpdateAuthEvent, which the ID and avatar screens
 * post after a successful submission, triggers a fresh request and redraws every row.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.octo.android.robospice.SpiceManager;
import com.zallavex.lesscode.core.ap;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.api.PlatformApi;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.ApiUrls;
import com.brivonex.marriage.platform.event.UpdateAuthEvent;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.webservices.json.CertificationJson;
import de.greenrobot.event.EventBus;

/**
 * 我的认证activity
 * 
 */

public class CertificationActivity extends ExtendBaseActivity implements
		View.OnClickListener {

	/**
	 * Action buttons of the four rows; setDataView disables each one once its step is pending or
	 * done.
	 */
	private Button identity_card_certification, phone_certification,
			avatar_certification, pp_certification;

	private Intent intent;

	/**
	 * Started in onStart and stopped in onStop; requestNetworkData hands it to PlatformApi for
	 * every load.
	 */
	private final SpiceManager spiceManager = new SpiceManager(
			HttpClientSpiceService.class);

	/* 信用等级 */
	private RatingBar credit_level_ratingBar;

	/* 资料完整程度 */
	private RatingBar info_ratingBar;
	/* 身份证认证 */
	private RatingBar idcard_pass_ratingBar;
	/* 手机认证 */
	private RatingBar phone_pass_ratingBar;
	/* 头像认证 */
	private RatingBar img_pass_ratingBar;
	
	private ImageView identity_card_imgv;
	private ImageView phone_imgv;
	private ImageView avatar_imgv;
	private ImageView pp_imgv;
		

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certification);
		initHeaderView(getTitle().toString(), true);
		// Registered here and unregistered in onDestroy, so refresh events still arrive while this
		// activity is stopped behind a certification screen.
		EventBus.getDefault().register(this);
		initLoadingDialog();
		initView();
		setEvent();
		requestNetworkData();
	}

	private void initView() {
		identity_card_certification = ap.a(this,
				R.id.identity_card_certification);
		phone_certification = ap.a(this, R.id.phone_certification);
		avatar_certification = ap.a(this, R.id.avatar_certification);
		pp_certification = ap.a(this, R.id.pp_certification);
		credit_level_ratingBar = ap.a(this, R.id.credit_level_ratingBar);

		info_ratingBar = ap.a(this, R.id.info_ratingBar);
		idcard_pass_ratingBar = ap.a(this, R.id.idcard_pass_ratingBar);
		phone_pass_ratingBar = ap
				.a(this, R.id.phone_pass_ratingBar);
		img_pass_ratingBar = ap.a(this, R.id.img_pass_ratingBar);
		
		identity_card_imgv = ap.a(this, R.id.identity_card_imgv);
		phone_imgv = ap.a(this, R.id.phone_imgv);
		avatar_imgv = ap.a(this, R.id.avatar_imgv);
		pp_imgv = ap.a(this, R.id.pp_imgv);
	}

	/**
	 * Reloads the whole list, so all four rows and their rating bars are redrawn from the server's
	 * reply.
	 */
	public void onEvent(UpdateAuthEvent event) {
		requestNetworkData();
	}

	@Override
	public void onStart() {
		spiceManager.start(this);
		super.onStart();
	}

	@Override
	public void onStop() {
		if (spiceManager.isStarted()) {
			spiceManager.shouldStop();
		}
		super.onStop();
	}

	private void setEvent() {
		identity_card_certification.setOnClickListener(this);
		phone_certification.setOnClickListener(this);
		avatar_certification.setOnClickListener(this);
		pp_certification.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Rows are told apart by view id; the avatar branch starts its screen without logging an
		// event, and the other three log one first.
		if (v.getId() == R.id.identity_card_certification) { // 身份证认证
			event("me_credit_item_id");
			intent = new Intent(this, CertificationIDActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.phone_certification) { // 手机认证
			event("me_credit_item_phone");
			intent = new Intent(this, CertificationPhoneActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.avatar_certification) { // 头像认证
			intent = new Intent(this, CertificationHeaderPhotoActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.pp_certification) { // 完善个人资料
			event("me_credit_item_person");
			// The profile editor is started by a class name read from a string resource, inside
			// the app's own package, so this file holds no compile-time reference to that class.
			intent = new Intent();
			intent.setClassName(getPackageName(),
					getString(R.string.class_me_edit_activity));
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void requestNetworkData() {
		// Both callbacks close the dialog, including a success whose code is not 200, so a reply
		// of either kind dismisses it.
		showLoadingDialog(getResources().getString(
				R.string.dialog_loading_text));
		String url = ApiUrls.getUserAuthListUrl();
		PlatformApi.getInstance().getCertification(spiceManager,
				new RequestCallback<CertificationJson>() {
					@Override
					public void onSuccess(CertificationJson data) {
						// Codes other than 200 leave the views as they were; for example, a reply
						// with code 500 keeps the previous status display.
						if (data.getCode() == 200) {
							setDataView(data);
						}
						cancelLoadingDialog();
					}

					@Override
					public void onError(int status, String message) {
						toast(getResources().getString(
								R.string.load_data_faiture));
						cancelLoadingDialog();
					}
				}, url);
	}

	/**
	 * Maps one server reply onto the four rows. The ID, phone and avatar fields share the scheme
	 * noted for the avatar row: 0 keeps the button active, 2 greys it out as pending, and any
	 * other value, 1 included, is treated as certified and also sets that row's rating bar.
	 */
	public void setDataView(CertificationJson json) {
		// 信用等级
		credit_level_ratingBar.setRating(json.getResult().getCredit_level());

		// 身份证:
		if (json.getResult().getIdcard_pass() == 0) {
			// Not yet certified: -1 is 0xFFFFFFFF, opaque white text on the bg_btn background, and
			// the button stays clickable.
			identity_card_certification.setText(getResources().getString(
					R.string.certification));
			identity_card_certification.setTextColor(-1);
			identity_card_certification.setBackgroundResource(R.drawable.bg_btn);
			identity_card_certification.setEnabled(true);
			identity_card_imgv.setImageResource(R.mipmap.me_ic_cxlist_id_no);
		} else if (json.getResult().getIdcard_pass() == 2) {
			// Pending review: grey text, a transparent background and a disabled button, with the
			// same not-done icon as the 0 case.
			identity_card_certification.setText(getResources().getString(
					R.string.certification_ing));
			identity_card_certification.setTextColor(0xFF9E9E9E);
			identity_card_certification.setBackgroundResource(R.drawable.trans);
			identity_card_certification.setEnabled(false);
			identity_card_imgv.setImageResource(R.mipmap.me_ic_cxlist_id_no);
		} else {
			// Certified, reached for 1 or any value other than 0 and 2: the ID rating bar is set
			// to 2 and the done icon is shown.
			idcard_pass_ratingBar.setRating(2);
			identity_card_certification.setText(getResources().getString(
					R.string.certification_already));
			identity_card_certification.setTextColor(0xFF9E9E9E);
			identity_card_certification.setBackgroundResource(R.drawable.trans);
			identity_card_certification.setEnabled(false);
			identity_card_imgv.setImageResource(R.mipmap.me_ic_cxlist_id);
		}

		// 手机:
		if (json.getResult().getPhone_pass() == 0) {
			phone_certification.setText(getResources().getString(
					R.string.certification));
			phone_certification.setTextColor(-1);
			phone_certification.setBackgroundResource(R.drawable.bg_btn);
			phone_certification.setEnabled(true);
			phone_imgv.setImageResource(R.mipmap.me_ic_cxlist_phone_no);
		} else if (json.getResult().getPhone_pass() == 2) {
			phone_certification.setText(getResources().getString(
					R.string.certification_ing));
			phone_certification.setTextColor(0xFF9E9E9E);
			phone_certification.setEnabled(false);
			phone_certification.setBackgroundResource(R.drawable.trans);
			phone_imgv.setImageResource(R.mipmap.me_ic_cxlist_phone_no);
		} else {
			// Certified phone: the same look as the certified ID row, but its rating bar is set to
			// 1 instead of 2.
			phone_certification.setEnabled(false);
			phone_certification.setBackgroundResource(R.drawable.trans);
			phone_certification.setText(getResources().getString(
					R.string.certification_already));
			phone_pass_ratingBar.setRating(1);
			phone_certification.setTextColor(0xFF9E9E9E);
			phone_imgv.setImageResource(R.mipmap.me_ic_cxlist_phone);
		}

		// 头像:0 未认证 1已认证 2 认证中
		if (json.getResult().getImg_pass() == 0) {
			avatar_certification.setText(getResources().getString(
					R.string.certification));
			avatar_certification.setTextColor(-1);
			avatar_certification.setBackgroundResource(R.drawable.bg_btn);		
			avatar_imgv.setImageResource(R.mipmap.me_ic_cxlist_status_no);
			avatar_certification.setEnabled(true);
		} else if (json.getResult().getImg_pass() == 2) {
			avatar_certification.setText(getResources().getString(
					R.string.certification_ing));
			avatar_certification.setTextColor(0xFF9E9E9E);
			avatar_certification.setBackgroundResource(R.drawable.trans);
			avatar_certification.setEnabled(false);
			avatar_imgv.setImageResource(R.mipmap.me_ic_cxlist_status_no);
		} else {
			// Certified avatar, reached for 1 and for any value besides 0 and 2; its rating bar is
			// set to 2.
			img_pass_ratingBar.setRating(2);
			avatar_certification.setText(getResources().getString(
					R.string.certification_already));
			avatar_certification.setTextColor(0xFF9E9E9E);
			avatar_certification.setBackgroundResource(R.drawable.trans);
			avatar_certification.setEnabled(false);
			avatar_imgv.setImageResource(R.mipmap.me_ic_cxlist_status);
		}

		// 完成度:
		if (json.getResult().getInfo() < 80) {
			// A completeness below 80 keeps the improve button active; for example, info 79 lands
			// here, while 80 or more goes to the completed branch.
			pp_certification.setTextColor(-1);
			pp_certification.setText(getResources().getString(
					R.string.certification_improve));
			pp_certification.setBackgroundResource(R.drawable.bg_btn);
			pp_certification.setEnabled(true);
			pp_imgv.setImageResource(R.mipmap.me_ic_cxlist_pp_no);
		} else {
			info_ratingBar.setRating(2);
			pp_certification.setText(getResources().getString(
					R.string.certification_already_improve));
			pp_certification.setTextColor(0xFF9E9E9E);
			pp_certification.setBackgroundResource(R.drawable.trans);
			pp_certification.setEnabled(false);
			pp_imgv.setImageResource(R.mipmap.me_ic_cxlist_pp);
		}
	}
}
