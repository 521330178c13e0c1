/*
 * Adapter behind the chat list. It counts and returns entries of activity.messages and picks one
 * of four row types per message. It inflates the matching layout only when no recycled view is
 * given, and the activity's item methods fill the row. Recommend rows stop after
 * processRecommendItem; other rows also get their bubble listeners, and send and receive rows get
 * an avatar with a click listener.
 */
package com.brivonex.marriage.platform.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.model.Message;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zallavex.lesscode.core.m;

/**
 * The chat's message list over activity.messages: one row layout per view type (received, send,
 * recommend, love answer), bound by the activity's item methods. The bubble, its long press and the
 * avatars get the $9$N listeners.
 */
class ChatActivity$9 extends BaseAdapter {
    final ChatActivity activity;
    final m helper = new m();

    ChatActivity$9(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.messages.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever messages are inserted before a
        // row.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // This must equal the length of the layouts array in getView, since ListView recycles
        // views per type.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        Message message = activity.messages.get(position);
        // The checks run in priority order: a recommend flag wins over "lovea" media, and only
        // messages with neither are split by sender.
        if (message.getLocal_recommend_user() == 1) {
            return ChatActivity.LAYOUT_TYPE_RECOMMEND;
        } else if ("lovea".equals(message.getMedia())) {
            return ChatActivity.LAYOUT_TYPE_LOVE_ANSWER;
        }
        // A message whose from id equals the logged-in user id is drawn as sent; any other is
        // drawn as received.
        return AppState.getUserId().equals(message.getFrom_client_id()) ? ChatActivity.LAYOUT_TYPE_SEND : ChatActivity.LAYOUT_TYPE_RECEIVE;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        int viewType = getItemViewType(position);
        if (v == null) {
            // The array is indexed by viewType, so the LAYOUT_TYPE constants must be 0 to 3 in
            // this order: received, send, recommend, love answer.
            int[] layouts = new int[] {R.layout.activity_chat_item_received, R.layout.activity_chat_item_send, R.layout.activity_chat_item_recommend, R.layout.activity_chat_item_love_answer};
            v = LayoutInflater.from(activity).inflate(layouts[viewType], parent, false);
        }
        Message message = activity.messages.get(position);

        if (viewType == ChatActivity.LAYOUT_TYPE_RECOMMEND) {
            activity.processRecommendItem(v, message);
            // Returning here skips the listener and avatar steps, so recommend rows get none of
            // them.
            return v;
        }

        // process switchable UI
        activity.adjustItemUI(viewType, message, (TextView) helper.a(v, R.id.content), (RelativeLayout) helper.a(v, R.id.layout));

        // process media
        activity.processListItemByMediaType(message, viewType, v, helper);

        View layout = helper.a(v, R.id.layout);
        if (viewType == ChatActivity.LAYOUT_TYPE_LOVE_ANSWER) {
            // Listeners are replaced on every bind, so a recycled view always acts on its current
            // message and position.
            layout.setOnClickListener(new ChatActivity$9$1(this, message));
        } else {
            layout.setOnClickListener(new ChatActivity$9$4(this, position, message));
        }
        layout.setOnLongClickListener(new ChatActivity$9$5(this, message));

        if (viewType == ChatActivity.LAYOUT_TYPE_SEND) {
            ImageView avatar = helper.a(v, R.id.avatar);
            String meImageUrl = PlatformUtils.IMAGE_URL + AppState.loadUserFromCache(true).getImg();
            // My avatar comes from the cached user, and my sex picks the image options; the other
            // side uses activity.toClientImg with the opposite sex.
            ImageLoader.getInstance().displayImage(PlatformUtils.getThumbnailWidthUrl(meImageUrl, AppState.avatarWidth), avatar, AppState.getAvatarOptionsBySex(AppState.getCurrentSexValue()));
            avatar.setOnClickListener(new ChatActivity$9$2(this));

            // process message state, include error retry, progressbar shown
            activity.modifySendViews(v, helper, message);
        } else if (viewType == ChatActivity.LAYOUT_TYPE_RECEIVE) {
            ImageView avatar = helper.a(v, R.id.avatar);
            String taImageUrl = PlatformUtils.IMAGE_URL + activity.toClientImg;
            ImageLoader.getInstance().displayImage(PlatformUtils.getThumbnailWidthUrl(taImageUrl, AppState.avatarWidth), avatar, AppState.getAvatarOptionsBySex(AppState.getOppositeSex()));
            avatar.setOnClickListener(new ChatActivity$9$3(this));
        }

        return v;
    }
}
