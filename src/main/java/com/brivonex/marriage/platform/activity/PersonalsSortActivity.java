/*
 * Shows a personals ranking screen with three parts: a two-page ViewPager kept in step with a boys
 * radio button and a girls radio button, a panel with the current user's own ranking number, and
 * an action to claim a higher place. On creation it loads the user's own entry with getMyPersonals
 * and the ranking lists with requestNetworkData. The lists are not bound here; they are posted as
 * an UpdateNewPersonals event for EventBus subscribers. After a successful brushList it posts
 * UpdatePersonals, which this activity receives in onEvent, and it reloads both. The SpiceManager
 * runs between onStart and onStop.
 */
package com.brivonex.marriage.platform.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.octo.android.robospice.SpiceManager;
import com.zallavex.lesscode.core.aj;
import com.zallavex.lesscode.core.ap;
import com.zallavex.lesscode.core.q;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.adapter.PersonalsPagerAdapter;
import com.brivonex.marriage.platform.api.PersonalsApi;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.event.UpdateNewPersonals;
import com.brivonex.marriage.platform.event.UpdatePersonals;
import com.brivonex.marriage.platform.model.OString;
import com.brivonex.marriage.platform.model.Personals;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.webservices.json.NewPersonalsDataJson;
import com.brivonex.marriage.platform.widget.CommonDialog;
import de.greenrobot.event.EventBus;

public class PersonalsSortActivity extends ExtendBaseActivity implements CompoundButton.OnCheckedChangeListener {
    private ViewPager viewPager;
    /**
     * These constants are the ViewPager page indexes that match each radio button.
     */
    final public static int TAB_BOYS = 0;
    final public static int TAB_GIRLS = 1;
    RadioButton boys_btn;
    RadioButton girls_btn;
    RelativeLayout mypersonals;
    Button editmypersonals;
    TextView mysort_title;
    Button seduce;
    TextView mysort;
    public SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.personals_sort);
        mypersonals=ap.a(this, R.id.mypersonals);

        viewPager = ap.a(PersonalsSortActivity.this, R.id.viewpager);

        boys_btn=ap.a(this, R.id.boys_btn);
        girls_btn=ap.a(this, R.id.girls_btn);
        ImageView back_btn = ap.a(this, R.id.left);
        Drawable back_drawable = getResources().getDrawable(R.mipmap.nav_btn_return_normal);
        back_btn.setImageDrawable(q.a(back_drawable, getResources().getColorStateList(R.color.global_item_drawable_tint_color)));
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both buttons share this activity's single onCheckedChanged handler.
        boys_btn.setOnCheckedChangeListener(this);
        girls_btn.setOnCheckedChangeListener(this);
        initView();
        getMyPersonals();
        requestNetworkData();
        // The registration lets onEvent(UpdatePersonals) trigger reloads; it ends in onDestroy.
        EventBus.getDefault().register(this);

    }

    private void initView() {
        viewPager.setAdapter(new PersonalsPagerAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe checks the matching radio button, which calls onCheckedChanged and sets
                // the page that is already shown.
                if (position == TAB_BOYS) {
                    boys_btn.setChecked(true);

                } else if (position == TAB_GIRLS) {
                    girls_btn.setChecked(true);

                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        editmypersonals = ap.a(this, R.id.editmypersonals);
        mysort_title = ap.a(this, R.id.mysort_title);
        seduce = ap.a(this, R.id.seduce);
        mysort = ap.a(this, R.id.mysort);
    }

    @Override
    public void onStart() {
        spiceManager.start(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        super.onStop();
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isOn) {
        // Only the button becoming checked acts; the other button's unchecking also arrives here
        // with isOn false.
        if (isOn) {
            int viewId = button.getId();

            if (viewId == R.id.boys_btn) {
                viewPager.setCurrentItem(TAB_BOYS);
            } else if (viewId == R.id.girls_btn) {
                viewPager.setCurrentItem(TAB_GIRLS);
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //寻找我的秋爽
    private void getMyPersonals() {
        PersonalsApi.getInstance().loadPersonals(spiceManager, new RequestCallback<Personals>() {
            @Override
            public void onSuccess(Personals personals) {
                // The title and number change only when a number is present, but setPersonalsEvent
                // runs for every successful result, including a null one. Errors are ignored, so
                // the buttons keep whatever listeners they had.
                if (personals != null && personals.getNumber() != null) {
                    mysort_title.setText("我的秋爽排行");
                    mysort.setText(personals.getNumber());
                }
                setPersonalsEvent(personals);
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    //根据排行榜的不同设置监听事件
    final void setPersonalsEvent(Personals personals) {
        // With no number, only the edit button gets a listener, and it leads to ProfileActivity.
        // With a number, the seduce button opens the claim flow and the edit button opens
        // EditPersonalsActivity. setOnClickListener replaces the earlier listener each time this
        // runs.
        if (personals == null || personals.getNumber() == null) {
            editmypersonals.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(PersonalsSortActivity.this, ProfileActivity.class));
                }
            });
        } else {
            seduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The confirm dialog is offered only when AppState.hasPrivilege(20) holds;
                    // otherwise the gold dialog shows the insufficient-funds text.
                    if (AppState.hasPrivilege(20)) {
                        final CommonDialog dialog = new CommonDialog(PersonalsSortActivity.this);
                        dialog.setType(1);
                        dialog.setMessage(getStringByIds(R.string.roblist_toast_message));
                        dialog.setConfirmText("确定抢榜");
                        dialog.setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The dialog is dismissed before the claim request is sent.
                                dialog.dismiss();
                                brushList();
                            }
                        });
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {

                            }
                        });
                        dialog.show();
                    } else {
                        showGoldCommonDialog(getStringByIds(R.string.roblist_not_sufficient_funds), "");
                    }
                }
            });
            editmypersonals.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent editIntent = new Intent(PersonalsSortActivity.this, EditPersonalsActivity.class);
                    PersonalsSortActivity.this.startActivity(editIntent);
                }
            });
        }
    }

    //抢榜的请求
    final void brushList() {
        // On success it posts UpdatePersonals so this screen reloads the user's number and the
        // lists. On error it only shows a toast, and nothing reloads.
        PersonalsApi.getInstance().loadString(spiceManager, new RequestCallback<OString>() {
            @Override
            public void onError(int code, String message) {
                aj.a(getApplicationContext(), getString(R.string.personals_roblist_failure));
            }

            @Override
            public void onSuccess(OString result) {
                //如果刷新List成功则刷新列表,否则不刷新
                EventBus.getDefault().post(new UpdatePersonals());
                aj.a(getApplicationContext(), getString(R.string.personals_roblist_success));
            }
        });
    }

    //请求网络数据
    private void requestNetworkData() {
        // A successful response is wrapped in UpdateNewPersonals and posted. On error, a toast is
        // all that shows.
        PersonalsApi.getInstance().loadNewPersonals(spiceManager, new RequestCallback<NewPersonalsDataJson>() {
            @Override
            public void onSuccess(NewPersonalsDataJson result) {
                UpdateNewPersonals newPersonals = new UpdateNewPersonals();
                newPersonals.setPersonalsList(result);
                EventBus.getDefault().post(newPersonals);
            }

            @Override
            public void onError(int code, String message) {
                aj.a(getApplicationContext(), "加载征友数据失败");
            }
        });
    }


    //实现EventBus
    public void onEvent(UpdatePersonals updatePersonals) {
        // Reloads the user's own entry and then the lists; it runs each time UpdatePersonals is
        // posted, including the post from brushList.
        getMyPersonals();
        requestNetworkData();
    }

}
