/*
 * Shows a new-version prompt whose title and change log the caller sets. The caller also supplies
 * the update button's action; until setConfirmClickListener is called, that button does nothing.
 */
package com.brivonex.marriage.platform.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brivonex.marriage.platform.R;

/**
 * New-version prompt: title, change log, "later" and "update" buttons. "Later" cancels the
 * dialog; a forced update has no "later" button.
 */
public class UpdateDialog extends Dialog {

    private final TextView titleView;
    private final TextView logView;
    private final View ignoreButton;
    private final View confirmButton;

    public UpdateDialog(Context context) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_update);
        titleView = (TextView) findViewById(R.id.title);
        logView = (TextView) findViewById(R.id.log);
        ignoreButton = findViewById(R.id.ignore);
        confirmButton = findViewById(R.id.confim);
        ignoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling rather than only dismissing lets a cancel listener treat this as the
                // user postponing the update.
                cancel();
            }
        });
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setMessageText(String message) {
        logView.setText(message);
    }

    public void setForceUpdate() {
        // Hiding the ignore button and the divider beside it leaves update as the only button.
        ignoreButton.setVisibility(View.GONE);
        findViewById(R.id.button_divider).setVisibility(View.GONE);
    }

    public void setConfirmClickListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }
}
