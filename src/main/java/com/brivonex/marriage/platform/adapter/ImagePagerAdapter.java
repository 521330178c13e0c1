/*
 * Pages through a fixed list of prepared views, loading one remote image into each page as it is
 * created. instantiateItem attaches the view, wraps its image in a PhotoViewAttacher for zoom and
 * taps, and starts a width-limited image load. destroyItem removes the view, cancels its load and
 * drops its bitmap. A tap on any photo sends empty message 0 to the handler given by the caller.
 */
package com.brivonex.marriage.platform.adapter;

import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zallavex.lesscode.core.ap;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.config.PlatformUtils;

import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * @ClassName:     ImagePagerAdapter
 * @Description:   图片显示对象适配器,
 */
public class ImagePagerAdapter extends PagerAdapter {

    /**
     * Relative image paths, where each path belongs to the view at the same index.
     */
    private List<String> urls;

    /**
     * getCount uses this list's size, so urls needs at least as many entries.
     */
    private List<View> views;

    /**
     * Package-visible so that PhotoTapListener can post to it.
     */
    Handler handler;

    public ImagePagerAdapter(List<View> views, Handler handler, List<String> urls) {
        this.views = views;
        this.urls = urls;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object arg1) {
        // Each view is its own key, because instantiateItem returns the view itself.
        return view == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);

        ImageView imageView = ap.a(view, R.id.img);
        // A new attacher is created each time the page is instantiated.
        PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
        attacher.setOnPhotoTapListener(new PhotoTapListener(this));

        final ProgressBar progressBar = ap.a(view, R.id.progress);

        // A path such as "a.jpg" becomes IMAGE_URL + "a.jpg", which is then turned into a
        // thumbnail URL capped at AppState's maximum image width.
        String imageUrl = PlatformUtils.getThumbnailWidthUrl(PlatformUtils.IMAGE_URL + urls.get(position), AppState.getImageMaxWidth());
        ImageLoader.getInstance().displayImage(imageUrl, imageView, AppState.getPlainImageOptions(), new ImageLoadingListener(this, progressBar, attacher));
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

        ImageView imageView = ap.a((View) object, R.id.img);
        // Cancels any load still running and clears the bitmap so the off-screen page holds no
        // image.
        ImageLoader.getInstance().cancelDisplayTask(imageView);
        imageView.setImageBitmap(null);
    }

}
