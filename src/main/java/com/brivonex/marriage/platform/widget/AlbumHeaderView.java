/*
 * Stacks two full-size image views and swaps which one is in front. On each run of nextTask, index
 * advances, the next photo loads into the hidden view, and that view fades in while the shown one
 * fades out. setHeaderList resets to the first photo, while start, resume and pause add or remove
 * the repeating task on a main-thread handler, and release also drops the images. start has to
 * come after setHeaderList, since it schedules only when more than one photo is already known.
 */
package com.brivonex.marriage.platform.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.model.Album;

import java.util.List;

/**
 * Banner at the top of a profile that cross-fades from one album photo to the next every few
 * seconds. It fills its parent.
 */
public class AlbumHeaderView extends FrameLayout {

    private static final long SHOW_TIME = 4000;
    private static final long FADE_TIME = 800;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ImageView[] imageViews = new ImageView[2];
    private List<Album> headerList;
    private int index;
    /** Which of the two image views is in front. */
    private int front;
    private boolean running;

    private final Runnable nextTask = new Runnable() {
        @Override
        public void run() {
            showNext();
            // Rescheduled after each step, so the photo changes every 4 s and the 0.8 s fade runs
            // inside that span.
            handler.postDelayed(this, SHOW_TIME);
        }
    };

    public AlbumHeaderView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        for (int i = 0; i < imageViews.length; i++) {
            ImageView view = new ImageView(context);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            imageViews[i] = view;
        }
        // The second view starts transparent so only view 0 shows until the first fade.
        imageViews[1].setAlpha(0f);
    }

    public void setHeaderList(List<Album> list) {
        headerList = list;
        index = 0;
        front = 0;
        imageViews[0].setAlpha(1f);
        imageViews[1].setAlpha(0f);
        display(imageViews[0], 0);
    }

    /**
     * Starts cycling through the photos; with a single photo it just stays.
     */
    public void start() {
        running = true;
        // Removing first keeps a second start() from running two chains at once.
        handler.removeCallbacks(nextTask);
        if (headerList != null && headerList.size() > 1) {
            handler.postDelayed(nextTask, SHOW_TIME);
        }
    }

    public void resume() {
        // Does nothing while running, so it doesn't restart the 4 s wait.
        if (!running) {
            start();
        }
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(nextTask);
    }

    /**
     * Stops for good and lets go of the photos.
     */
    public void release() {
        pause();
        for (ImageView view : imageViews) {
            view.animate().cancel();
            view.setImageDrawable(null);
        }
        headerList = null;
    }

    private void showNext() {
        if (headerList == null || headerList.isEmpty()) {
            return;
        }
        // Wraps around, e.g. with 3 photos: 0, 1, 2, 0.
        index = (index + 1) % headerList.size();
        ImageView shown = imageViews[front];
        // front flips between 0 and 1 on each step.
        front = 1 - front;
        ImageView next = imageViews[front];
        display(next, index);
        next.animate().alpha(1f).setDuration(FADE_TIME).start();
        shown.animate().alpha(0f).setDuration(FADE_TIME).start();
    }

    private void display(ImageView view, int position) {
        // Guards setHeaderList's load of position 0 when the list is null or empty.
        if (headerList == null || position >= headerList.size()) {
            return;
        }
        PlatformUtils.displayImage(PlatformUtils.IMAGE_URL + headerList.get(position).getImg_url(), view,
                AppState.getDefaultImageOptions());
    }
}
