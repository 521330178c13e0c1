/*
 * Shows one page of the user guide as a full image whose drawable id arrives in the arguments
 * under KEY. Only the page whose id equals the resource resolved from the last entry of
 * AppState.getUserGuideList() shows the enter button. Tapping it opens login when no user is
 * logged in, otherwise opens the home screen and closes the guide activity.
 */
package com.brivonex.marriage.platform.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallavex.lesscode.core.ac;
import com.zallavex.lesscode.core.ad;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.activity.HomeActivity;
import com.brivonex.marriage.platform.activity.LoginActivity;
import com.brivonex.marriage.platform.config.AppState;

/**
 * 用户引导Fragment
 */
public class UserGuideFragment extends ExtendBaseFragment {

    /**
     * Argument key under which the creator passes the drawable id this page shows.
     */
    public static final String KEY = "user_guide_fragment";

    private int mDrawableId;

    int toActivity = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDrawableId = getArguments().getInt(KEY);

        toActivity = getActivity().getIntent().getIntExtra("user_guide", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_guide,
                container, false);

        ImageView image = (ImageView) view.findViewById(R.id.image);
        TextView enter = (TextView) view.findViewById(R.id.enter);
        image.setImageResource(mDrawableId);

        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Login is started without finishing the guide activity, so going back from login
                // returns to the guide; the home path finishes it.
                if (!AppState.isLoggedIn()) {
                    UserGuideFragment.this.getActivity().startActivity(
                            new Intent(getActivity(), LoginActivity.class));
                } else {
                    UserGuideFragment.this.getActivity().startActivity(
                            new Intent(getActivity(), HomeActivity.class));
                    UserGuideFragment.this.getActivity().finish();
                }
            }
        });

        // The last entry of AppState.getUserGuideList() is resolved by ac.a as a mipmap resource,
        // and only a page showing that resource is treated as the final page.
        int maxImgId = ac.a(getActivity(), AppState.getUserGuideList()[AppState.getUserGuideList().length - 1], ad.MIPMAP);
        if (mDrawableId == maxImgId) {
            enter.setVisibility(View.VISIBLE);
        } else {
            enter.setVisibility(View.GONE);
        }
        return view;
    }

}
