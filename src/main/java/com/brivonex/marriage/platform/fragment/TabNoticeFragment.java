/*
 * Hosts a two-tab ViewPager of newly posted personals, with one radio button per tab kept in step
 * with the page shown. The fragment creates its request manager in onCreate, before onCreateView
 * fires the first load, and stops it only in onDestroy. A successful load is not bound to any view
 * here; it is wrapped in an UpdateNewPersonals event and posted on the default EventBus for
 * subscribers to pick up. Incoming UpdatePersonals events trigger a reload, and
 * UpdateNoticeVisitEvent events are forwarded to the server as a JSON-encoded update.
 */
package com.brivonex.marriage.platform.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zallavex.lesscode.core.ap;
import com.zallavex.lesscode.core.aj;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.adapter.PersonalsPagerAdapter;
import com.brivonex.marriage.platform.api.PersonalsApi;
import com.brivonex.marriage.platform.api.PlatformApi;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.ApiUrls;
import com.brivonex.marriage.platform.event.UpdateNewPersonals;
import com.brivonex.marriage.platform.event.UpdateNoticeVisitEvent;
import com.brivonex.marriage.platform.event.UpdatePersonals;
import com.brivonex.marriage.platform.util.StartActivityUtil;
import com.brivonex.marriage.platform.webservices.json.NewPersonalsDataJson;
import com.brivonex.marriage.platform.webservices.json.StringJson;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class TabNoticeFragment extends ExtendBaseFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Page positions in the pager; onPageSelected and onCheckedChanged both translate between
     * these and the two buttons.
     */
    public static final int TAB_POS_BOY = 0;
    public static final int TAB_POS_GIRL = 1;

    private ViewPager viewPager;
    RadioButton boyTabBtn;
    RadioButton girlTabBtn;

    private TextView moreView; //更多

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate lets the onEvent handlers below receive events for the whole
        // life of the fragment, until onDestroy unregisters.
        registEventBus();
        // Must run before onCreateView, because requestNetworkData there issues its request
        // through this manager.
        spiceManager.start(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_notice,container, false);

        viewPager = ap.a(view, R.id.viewpager);
        boyTabBtn = ap.a(view, R.id.notice_boy_btn);
        girlTabBtn = ap.a(view, R.id.notice_girl_btn);
        moreView = ap.a(view, R.id.more_details);
        boyTabBtn.setOnCheckedChangeListener(this);
        girlTabBtn.setOnCheckedChangeListener(this);
        // Loads on every view creation, so recreating the view after a back-stack return fetches
        // the list again.
        requestNetworkData();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        PersonalsPagerAdapter adapter = new PersonalsPagerAdapter(getChildFragmentManager());

        // A limit of 10 pages on each side keeps the pages next to the visible one created instead
        // of destroying them as the user swipes.
        viewPager.setOffscreenPageLimit(10);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) { }

            @Override
            public void onPageSelected(int position) {
                // Checking a button here fires onCheckedChanged, which sets the pager to the page
                // that was just selected.
                if (position == TAB_POS_BOY) {
                    boyTabBtn.setChecked(true);
                } else if (position == TAB_POS_GIRL) {
                    girlTabBtn.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartActivityUtil.launchAddNoticeFriendsActivity(getActivity());
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The callback also fires with false for the button being unchecked; only the newly
        // checked one moves the pager.
        if (isChecked) {
            int btnId = button.getId();
            if (btnId == R.id.notice_boy_btn) {
                viewPager.setCurrentItem(TAB_POS_BOY);
            } else if (btnId == R.id.notice_girl_btn) {
                viewPager.setCurrentItem(TAB_POS_GIRL);
            }
        }
    }

    private void requestNetworkData(){
        PersonalsApi.getInstance().loadNewPersonals(spiceManager, new RequestCallback<NewPersonalsDataJson>() {
            @Override
            public void onError(int code, String msg) {
                // The failure text passed here reads "failed to load personals data".
                aj.a(getActivity().getApplicationContext(), "加载征友数据失败");
            }

            @Override
            public void onSuccess(NewPersonalsDataJson data) {
                final UpdateNewPersonals updateNewPersonals = new UpdateNewPersonals();
                updateNewPersonals.setPersonalsList(data);
                // Posted rather than applied directly, so any page registered for
                // UpdateNewPersonals receives the same data.
                EventBus.getDefault().post(updateNewPersonals);

            }
        });

    }

    /**
     * Sends a form field "data" holding a JSON object built by concatenation; for example type "1"
     * and ids "5,7" give { "type" :"1" ,"ids":"5,7" }.
     */
    private void updataUserRersonalsData(String type,String ids){
        String url = ApiUrls.getUpdateUserPersonalsUrl();

        HashMap<String,String> params = new HashMap<String, String>();
        params.put("data", "{ \"type\" :\"" + type +"\" ,"
                +"\"ids\":\""+ids+"\" }");
        PlatformApi.getInstance().postToUrl(spiceManager, new RequestCallback<StringJson>() {
                    @Override
                    public void onError(int code, String msg) {
                    }

                    @Override
                    public void onSuccess(StringJson stringJson) {
                        if (stringJson.getCode() == 200){

                        }
                    }
                }
                ,url
                ,params
        );

    }

    @Override
    public void onDestroy() {
        // Unregisters before the manager stops, so no event starts a new request on a stopped
        // manager.
        unRegistEventBus();
        stopSpiceManager();
        super.onDestroy();
    }

    public void onEvent(UpdateNoticeVisitEvent event) {
        // The type is turned into a string by concatenating it with an empty string.
        updataUserRersonalsData(""+event.getType(),event.getIds());
    }

    public void onEvent(UpdatePersonals event) {
       requestNetworkData();
    }
}
