/*
 * Shows the chat_burn_tip layout in a focusable popup placed relative to burnBtn, then calls
 * AppState.resetBurnSetting.
 */
package com.brivonex.marriage.platform.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zallavex.lesscode.core.p;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.config.AppState;

class ChatActivity$40 implements Runnable {
    final ChatActivity activity;

    ChatActivity$40(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        View parent = LayoutInflater.from(activity).inflate(R.layout.chat_burn_tip, null);
        final PopupWindow window = new PopupWindow(parent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A PopupWindow needs a background drawable for touches outside it and the back key to
        // dismiss it.
        window.setBackgroundDrawable(new BitmapDrawable());
        int[] loc = new int[2];
        activity.burnBtn.getLocationOnScreen(loc);
        int h = loc[1];
        int w = loc[0];
        // burnBtn's screen coordinates are shifted left by p.a(39) and up by p.a(60); with
        // NO_GRAVITY these are used as the popup's top-left corner.
        window.showAtLocation(activity.burnBtn, Gravity.NO_GRAVITY, w - p.a(39), h - p.a(60));
        AppState.resetBurnSetting();
    }
}
