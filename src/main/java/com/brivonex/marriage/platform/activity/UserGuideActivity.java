/*
 * Shows the guide pages in a ViewPager with a circle indicator. When AppState has no guide pages
 * it instead forwards to another screen, chosen by the "user_guide" extra, and finishes. After
 * building the pager it stores n.b() under AppState.guideKey through af.a.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.zallavex.lesscode.core.af;
import com.zallavex.lesscode.core.ap;
import com.zallavex.lesscode.core.b_2;
import com.zallavex.lesscode.core.n;
import com.zallavex.lesscode.core.p;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.adapter.UserGuidePagerAdapter;
import com.brivonex.marriage.platform.config.AppState;
import com.viewpagerindicator.CirclePageIndicator;

public class UserGuideActivity extends ExtendBaseActivity {

	/**
	 * Values of the "user_guide" extra: TO_MAIN forwards to the main screen, and any other value
	 * (default TO_LOGIN) forwards to the registration screen.
	 */
	public static final int TO_LOGIN = 0;
	public static final int TO_MAIN = 1;
	private int toActivity = TO_LOGIN;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		b_2.a(this);
		toActivity = getIntent().getIntExtra("user_guide",TO_LOGIN);
        // finish() does not end onCreate, so the layout and pager below are still set up.
        if(AppState.getUserGuideList().length == 0){
			if(toActivity == TO_MAIN){
				Intent intent = new Intent();
				intent.setClassName(getPackageName(),
						getString(R.string.class_main_activity));
				startActivity(intent);
			}else{
				Intent intent = new Intent();
				intent.setClassName(getPackageName(),
						getString(R.string.class_regist_activity));
				startActivity(intent);
			}
			finish();
		}
		setContentView(R.layout.activity_user_guide);

		UserGuidePagerAdapter userGuidePagerAdapter = new UserGuidePagerAdapter(
				getSupportFragmentManager());
        ViewPager guidePager = ap.a(this, R.id.pager);
        guidePager.setAdapter(userGuidePagerAdapter);
		CirclePageIndicator indicator = ap.a(this, R.id.indicator);
		indicator.setViewPager(guidePager);
		indicator.setRadius(p.a(3.0f));
		// Unselected dots are white with 0x88 alpha, and the selected dot is opaque white.
		indicator.setPageColor(0x88ffffff);
		indicator.setFillColor(0xffffffff);
		indicator.setStrokeWidth(p.a(0.0f));
        af.a((Context) this, AppState.guideKey, (Object) n.b());
	}
}
