/*
 * Shows the cached user's profile image, or opens a multi-image picker at once when the user has
 * no image; the button below the image also reopens the picker. Results are chained by request
 * code: 7856 is the picker, whose first chosen path is handed to AvatarClipActivity under 7850.
 * When the crop step returns, or when any step is cancelled while the user still has no image, the
 * screen closes. A SpiceManager is started in onStart and stopped in onStop.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zallavex.lesscode.core.ap;
import com.zallavex.lesscode.core.p;
import com.zallavex.lesscode.core.z;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import com.octo.android.robospice.SpiceManager;

public class MeImageActivity extends ExtendBaseActivity {

	/**
	 * Started in onStart and asked to stop in onStop, so its running span matches the activity's
	 * visible span.
	 */
	private SpiceManager spiceManager = new SpiceManager(
			HttpClientSpiceService.class);
	private ImageView meImgView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_image);
		initHeaderView(getString(R.string.title_activity_me_image), true);
		initView();
	}

	/**
	 * 初始化
	 */
	public  void initImg() {
		// The null check must come first because the second condition calls getImg on the same
		// cached user. A user with no image path never sees an empty view, because the picker
		// opens instead.
		if (AppState.loadUserFromCache(true) != null
				&& !TextUtils.isEmpty(AppState.loadUserFromCache(true).getImg())) {
			// The full URL is the IMAGE_URL prefix followed by the user's stored image path. It
			// goes to getThumbnailWidthUrl together with the result of p.a(200.0F).
			String url = PlatformUtils
					.getThumbnailWidthUrl(PlatformUtils.IMAGE_URL
							+ AppState.loadUserFromCache(true).getImg(),
							p.a(200.0F));
			z.a("imageUrl:" + url);
			// The display options, and so the placeholder, are chosen from the cached user's sex.
			ImageLoader.getInstance().displayImage(url,
					meImgView,
					AppState.getAvatarOptionsBySex(AppState
							.loadUserFromCache(true).getSex()));
		} else {

			// 否则弹出图片上传的选择
			Intent intent = new Intent(this, MultiImageSelectorActivity.class);
			// 是否显示调用相机拍照
			intent.putExtra("show_camera", true);
			// 最大图片选择数量
			intent.putExtra("max_select_count", 9);
			// 设置模式
			intent.putExtra("select_count_mode", 0);
			// onActivityResult matches 7856 to read the selection; up to 9 paths may come back,
			// but only the first is used.
			startActivityForResult(intent, 7856);

		}
	}

	private void initView() {
		meImgView = ap.a(this, R.id.me_img);
		Button imgBtn = ap.a(this, R.id.seleteimg);
		initImg();
		imgBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MeImageActivity.this, MultiImageSelectorActivity.class);
				// 是否显示调用相机拍照
				intent.putExtra("show_camera", true);
				// 最大图片选择数量
				intent.putExtra("max_select_count", 9);
				// 设置模式
				intent.putExtra("select_count_mode", 0);
				startActivityForResult(intent, 7856);
			}
		});
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 7850 is the crop request. For example, a crop that returns RESULT_OK always closes here,
		// while a cancelled crop closes only when the user still has no image. A cancelled crop
		// with an existing image keeps the screen open.
		if (requestCode == 7850&&(null==AppState.loadUserFromCache(true) || TextUtils
				.isEmpty(AppState.loadUserFromCache(true).getImg())||resultCode==RESULT_OK)) {
			this.finish();
		}
		if (resultCode == RESULT_OK) {
	        switch (requestCode) {
	            case 7856:
	                // 获取选择器返回的数据
	                ArrayList<String> mResults = data.getStringArrayListExtra("select_result");

	                // Only the first selected path is cropped; "from" 0 is passed through to the
	                // crop activity unchanged.
	                if(mResults.size()>0){
	                    Intent intent = new Intent(this, AvatarClipActivity.class);
						// 图片剪切
	                    intent.putExtra("path", mResults.get(0));
	                    intent.putExtra("from", 0);
	                    startActivityForResult(intent, 7850);
	                }
	                break;
	        }
           
        } else {
			// A cancelled picker or crop leaves a user without an image nothing to display, so the
			// screen closes instead of showing an empty view.
			if (null == AppState.loadUserFromCache(true)
					|| TextUtils.isEmpty(AppState.loadUserFromCache(true)
							.getImg())) {
				this.finish();
			}

		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onStart()
	 */
	@Override
	public void onStart() {
		spiceManager.start(this);
		super.onStart();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onStop()
	 */
	@Override
	public void onStop() {
		if (spiceManager.isStarted()) {
			spiceManager.shouldStop();
		}
		super.onStop();
	}
	
   
    
    
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
