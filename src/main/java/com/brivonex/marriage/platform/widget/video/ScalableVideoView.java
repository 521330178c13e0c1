/*
 * Owns one MediaPlayer, created by the first setDataSource and released when the view leaves the
 * window, and one Surface made from the view's texture. The two can appear in either order, and
 * whichever comes second attaches the surface to the player. The preparing flag keeps prepareAsync
 * from being called twice, and a new source, stop, an error or release clears it. Changes of the
 * video size and of the view size both go through scaleVideo, which sets the texture transform.
 */
package com.brivonex.marriage.platform.widget.video;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * Plays a video into a TextureView, scaled to cover the whole view with its aspect ratio kept
 * (the overflow is cut off at the edges). Setting a source starts preparing it at once; the
 * prepared listener says when start can be called.
 */
public class ScalableVideoView extends TextureView implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnVideoSizeChangedListener {

    private MediaPlayer mediaPlayer;
    private Surface surface;
    /**
     * Prepared does not clear it, so prepare() does nothing after a successful prepare until stop
     * or a new source.
     */
    private boolean preparing;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnCompletionListener completionListener;

    public ScalableVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    /**
     * Replaces the source (a file path or URL) and starts preparing it.
     */
    public void setDataSource(String path) throws IOException {
        if (mediaPlayer == null) {
            // The player is created on first use and reused after that; reset returns it to the
            // idle state that setDataSource requires.
            createPlayer();
        } else {
            mediaPlayer.reset();
        }
        // Cleared because reset ends any prepare in progress, so the prepare below is not skipped.
        preparing = false;
        mediaPlayer.setDataSource(path);
        prepare();
    }

    /**
     * Prepares the source set last, unless that is already under way.
     */
    public void prepare() {
        if (mediaPlayer != null && !preparing) {
            preparing = true;
            mediaPlayer.prepareAsync();
        }
    }

    public void setPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setErrorListener(MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void start() {
        // Call after the prepared listener has fired.
        mediaPlayer.start();
    }

    /**
     * Ends playback; a new setDataSource is needed to play again.
     */
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            // Cleared so a later prepare is not skipped.
            preparing = false;
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    private void createPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnVideoSizeChangedListener(this);
        // These wrappers read the listener fields when an event fires, so listeners can be set or
        // replaced at any time, before or after the player exists.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                preparing = false;
                // Returning false when no listener handles the error lets MediaPlayer go on to
                // call its completion listener.
                return errorListener != null && errorListener.onError(mp, what, extra);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (completionListener != null) {
                    completionListener.onCompletion(mp);
                }
            }
        });
        // The texture may already be available before the first source is set.
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        if (mediaPlayer != null) {
            // The video is rescaled at the player's current video size whenever the view is
            // resized.
            scaleVideo(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mediaPlayer != null) {
            // The surface is detached from the player before it is released.
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        scaleVideo(width, height);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            // Cleared so that the next setDataSource, which creates a new player, prepares it.
            preparing = false;
        }
    }

    /**
     * The texture is stretched to the view; this matrix undoes the stretch and scales the video
     * up until it covers the view, centred.
     */
    private void scaleVideo(int videoWidth, int videoHeight) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        // Sizes are 0 before the video size is known or before layout; nothing is set then, and a
        // later size change tries again.
        if (videoWidth == 0 || videoHeight == 0 || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        // The larger ratio makes the video cover the view: a 1920x1080 video in a 1080x1080 view
        // gives max(0.5625, 1) = 1.
        float scale = Math.max(viewWidth / videoWidth, viewHeight / videoHeight);
        // Continuing the example, sx is 1920 / 1080 ≈ 1.78 and sy is 1, so the sides overflow and
        // are cut off.
        float sx = videoWidth * scale / viewWidth;
        float sy = videoHeight * scale / viewHeight;
        Matrix matrix = new Matrix();
        // Scaling about the view's centre cuts off the same amount on both sides.
        matrix.setScale(sx, sy, viewWidth / 2, viewHeight / 2);
        setTransform(matrix);
    }
}
