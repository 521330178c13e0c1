/*
 * Builds one thumbnail cell for a profile's album strip; the caller adds getView() to its
 * container, then fills the image from a server path or from a local drawable.
 */
package com.brivonex.marriage.platform.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.config.PlatformUtils;

/**
 * One album thumbnail in the photo strip of a profile.
 */
public class ProfilePhotoItem {

    private final View view;
    private final ImageView imageView;

    public ProfilePhotoItem(Context context) {
        // Inflated without a parent, so the XML root's layout attributes are not applied and the
        // caller must attach the view itself.
        view = LayoutInflater.from(context).inflate(R.layout.activity_profile_photo_item, null);
        imageView = (ImageView) view.findViewById(R.id.item_photo);
    }

    public View getView() {
        return view;
    }

    /**
     * @param imgUrl the album photo path, relative to the image server
     */
    public void setImageUrl(String imgUrl) {
        int width = view.getResources().getDimensionPixelSize(R.dimen.widget_photo_item_size);
        // The path is appended to the image-server base, and the thumbnail is requested at the
        // cell's pixel width.
        PlatformUtils.displayWidthThumbnail(PlatformUtils.IMAGE_URL + imgUrl, imageView, width,
                AppState.getDefaultImageOptions());
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }
}
