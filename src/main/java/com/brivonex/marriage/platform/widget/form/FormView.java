/*
 * A settings-style row whose behaviour is fixed at inflation by the formType attribute, which
 * decides three things: whether the value lives in a plain text view or an edit field, whether a
 * tap opens a wheel dialog at the bottom of the screen, and which list the wheels show. Address
 * and height rows build their own item list here, while select and scope rows wait for
 * setSelectItems. Until a list is set, a tap does nothing. Dialogs read the current value to place
 * their wheels and write the confirmed pick back through setFormValue, so getFormValue returns
 * that pick, the typed text, or whatever setFormValue last put there.
 */
package com.brivonex.marriage.platform.widget.form;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.widget.wheel.WheelView;
import com.brivonex.marriage.platform.widget.wheel.adapter.WheelArrayAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A form row: a title on the left and the value on the right. What the value is comes from the
 * formType attribute:
 * <ul>
 * <li>select (the default): a tap picks one of the items given by setSelectItems on a wheel;</li>
 * <li>scope: a tap picks a range "min-max" of those items on two wheels;</li>
 * <li>address: picks a province from the built-in list;</li>
 * <li>height: picks a range of heights, such as "160cm-169cm";</li>
 * <li>edit: the value is typed in;</li>
 * <li>text: the value is only shown.</li>
 * </ul>
 * A row that picks shows an arrow (formShowArrow overrides), and formShowDivider adds a line under
 * it.
 */
public class FormView extends LinearLayout {

    /**
     * The integer read from formType is compared with these values, so the attribute's values must
     * match them.
     */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_SELECT = 1;
    private static final int TYPE_SCOPE = 2;
    private static final int TYPE_ADDRESS = 3;
    private static final int TYPE_HEIGHT = 4;
    private static final int TYPE_EDIT = 5;

    /**
     * Height rows list every centimetre from 140 to 210 inclusive, 71 items from "140cm" to
     * "210cm".
     */
    private static final int HEIGHT_MIN = 140;
    private static final int HEIGHT_MAX = 210;

    private final int type;
    private final TextView titleView;
    private final TextView valueView;
    private final EditText contentView;
    private List<String> selectItems;

    public FormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.widget_form_select_view, this, true);
        titleView = (TextView) findViewById(R.id.form_title);
        valueView = (TextView) findViewById(R.id.form_value);
        contentView = (EditText) findViewById(R.id.form_content);
        ImageView arrowView = (ImageView) findViewById(R.id.form_arrow_right);
        View dividerView = findViewById(R.id.form_divider);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FormView);
        type = a.getInt(R.styleable.FormView_formType, TYPE_SELECT);
        titleView.setText(a.getString(R.styleable.FormView_formTitle));
        String hint = a.getString(R.styleable.FormView_formHint);
        String value = a.getString(R.styleable.FormView_formValue);
        // Text and edit rows get no tap listener, and no arrow unless formShowArrow asks for one.
        boolean picks = type != TYPE_TEXT && type != TYPE_EDIT;
        boolean showArrow = a.getBoolean(R.styleable.FormView_formShowArrow, picks);
        boolean showDivider = a.getBoolean(R.styleable.FormView_formShowDivider, false);
        a.recycle();

        arrowView.setVisibility(showArrow ? VISIBLE : GONE);
        dividerView.setVisibility(showDivider ? VISIBLE : GONE);
        if (type == TYPE_EDIT) {
            valueView.setVisibility(GONE);
            contentView.setVisibility(VISIBLE);
            contentView.setHint(hint);
        } else {
            valueView.setHint(hint);
        }
        // setFormValue routes by type, so an edit row puts the initial formValue into its edit
        // field and any other row into the value text.
        setFormValue(value);

        if (type == TYPE_ADDRESS) {
            selectItems = Arrays.asList(getResources().getStringArray(R.array.widget_form_provinces));
        } else if (type == TYPE_HEIGHT) {
            selectItems = new ArrayList<String>();
            for (int cm = HEIGHT_MIN; cm <= HEIGHT_MAX; cm++) {
                selectItems.add(cm + "cm");
            }
        }
        if (picks) {
            findViewById(R.id.form_row).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The wheels need at least one item, so a select or scope row ignores taps
                    // before setSelectItems or when given an empty list.
                    if (selectItems == null || selectItems.isEmpty()) {
                        return;
                    }
                    // Height rows use the two-wheel range picker, and address rows fall through to
                    // the single wheel.
                    if (type == TYPE_SCOPE || type == TYPE_HEIGHT) {
                        showScopeDialog();
                    } else {
                        showSelectDialog();
                    }
                }
            });
        }
    }

    public String getFormValue() {
        return type == TYPE_EDIT ? contentView.getText().toString() : valueView.getText().toString();
    }

    public void setFormValue(String value) {
        if (type == TYPE_EDIT) {
            contentView.setText(value);
        } else {
            valueView.setText(value);
        }
    }

    /**
     * The items a select or scope row picks from.
     */
    public void setSelectItems(List<String> items) {
        selectItems = items;
    }

    private void showSelectDialog() {
        final Dialog dialog = createDialog(R.layout.view_dialog_select);
        // A value not in the list gives -1, which setUpWheel turns into the first item.
        final WheelView wheel = setUpWheel(dialog, R.id.wheelview, indexOf(getFormValue()));
        dialog.findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setFormValue(selectItems.get(wheel.getCurrentItem()));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showScopeDialog() {
        String value = getFormValue();
        int min = 0;
        int max = selectItems.size() - 1;
        // The stored value is split at its first dash. For "160cm-169cm" the dash is at 5, so the
        // wheels start on indexes 20 and 29 of the height list. With no dash, or one at the very
        // start, the wheels keep the full range from 0 to the last item.
        int dash = value.indexOf('-');
        if (dash > 0) {
            // An unknown lower end starts at the first item, and an unknown upper end at the last.
            min = Math.max(0, indexOf(value.substring(0, dash)));
            int found = indexOf(value.substring(dash + 1));
            max = found < 0 ? max : found;
        }
        final Dialog dialog = createDialog(R.layout.view_dialog_select_scope);
        final WheelView minWheel = setUpWheel(dialog, R.id.wheelview_min, min);
        final WheelView maxWheel = setUpWheel(dialog, R.id.wheelview_max, max);
        dialog.findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two wheels turn independently, so the ends are put in order here: picking
                // 170cm on the left and 160cm on the right still stores "160cm-170cm".
                int from = Math.min(minWheel.getCurrentItem(), maxWheel.getCurrentItem());
                int to = Math.max(minWheel.getCurrentItem(), maxWheel.getCurrentItem());
                setFormValue(selectItems.get(from) + "-" + selectItems.get(to));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private Dialog createDialog(int layout) {
        final Dialog dialog = new Dialog(getContext(), R.style.CommonDialog);
        dialog.setContentView(layout);
        // The dialog spans the full width at the bottom of the screen, and its height fits the
        // dialog layout.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        ((TextView) dialog.findViewById(R.id.title)).setText(titleView.getText());
        dialog.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        return dialog;
    }

    private WheelView setUpWheel(Dialog dialog, int id, int current) {
        WheelView wheel = (WheelView) dialog.findViewById(id);
        // The wheel gets the current items as a new array, so items set later only show in the
        // next dialog.
        wheel.setViewAdapter(new WheelArrayAdapter<String>(getContext(), selectItems.toArray(new String[selectItems.size()])));
        wheel.setCurrentItem(Math.max(0, current));
        return wheel;
    }

    private int indexOf(String value) {
        // An empty or null value returns -1 without searching, so it never matches an empty item.
        return TextUtils.isEmpty(value) ? -1 : selectItems.indexOf(value);
    }
}
