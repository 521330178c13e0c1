/*
 * Shows the square tab, with three items that open the truth, horn and hot users screens.
 * onCreateView inflates the layout and looks up the items. onViewCreated, which runs after it,
 * binds the fragment as their click listener, and onClick dispatches by view id. Unlike
 * MeTabFragment, it makes no requests and registers no event bus.
 */
package com.brivonex.marriage.feature.a;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zallavex.lesscode.core.ap;
import com.brivonex.marriage.feature.activity.HotUsersActivity;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.activity.HornActivity;
import com.brivonex.marriage.platform.activity.MyTruthActivity;

/**
 * 广场
 */
public class SquareTabFragment extends MeFragmentBase {

    private LinearLayout truthItem;

    private LinearLayout hornItem;

    private LinearLayout hotUsersItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.zzf2_fragment_tab_square, container, false);

        truthItem = ap.a(rootView, R.id.square_item1);
        hornItem = ap.a(rootView, R.id.square_item2);
        hotUsersItem = ap.a(rootView, R.id.square_item3);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Bound here because the item fields are set only once onCreateView has returned.
        bindClickListeners();
    }

    @Override
    public void onClick(View v) {
        // square_item1 to square_item3 map in order to MyTruthActivity, HornActivity and
        // HotUsersActivity; any other id is ignored.
        if (v.getId() == R.id.square_item1) {
            Intent truthIntent = new Intent(getActivity(), MyTruthActivity.class);
            startActivity(truthIntent);
        } else if (v.getId() == R.id.square_item2) {
            Intent hornIntent = new Intent(getActivity(), HornActivity.class);
            startActivity(hornIntent);
        } else if (v.getId() == R.id.square_item3) {
            Intent hotIntent = new Intent(getActivity(), HotUsersActivity.class);
            startActivity(hotIntent);
        }
    }

    private void bindClickListeners() {
        truthItem.setOnClickListener(this);
        hornItem.setOnClickListener(this);
        hotUsersItem.setOnClickListener(this);
    }
}
