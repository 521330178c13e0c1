package com.brivonex.marriage.platform.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.brivonex.marriage.platform.R;

/**
 * A small centred spinner with a message. The message may be changed while it shows.
 */
public class LoadingDialog extends Dialog {

    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_loading);
        messageView = (TextView) findViewById(R.id.message);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setLoadingText(String text) {
        setMessage(text);
    }
}
