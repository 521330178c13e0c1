package com.brivonex.marriage.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivonex.marriage.platform.R;

/**
 * Placeholder shown in place of an empty list: a line of text, by default a generic "no data".
 */
public class EmptyView extends LinearLayout {

    private final TextView textView;

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.app_list_empty, this, true);
        textView = (TextView) findViewById(R.id.empty_text);
    }

    public void setEmptyText(int stringRes) {
        textView.setText(stringRes);
    }

    /**
     * Makes this the empty view of list: the list shows it whenever its adapter is empty.
     */
    public void setAdapterView(AdapterView<?> list) {
        list.setEmptyView(this);
    }
}
