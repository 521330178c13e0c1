package com.brivonex.marriage.platform.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;

import com.brivonex.marriage.platform.R;

/**
 * The capture screen's body: the camera preview with its progress bar, the thumbnail of the
 * finished clip, and the record / again / preview / submit controls (layout
 * me_video_capture_view).
 */
public class VideoCaptureView extends LinearLayout {

    private SurfaceView previewView;

    public VideoCaptureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.me_video_capture_view, this, true);
        previewView = (SurfaceView) findViewById(R.id.videocapture_preview_sv);
    }

    public SurfaceHolder getPreviewSurfaceHolder() {
        return previewView.getHolder();
    }
}
