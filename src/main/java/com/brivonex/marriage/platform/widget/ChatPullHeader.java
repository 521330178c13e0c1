package com.brivonex.marriage.platform.widget;

import android.content.Context;

import com.brivonex.marriage.platform.R;

/**
 * Pull header of the chat history: pulling loads older messages, so it shows only a spinner.
 */
public class ChatPullHeader extends PullHeaderView {

    public ChatPullHeader(Context context) {
        super(context, R.layout.widget_chat_listview_pull_header);
    }
}
