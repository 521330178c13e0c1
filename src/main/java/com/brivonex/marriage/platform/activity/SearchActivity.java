/*
 * Search filter screen: FormView pickers and a WeChat toggle collect criteria, and goSearch packs
 * the ones that are set into extras of an Intent for the result activity named by a string
 * resource. Edu, income, sign, house and car options come from the cached Dict, and age options
 * are built locally. The WeChat toggle is refused to users whose sex value is "1" and who lack
 * privilege 6, and a VIP dialog opens instead. An UpdateUserPowerEvent from EventBus refreshes
 * privileges through PlatformApi and reruns goSearch once privilege 6 is held. The SpiceManager
 * runs between onStart and onStop, and the EventBus registration lasts from onCreate to onDestroy.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.octo.android.robospice.SpiceManager;
import com.zallavex.lesscode.core.ap;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.api.PlatformApi;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.event.UpdateUserPowerEvent;
import com.brivonex.marriage.platform.model.Dict;
import com.brivonex.marriage.platform.model.UserPower;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.widget.OnTbItemClickListener;
import com.brivonex.marriage.platform.widget.form.FormView;
import com.brivonex.marriage.platform.widget.form.ToggleButton;

import java.util.ArrayList;
import java.util.List;
import de.greenrobot.event.EventBus;

public class SearchActivity extends ExtendBaseActivity {

	private FormView ageView;
	private FormView heightView;
	private FormView eduView;
	private FormView incomeView;
	private FormView locationView;
	private FormView signView;
	private FormView houseView;
	private FormView carView;
	private FormView addrView;
	ToggleButton wechatView;
	/**
	 * Holds the "non_exclusive" text loaded in onCreate. A picker value that is empty or equal to
	 * it counts as unset in goSearch.
	 */
	private  String VALUE_NONE;

	private SpiceManager spiceManager = new SpiceManager(
			HttpClientSpiceService.class);
	/**
	 * Tracks the last state the toggle reported; goSearch adds user_wechat only while it is true.
	 */
	boolean isSearchWechat=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		optimizeActivityBackgroundOverdraw();
		setContentView(R.layout.activity_search);
		if (AppState.loadUserFromCache(true) == null) {
			this.finish();
		}
		VALUE_NONE=getStringByIds(R.string.non_exclusive);
		initLoadingDialog();
		initHeaderView(getTitle().toString(), true);
		headerView.setRightButton(getStringByIds(R.string.search), new OnTbItemClickListener() {
			
			@Override
			public void onClick(View item, int position) {
				goSearch();
				
			}
		});

		init();
		initDict();
		EventBus.getDefault().register(this);
	}

	private void init() {

		this.addrView = ap.a(this, R.id.addr);
		this.ageView = ap.a(this, R.id.age);
		this.heightView = ap.a(this, R.id.height);
		this.wechatView = ap.a(this, R.id.weixin);
		this.eduView = ap.a(this, R.id.edu);
		this.incomeView = ap.a(this, R.id.income);
		this.locationView = ap.a(this, R.id.location);
		this.signView = ap.a(this, R.id.sign);
		this.houseView = ap.a(this, R.id.house);
		this.carView = ap.a(this, R.id.car);
		wechatView.setOnToggleChanged(new ToggleButton.OnToggleChanged(){
			@Override
			public void onToggle(boolean on) {
				isSearchWechat=on;
				// Turning the toggle on as a sex "1" user without privilege 6 switches it off
				// again and opens the VIP dialog tagged "search".
				if (isSearchWechat&&"1".equals(AppState.getCurrentSexValue())
						&& !AppState.hasPrivilege(6)) {
					wechatView.setToggleOff();
					showVipCommonDialog(
							getString(R.string.dialog_content_open_vip_search),
							"search");
				}
			}});
		initAgeData();
	}

	final void goSearch() {
		event("filter_menu_search");
		Intent intent = new Intent();
		intent.setClassName(getPackageName(), getResources().getString(
				R.string.class_search_result_activity));
		String ageStr = this.ageView.getFormValue();
		String addrStr = this.addrView.getFormValue();
		String heightStr = this.heightView.getFormValue();
		// A search needs at least one of address, age or height to be set. Example: with only edu
		// chosen, or only the WeChat toggle on, the prompt toast shows and nothing starts.
		if (!(TextUtils.isEmpty(addrStr)||VALUE_NONE.equals(addrStr))
				|| !(TextUtils.isEmpty(ageStr)||VALUE_NONE.equals(ageStr))
				|| !(TextUtils.isEmpty(heightStr)||VALUE_NONE.equals(heightStr))) {

			String eduStr = this.eduView.getFormValue();
			String incomeStr = this.incomeView.getFormValue();
			String locationStr = this.locationView.getFormValue();
			String signStr = this.signView.getFormValue();
			String houseStr = this.houseView.getFormValue();
			String carStr = this.carView.getFormValue();

			// Each set field becomes its own extra, and unset fields are left out, so the result
			// screen sees no key for them.
			if (!(TextUtils.isEmpty(ageStr)||VALUE_NONE.equals(ageStr))) {
				intent.putExtra("user_age", ageStr);
			}
			if (!(TextUtils.isEmpty(addrStr)||VALUE_NONE.equals(addrStr)))
				intent.putExtra("user_addr", addrStr);
			if (!(TextUtils.isEmpty(heightStr)||VALUE_NONE.equals(heightStr)))
				intent.putExtra("user_height", heightStr);
			if (isSearchWechat) {
				intent.putExtra("user_wechat", true);
			}
			if (!(TextUtils.isEmpty(eduStr)||VALUE_NONE.equals(eduStr)))
				intent.putExtra("user_edu", eduStr);
			if (!(TextUtils.isEmpty(incomeStr)||VALUE_NONE.equals(incomeStr)))
				intent.putExtra("user_income", incomeStr);
			if (!(TextUtils.isEmpty(locationStr)||VALUE_NONE.equals(locationStr)))
				intent.putExtra("user_location", locationStr);
			if (!(TextUtils.isEmpty(signStr)||VALUE_NONE.equals(signStr)))
				intent.putExtra("user_sign", signStr);
			if (!(TextUtils.isEmpty(houseStr)||VALUE_NONE.equals(houseStr)))
				intent.putExtra("user_house", houseStr);
			if (!(TextUtils.isEmpty(carStr)||VALUE_NONE.equals(carStr)))
				intent.putExtra("user_car", carStr);
			startActivity(intent);
		} else {
			toast("请先设置搜索条件");
		}
	}

	private void initDict() {
		// Option lists come straight from the cached Dict and are not copied or filtered here.
		Dict dict =AppState.loadDict(true);
		List<String> eduItems = dict.getEdu();
		this.eduView.setSelectItems(eduItems);

		List<String> incomeItems = dict.getIncome();
		this.incomeView.setSelectItems(incomeItems);

		List<String> signItems = dict.getSign();
		this.signView.setSelectItems(signItems);

		List<String> houseItems = dict.getHouse();
		this.houseView.setSelectItems(houseItems);

		List<String> carItems = dict.getCar();
		this.carView.setSelectItems(carItems);

	}

	/**
	 * 初始化年龄
	 */
	private void initAgeData() {

		List<String> ageItems = new ArrayList<String>();

		// The loop runs 62 times, so ages 0 to 61 become the items "18" through "79".
		for (int age = 0; age < 18 + 44; ++age) {
			ageItems.add((age + 18) + "");
		}
		this.ageView.setSelectItems(ageItems);
	}

	/**
	 * With the search privilege the user gets "*" and the search reruns; without it the
	 * privileges are cleared. The user is re-cached either way, and a failure closes any loading
	 * dialog and, where the event asked for that dialog, says the update failed.
	 */
	public void onEvent(final UpdateUserPowerEvent event) {
		// isToast controls both the loading dialog and the failure message, so a silent event
		// gives no visible feedback.
		if (event.isToast()) {
			showLoadingDialog(getStringByIds(R.string.updating_your_power));
		}
		PlatformApi.getInstance().getUserPower(this.spiceManager,
				new RequestCallback<UserPower>() {

					@Override
					public void onError(int code, String msg) {
						cancelLoadingDialog();
						if (event.isToast()) {
							toast(getStringByIds(R.string.update_your_power_fail));
						}
					}

					@Override
					public void onSuccess(UserPower power) {
						cancelLoadingDialog();
						// The privilege is read from AppState after the request returns. goSearch
						// then runs with whatever the form holds at that moment.
						if (AppState.hasPrivilege(6)) {
							AppState.loadUserFromCache(true).setPriv("*");
							goSearch();
						} else {
							AppState.loadUserFromCache(true).setPriv("");
						}
						AppState.setCurrentUser(AppState.loadUserFromCache(true));
					}

				});

	}

	@Override
	public void onStart() {
		// Requests made through spiceManager, such as getUserPower, depend on it being started
		// here.
		this.spiceManager.start(this);
		super.onStart();
	}

	@Override
	public void onStop() {
		if (this.spiceManager.isStarted()) {
			this.spiceManager.shouldStop();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Matches the register in onCreate; without it the bus would keep delivering events to,
		// and holding, the destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
