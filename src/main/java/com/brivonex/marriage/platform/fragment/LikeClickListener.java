/*
 * Handles a tap on any like icon in the recommend lists. It reads the User from the tapped view's
 * tag and stops a hot user for a caller without privilege 4 by showing the VIP dialog. Otherwise
 * it sends a random greeting through ChatSocketManager and records the id in HelloRecord, so later
 * binds show the user as greeted. Before API 11 the adapters are notified at once; later versions
 * run a short scale animation on the tapped view.
 */
package com.brivonex.marriage.platform.fragment;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.zallavex.lesscode.core.aa;
import com.zallavex.lesscode.core.aj;
import com.zallavex.lesscode.core.other.ThrottleClickListener;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.message.ChatSocketManager;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.upload.HelloRecord;
import com.brivonex.marriage.platform.upload.MessageUtils;
import com.brivonex.marriage.platform.model.Message;
import com.brivonex.marriage.platform.model.User;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
class LikeClickListener extends ThrottleClickListener {

    final HomeRecommendFragment owner;

    LikeClickListener(HomeRecommendFragment owner) {
        this.owner = owner;
    }

    @Override
    public void throttleClick(View v) {
        owner.event("home_nearby_gouda");

        // Every binder sets the User as the view's tag before attaching this listener.
        final User user = (User) v.getTag();

        // 判断vip
        if ("1".equals(user.getHot()) && !AppState.hasPrivilege(4)) {
            owner.showVipCommonDialog("TA的今日热度已满，赶快升级VIP，热度满了也能随时勾搭！",
                    "hot");
        } else if (!aa.a()) {

            aj.a(owner.getActivity(),
                    owner.getResources().getString(R.string.net_not_work));
        } else {
            // 先随机出一条问候语
            String[] msg = MessageUtils.getRandomGreeting();
            Message beforeHelloMsg = new Message();
            beforeHelloMsg.setType("message");
            beforeHelloMsg.setMedia("like");
            beforeHelloMsg.setContent(msg[0]);
            beforeHelloMsg.setTo_client_id(user.getId());

            beforeHelloMsg.setImg(user.getImg());
            beforeHelloMsg.setUser_name(user.getUser_name());
            beforeHelloMsg.setLikey(msg[1]);

            ChatSocketManager.sendMessage(beforeHelloMsg);

            // 标记该id已经被打过招呼
            HelloRecord.record(user.getId());

            // HelloRecord.record has already run, so any redraw from here sees the user as
            // greeted.
            if (Build.VERSION.SDK_INT < 11) {
                // 通知更新
                if (owner.listadapter != null) {
                    owner.listadapter.notifyDataSetChanged();
                }
                if (owner.adapter != null) {
                    owner.adapter.notifyDataSetChanged();
                }
                if (owner.featuredAdapter != null) {
                    owner.featuredAdapter.notifyDataSetChanged();
                }
            } else {
                // Scales from 1.0 to 1.5 over 150 ms; LikeAnimationStarter gets this listener and
                // the tapped view.
                owner.likeValueAnimator = ValueAnimator.ofFloat(1.0f, 1.5f);
                owner.likeValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                owner.likeValueAnimator.addUpdateListener(new LikeAnimationStarter(this, v));
                owner.likeValueAnimator.setDuration(150).start();
            }
        }
    }
}
