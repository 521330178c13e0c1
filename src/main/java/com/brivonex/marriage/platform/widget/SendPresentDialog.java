/*
 * Asks the user to confirm a present and, on confirm, hands the present and recipient details to
 * whatever subscriber handles SendPresentEvent on the default EventBus. The caller fills the
 * dialog through the setters before showing it. The name, image path, present id and recipient
 * fields are only stored until the confirm button copies them into the event, so any setter not
 * called goes out as null. The price is only displayed and is not part of the event.
 */
package com.brivonex.marriage.platform.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.octo.android.robospice.SpiceManager;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.event.SendPresentEvent;

import de.greenrobot.event.EventBus;

/**
 * Asks to confirm sending a present. Confirming posts a SendPresentEvent with request code 0;
 * the screen that shows the present list sends it.
 */
public class SendPresentDialog extends Dialog {

    private static final int REQUEST_CODE = 0;

    private final TextView titleView;
    private final TextView priceView;
    private final ImageView imageView;

    /** The host screen's request manager, kept for the life of the dialog. */
    private SpiceManager spiceManager;
    private String presentName;
    private String imageUrl;
    private String presentId;
    private String toUserId;
    private String toUserImg;
    private String toUserName;

    public SendPresentDialog(Context context) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.view_dialog_buy_present);
        titleView = (TextView) findViewById(R.id.title);
        priceView = (TextView) findViewById(R.id.price);
        imageView = (ImageView) findViewById(R.id.image);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss(), so a cancel listener set by the caller can tell
                // this apart from confirm.
                cancel();
            }
        });
        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the event is posted; the fourth event argument is
                // always an empty string here.
                dismiss();
                EventBus.getDefault().post(new SendPresentEvent(presentName, imageUrl, presentId, "",
                        toUserId, toUserImg, toUserName, REQUEST_CODE));
            }
        });
    }

    public void setSpiceManager(SpiceManager spiceManager) {
        this.spiceManager = spiceManager;
    }

    @Override
    public void setTitle(CharSequence title) {
        // The title doubles as the present name sent in the event.
        presentName = title == null ? null : title.toString();
        titleView.setText(title);
    }

    public void setPrice(String price) {
        priceView.setText(price);
    }

    /**
     * @param imageUrl the present image path, relative to the management server
     */
    public void setImageUrl(String imageUrl) {
        // The raw path is kept for the event, while the view loads the full URL.
        this.imageUrl = imageUrl;
        PlatformUtils.displayImage(PlatformUtils.MANAGE_URL + imageUrl, imageView, AppState.getPresentImageOptions());
    }

    public void setPresentId(String presentId) {
        this.presentId = presentId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setToUserImg(String toUserImg) {
        this.toUserImg = toUserImg;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }
}
