package com.brivonex.marriage.platform.fragment;

import android.view.View;

/**
 * Cancel of the VIP dialog: logs which screen led to it, as confirm does, and closes the dialog.
 */
class VipCancelListener implements View.OnClickListener {

    final ExtendBaseFragment fragment;
    final String eventTag;

    VipCancelListener(ExtendBaseFragment fragment, String eventTag) {
        this.fragment = fragment;
        this.eventTag = eventTag;
    }

    @Override
    public void onClick(View v) {
        fragment.event("pay_cancel_result", "source", eventTag);
        fragment.commonDialog.dismiss();
    }
}
