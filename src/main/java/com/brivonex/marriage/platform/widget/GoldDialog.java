package com.brivonex.marriage.platform.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivonex.marriage.platform.R;

/**
 * Success notice with the user's avatar, a title, a description and an OK and an optional
 * cancel button. Both buttons close the dialog before their listener runs.
 */
public class GoldDialog extends Dialog {

    private final TextView titleView;
    private final TextView descriptionView;
    private final ImageView avatarView;
    private final TextView cancelButton;
    private final TextView okButton;

    public GoldDialog(Context context) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.view_dialog_beauty);
        titleView = (TextView) findViewById(R.id.title);
        descriptionView = (TextView) findViewById(R.id.content);
        avatarView = (ImageView) findViewById(R.id.avatar);
        cancelButton = (TextView) findViewById(R.id.cancel);
        okButton = (TextView) findViewById(R.id.confirm);
        setOkButtonListener(null);
        setCancelButton(false, null);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setDescription(String description) {
        descriptionView.setText(description);
    }

    /**
     * @param visible whether the cancel button shows
     * @param listener runs after the dialog is dismissed; null only dismisses
     */
    public void setCancelButton(boolean visible, View.OnClickListener listener) {
        cancelButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        cancelButton.setOnClickListener(dismissThen(listener));
    }

    /**
     * @param listener runs after the dialog is dismissed
     */
    public void setOkButtonListener(View.OnClickListener listener) {
        okButton.setOnClickListener(dismissThen(listener));
    }

    public ImageView getAvatarView() {
        return avatarView;
    }

    private View.OnClickListener dismissThen(final View.OnClickListener listener) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
    }
}
