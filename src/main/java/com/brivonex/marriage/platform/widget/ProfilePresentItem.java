/*
 * Builds one cell of a profile's received-presents list; the caller adds getView() to a container
 * and sets image, count and name in any order, since each setter touches only its own child view.
 */
package com.brivonex.marriage.platform.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.config.PlatformUtils;

/**
 * One received present on a profile: its picture, how many, and its name.
 */
public class ProfilePresentItem {

    private final View view;
    private final ImageView imageView;
    private final TextView numView;
    private final TextView nameView;

    public ProfilePresentItem(Context context) {
        // Inflated without a parent, so the caller attaches the view itself.
        view = LayoutInflater.from(context).inflate(R.layout.activity_profile_present_item, null);
        imageView = (ImageView) view.findViewById(R.id.image);
        numView = (TextView) view.findViewById(R.id.num);
        nameView = (TextView) view.findViewById(R.id.name);
    }

    public View getView() {
        return view;
    }

    /**
     * @param imgUrl the present image path, relative to the management server
     */
    public void setImageUrl(String imgUrl) {
        // The full URL is the management-server base followed by the given path.
        PlatformUtils.displayImage(PlatformUtils.MANAGE_URL + imgUrl, imageView, AppState.getPresentImageOptions());
    }

    public void setNum(String num) {
        // The count gets an "x" prefix, so "3" shows as "x3".
        numView.setText("x" + num);
    }

    public void setName(String name) {
        nameView.setText(name);
    }
}
