/*
 * Stand-in for AndroidImageSlider's com.daimajia.slider.library.SliderTypes.TextSliderView (the
 * library is not served, see SliderLayout): a slide showing its image with the description in a
 * dimmed band along the bottom. The view is built in code; the band carries the tag
 * "description_layout" for the description animation.
 */
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextSliderView extends BaseSliderView {

    public TextSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        float density = mContext.getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(mContext);
        ImageView image = new ImageView(mContext);
        root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout descriptionLayout = new LinearLayout(mContext);
        descriptionLayout.setTag("description_layout");
        descriptionLayout.setBackgroundColor(0x77000000);
        int padding = (int) (10 * density);
        descriptionLayout.setPadding(padding, padding / 2, padding, padding / 2);
        TextView description = new TextView(mContext);
        description.setTextColor(Color.WHITE);
        description.setSingleLine(true);
        description.setText(getDescription());
        descriptionLayout.addView(description);
        root.addView(descriptionLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        bindEventAndShow(root, image);
        return root;
    }
}
