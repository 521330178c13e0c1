/*
 * Hosts a four-page ranking ViewPager: by-sex pages for men and women and two ranking-type pages,
 * each tied to a radio button. Two pager classes are reused with arguments choosing what each page
 * shows. On activity creation and on each UpdateRank event, it loads the personals data and posts
 * the outcome as an UpdateNewPersonals event, marked with an error flag on failure. Its request
 * manager is started in onStart and stopped in onStop, while the EventBus registration spans
 * onCreate to onDestroy.
 */
package com.brivonex.marriage.platform.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.zallavex.lesscode.core.ap;
import com.zallavex.lesscode.core.c_2;
import com.zallavex.lesscode.core.i;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.api.PersonalsApi;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.AppInfo;
import com.brivonex.marriage.platform.event.UpdateNewPersonals;
import com.brivonex.marriage.platform.event.UpdateRank;
import com.brivonex.marriage.platform.webservices.json.NewPersonalsDataJson;
import de.greenrobot.event.EventBus;

public class TabRankFragment extends ExtendBaseFragment implements CompoundButton.OnCheckedChangeListener {

    private ViewPager viewPager;

    RadioButton richTabBtn;
    RadioButton beautyTabBtn;
    RadioButton boyTabBtn;
    RadioButton girlTabBtn;

    /**
     * The order of these constants decides which page getItem builds at each pager index, and
     * onPageSelected and onCheckedChanged map buttons with the same values.
     */
    public static final int TAB_POS_BOY = 0;
    public static final int TAB_POS_GIRL = 1;
    public static final int TAB_POS_RICH = 2;
    public static final int TAB_POS_BEAUTY = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registEventBus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = null;

        // The two layouts are swapped by build type, so both must provide the four button ids and
        // the viewpager id used below.
        if(AppInfo.buildType == 1){
            view = inflater.inflate(R.layout.zzf_fragment_tab_rank, container, false);
        }
        else{
            view = inflater.inflate(R.layout.fragment_tab_rank, container, false);
        }


        richTabBtn = ap.a(view, R.id.rank_rich_btn);
        beautyTabBtn = ap.a(view, R.id.rank_beauty_btn);
        boyTabBtn = ap.a(view, R.id.rank_boy_btn);
        girlTabBtn = ap.a(view, R.id.rank_girl_btn);
        viewPager = ap.a(view, R.id.viewpager);

        richTabBtn.setOnCheckedChangeListener(this);
        beautyTabBtn.setOnCheckedChangeListener(this);
        boyTabBtn.setOnCheckedChangeListener(this);
        girlTabBtn.setOnCheckedChangeListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The page count of 4 must match the four positions handled in getItem; any other position
        // would get a null fragment.
        FragmentPagerAdapter adapter = c_2.a(getChildFragmentManager(),4, new i() {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;

                // Rich and beauty share RankRichFragment and differ only in the int argument
                // "rank_type", 1 or 2.
                if (position == TAB_POS_RICH) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("rank_type",1);
                    fragment = new RankRichFragment();
                    fragment.setArguments(bundle);
                } else if (position == TAB_POS_BEAUTY) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("rank_type",2);
                    fragment = new RankRichFragment();
                    fragment.setArguments(bundle);
                } else if (position == TAB_POS_BOY) {
                    Bundle bundle = new Bundle();
                    bundle.putString("rank_sex","1");
                    fragment = new RankBoyFragment();
                    fragment.setArguments(bundle);
                } else if (position == TAB_POS_GIRL) {
                    Bundle bundle = new Bundle();
                    bundle.putString("rank_sex","0");
                    fragment = new RankBoyFragment();
                    fragment.setArguments(bundle);
                }
                return fragment;
            }

        });

        // With 10 pages allowed on each side, all four pages stay created once built.
        viewPager.setOffscreenPageLimit(10);
        viewPager.setAdapter(adapter);
        // Clearing first stops a second onActivityCreated call from stacking another copy of the
        // listener.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) { }

            @Override
            public void onPageSelected(int position) {
                if (position == TAB_POS_RICH) {
                    richTabBtn.setChecked(true);
                } else if (position == TAB_POS_BEAUTY) {
                    beautyTabBtn.setChecked(true);
                } else if (position == TAB_POS_BOY) {
                    boyTabBtn.setChecked(true);
                } else if (position == TAB_POS_GIRL) {
                    girlTabBtn.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Runs after the adapter is set, so the pages are already created when the posted result
        // arrives.
        requestRankBoyAndGirlList();
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Unchecking the previously checked button also calls here with false; that call is
        // ignored so only the new choice moves the pager.
        if (isChecked) {
            int btnId = button.getId();
            if (btnId == R.id.rank_rich_btn) {
                viewPager.setCurrentItem(TAB_POS_RICH);
            } else if (btnId == R.id.rank_beauty_btn) {
                viewPager.setCurrentItem(TAB_POS_BEAUTY);
            } else if (btnId == R.id.rank_boy_btn) {
                viewPager.setCurrentItem(TAB_POS_BOY);
            } else if (btnId == R.id.rank_girl_btn) {
                viewPager.setCurrentItem(TAB_POS_GIRL);
            }
        }
    }

    /**
     * Refreshes the data and, unless the tag is -1, jumps to the page with that index; for example
     * tag 3 shows the beauty page, whose listener then checks beautyTabBtn.
     */
    public void onEvent(UpdateRank rankEvent) {
        requestRankBoyAndGirlList();

        if(rankEvent.getTag() != -1){
            viewPager.setCurrentItem(rankEvent.getTag());
        }

    }

    public void  requestRankBoyAndGirlList(){

        PersonalsApi.getInstance().loadNewPersonals(spiceManager, new RequestCallback<NewPersonalsDataJson>() {
            @Override
            public void onError(int code, String msg) {
                // On failure an event is still posted, with the error flag set and no list, so
                // subscribers can end their loading state.
                final UpdateNewPersonals updateNewPersonals = new UpdateNewPersonals();
                updateNewPersonals.setError(true);
                EventBus.getDefault().post(updateNewPersonals);
            }

            @Override
            public void onSuccess(NewPersonalsDataJson data) {
                final UpdateNewPersonals updateNewPersonals = new UpdateNewPersonals();
                updateNewPersonals.setPersonalsList(data);


                EventBus.getDefault().post(updateNewPersonals);
            }
        });
    }

    @Override
    public void onDestroy() {
        unRegistEventBus();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        // The manager runs only while the fragment is started; onStop stops it again.
        spiceManager.start(getActivity());
        super.onStart();
    }

    @Override
    public void onStop() {
        stopSpiceManager();
        super.onStop();
    }
}
