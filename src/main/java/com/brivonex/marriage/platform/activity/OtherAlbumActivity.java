/*
 * Shows a user's album as a grid of thumbnails loaded through PlatformApi, and opens any tapped
 * image full screen. When the "album_from" extra is "me", it also lets the owner pick photos and
 * upload them. The upload path runs from onActivityResult to requestTokenAndUpload to
 * uploadBatchImageToAlbum; the ImageUploadListener callbacks then move one position at a time and
 * report to the BatchUploadCallback, which updates the progress dialog and refreshes the grid.
 * These callbacks share selectedPaths, listData, adapter and the inherited loadingDialog. The
 * SpiceManager runs between onStart and onStop, and the EventBus registration lasts from onCreate
 * to onDestroy so that a DeleteImageEvent reloads the list.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.octo.android.robospice.SpiceManager;
import com.zallavex.lesscode.core.aj;
import com.zallavex.lesscode.core.ap;
import com.zallavex.lesscode.core.h;
import com.zallavex.lesscode.core.m;
import com.zallavex.lesscode.core.p;
import com.zallavex.lesscode.core.z;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.api.PlatformApi;
import com.brivonex.marriage.platform.api.callback.ListCallback;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.ApiUrls;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.upload.AvatarUploader;
import com.brivonex.marriage.platform.upload.BatchUploadCallback;
import com.brivonex.marriage.platform.upload.ImageUploadListener;
import com.brivonex.marriage.platform.event.DeleteImageEvent;
import com.brivonex.marriage.platform.model.Album;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.brivonex.marriage.platform.webservices.json.wapper.PagerJson;
import com.brivonex.marriage.platform.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import de.greenrobot.event.EventBus;

public class OtherAlbumActivity extends ExtendBaseActivity  {

    private static final int ALBUM_REQUEST_CODE = 0x208D;
    EmptyView emptyView;
    BaseAdapter adapter;
    GridView gridView;
    String from;
    String userId;
    private SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);

    private static final String AUDIT_ING = "0"; //相册审核中
    private static final String AUDIT_PASS = "1"; //相册审核通过

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_other_album);
        // userId is required: initListData shows a message and requests nothing when it is null or
        // empty.
        userId = getIntent().getStringExtra("user_id");
        String title = getIntent().getStringExtra("title");
        // A "title" extra replaces the default album title in the header.
        if(title != null) {
            initHeaderView(title, true);
        } else {
            initHeaderView(R.string.title_activity_profile_album, true);
        }

        from = getIntent().getStringExtra("album_from");
        EventBus.getDefault().register(this);
        // Only the owner's view gets the upload button; its result comes back through
        // onActivityResult.
        if("me".equals(from)) {
            headerView.setRightButton("上传", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OtherAlbumActivity.this, MultiImageSelectorActivity.class);
                    startActivityForResult(intent, ALBUM_REQUEST_CODE);
                }
            });
        }

        gridView = ap.a(OtherAlbumActivity.this, R.id.gridview);
        emptyView = ap.a(this, R.id.empty);
        emptyView.setEmptyText(R.string.empty_album_list);
        // Both branches do the same thing: they open the tapped entry's IMAGE_URL plus img_url in
        // FullScreenImageViewActivity, so the view mode does not change what a tap does.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // thumbnails are a third of the screen wide
                int gridWidth = p.a(OtherAlbumActivity.this) / 3;
                if("me".equals(from)) {
                    Album album = (Album) adapter.getItem(position);
                    Intent intent = new Intent(OtherAlbumActivity.this, FullScreenImageViewActivity.class);
                    intent.putExtra("image", PlatformUtils.IMAGE_URL + album.getImg_url());
                    startActivity(intent);
                } else {
                    Album album = (Album) adapter.getItem(position);
                    Intent intent = new Intent(OtherAlbumActivity.this, FullScreenImageViewActivity.class);
                    intent.putExtra("image", PlatformUtils.IMAGE_URL + album.getImg_url());
                    startActivity(intent);
                    }
            }
        });

        initLoadingDialog();
        // The dialog cannot be cancelled, so it stays until one of initListData's callbacks or its
        // empty-userId branch closes it.
        loadingDialog.setCancelable(false);
        showLoadingDialog(getStringByIds(R.string.dialog_loading_text) + "...");
        initListData();
    }

    /**
     * Loads the whole album for userId and builds a fresh adapter through initGridView. On error
     * the grid stays without data and emptyView is attached. onEvent also calls this method, so
     * each reload after a deletion replaces the adapter.
     */
    private void initListData() {
        if(TextUtils.isEmpty(userId)) {
            aj.a(getApplicationContext(), "Not found the user.");
            cancelLoadingDialog();
        } else {
            PlatformApi.getInstance().getAlbumList(spiceManager, new ListCallback<List<Album>>() {
                @Override
                public void onSuccess(List<Album> result, PagerJson pager) {
                    initGridView(result);
                    cancelLoadingDialog();
                }

                @Override
                public void onError(int code, String message) {
                    toast(getStringByIds(R.string.toast_imag_load_failure_text));
                    cancelLoadingDialog();
                    gridView.setEmptyView(emptyView);
                }
            }, userId);
        }
    }

     /**
      * The activity keeps this list: initGridView replaces it, and updateListData changes it in
      * place before it notifies the adapter built on it.
      */
     List<Album> listData;
    /**
     * Builds a new adapter over a copy of the given list on every call. An empty list shows the empty view
     * right away.
     */
    final void initGridView(List<Album> listData1) {
        listData = new ArrayList<Album>(listData1);
        adapter = com.zallavex.lesscode.core.c_2.a(OtherAlbumActivity.this, listData, R.layout.activity_profile_album_grid_item, new h<Album>() {
            @Override
            public View getView(int position,  View convertView,  m holder, Album element) {
                ImageView imageView = holder.a(convertView, R.id.img);
                TextView audit = holder.a(convertView, R.id.audit);

                // Each thumbnail is requested at a third of the screen width, for example 1080 px
                // / 3 = 360 px.
                int screenWidth = p.a(OtherAlbumActivity.this);
                String urls = PlatformUtils.getThumbnailWidthUrl(PlatformUtils.IMAGE_URL + element.getImg_url(), screenWidth / 3);
                ImageLoader.getInstance().displayImage(urls, imageView);
                // An audit value of "0" shows the under-review badge, and "1" hides it.
                if (AUDIT_ING.equals(element.getAudit())) {
                    audit.setVisibility(View.VISIBLE);
                } else if (AUDIT_PASS.equals(element.getAudit())) {
                    audit.setVisibility(View.GONE);
                }

                return convertView;
            }
        });
        gridView.setAdapter(adapter);
        // An empty result shows emptyView at once; setEmptyView then keeps it tied to the
        // adapter's item count.
        if(listData1.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
        gridView.setEmptyView(emptyView);
    }

    /**
     * Refreshes the grid after uploads without rebuilding it: the reloaded album replaces the
     * contents of listData and the existing adapter is notified. An error only shows a toast and
     * leaves the grid as it was.
     */
    final void  updateListData() {
        PlatformApi.getInstance().getAlbumList(spiceManager, new ListCallback<List<Album>>() {
            @Override
            public void onSuccess(List<Album> result, PagerJson pager) {
                // listData is still null when the first load never succeeded; in that case adapter
                // is also null, and the grid is built here.
                if(listData == null) {
                    listData = new ArrayList<Album>();
                }
                listData.clear();
                listData.addAll(result);
                if(adapter == null) {
                    initGridView(listData);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int code, String message) {
                toast(getString(R.string.me_album_list_update_failure));
            }
        }, userId);
    }

    /**
     * EventBus calls this by its method name; it reloads the full list and rebuilds the adapter.
     */
    public void onEvent(DeleteImageEvent event) {
        initListData();
        return;
    }

    ArrayList<String> selectedPaths;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with at least one path starts an upload; any other result leaves
        // selectedPaths as it was.
        if (resultCode == RESULT_OK) {
            selectedPaths = data.getStringArrayListExtra("select_result");
            if (selectedPaths.size() > 0) {
                requestTokenAndUpload();
                showLoadingDialog(getStringByIds(R.string.dialog_upload_imag_ing_text));
            }
        }
    }


    /**
     * Fetches an upload token for "muai-image". Only a response code of 200 starts the batch at
     * position 0 with the returned token. Any other code or request error shows a try-later toast
     * and closes the dialog, so nothing is uploaded.
     */
    private void requestTokenAndUpload() {
        String url = ApiUrls.getQiniuUploadTokenUrl("muai-image");
        PlatformApi.getInstance().fetchStringByUrl(spiceManager, new RequestCallback<StringJson>() {
            @Override
            public void onSuccess(StringJson result) {
                if(result.getCode() == 200) {
                    uploadBatchImageToAlbum(0, result.getResult().getSuccess());
                } else {
                    aj.a(getApplicationContext(), getStringByIds(R.string.toast_upload_failure_try_later_text));
                    if(loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                aj.a(getApplicationContext(), getStringByIds(R.string.toast_upload_failure_try_later_text));
                if(loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }, url);
    }

    /**
     * Chains the batch: each update or failure callback starts the next path, so images go up one
     * at a time in selection order.
     */
    private ImageUploadListener uploadBatchCallBack = new ImageUploadListener() {
        @Override
        public void onImageUploadSuccess(int position) {
            // This callback only logs; the chain moves on from onImageUpdateSuccess and the two
            // failure callbacks.
            z.b("onImageUploadSuccess:" + position);
        }

        @Override
        public void onImageUploadFailure(int position, String key, String message) {
            z.b("onImageUploadFailure:" + position + ", message:" + message);
            if(uploadBatchResultCallBack != null) {
                uploadBatchResultCallBack.onOneFailure(position);
            }
            // With 3 paths, a failure at position 1 starts position 2; at position 2 the chain
            // stops because 2 < 2 is false.
            if(position < selectedPaths.size() - 1) {
                // The key received here is passed on as the token for the next upload.
                uploadBatchImageToAlbum(position + 1, key);
            }
        }

        @Override
        public void onImageUpdateSuccess(int position, String key) {
            z.b("onImageUpdateSuccess:" + position);
            if(uploadBatchResultCallBack != null) {
                uploadBatchResultCallBack.onOneSuccess(position);
            }
            if(position < selectedPaths.size() - 1) {
                uploadBatchImageToAlbum(position + 1, key);
            }
        }

        @Override
        public void onImageUpdateFaulure(int position, String key) {
            z.b("onImageUpdateFaulure:" + position);
            if(uploadBatchResultCallBack != null) {
                uploadBatchResultCallBack.onOneFailure(position);
            }
            if(position < selectedPaths.size() - 1) {
                uploadBatchImageToAlbum(position + 1, key);
            }
        }
    };

    /**
     * Starts the upload of selectedPaths at the given position; the listener above calls it again
     * with position + 1.
     */
    public void uploadBatchImageToAlbum(int position, String token) {
        AvatarUploader.uploadBatch(spiceManager, token, selectedPaths, position, uploadBatchCallBack);
    }

    BatchUploadCallback uploadBatchResultCallBack = new BatchUploadCallback() {

        @Override
        public void onOneSuccess(int position) {
            // With 3 paths, success at position 1 shows "2/3". The grid is refreshed after every
            // success, so new images appear as they land.
            loadingDialog.setMessage(String.format(getString(R.string.dialog_already_upload_text), (position+1)+"/"+selectedPaths.size()));
            updateListData();
            // The dialog closes here only when the last position succeeds.
            if(position == selectedPaths.size() - 1 && loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onOneFailure(int position) {
            // The toast uses a 1-based index. The dialog is closed and the list refreshed only
            // when the failing item is the last one.
            aj.a(getApplicationContext(), String.format(getString(R.string.dialog_upload_image_failure_text), position+1));
            if(position == selectedPaths.size() - 1) {
                if(loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                updateListData();
            }
        }
    };

    @Override
    protected void onStop() {
        // shouldStop is only called on a manager that onStart started.
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        super.onStop();
    }

    @Override
    protected void onStart() {
        // The manager is started before super.onStart, and its requests are bound to this
        // activity's lifecycle.
        spiceManager.start(this);
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This matches the register call in onCreate, so events stop reaching an activity that has
        // been destroyed.
        EventBus.getDefault().unregister(this);

    }
}
