/*
 * Lets the user edit their love Q&A answers across one pager tab per question category, then save
 * them to the server. onCreate picks the category list by the current sex value, builds the pager,
 * and requests the user's saved answers; the result is filtered, cloned as an unchanged baseline,
 * and broadcast as a LoveQaOfUserEvent. Each edit comes back through onEvent(LoveQaOfUserEvent),
 * which compares it with the baseline and records it in dataChangedMap. Back and save both check
 * that map: pending changes trigger the unsaved-changes dialog or a save, and a successful save
 * posts UpDateLoveQaOfUserEvent and closes the screen.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.octo.android.robospice.SpiceManager;
import com.zallavex.lesscode.core.ap;
import com.zallavex.lesscode.core.aj;
import com.zallavex.lesscode.core.z;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.api.LoveQaRequests;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.event.LoveQaOfUserEvent;
import com.brivonex.marriage.platform.event.UpDateLoveQaOfUserEvent;
import com.brivonex.marriage.platform.fragment.TruthFragment;
import com.brivonex.marriage.platform.model.LoveQaCategory;
import com.brivonex.marriage.platform.model.LoveQaKeyValue;
import com.brivonex.marriage.platform.model.LoveQaOfUser;
import com.brivonex.marriage.platform.model.OString;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.util.ObjectCopier;
import com.brivonex.marriage.platform.widget.CommonDialog;
import com.viewpagerindicator.TabPageIndicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import de.greenrobot.event.EventBus;

public class EditTruthActivity extends ExtendBaseActivity {

	private SpiceManager spiceManager = new SpiceManager(
			HttpClientSpiceService.class);

	public static final int COUNT_MAX = 10;
	/**
	 * Set once in onCreate; TruthAdapter uses its size as the page count and its titles as tab
	 * labels.
	 */
	List<LoveQaCategory> sLoveQaCategorys = null;
	/**
	 * Tab index from the "nowSeleted" intent extra (default 0), selected after the pager is built.
	 */
	private int nowSeleted = 0;
	/**
	 * 记录已修改的问题及其新答案
	 */
	HashMap<Integer, Integer> dataChangedMap = new HashMap<Integer, Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		optimizeActivityBackgroundOverdraw();
		setContentView(R.layout.activity_edit_truth);
		Intent intent = getIntent();
		nowSeleted = intent.getIntExtra(
				"nowSeleted", 0);

		initLoadingDialog();

		EventBus.getDefault().register(this);

		initHeaderView(getTitle().toString(), true);
		// This has to run before initView because the adapter reads the list. A sex value of "0"
		// selects getGirl(); any other value, including null, selects getBoy().
		if ("0".equals(AppState
				.getCurrentSexValue()))
			sLoveQaCategorys = AppState
					.loadLoveQaCategories(true).getGirl();
		else
			sLoveQaCategorys = AppState
					.loadLoveQaCategories(true).getBoy();


		// The header back arrow follows the same rule as onBackPressed: ask before leaving only if
		// some answer differs from the loaded baseline.
		headerView.getLeftView().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (dataChangedMap.size() > 0) {
							truthChangeTip();
						} else
							finish();

					}
				});
		headerView.setRightButton(
				"保存",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Saving needs at least one pending change and a working network; with no
						// changes the user is told to set content first.
						if (dataChangedMap.size() > 0) {
							if (checkNetConnection(true))
								saveTruth();
						} else
							aj.a(
									getApplicationContext(), "请先设置内容");
					}
				});

		initView();

		initNetData();

	}

	final void saveTruth() {
		showLoadingDialog(getString(R.string.dialog_saving_text));
		// Sends every current answer as one concatenated string. On success it posts
		// UpDateLoveQaOfUserEvent with the edited model and finishes. On error it only hides the
		// dialog, so dataChangedMap stays filled and the user can retry.
		LoveQaRequests.getInstance().saveLoveQaOfUser(spiceManager,
				new RequestCallback<OString>() {

					@Override
					public void onSuccess(OString data) {

						z.b("保存成功！");
						aj.a(
								getApplicationContext(), "保存成功！");
						cancelLoadingDialog();
						EventBus.getDefault().post(
								new UpDateLoveQaOfUserEvent(
										mLoveQaOfUser));
						EditTruthActivity.this.finish();

					}

					@Override
					public void onError(int errorCode, String message) {
						cancelLoadingDialog();
					}

				}, getLoveQaOfUserrData());
	}

	private void initView() {

		TruthAdapter mAdapter = new TruthAdapter(
				getSupportFragmentManager());
		ViewPager mPager = (ViewPager) findViewById(R.id.pager);

		mPager.setAdapter(mAdapter);
		// The limit is far above any realistic category count, so each TruthFragment stays alive
		// once created and keeps its selections while the user switches tabs.
		mPager.setOffscreenPageLimit(100);

		TabPageIndicator mIndicator = (TabPageIndicator) ap
				.a(this, R.id.indicator);

		mIndicator.setViewPager(mPager);
		mIndicator.setVisibility(View.VISIBLE);
		mPager.setCurrentItem(nowSeleted);

	}

	private void initNetData() {
		LoveQaRequests.getInstance().requestLoveQaOfUser(spiceManager,
				new RequestCallback<LoveQaOfUser>() {

					@Override
					public void onSuccess(LoveQaOfUser data) {
						// Drops answers whose key is not in the local category catalog before
						// counting and cloning them.
						mLoveQaOfUser = checkLoveQaOfUser(data);
						mLoveQaOfUser.convertToAllQaMap();
						try {
							// The deep copy is the baseline onEvent compares against. If copying
							// throws, the stack trace is printed and the clone is left as it was.
							mCloneLoveQaOfUser = (LoveQaOfUser) ObjectCopier
									.copy(mLoveQaOfUser);
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (InstantiationException e) {
							e.printStackTrace();
						} catch (InvocationTargetException e) {
							e.printStackTrace();
						} catch (NoSuchMethodException e) {
							e.printStackTrace();
						}
						// A fresh load means nothing has been edited yet.
						dataChangedMap.clear();
						updateCount((mLoveQaOfUser != null && mLoveQaOfUser
								.getQa() != null) ? mLoveQaOfUser.getQa()
								.size() : 0);
						// This activity also receives its own event; onEvent ignores events whose
						// current question key is 0.
						EventBus.getDefault().post(
								new LoveQaOfUserEvent(mLoveQaOfUser));
					}

					@Override
					public void onError(int errorCode, String message) {
						updateCount(0);
						EventBus.getDefault().post(
								new LoveQaOfUserEvent());
						cancelLoadingDialog();
					}

				}, AppState.getUserId());

	}

	/**
	 * Writes the answered count over a fixed total into the title; for example, 3 answers shows
	 * "3/10".
	 */
	final void updateCount(int count) {
		headerView.getTitleView().setText(count + "/" + 10);
	}

	@Override
	public void onBackPressed() {
		if (dataChangedMap.size() > 0) {
			truthChangeTip();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Keeps only entries whose key getLoveQaById resolves. A null model, or one with a null list,
	 * is returned unchanged.
	 */
	final LoveQaOfUser checkLoveQaOfUser(LoveQaOfUser model) {
		if (model != null && model.getQa() != null) {
			List<LoveQaKeyValue> list = new ArrayList<LoveQaKeyValue>();
			for (LoveQaKeyValue v : model.getQa()) {
				if (AppState.loadLoveQaCategories(true)
						.getLoveQaById(v.getQakey()) != null)
					list.add(v);
			}
			model.setQa(list);
		}
		return model;
	}

	/**
	 * "Don't save" closes the screen and discards edits; "Save" dismisses the dialog and saves
	 * only if the network check passes.
	 */
	final void truthChangeTip() {
		final CommonDialog dialog = new CommonDialog(
				EditTruthActivity.this);
		dialog.setTitleText("你还没有保存");
		dialog.setContentText("爱情真心话设置的内容已经发生改变，是否需要保存？");
		dialog.setCancelText("不保存");
		dialog.setOkText("保存");
		dialog.setCancelListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EditTruthActivity.this.finish();

			}
		});
		dialog.setOkListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (checkNetConnection(true))
					saveTruth();

			}
		});
		dialog.show();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			EventBus.getDefault().unregister(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		spiceManager.start(this);
		super.onStart();
	}

	/**
	 * Joins each entry's getQAKeyVal() in list order with no separator. Returns null when there is
	 * no model or no answers.
	 */
	public String getLoveQaOfUserrData() {
		StringBuffer qaode_qaval = new StringBuffer();
		if (mLoveQaOfUser != null && mLoveQaOfUser.getQa() != null
				&& mLoveQaOfUser.getQa().size() > 0) {
			for (LoveQaKeyValue model : mLoveQaOfUser.getQa()) {
				qaode_qaval.append(model.getQAKeyVal());
			}
			return qaode_qaval.toString();
		}
		return null;
	}

	@Override
	protected void onStop() {
		if (spiceManager.isStarted())
			spiceManager.shouldStop();
		super.onStop();
	}

	LoveQaOfUser mLoveQaOfUser;

	LoveQaOfUser mCloneLoveQaOfUser;

	/**
	 * Compares the edited answer with the baseline. For example, if the baseline has key 5 with
	 * value 2, an event for key 5 with value 3 is recorded, and a later event setting it back to 2
	 * removes the entry. A key missing from the baseline counts as changed unless the new value is
	 * -1.
	 */
	public void onEvent(LoveQaOfUserEvent event) {
		if (event.getCurrentQaKey() == 0)
			return;
		mLoveQaOfUser = event.getmLoveQaOfUser();
		updateCount((mLoveQaOfUser != null && mLoveQaOfUser.getQa() != null) ? mLoveQaOfUser
				.getQa().size() : 0);
		LoveQaKeyValue oldvalue = mCloneLoveQaOfUser
				.getLoveQaKeyValueById(event.getCurrentQaKey());
		if ((oldvalue == null && -1 != event.getCurrentQaVal())
				|| (oldvalue != null && oldvalue.getQaval() != event
						.getCurrentQaVal()))
			dataChangedMap.put(event.getCurrentQaKey(),
					event.getCurrentQaVal());
		else
			dataChangedMap.remove(event.getCurrentQaKey());

	}

	public LoveQaOfUser getmLoveQaOfUser() {
		return mLoveQaOfUser;
	}

	/**
	 * Replaces the working model without touching the title count or dataChangedMap.
	 */
	public void onEvent(LoveQaOfUser _mLoveQaOfUser) {
		mLoveQaOfUser = _mLoveQaOfUser;
	}

	class TruthAdapter extends FragmentPagerAdapter {

		public TruthAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public Fragment getItem(int position) {

			Bundle bundle = new Bundle();
			bundle.putInt("index", position);
			Fragment fragment = new TruthFragment();
			fragment.setArguments(bundle);
			return fragment;

		}

		@Override
		public CharSequence getPageTitle(int position) {

			// Each position wraps around the category list with a modulo before its title is
			// looked up.
			return sLoveQaCategorys.get(
					position % sLoveQaCategorys.size()).getTitle();
		}

		@Override
		public int getCount() {
			return sLoveQaCategorys == null ? 0 : sLoveQaCategorys.size();
		}

	}

}
