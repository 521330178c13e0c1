/*
 * Shows a FavoriteListFragment, configured with "favorite_type" 1, inside the layout's fragment
 * container. The screen closes at once when there is no cached user.
 */
package com.brivonex.marriage.platform.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.fragment.FavoriteListFragment;

public class MeVisitActivity extends ExtendBaseActivity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		optimizeActivityBackgroundOverdraw();
		this.setContentView(R.layout.activity_me_visit);
		// finish() does not return, so leave onCreate explicitly.
		if (AppState.loadUserFromCache(true) == null) {
			this.finish();
			return;
		}
		this.initHeaderView(this.getTitle().toString(), true);
		FragmentTransaction fragmentTransation = this
				.getSupportFragmentManager().beginTransaction();
		FavoriteListFragment fragment = new FavoriteListFragment();

		Bundle args = new Bundle();
		
		// The fragment receives this value as given, through its arguments.
		args.putInt("favorite_type", 1);
		
		
		fragment.setArguments(args);
		// After a recreation, the fragment manager restores the existing fragment, so adding here
		// only on a fresh start avoids a second copy.
		if (savedInstanceState == null) {
			fragmentTransation.add(R.id.fragment_container,
					fragment);
			// Unlike commit, this does not throw if the activity's state has already been saved.
			fragmentTransation.commitAllowingStateLoss();
		}
	}
}
