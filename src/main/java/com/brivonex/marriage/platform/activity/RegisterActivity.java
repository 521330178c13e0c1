/*
 * Registration screen where the user picks a sex and an age from 18 to 70 on a wheel, then submits
 * both. regist stores the returned id, token and user in AppState, fetches the registration
 * questions for that sex, and builds a RegisterBoy model whose entries pair each question title
 * and type with an option list read from the dictionary by reflection. It then opens the boy or
 * girl follow-up activity, passing the model as a serializable extra. An existing token or a
 * "login" extra opens the login screen first, although this screen is still built behind it. The
 * SpiceManager follows onStart and onStop, and a FinishRegistEvent posted on EventBus closes the
 * screen.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.octo.android.robospice.SpiceManager;
import com.zallavex.lesscode.core.aj;
import com.zallavex.lesscode.core.ap;
import com.zallavex.lesscode.core.other.ThrottleClickListener;
import com.zallavex.lesscode.core.q;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.api.DataService;
import com.brivonex.marriage.platform.api.PlatformApi;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.ApiUrls;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.event.FinishRegistEvent;
import com.brivonex.marriage.platform.model.Register;
import com.brivonex.marriage.platform.model.RegisterBoy;
import com.brivonex.marriage.platform.model.RegisterBoyQaModel;
import com.brivonex.marriage.platform.model.RegisterQa;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.widget.HeaderView;
import com.brivonex.marriage.platform.widget.wheel.WheelView;
import com.brivonex.marriage.platform.widget.wheel.adapter.WheelArrayAdapter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import de.greenrobot.event.EventBus;

public class RegisterActivity extends ExtendBaseActivity {

    Button sexManBtn;
    Button sexWomanBtn;

    /**
     * Started in onStart and asked to stop in onStop, so requests run only while the screen is
     * started.
     */
    SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);
    private  WheelView ageWheelView;
    private  ArrayList<String> arrlist = new ArrayList<String>();
    /**
     * "1" for man, "2" for woman, and empty until a button is pressed; regist refuses to submit
     * while it is empty.
     */
    String currentSex = "";
    /**
     * Overwritten from the wheel in regist; 25 is also the age shown at wheel index 7.
     */
    private  int currentAge =25;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        optimizeActivityBackgroundOverdraw();

        boolean isLogout = getIntent().getBooleanExtra("login", false);

        // onCreate keeps going after launching login, so this screen remains underneath it.
        if (!TextUtils.isEmpty(AppState.getToken()) || isLogout) {
            Intent intent = new Intent();
            intent.setClassName(getPackageName(), getString(R.string.class_login_activity));
            startActivity(intent);
        }

        setContentView(R.layout.activity_register);
        initCustomHeaderView();
        initLoadingDialog();

        Button submitBtn = ap.a(this, R.id.submit);
        final TextView  userProtocolPrefix = ap.a(this, R.id.user_protocol_prefix);
        final TextView  userProtocol = ap.a(this, R.id.user_protocol);
        final ImageView userProtocolIcon = ap.a(this, R.id.user_protocol_icon);
        ageWheelView = ap.a(this,R.id.age_wheel);
        sexManBtn = ap.a(this,R.id.sex_man);
        sexWomanBtn = ap.a(this,R.id.sex_woman);

        userProtocolIcon.setImageDrawable(
                q.a(
                        getResources().getDrawable(R.mipmap.ic_sign_protocol),
                        getResources().getColorStateList(R.color.global_primary_drawable_color_normal)
                )
        );
        // Labels "18岁" through "70岁", 53 items in all; item i stands for age i+18.
        for(int i = 18;i<=70;i++){
            arrlist.add(String.valueOf(i)+"岁");
        }
        ageWheelView.setDrawCenter(false);
        ageWheelView.setHighlightCurrent(true);
        ageWheelView.setVisibleItems(3);
        ageWheelView.setTextColor(0xff424242);
        ageWheelView.setAlphaTextColor(0x88424242);
        ageWheelView.setTextSize(18);
        ageWheelView.setViewAdapter(new WheelArrayAdapter<String>(this,arrlist.toArray(new String[arrlist.size()])));
        // Index 7 preselects 25岁.
        ageWheelView.setCurrentItem(7);

        // 提交
        submitBtn.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void throttleClick(View view) {
                if (isNetworkConnected()) {
                    regist();
                }
            }
        });
        sexManBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentSex = "1";
                sexManBtn.setBackgroundResource(R.drawable.registe_sex_man_m_btn);
                sexWomanBtn.setBackgroundResource(R.drawable.registe_sex_woman_normal_btn);
                toastSexTip();
            }
        });

        sexWomanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentSex = "2";
                sexWomanBtn.setBackgroundResource(R.drawable.registe_sex_woman_f_btn);
                sexManBtn.setBackgroundResource(R.drawable.registe_sex_man_normal_btn);
                toastSexTip();
            }
        });

        userProtocolPrefix.setText(String.format(getString(R.string.register_user_protocol_prefix_text), getString(R.string.app_name)));

        userProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                event("regist_protocol");
                Intent intent = new Intent(RegisterActivity.this, WebViewActivity.class);
                intent.putExtra("url", ApiUrls.getProtocolUrl());
                startActivity(intent);
            }
        });
        EventBus.getDefault().register(this);
    }

    private void initCustomHeaderView() {
        initHeaderView("注册", false);

        headerView.setTitleColor(getResources().getColor(R.color.global_primary_text_color));
        // Alpha 0 makes the white header background fully transparent.
        int headerBackgroundAlpha = 0;
        headerView.setBgColor(Color.argb(headerBackgroundAlpha, 255, 255, 255));
        headerView.setBackgroundAlpha(
                headerBackgroundAlpha);

        final String headerRightText = "登录";
        headerView.setRightText(
                headerRightText,
                new HeaderView.HeaderRightViewOnClickListener() {
                    @Override
                    public void headerRightViewOnClickListener(View view) {
                        Intent intent = new Intent();
                        intent.setClassName(RegisterActivity.this.getPackageName(), RegisterActivity.this.getString(R.string.class_login_activity));
                        RegisterActivity.this.startActivity(intent);
                    }
                });

        headerView.getRightTextView().setTextColor(
                getResources().getColor(R.color.global_primary_text_color));
    }

    final void toastSexTip(){
        Toast toast = Toast.makeText(this,"性别设定之后将不可修改！",Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER,0,-100);
        toast.show();
    }
    final void regist() {
        if("".equals(currentSex)){
            Toast toast = Toast.makeText(this,"请选择性别！",Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,-100);
            toast.show();
            return;
        }
        // Turns the wheel index back into an age, for example index 7 becomes 25.
        currentAge = ageWheelView.getCurrentItem()+18;
        showLoadingDialog("正在注册");
        PlatformApi.getInstance().register(spiceManager, new RequestCallback<Register>() {
            @Override
            public void onSuccess(final Register register) {

                // The session is saved as soon as registration succeeds, so it is kept even if the
                // question request that follows fails.
                AppState.setUserId(String.valueOf(register.getId()));
                AppState.setToken(register.getToken());
                AppState.setCurrentUser(register.getUser());

                DataService.getInstance().requestRegisterQa(spiceManager, new RequestCallback<List<RegisterQa>>() {

                    @Override
                    public void onSuccess(List<RegisterQa> result) {
                        AppState.clearUnreadMessages();
                        RegisterBoy model = new RegisterBoy();
                        // pendingCount becomes the number of follow-up steps: one per question,
                        // plus one more on the girl path; retryCount restarts at 1.
                        AppState.pendingCount = 0;
                        AppState.retryCount = 1;
                        List<RegisterBoyQaModel> list = new ArrayList<RegisterBoyQaModel>();
                        for (RegisterQa qa : result) {
                            RegisterBoyQaModel rqm = new RegisterBoyQaModel();
                            // Each question's qa_type names a dictionary getter, for example a
                            // type "xyz" calls getXyz(); an unknown type leaves the option list
                            // null.
                            rqm.setList((List) getFieldValueByName(qa.getQa_type(), AppState
                                    .loadDict(true)));
                            rqm.setTitle(qa.getQa_title());
                            rqm.setQa_type(qa.getQa_type());
                            list.add(rqm);
                            AppState.pendingCount += 1;
                        }
                        model.setList(list);
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model", model);
                        intent.putExtras(bundle);
                        // Only "1" leads to the boy screen; any other sex value goes to the girl
                        // screen and adds the extra pending step.
                        if ("1".equals(currentSex)) {
                            intent.setClassName(getPackageName(), RegisterActivity.this.getString(R.string.class_regist_boy_activity));
                        } else {
                            AppState.pendingCount += 1;
                            intent.setClassName(getPackageName(), RegisterActivity.this.getString(R.string.class_regist_girl_activity));
                        }
                        startActivity(intent);
                        // The dialog is cancelled after the next screen is started; on a question
                        // error only the dialog is cancelled and the user stays here.
                        RegisterActivity.this.cancelLoadingDialog();
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        RegisterActivity.this.cancelLoadingDialog();
                    }
                }, currentSex);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                event("regist_age_result", "result", "failure");
                errorToast(errorCode, errorMsg, "注册失败, 请稍候再试");
                cancelLoadingDialog();
            }
        }, currentSex, currentAge);
    }

    /**
     * Returns isAvailable of the active network; with no active network it shows the offline toast
     * and returns false, while a present but unavailable network returns false without a toast.
     */
    public boolean isNetworkConnected() {
        boolean avalie = false;
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if(networkInfo != null){
            avalie =  networkInfo.isAvailable();
        }else{
            aj.a(getApplicationContext(),"咦？？？断网了，不能愉快地勾搭了");
        }
        return avalie;
    }

    @Override
    public void onStart() {
        // The manager is started before the superclass call so it is running before any later
        // lifecycle work.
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
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Builds a getter name by upper-casing the first letter, so "age" becomes "getAge", and
     * invokes it on o. Any failure, including an empty or null name or a missing method, is
     * swallowed and yields null.
     */
    final Object getFieldValueByName(String fieldName, Object o) {
        Object value = null;
        try {
            String firstLetter = fieldName.substring(0, 1).toUpperCase();
            String getter = "get" + firstLetter + fieldName.substring(1);

            Method method = o.getClass().getMethod(getter);
            value = method.invoke(o);

        } catch (Exception e) {
            // no-op
        }
        return value;
    }

    /**
     * EventBus calls this by its onEvent name; the subscription starts in onCreate and ends in
     * onDestroy.
     */
    public void onEvent(FinishRegistEvent event) {
        finish();
    }
}
