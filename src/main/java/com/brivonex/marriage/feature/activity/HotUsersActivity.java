/*
 * Hosts one ranking fragment inside the rank_fragments container of this screen's layout.
 */
package com.brivonex.marriage.feature.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.activity.BaseActivity;
import com.brivonex.marriage.platform.fragment.TabRankFragment;

public class HotUsersActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_users);
        FragmentManager fm = getSupportFragmentManager();

        TabRankFragment tabRankFragment = new TabRankFragment();

        // The fragment is added under the tag "rank_fragment" only on a fresh start. After
        // recreation the fragment manager restores the earlier fragment, so adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            fm.beginTransaction().add(R.id.rank_fragments, tabRankFragment, "rank_fragment").commit();
        }
    }
}
