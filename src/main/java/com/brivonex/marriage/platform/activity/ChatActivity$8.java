/*
 * Click handler for the chat's extension panel that maps positions 0 to 4 to actions: the present
 * mall screen for the partner, picking one album image, taking a photo, truthLove and
 * truthDare(true). Each position first reports an event name through activity.event. Every option
 * except the mall also stops audio playback and runs only when checkBlack and checkHot both return
 * false.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brivonex.marriage.platform.R;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

class ChatActivity$8 implements AdapterView.OnItemClickListener {
    final ChatActivity activity;

    ChatActivity$8(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside 0 to 4 match no case and do nothing.
        switch (position) {
            case 0:
                activity.event("chat_extend_present");
                Intent present = new Intent();
                // The target class name comes from a string resource, and the partner's id, image
                // and name are passed as extras to that screen.
                present.setClassName(activity.getPackageName(), activity.getString(R.string.class_present_mall_activity));
                present.putExtra("user_id", activity.toClientId);
                present.putExtra("user_img", activity.toClientImg);
                present.putExtra("user_name", activity.toClientName);
                activity.startActivity(present);
                break;
            case 1:
                activity.event("chat_extend_album");
                activity.stopAudioPlaying();
                // Both picker options start MultiImageSelectorActivity for a result with request
                // code 8333, so onActivityResult has to check that same code to receive the chosen
                // image.
                if (!activity.checkBlack() && !activity.checkHot()) {
                    Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
                    // 是否显示调用相机拍照
                    intent.putExtra("show_camera", false);
                    // 单选
                    intent.putExtra("select_count_mode", 0);
                    activity.startActivityForResult(intent, 8333);
                }
                break;
            case 2:
                activity.event("chat_extend_camera");
                activity.stopAudioPlaying();
                if (!activity.checkBlack() && !activity.checkHot()) {
                    Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
                    // 是否显示调用相机拍照
                    intent.putExtra("show_camera", true);
                    intent.putExtra("only_camera", true);
                    // 单选
                    intent.putExtra("select_count_mode", 0);
                    activity.startActivityForResult(intent, 8333);
                }
                break;
            case 3:
                //真心话
                activity.event("chat_extend_adventure_love");
                activity.stopAudioPlaying();
                if (!activity.checkBlack() && !activity.checkHot()) {
                    activity.truthLove();
                }
                break;
            case 4:
                //挑战
                activity.event("chat_extend_adventure_private");
                activity.stopAudioPlaying();
                if (!activity.checkBlack() && !activity.checkHot()) {
                    activity.truthDare(true);
                }
                break;
        }
    }
}
