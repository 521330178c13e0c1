// Stand-in for PhotoView's PhotoViewAttacher (a small replacement without zoom): shows the attached
// ImageView's drawable fitted to the view and reports single taps on the photo to the
// OnPhotoTapListener.
package uk.co.senab.photoview;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher {

    /**
     * PhotoView's OnPhotoTapListener: onPhotoTap(view, x, y), with x and y the tap position as
     * fractions (0 to 1) of the displayed photo's width and height.
     */
    public interface OnPhotoTapListener {

        void onPhotoTap(View view, float x, float y);
    }

    private final ImageView imageView;
    private OnPhotoTapListener photoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        final GestureDetector detector = new GestureDetector(imageView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        return true;
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        onTap(e.getX(), e.getY());
                        return true;
                    }
                });
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    /** Fits the (new) drawable to the view again. */
    public void update() {
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.requestLayout();
        imageView.invalidate();
    }

    private void onTap(float x, float y) {
        Drawable drawable = imageView.getDrawable();
        if (photoTapListener == null || drawable == null) {
            return;
        }
        RectF displayRect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageView.getImageMatrix().mapRect(displayRect);
        displayRect.offset(imageView.getPaddingLeft(), imageView.getPaddingTop());
        if (displayRect.contains(x, y)) {
            photoTapListener.onPhotoTap(imageView, (x - displayRect.left) / displayRect.width(),
                    (y - displayRect.top) / displayRect.height());
        }
    }
}
