/*
 * Shows one image full screen with pinch-zoom. The "image" intent extra is rewritten through
 * PlatformUtils.getThumbnailWidthUrl with p.a(this), then loaded by Universal Image Loader, and
 * the progress bar tracks each loading callback. A PhotoViewAttacher wraps the ImageView for
 * zooming and is refreshed once the bitmap arrives.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zallavex.lesscode.core.ap;
import com.zallavex.lesscode.core.p;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.config.PlatformUtils;

import uk.co.senab.photoview.PhotoViewAttacher;

public class FullScreenImageViewActivity extends ExtendBaseActivity {

	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullscreen_image_view);
		Intent intent = getIntent();
		String url = intent.getStringExtra("image");		
		ImageView image =ap.a(this, R.id.image);
		progressBar =ap.a(this, R.id.progress);
		url=PlatformUtils.getThumbnailWidthUrl(url,p.a(this));
		ImageLoader.getInstance().displayImage(url, image,
				AppState.getPlainImageOptions(),
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {					
												
						if (progressBar != null)
							progressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {						
						if (progressBar != null){
							progressBar.setVisibility(View.GONE);
							// The failure toast sits inside the null check, so it appears only
							// when the progress bar was found.
							FullScreenImageViewActivity.this.toast(FullScreenImageViewActivity.this.getResources().getString(R.string.toast_imag_load_failure_text));							
						}
											
					}

					@Override
					public void onLoadingComplete(String imageUri,
							View view, Bitmap loadedImage) {						
						if (progressBar != null){
							// The attacher is created after displayImage, so this check matters if
							// loading completes first. update() recomputes the zoom state for the
							// newly set drawable.
							if(mAttacher!=null)
								mAttacher.update();
							progressBar.setVisibility(View.GONE);							
						}							
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						if (progressBar != null){
							progressBar.setVisibility(View.GONE);							
						}
					}
				});
		
		mAttacher = new PhotoViewAttacher(image);
	
	}
	
	
	
	PhotoViewAttacher mAttacher;
}
