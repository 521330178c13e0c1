/*
 * Edits the message text shown with the user's love questions. The current title is prefilled only
 * when the "isset" extra is "1", and submit sends the trimmed text to the add-love-title URL.
 * Success posts UpDateLoveQaOfUserEvent with null and closes the screen; errors close the dialog
 * and show errorToast.
 */
package com.brivonex.marriage.platform.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.octo.android.robospice.SpiceManager;
import com.zallavex.lesscode.core.ap;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.api.PlatformApi;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.ApiUrls;
import com.brivonex.marriage.platform.event.UpDateLoveQaOfUserEvent;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import de.greenrobot.event.EventBus;

/**
 * 留言: the invitation text shown with my love-truth questions.
 */
public class LeaveMessageActivity extends ExtendBaseActivity {

    /**
     * The manager is started in onStart and stopped in onStop, so the save request shares the
     * screen's visible lifetime.
     */
    private SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);

    EditText messageEditView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_message);
        initHeaderView("留言", true);
        initLoadingDialog();

        messageEditView = ap.a(this, R.id.leave_message_edit);
        // Only a title that was set by the user is shown for editing.
        if ("1".equals(getIntent().getStringExtra("isset"))) {
            // With any other "isset" value the field starts empty even when a title extra is
            // present.
            messageEditView.setText(getIntent().getStringExtra("title"));
        }

        Button submitView = ap.a(this, R.id.submit_butn);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before the check, so a text of only spaces counts as empty
                // and is not sent.
                String title = messageEditView.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    toast("请填写留言");
                } else {
                    saveTitle(title);
                }
            }
        });
    }

    final void saveTitle(String title) {
        showLoadingDialog();
        PlatformApi.getInstance().fetchStringByUrl(spiceManager, new RequestCallback<StringJson>() {
            @Override
            public void onSuccess(StringJson result) {
                // Both callbacks close the dialog first, so it does not outlive the request.
                cancelLoadingDialog();
                toast("保存成功");
                // The event carries null; the saved title itself is not passed along.
                EventBus.getDefault().post(new UpDateLoveQaOfUserEvent(null));
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                cancelLoadingDialog();
                errorToast(code, msg);
            }
        }, ApiUrls.getAddLoveTitleUrl(title));
    }

    @Override
    public void onStart() {
        spiceManager.start(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        // Only a started manager is stopped.
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        super.onStop();
    }
}
