/*
 * Shows a ranked list of users of one sex, chosen by the "rank_sex" argument, as a pull-to-refresh
 * ListView whose header is a podium for the first three places. A pull (or the automatic one
 * shortly after the activity is created) posts an UpdateRank request on EventBus, and the list
 * only changes when an UpdateNewPersonals event reaches onEvent. onEvent then picks the male or
 * female list and hands it to fillAdapterToListView, which fills the podium from entries 0 to 2
 * and lists the rest numbered from 4. The rank top style from AppInfo is tested the same way in
 * the layout choice, in the view binding and in the podium filling, so all three must stay in
 * step. Taps on podium avatars or list rows go through gotoProfile, which opens a profile only for
 * users of the opposite sex.
 */
package com.brivonex.marriage.platform.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zallavex.lesscode.core.ap;
import com.zallavex.lesscode.core.h;
import com.zallavex.lesscode.core.m;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.config.AppInfo;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.event.UpdateNewPersonals;
import com.brivonex.marriage.platform.event.UpdateRank;
import com.brivonex.marriage.platform.model.Personals;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import de.greenrobot.event.EventBus;

/**
 * Registered on EventBus from onCreate until onDestroy, so onEvent can run at any time in between.
 */
public class RankBoyFragment extends ExtendBaseFragment {

    ListView listView;
    PtrClassicFrameLayout ptrFrame;
    View errorView;

    /**
     * Inflated once in onCreateView and added as the ListView header only when the first non-null
     * list arrives.
     */
    private View rankTopLayout;

    private ImageView top1ImgView;

    private TextView top1NameView;

    private TextView top1NumberView;

    /**
     * Bound only when the rank top style is 0; in the other style this view and the top2 and top3
     * number and honor views stay null, and only the style-0 code writes to them.
     */
    private TextView top1HonorView;

    private ImageView top2ImgView;

    private TextView top2NameView;

    private TextView top2NumberView;

    private TextView top2HonorView;

    private ImageView top3ImgView;

    private TextView top3NameView;

    private TextView top3NumberView;

    private TextView top3HonorView;

    /**
     * Null until the first non-null list arrives; afterwards it holds only the entries ranked 4
     * and lower, because the first three are removed.
     */
    List<Personals> listData;

    /**
     * Only a default: onCreateView replaces it with the "rank_sex" argument, and the value "1"
     * selects the male list in onEvent.
     */
    String sex = AppState.getOppositeSex();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        registEventBus();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initListViewPullHeader();
        // Requires an arguments bundle; getArguments() returns null when none was set, and this
        // line would then throw.
        sex = getArguments().getString("rank_sex");
        View view = inflater.inflate(R.layout.fragment_personals_sort, container, false);
        listView = ap.a(view, R.id.listview);
        // Passing listView as parent with attachToRoot false gives the header list layout params
        // without attaching it yet.
        rankTopLayout = inflater.inflate(getFeaturedLayout(), listView, false);
        initTopThreeView();
        errorView = ap.a(view, R.id.error);
        ptrFrame = ap.a(view, R.id.fragment_rotate_header_with_listview_frame);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setHeaderView(listViewPullHeader);
        ptrFrame.addPtrUIHandler(listViewPullHeader);

        // Both flags true, so image loading pauses while the list scrolls and while it flings.
        listView.setOnScrollListener(new PauseOnScrollListener(
                ImageLoader.getInstance(),true, true));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The podium header comes first in the ListView (its avatars open their users), so
                // subtract it to get a row of listData, which holds the ranks after the podium.
                if (position >= listView.getHeaderViewsCount()) {
                    // Example: with one header, a tap on position 1 opens listData.get(0), the
                    // user shown as rank 4.
                    gotoProfile(listData.get(position - listView.getHeaderViewsCount()));
                }
            }
        });
        return view;
    }

    private void initTopThreeView() {
        // Style 0 binds all twelve podium views; the other layout binds only seven, with a count
        // for first place alone.
        if (AppInfo.getPrimaryHandler().getRankTopStyle() == 0) {
            top1ImgView = ap.a(rankTopLayout, R.id.top1_img);
            top1NameView = ap.a(rankTopLayout, R.id.top1_name);
            top1NumberView = ap.a(rankTopLayout, R.id.top1_rank_num);
            top1HonorView = ap.a(rankTopLayout, R.id.top1_rank_honor);
            top2ImgView = ap.a(rankTopLayout, R.id.top2_img);
            top2NameView = ap.a(rankTopLayout, R.id.top2_name);
            top2NumberView = ap.a(rankTopLayout, R.id.top2_rank_num);
            top2HonorView = ap.a(rankTopLayout, R.id.top2_rank_honor);
            top3ImgView = ap.a(rankTopLayout, R.id.top3_img);
            top3NameView = ap.a(rankTopLayout, R.id.top3_name);
            top3NumberView = ap.a(rankTopLayout, R.id.top3_rank_num);
            top3HonorView = ap.a(rankTopLayout, R.id.top3_rank_honor);
        } else {
            top1ImgView = ap.a(rankTopLayout, R.id.top1_img);
            top1NameView = ap.a(rankTopLayout, R.id.top1_name);
            top1NumberView = ap.a(rankTopLayout, R.id.top1_rank_num);
            top2ImgView = ap.a(rankTopLayout, R.id.top2_img);
            top2NameView = ap.a(rankTopLayout, R.id.top2_name);
            top3ImgView = ap.a(rankTopLayout, R.id.top3_img);
            top3NameView = ap.a(rankTopLayout, R.id.top3_name);
        }
    }

    /**
     * Must use the same test as initTopThreeView, or the ids looked up there would not match the
     * inflated layout.
     */
    private int getFeaturedLayout() {
        return AppInfo.getPrimaryHandler().getRankTopStyle() == 0 ? R.layout.widget_rank_top_layout
                : R.layout.zzf2_widget_rank_top_layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The handler is installed and autoRefresh started 200 ms after the activity is created,
        // so the first load runs as an ordinary pull.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrame.setPtrHandler(new PtrDefaultHandler() {
                    @Override
                    public void onRefreshBegin(PtrFrameLayout frame) {
                        EventBus.getDefault().post(new UpdateRank(-1));
                        errorView.setVisibility(View.GONE);
                        // The indicator closes right after the request is posted, and onEvent
                        // closes it again if it is still open.
                        if (ptrFrame.isRefreshing()) {
                            ptrFrame.refreshComplete();
                        }
                    }

                    @Override
                    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                        // A pull starts only when the ListView is scrolled to its top.
                        return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
                    }
                });
                ptrFrame.autoRefresh();
            }
        }, 200L);
    }

    /**
     * Works on a copy: every boys' (or girls') page gets the same event's list, and the first
     * three entries are removed below. A null list leaves the current adapter and header
     * untouched.
     */
    private void fillAdapterToListView(ArrayList<Personals> listData) {
        if (listData != null) {
            this.listData = new ArrayList<>(listData);

            // Adds the header once and before setAdapter below; later events reuse the same header
            // view.
            if (listView.getHeaderViewsCount() == 0) {
                listView.addHeaderView(rankTopLayout);
            }
            // Runs while this.listData still holds the full list, so indexes 0 to 2 are the podium
            // places.
            showTopLayoutData();
            // 移除用于显示前三的数据
            for (int i = 0; i < 3; i++) {
                if (this.listData.size() > 0) {
                    this.listData.remove(0);
                }
            }
            // A new adapter is built for each event and replaces the previous one; getView
            // receives row positions within this.listData.
            BaseAdapter adapter = com.zallavex.lesscode.core.c_2.a(getActivity(),
                    this.listData, R.layout.fragment_rank_rich_list_item,
                    new h<Personals>() {
                        @Override
                        public View getView(int position, View convertView, m helper,
                                            Personals personals) {
                            RoundedImageView itemImgView = helper.a(convertView, R.id.img);
                            TextView numbTxtView = helper.a(convertView, R.id.rank_sort);
                            TextView nameTxtView = helper.a(convertView, R.id.title);
                            TextView honorTextView = helper.a(convertView, R.id.honor_text);
                            TextView honorNumView = helper.a(convertView, R.id.honor_num);

                            // 圆形头像样式
                            if (AppInfo.getSecondaryHandler().getAvatarShape() == 0) {
                                itemImgView.setOval(true);
                            }

                            String imgUrl = PlatformUtils.IMAGE_URL + personals.getImg();
                            imgUrl = PlatformUtils.getThumbnailWidthUrl(imgUrl,
                                AppState.avatarWidth);
                            // 地址未变时不重复加载图片
                            if (itemImgView.getTag() == null || !itemImgView.getTag().equals(imgUrl)) {
                                ImageLoader.getInstance().displayImage(imgUrl, itemImgView,
                                    AppState.getAvatarOptionsByModeAndSex(sex));
                                itemImgView.setTag(imgUrl);
                            }
                            // position + 4 is the shown rank, since row 0 is rank 4; from rank 100
                            // (position 96) the number uses 11 sp instead of 14 sp.
                            if (position + 4 > 99) {
                                numbTxtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
                            } else {
                                numbTxtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                            }
                            numbTxtView.setText(position + 4 + "");
                            nameTxtView.setText(personals.getUser_name());
                            // 20名之后使用第三级称号
                            if (position + 4 > 20) {
                                if ("1".equals(sex)) {
                                    honorTextView.setText("广交天下");
                                } else {
                                    honorTextView.setText("蕙质兰心");
                                }
                                honorTextView.setTextColor(
                                    getResources().getColor(R.color.rank_level_three)
                                );
                                honorTextView.setBackgroundResource(R.drawable.bg_rank_boy_level_three);
                            } else {
                                if ("1".equals(sex)) {
                                    honorTextView.setText("左右逢源");
                                } else {
                                    honorTextView.setText("才貌双全");
                                }
                                honorTextView.setTextColor(
                                    getResources().getColor(R.color.rank_level_two)
                                );
                                honorTextView.setBackgroundResource(R.drawable.bg_rank_boy_level_two);
                            }
                            // The text is cleared on an empty or null count, because otherwise a
                            // recycled row would keep the previous user's count.
                            if (TextUtils.isEmpty(personals.getCount())) {
                                honorNumView.setText("");
                            } else {
                                honorNumView.setText("人气:" + personals.getCount());
                            }
                            return convertView;
                        }
                    });

            listView.setAdapter(adapter);
        }
    }

    /**
     * Podium slots are filled only for entries that exist; with fewer than three entries the
     * remaining slots keep their earlier content.
     */
    private void showTopLayoutData() {
        if (listData != null) {
            if (AppInfo.getPrimaryHandler().getRankTopStyle() == 0) {
                if (listData.size() > 0) {
                    showTopThree(top1ImgView, top1NameView, top1NumberView,
                            top1HonorView, listData.get(0));
                }
                if (listData.size() > 1) {
                    showTopThree(top2ImgView, top2NameView, top2NumberView,
                            top2HonorView, listData.get(1));
                }
                if (listData.size() > 2) {
                    showTopThree(top3ImgView, top3NameView, top3NumberView,
                            top3HonorView, listData.get(2));
                }
            } else {
                showFeaturedTopThree();
            }
        }
    }

    /**
     * Only first place gets a count here, since this layout binds no number view for the other two
     * places.
     */
    private void showFeaturedTopThree() {
        if (listData != null) {
            if (listData.size() > 0) {
                final Personals personals = listData.get(0);
                initFeaturedAvatar(personals, top1ImgView, top1NameView);
                if (TextUtils.isEmpty(personals.getCount())) {
                    top1NumberView.setText("");
                } else {
                    top1NumberView.setText("人气:" + personals.getCount());
                }
            }
            if (listData.size() > 1) {
                final Personals personals = listData.get(1);
                initFeaturedAvatar(personals, top2ImgView, top2NameView);
            }
            if (listData.size() > 2) {
                final Personals personals = listData.get(2);
                initFeaturedAvatar(personals, top3ImgView, top3NameView);
            }
        }
    }

    /**
     * Unlike the list rows, there is no URL tag check here, so each call requests the image again,
     * using square avatar options.
     */
    private void initFeaturedAvatar(final Personals personals, ImageView avatarView,
                                    TextView nameView) {
        String imgUrl = PlatformUtils.IMAGE_URL + personals.getImg();
        imgUrl = PlatformUtils.getThumbnailWidthUrl(imgUrl, AppState.avatarWidth);

        ImageLoader.getInstance().displayImage(imgUrl, avatarView,
            AppState.getSquareAvatarOptionsBySex(sex));

        nameView.setText(personals.getUser_name());

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoProfile(personals);
            }
        });
    }

    /**
     * Style-0 podium slot: avatar, name, count label and a fixed honor text that depends on the
     * page's sex, with a tap on the avatar opening the profile.
     */
    private void showTopThree(ImageView avatarView, TextView nameView, TextView numberView,
                              TextView honorView, final Personals personals) {
        String imgUrl = PlatformUtils.IMAGE_URL + personals.getImg();
        imgUrl = PlatformUtils.getThumbnailWidthUrl(imgUrl, AppState.avatarWidth);
        ImageLoader.getInstance().displayImage(imgUrl, avatarView,
            AppState.getAvatarOptionsBySex(sex));
        nameView.setText(personals.getUser_name());
        if (TextUtils.isEmpty(personals.getCount())) {
            numberView.setText("");
        } else {
            numberView.setText("人气:" + personals.getCount());
        }
        if ("1".equals(sex)) {
            honorView.setText("高朋满座");
        } else {
            honorView.setText("艳惊四座");
        }
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoProfile(personals);
            }
        });
    }

    /**
     * Passes this page's sex, so the check in the static overload compares the sex of the ranked
     * users.
     */
    final void gotoProfile(Personals personals) {
        gotoProfile(this, sex, personals);
    }

    /**
     * Also the personals pages' row click (PersonalsSortListFragment), with their own sex.
     */
    static void gotoProfile(BaseFragment fragment, String sex, Personals personals) {
        // A profile opens only when the page's sex equals AppState.getOppositeSex(); otherwise a
        // centered toast is shown, chosen by the current user's own sex value.
        if (AppState.getOppositeSex().equals(sex)) {
            Intent intent = new Intent();
            // The target activity is named by a string resource, so the class is resolved by name
            // when the Intent is started.
            intent.setClassName(fragment.getActivity().getPackageName(), fragment.getString(R.string.class_profile_activity));
            intent.putExtra("user_id", personals.getId());
            intent.putExtra("user_name", personals.getUser_name());
            intent.putExtra("user_img", personals.getImg());
            intent.putExtra("user_age", personals.getAge());
            intent.putExtra("user_height", personals.getHeight());
            intent.putExtra("user_addr", personals.getAddr());
            intent.putExtra("user_img_width", AppState.avatarWidth);
            fragment.startActivity(intent);
        } else {
            if ("1".equals(AppState.getCurrentSexValue())) {
                fragment.toastCenter(fragment.getString(R.string.rank_sex_conflict_man));
            } else {
                fragment.toastCenter(fragment.getString(R.string.rank_sex_conflict_woman));
            }
        }
    }

    @Override
    public void onStart() {
        // Started here and stopped in onStop, so the pair follows the fragment's visible lifetime.
        spiceManager.start(getActivity());
        super.onStart();
    }

    @Override
    public void onStop() {
        stopSpiceManager();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        unRegistEventBus();
        super.onDestroy();
    }

    /**
     * The error view appears only when the event reports an error and no rows are shown; an error
     * while rows exist falls to the else branch, where a null list leaves the current rows
     * untouched.
     */
    public void onEvent(UpdateNewPersonals updateNewPersonals) {
        if (updateNewPersonals.isError() && (listView.getAdapter() == null ||
            listView.getAdapter().getCount() == 0)) {
            // After 400 ms the indicator is closed if it is still open, and then the error view is
            // shown over the empty list.
            ptrFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ptrFrame.isRefreshing()) {
                        ptrFrame.refreshComplete();
                    }
                    errorView.setVisibility(View.VISIBLE);
                }
            }, 400L);
        } else {
            if ("1".equals(sex)) {
                fillAdapterToListView(updateNewPersonals.getPersonalsList().getMale());
            } else {
                fillAdapterToListView(updateNewPersonals.getPersonalsList().getFemale());
            }
            // Hidden on every non-error path, even when the chosen list was null and nothing was
            // filled.
            errorView.setVisibility(View.GONE);
            if (ptrFrame.isRefreshing()) {
                ptrFrame.refreshComplete();
            }
        }
    }

}
