package com.brivonex.marriage.platform.fragment;

import android.view.View;

import com.brivonex.marriage.platform.widget.CommonDialog;

/**
 * The cancel button of a dialog shown without one of its own: it only closes the dialog.
 */
class DefaultCancelListener implements View.OnClickListener {

    final ExtendBaseFragment fragment;
    final CommonDialog dialog;

    DefaultCancelListener(ExtendBaseFragment fragment, CommonDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
