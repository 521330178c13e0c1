/*
 * Builds a reusable dialog from one layout whose title, message, text input, item list and button
 * row are each shown or hidden by setters. The private constructor inflates the layout, keeps
 * every view and sends each button click to whatever listener is stored when the click happens, so
 * listeners can be set or replaced before or after show(). Many public setters are aliases that
 * forward to one core setter per part: setTitleText, setContentText, setOkText and setOkListener,
 * setCancelText and setCancelListener, and setContentMode. The text input keeps a live length
 * counter once a maximum word count is set.
 */
package com.brivonex.marriage.platform.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivonex.marriage.platform.R;

/**
 * The app's dialog: a title, a message (or a text input, or a list of items) and a cancel
 * (left) and a confirm (right) button. A button with a listener does only what its listener does,
 * so the listener dismisses the dialog itself; a button without one cancels the dialog.
 */
public class CommonDialog extends Dialog {

    /**
     * The full constructor wraps each method in the matching button's click listener, and neither
     * wrapper dismisses the dialog, so the implementation has to.
     */
    public interface DialogListener {
        /** The confirm (right) button. */
        void clickPrimary();

        /** The cancel (left) button. */
        void clickSecondary();
    }

    /**
     * Single-method adapter for setLeftClickListener; like any cancel listener it replaces the
     * default cancel().
     */
    public interface LeftClickListener {
        void onLeftClick();
    }

    /**
     * Single-method adapter for setRightClickListener; it replaces the confirm button's default
     * cancel().
     */
    public interface RightClickListener {
        void onRightClick();
    }

    /**
     * Looked up once in the private constructor; the layout must contain every id used there,
     * because findViewById returns null for a missing id and the later calls on these views would
     * then fail.
     */
    private final TextView titleView;
    private final TextView contentView;
    private final View editContainer;
    private final TextView labelView;
    private final EditText editView;
    private final TextView countView;
    private final LinearLayout listContainer;
    private final View buttonsView;
    private final View buttonsDivider;
    private final TextView cancelButton;
    private final TextView confirmButton;

    /**
     * Null means the button falls back to cancel(); both fields are read at click time, not copied
     * into the buttons.
     */
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;
    /**
     * Stays 0 until setMaxWordCount is called, and while it is 0 showCount leaves the counter text
     * untouched.
     */
    private int maxWordCount;

    /**
     * Uses the CommonDialog style, and every part shows as the layout defines it until a setter
     * changes it.
     */
    public CommonDialog(Context context) {
        this(context, R.style.CommonDialog);
    }

    /**
     * The text arguments go through the usual setters: a null or empty title or content hides that
     * part, while a null button text keeps the layout's label. The listener must be non-null,
     * because each wrapper calls it on click.
     */
    public CommonDialog(Context context, int themeResId, String cancelText, String okText, String content, String title,
                        final DialogListener listener) {
        this(context, themeResId);
        setCancelText(cancelText);
        setOkText(okText);
        setContentText(content);
        setTitleText(title);
        setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.clickPrimary();
            }
        });
        setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.clickSecondary();
            }
        });
    }

    /**
     * Both public constructors pass through here, so the click routing and the text watcher are
     * always installed.
     */
    private CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.widget_dialog_common);
        titleView = (TextView) findViewById(R.id.title);
        contentView = (TextView) findViewById(R.id.content);
        editContainer = findViewById(R.id.edit_container);
        labelView = (TextView) findViewById(R.id.label);
        editView = (EditText) findViewById(R.id.edit);
        countView = (TextView) findViewById(R.id.count);
        listContainer = (LinearLayout) findViewById(R.id.list_container);
        buttonsView = findViewById(R.id.buttons);
        buttonsDivider = findViewById(R.id.divider);
        cancelButton = (TextView) findViewById(R.id.cancel);
        confirmButton = (TextView) findViewById(R.id.confirm);
        // Routing through a fixed listener, instead of handing the caller's listener to the
        // button, lets setOkListener(null) restore the default cancel().
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                } else {
                    cancel();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                } else {
                    cancel();
                }
            }
        });
        // Only afterTextChanged does work: it refreshes the counter after each edit, including an
        // edit shortened by the length filter.
        editView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showCount();
            }
        });
    }

    /* ---------------- title ---------------- */

    public void setTitleText(String title) {
        titleView.setText(title);
        // A null or empty title hides the view, and any other text shows it again; for example,
        // setTitleText("") makes the title GONE.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Overrides Dialog.setTitle, so the standard window-title call drives this layout's title
        // view instead.
        setTitleText(title == null ? null : title.toString());
    }

    public void hideTitle() {
        titleView.setVisibility(View.GONE);
    }

    /* ---------------- message ---------------- */

    public void setContentText(String content) {
        contentView.setText(content);
        // Same rule as the title: a null or empty message hides the message view.
        contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
    }

    /**
     * setContent, setMessage and setMessageText are all plain aliases of setContentText.
     */
    public void setContent(String content) {
        setContentText(content);
    }

    public void setMessage(String message) {
        setContentText(message);
    }

    public void setMessageText(String message) {
        setContentText(message);
    }

    public void hideMessage() {
        contentView.setVisibility(View.GONE);
    }

    /* ---------------- confirm (right) button ---------------- */

    public void setOkListener(View.OnClickListener listener) {
        // setConfirmClickListener, setOnConfirmClickListener, setOnConfirmListener,
        // setPositiveListener, setRightButtonListener and setRightClickListener all end here, and
        // each call replaces the listener stored before it.
        confirmListener = listener;
    }

    public void setConfirmClickListener(View.OnClickListener listener) {
        setOkListener(listener);
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        setOkListener(listener);
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        setOkListener(listener);
    }

    public void setPositiveListener(View.OnClickListener listener) {
        setOkListener(listener);
    }

    public void setRightButtonListener(View.OnClickListener listener) {
        setOkListener(listener);
    }

    public void setRightClickListener(final RightClickListener listener) {
        setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRightClick();
            }
        });
    }

    public void setOkButton(String text, View.OnClickListener listener) {
        setOkText(text);
        setOkListener(listener);
    }

    public void setOkText(String text) {
        // Null keeps the current label, unlike the title and message setters, where null hides the
        // view.
        if (text != null) {
            confirmButton.setText(text);
        }
    }

    public void setConfirmText(String text) {
        setOkText(text);
    }

    public void setPositiveText(String text) {
        setOkText(text);
    }

    public void setRightButtonText(String text) {
        setOkText(text);
    }

    /* ---------------- cancel (left) button ---------------- */

    public void setCancelListener(View.OnClickListener listener) {
        // The cancel-side aliases all end here; null brings back the default cancel().
        cancelListener = listener;
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        setCancelListener(listener);
    }

    public void setNegativeListener(View.OnClickListener listener) {
        setCancelListener(listener);
    }

    public void setLeftButtonListener(View.OnClickListener listener) {
        setCancelListener(listener);
    }

    public void setLeftClickListener(final LeftClickListener listener) {
        setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLeftClick();
            }
        });
    }

    public void setNoButton(String text, View.OnClickListener listener) {
        setCancelText(text);
        setCancelListener(listener);
    }

    public void setCancelText(String text) {
        if (text != null) {
            cancelButton.setText(text);
        }
    }

    public void setNegativeText(String text) {
        setCancelText(text);
    }

    public void setLeftButtonText(String text) {
        setCancelText(text);
    }

    /* ---------------- kinds ---------------- */

    /**
     * 1 asks to become a VIP member, 2 to open the message privilege, 3 to buy gold. Gives the
     * dialog the title and confirm text of that kind.
     */
    public void setDialogType(int type) {
        // Type 2 reuses the VIP confirm text. Any type other than 1 to 3 leaves the dialog
        // unchanged, and the message and listeners are never touched.
        if (type == 1) {
            setTitleText(getContext().getString(R.string.widget_dialog_vip_title));
            setOkText(getContext().getString(R.string.widget_dialog_vip_ok));
        } else if (type == 2) {
            setTitleText(getContext().getString(R.string.widget_dialog_message_title));
            setOkText(getContext().getString(R.string.widget_dialog_vip_ok));
        } else if (type == 3) {
            setTitleText(getContext().getString(R.string.widget_dialog_gold_title));
            setOkText(getContext().getString(R.string.widget_dialog_gold_ok));
        }
    }

    /**
     * 1 is the gold-costing confirmation of a rank grab.
     */
    public void setType(int type) {
        // Only the title changes; any other value does nothing.
        if (type == 1) {
            setTitleText(getContext().getString(R.string.widget_dialog_rank_title));
        }
    }

    /**
     * 1 confirms going to the VIP payment page.
     */
    public void setConfirmMode(int mode) {
        // Mode 1 is the same as setDialogType(1), and other modes do nothing.
        if (mode == 1) {
            setDialogType(1);
        }
    }

    /**
     * 1 puts a text input in place of the message.
     */
    public void setContentMode(int mode) {
        // A mode other than 1 hides the input but leaves the message's visibility as it was, so a
        // message hidden by mode 1 shows again only after setContentText with non-empty text.
        boolean edit = mode == 1;
        editContainer.setVisibility(edit ? View.VISIBLE : View.GONE);
        if (edit) {
            contentView.setVisibility(View.GONE);
        }
    }

    /* ---------------- text input ---------------- */

    public void setEditHint(String hint) {
        if (hint != null) {
            editView.setHint(hint);
        }
    }

    /**
     * Caps the input at max characters and shows the count typed next to it.
     */
    public void setMaxWordCount(int max) {
        // This call does not switch to input mode; the field shows only after setContentMode(1) or
        // another input setter. The new filter array replaces any earlier filters, such as one set
        // by setMaxLength.
        maxWordCount = max;
        editView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        countView.setVisibility(View.VISIBLE);
        showCount();
    }

    private void showCount() {
        // For example, with max 20 and 7 characters typed, the counter reads "7/20".
        if (maxWordCount > 0) {
            countView.setText(editView.length() + "/" + maxWordCount);
        }
    }

    public void setInputType(int type) {
        // Each of these input setters switches to input mode first, so calling one of them is
        // enough to show the field.
        setContentMode(1);
        editView.setInputType(type);
    }

    /**
     * Text in front of the input, such as the name of the value asked for.
     */
    public void setLabel(String label) {
        setContentMode(1);
        labelView.setText(label);
        labelView.setVisibility(View.VISIBLE);
    }

    public void setMaxLength(int max) {
        setContentMode(1);
        // Caps the length without setting maxWordCount, so this call alone shows no counter.
        editView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
    }

    public String getInputText() {
        // Returns the current text even when the input is hidden, and an empty string when nothing
        // was typed.
        return editView.getText().toString();
    }

    /* ---------------- item list ---------------- */

    public void addItem(String text, View.OnClickListener listener) {
        // The row is inflated with listContainer as its parent for layout params but attached only
        // by addView. Adding it also makes the list visible. The item's listener should dismiss
        // the dialog if a tap is meant to close it.
        TextView item = (TextView) LayoutInflater.from(getContext())
                .inflate(R.layout.widget_dialog_common_list_item, listContainer, false);
        item.setText(text);
        item.setOnClickListener(listener);
        listContainer.addView(item);
        listContainer.setVisibility(View.VISIBLE);
    }

    public void addDivider() {
        View divider = new View(getContext());
        divider.setBackgroundColor(getContext().getResources().getColor(R.color.widget_divider_color));
        listContainer.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    public void hideButtons() {
        // Hides both buttons and the line above them; the dialog then closes only through item
        // listeners or cancelling.
        buttonsView.setVisibility(View.GONE);
        buttonsDivider.setVisibility(View.GONE);
    }
}
