/*
 * Inflates a password field and an eye icon into a horizontal row, and each tap on the icon
 * switches the field between masked and plain text; the field starts in whatever mode the layout
 * gives it.
 */
package com.brivonex.marriage.platform.widget;

import android.content.Context;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brivonex.marriage.platform.R;

/**
 * Password field with an eye button that shows or hides the characters typed.
 */
public class EyeEditTexvView extends LinearLayout {

    private final EditText editText;
    private final ImageView eyeView;
    /**
     * Starts false, so the first tap chooses the plain-text mode.
     */
    private boolean shown;

    public EyeEditTexvView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.eyeedittexv, this, true);
        editText = (EditText) findViewById(R.id.password);
        eyeView = (ImageView) findViewById(R.id.eye_imgv);
        eyeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shown = !shown;
                editText.setTransformationMethod(shown
                        ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                // Puts the cursor back at the end after the mode change, so typing carries on
                // after the last character.
                editText.setSelection(editText.length());
                // The selected state follows shown, so a selector drawable can pick the icon for
                // each mode.
                eyeView.setSelected(shown);
            }
        });
    }

    /**
     * Returns the live Editable, so text typed later also changes what the caller holds.
     */
    public Editable getText() {
        return editText.getText();
    }
}
