/*
 * Edits the user's personals post. onCreate loads the current post into three fields, and submit
 * sends the trimmed texts with the cached user's image and sex to the set-notice URL. A server
 * code of 200 posts UpdatePersonals and UpdateUserEvent and closes the screen; 202 opens the gold
 * dialog; other codes show the server message. Requests share one SpiceManager that runs between
 * onStart and onStop.
 */
package com.brivonex.marriage.platform.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.octo.android.robospice.SpiceManager;
import com.zallavex.lesscode.core.ap;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.api.PersonalsApi;
import com.brivonex.marriage.platform.api.PlatformApi;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.ApiUrls;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.event.UpdatePersonals;
import com.brivonex.marriage.platform.event.UpdateUserEvent;
import com.brivonex.marriage.platform.model.Personals;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import de.greenrobot.event.EventBus;

/**
 * 编辑征友: my advantage, the friend I like and my words, opened with the current post and published
 * to the notice board the way MyRankActivity publishes (type "0", my avatar and sex). Code 202
 * means too little gold.
 */
public class EditPersonalsActivity extends ExtendBaseActivity {

    private SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);

    EditText advantageEditView;
    EditText friendEditView;
    EditText contentEditView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_personals);
        initHeaderView("编辑征友", true);
        initLoadingDialog();

        advantageEditView = ap.a(this, R.id.my_advantage_edit);
        friendEditView = ap.a(this, R.id.like_friend_edit);
        contentEditView = ap.a(this, R.id.user_content_edit);
        Button submitView = ap.a(this, R.id.submit_butn);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed, and empty ones are sent as they are, since nothing is
                // checked before saving.
                savePersonals(advantageEditView.getText().toString().trim(),
                        friendEditView.getText().toString().trim(),
                        contentEditView.getText().toString().trim());
            }
        });
        // The current post fills the editor, so saving one text keeps the others.
        PersonalsApi.getInstance().loadPersonals(spiceManager, new RequestCallback<Personals>() {
            @Override
            public void onSuccess(Personals personals) {
                advantageEditView.setText(personals.getMy_advantage());
                friendEditView.setText(personals.getLike_friend());
                contentEditView.setText(personals.getUser_content());
            }

            // A failed load shows nothing and leaves the fields as they are, empty unless the user
            // has typed.
            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    final void savePersonals(String advantage, String friends, String content) {
        // The cached user supplies the image and sex sent with the post, next to the user id and
        // the three texts.
        User user = AppState.loadUserFromCache(true);
        String url = ApiUrls.getSetUserNoticeUrl(AppState.getUserId(), "0", advantage, friends,
                user.getImg(), content, user.getSex());
        showLoadingDialog();
        // The reply's code is read here, and each of 200, 202 and any other code reaches its own
        // branch only after the loading dialog closes.
        PlatformApi.getInstance().fetchRawByUrl(spiceManager, new RequestCallback<StringJson>() {
            @Override
            public void onSuccess(StringJson result) {
                cancelLoadingDialog();
                if (result.getCode() == 200) {
                    EventBus.getDefault().post(new UpdatePersonals());
                    EventBus.getDefault().post(new UpdateUserEvent());
                    toast("保存成功");
                    finish();
                } else if (result.getCode() == 202) {
                    // On 202 the screen stays open with the edited text, and "notice_publish" is
                    // passed with the insufficient-funds message.
                    showGoldCommonDialog(getStringByIds(R.string.roblist_not_sufficient_funds), "notice_publish");
                } else {
                    // Status 1 is passed to errorToast together with the server's message.
                    errorToast(1, result.getMessage());
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Errors also close the dialog before the toast, so it does not stay open.
                cancelLoadingDialog();
                errorToast(code, msg);
            }
        }, url);
    }

    @Override
    public void onStart() {
        spiceManager.start(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        // This mirrors the start in onStart; shouldStop is called only when the manager is
        // running.
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        super.onStop();
    }
}
