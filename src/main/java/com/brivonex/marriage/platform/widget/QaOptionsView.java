package com.brivonex.marriage.platform.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivonex.marriage.platform.R;

/**
 * The answer buttons under a truth-or-dare question in the chat, one per option.
 */
public class QaOptionsView extends LinearLayout {

    public interface QaOptionClickListener {
        /**
         * @param content the text of the option chosen
         * @param flag whether the question is a love-truth one; always false for these options
         */
        void onQaOptionClicked(String content, boolean flag);
    }

    /** Separator of the options in a message's options field. */
    private static final String SEPARATOR = "<br>";

    private QaOptionClickListener optionClickListener;

    public QaOptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOptionClickListener(QaOptionClickListener listener) {
        optionClickListener = listener;
    }

    /**
     * Shows one button per option; empty options are skipped.
     *
     * @param options the answers joined with "&lt;br&gt;"
     */
    public void setOptions(String options) {
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final String option : options.split(SEPARATOR)) {
            if (TextUtils.isEmpty(option)) {
                continue;
            }
            TextView button = (TextView) inflater.inflate(R.layout.widget_qa_option_item, this, false);
            button.setText(option);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (optionClickListener != null) {
                        optionClickListener.onQaOptionClicked(option, false);
                    }
                }
            });
            addView(button);
        }
    }
}
