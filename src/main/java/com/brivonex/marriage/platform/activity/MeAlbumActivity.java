/*
 * Shows a user's photo album in a grid, along with an optional video and audio introduction, and
 * lets the album's owner add photos and media. onCreate reads the target user from the intent,
 * wires the header views and calls initListData, whose callback fills listData and builds the
 * adapter in initAlbumList before attaching it in initGridView. Photos picked in the selector come
 * back through onActivityResult, which fetches an upload token and then uploads the images one at
 * a time. In that chain, uploadBatchCallBack starts each next index and reports per-image results
 * to uploadBatchResultCallBack, which refreshes the list. spiceManager carries every request and
 * must be started in onStart before any call, while EventBus events reload the list, video or
 * audio.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.octo.android.robospice.SpiceManager;
import com.zallavex.lesscode.core.aj;
import com.zallavex.lesscode.core.ap;
import com.zallavex.lesscode.core.h;
import com.zallavex.lesscode.core.j;
import com.zallavex.lesscode.core.m;
import com.zallavex.lesscode.core.p;
import com.zallavex.lesscode.core.z;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.api.PlatformApi;
import com.brivonex.marriage.platform.api.callback.ListCallback;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.audio.AudioDownloadListener;
import com.brivonex.marriage.platform.audio.AudioDownloader;
import com.brivonex.marriage.platform.audio.AudioPlayer;
import com.brivonex.marriage.platform.config.ApiUrls;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.event.DeleteImageEvent;
import com.brivonex.marriage.platform.event.UpdateAudioEvent;
import com.brivonex.marriage.platform.event.UpdateVideoEvent;
import com.brivonex.marriage.platform.model.Album;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.upload.AvatarUploader;
import com.brivonex.marriage.platform.upload.BatchUploadCallback;
import com.brivonex.marriage.platform.upload.ImageUploadListener;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.brivonex.marriage.platform.webservices.json.wapper.PagerJson;
import com.brivonex.marriage.platform.widget.EmptyView;
import com.brivonex.marriage.platform.widget.FixGridView;
import com.brivonex.marriage.platform.widget.actionsheet.ActionSheet;
import com.brivonex.marriage.platform.widget.actionsheet.ActionSheetItem;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import de.greenrobot.event.EventBus;

public class MeAlbumActivity extends ExtendBaseActivity {

    /**
     * Request code used when the owner's add cell launches the multi-image selector.
     */
    private static final int ALBUM_REQUEST_CODE = 8333;
    /**
     * Audit value compared with Album.getAudit(): "1" hides the audit overlay, "0" shows it, and
     * any other value leaves the overlay's visibility as it was.
     */
    private static final String AUDIT_PASS = "1";
    private static final String AUDIT_ING = "0";
    /**
     * Action sheet created anew in initMedioList; each of its item handlers dismisses it after
     * starting the chosen activity.
     */
    ActionSheet bottomp;
    BaseAdapter adapter;
    FixGridView gridView;
    EmptyView emptyView;
    /**
     * In owner mode, index 0 holds an empty Album that backs the add cell, and real photos start
     * at index 1; in visitor mode it holds only the fetched photos.
     */
    List<Album> listData;
    /**
     * Taken from the "user_id" extra and compared with AppState.getUserId() to choose between
     * owner mode and visitor mode.
     */
    String userId;
    /**
     * Set in onActivityResult; the upload chain indexes into it, and size() - 1 marks the last
     * image, which ends the chain and closes the dialog.
     */
    ArrayList<String> selectedPaths;
    String audioUrl;
    User user;
    ImageView audioPlayView;
    ImageView audioPauseView;
    private ImageView addMediaView;
    /**
     * Every album, token and upload request goes through this manager; it is started in onStart
     * and stopped in onStop.
     */
    private SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);
    private RelativeLayout videoContainer;
    private ImageView videoPlayView;
    private ImageView videoPlayBg;
    private RelativeLayout audioContainer;
    /**
     * Receives one result per image, using zero-based indexes into selectedPaths. For example,
     * with 3 paths a success at index 2 shows "3/3" and closes the loading dialog.
     */
    BatchUploadCallback uploadBatchResultCallBack = new BatchUploadCallback() {

        @Override
        public void onOneSuccess(int index) {
            // Progress label is index + 1 over the total, so index 0 of 3 reads "1/3". The list is
            // refreshed after each success so the new photo appears at once.
            loadingDialog.setLoadingText(String.format(getString(R.string.dialog_already_upload_text), (index + 1) + "/" + selectedPaths.size()));
            updateListData();
            // Closes the dialog only on the last index; if the last image fails instead,
            // onOneFailure closes it.
            if (index == (selectedPaths.size() - 1)) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }

        @Override
        public void onOneFailure(int index) {
            // The failure message numbers images from 1, so index 0 is reported as image 1.
            aj.a(getApplicationContext(), String.format(getString(R.string.dialog_upload_image_failure_text), index + 1));
            if (index == (selectedPaths.size() - 1)) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // After failures, the list is refreshed only once the last index is reached.
                updateListData();
            }
        }
    };

    /**
     * Order matters here: user must be resolved before initVideo and initAudio dereference it, and
     * the loading dialog must exist before initListData, whose callbacks cancel it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_album);
        userId = getIntent().getStringExtra("user_id");
        String title = getIntent().getStringExtra("title");
        user = (User) getIntent().getExtras().getSerializable("user");
        // Without a "user" extra, falls back to the cached user.
        if (user == null)
            user = AppState.loadUserFromCache(true);
        if (title != null)
            initHeaderView(title, true);
        else
            initHeaderView(R.string.title_activity_profile_album, true);

        // Registers the onEvent methods at the end of the class; they are unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
        // Media, title and add views are looked up inside the grid header layout, not the activity
        // root.
        final View gridHeaderView = ap.a(this, R.id.grid_header);
        LinearLayout mediaContainerView = ap.a(gridHeaderView, R.id.medio_container);
        TextView photoTitleView = ap.a(gridHeaderView, R.id.photot_title);
        TextView introTitleView = ap.a(gridHeaderView, R.id.introduce_title);
        gridView = ap.a(this, R.id.gridview);
        emptyView = ap.a(this, R.id.empty);
        addMediaView = ap.a(gridHeaderView, R.id.add_medio);
        videoContainer = ap.a(gridHeaderView, R.id.vedio_container);
        audioContainer = ap.a(gridHeaderView, R.id.audio_container);
        audioPlayView = ap.a(gridHeaderView, R.id.audio_play);
        audioPauseView = ap.a(gridHeaderView, R.id.audio_pause);
        videoPlayView = ap.a(gridHeaderView, R.id.vedio_play);
        videoPlayBg = ap.a(gridHeaderView, R.id.vedio_play_bg);
        emptyView.setEmptyText(R.string.empty_album_list);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Owner mode: grid position 0 is the add cell, and photos start at position 1.
                if (AppState.getUserId().equals(userId)) {
                    if (position == 0) {
                        event("album_add_photo");
                        Intent intent = new Intent(MeAlbumActivity.this, MultiImageSelectorActivity.class);
                        intent.putExtra("show_camera", true);
                        // Lets the selector return up to 9 images, with the camera option shown.
                        intent.putExtra("max_select_count", 9);
                        intent.putExtra("select_count_mode", 1);
                        startActivityForResult(intent, ALBUM_REQUEST_CODE);
                    } else if (position > 0) {
                        event("album_large_photo");
                        ArrayList<String> photoUrls = new ArrayList<String>();
                        ArrayList<String> ids = new ArrayList<String>();
                        // Starts at 1 to skip the placeholder, so the gallery index is position -
                        // 1. For example, tapping grid position 3 opens the gallery at index 2,
                        // which is listData.get(3).
                        for (int i = 1; i < listData.size(); i++) {
                            photoUrls.add(listData.get(i).getImg_url());
                            ids.add(listData.get(i).getId());
                        }
                        Intent intent = new Intent(MeAlbumActivity.this, MeAlbumGalleryActivity.class);
                        intent.putStringArrayListExtra("album_list", photoUrls);
                        intent.putStringArrayListExtra("album_list_ids", ids);
                        intent.putExtra("album_list_pos", position - 1);
                        intent.putExtra("user_id", AppState.getUserId());
                        intent.putExtra("user_name", AppState.loadUserFromCache(true).getUser_name());
                        intent.putExtra("album_from", "me");
                        startActivity(intent);
                    }
                } else {
                    event("album_large_photo");
                    ArrayList<String> photoUrls = new ArrayList<String>();
                    ArrayList<String> ids = new ArrayList<String>();
                    // Visitor mode has no placeholder, so grid positions and gallery indexes match
                    // and the full list is passed; no id list is sent in this branch.
                    for (int i = 0; i < listData.size(); i++) {
                        photoUrls.add(listData.get(i).getImg_url());
                        ids.add(listData.get(i).getId());
                    }
                    event("profile_large_photo");
                    Intent intent = new Intent(MeAlbumActivity.this, MeAlbumGalleryActivity.class);
                    intent.putStringArrayListExtra("album_list", photoUrls);
                    intent.putExtra("album_list_pos", position);
                    intent.putExtra("user_id", userId);
                    intent.putExtra("user_name", user.getUser_name());
                    intent.putExtra("album_from", "me");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("user", user);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        initLoadingDialog();
        // Not cancelable, so the dialog stays up until the list request returns or the upload
        // chain closes it.
        loadingDialog.setCancelable(false);
        showLoadingDialog(getStringByIds(R.string.dialog_loading_text) + "...");
        initListData();
        // Visitors lose the add button and see other-person titles; the whole media row is hidden
        // only when both the video and the audio URL are empty.
        if (!AppState.getUserId().equals(userId)) {
            addMediaView.setVisibility(View.GONE);
            photoTitleView.setText(getString(R.string.me_album_ta_photo_text));
            introTitleView.setText(getString(R.string.me_album_ta_introduce_text));
            if (TextUtils.isEmpty(user.getVideo_url()) && TextUtils.isEmpty(user.getAudio_url()))
                mediaContainerView.setVisibility(View.GONE);
        }
        initVideo();
        initAudio();
    }

    /**
     * Does nothing when the user has no audio URL, leaving the container as laid out. It runs
     * again on UpdateAudioEvent, replacing the click listeners and rebuilding audioUrl from the
     * current user object.
     */
    private void initAudio() {
        if (!TextUtils.isEmpty(user.getAudio_url())) {
            audioUrl = PlatformUtils.SOUND_URL + user.getAudio_url();
            audioContainer.setVisibility(View.VISIBLE);
            audioPlayView.setVisibility(View.VISIBLE);
            audioPlayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Play first downloads the audio; playback itself starts in the downloader's
                    // onFinished callback.
                    event("album_play_audio");
                    downloadAudio();
                }
            });

            audioPauseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    event("album_pause_audio");
                    pauseAudio();
                }
            });
        }
    }

    /**
     * Does nothing when the user has no video URL. Otherwise it shows a preview image from the
     * video URL and opens ProfileVideoActivity on click; it runs again on UpdateVideoEvent.
     */
    private void initVideo() {
        if (!TextUtils.isEmpty(user.getVideo_url())) {
            String url = PlatformUtils.SOUND_URL + user.getVideo_url();
            // Query appended to the video URL to request the preview frame; its width and height
            // come from p.a(60f) and p.a(80f).
            String query = "?vframe/jpg/offset/1/w/" + p.a(60f) + "/h/" + p.a(80f) + "/rotate/auto";
            ImageLoader.getInstance().displayImage(url + query, videoPlayBg);
            videoContainer.setVisibility(View.VISIBLE);
            videoPlayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    event("album_play_video");
                    Intent intent = new Intent(MeAlbumActivity.this, ProfileVideoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("user", user);
                    // Passes the full URL, with the same SOUND_URL prefix as the preview.
                    bundle.putString("path", PlatformUtils.SOUND_URL + user.getVideo_url());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * With an empty userId it cancels the dialog without any request, and the add-media listener
     * is never attached. Otherwise it fetches the album list and rebuilds both the list and the
     * adapter; DeleteImageEvent also calls it for a full reload.
     */
    private void initListData() {
        if (TextUtils.isEmpty(userId)) {
            aj.a(getApplicationContext(), "Not found the user.");
            cancelLoadingDialog();
        } else {
            PlatformApi.getInstance().getAlbumList(spiceManager, new ListCallback<List<Album>>() {

                @Override
                public void onSuccess(List<Album> data, PagerJson pager) {
                    // The list is cleared before refilling so that a reload does not append
                    // duplicates.
                    if (listData == null)
                        listData = new ArrayList<Album>();
                    listData.clear();

                    // Only the owner gets the empty Album at index 0, which the adapter renders as
                    // the add cell.
                    if (AppState.getUserId().equals(userId)) {
                        Album ablum = new Album();
                        listData.add(ablum);
                    }
                    if (data != null && data.size() > 0) {
                        listData.addAll(data);
                    }
                    // The adapter is built first because initGridView attaches the adapter field
                    // to the grid.
                    initAlbumList(listData);
                    initGridView(listData);

                    cancelLoadingDialog();
                }

                @Override
                public void onError(int code, String message) {
                    toast(getStringByIds(R.string.toast_imag_load_failure_text));
                    cancelLoadingDialog();
                    // On error the grid gets no adapter, so the attached empty view is what shows.
                    gridView.setEmptyView(emptyView);
                }
            }, userId);

            addMediaView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    event("album_add_media");
                    initMedioList();
                }
            });
        }
    }

    /**
     * For an empty or null list, forces the empty view visible; setEmptyView then lets the grid
     * switch it as its adapter's contents change.
     */
    final void initGridView(List<Album> mData) {
        gridView.setAdapter(adapter);
        if (mData == null || mData.size() == 0)
            emptyView.setVisibility(View.VISIBLE);
        gridView.setEmptyView(emptyView);
    }

    /**
     * The owner adapter uses two layouts, with view type 0 for the add cell at position 0 and type
     * 1 for photos; the visitor adapter uses the photo layout alone.
     */
    final void initAlbumList(List<Album> data) {
        if (AppState.getUserId().equals(userId)) {
            adapter = com.zallavex.lesscode.core.c_2.a(this, data, new int[]{R.layout.activity_me_album_grid_item_add,
                            R.layout.activity_me_album_grid_item},
                    new j<Album>() {

                        @Override
                        public View getView(final int position, View conVertView, m holder, final Album data) {
                            RoundedImageView imgView = holder.a(conVertView, R.id.img);
                            final RoundedImageView auditView = holder.a(conVertView, R.id.audit);
                            // The add cell (type 0) is returned as inflated; only photo cells load
                            // an image and apply the audit state.
                            if (getItemViewType(position) != 0) {
                                // Requested thumbnail width is (p.a(this) - p.a(60f)) / 4; for
                                // example, values of 1080 and 180 give 225.
                                String url = PlatformUtils.getThumbnailWidthUrl(PlatformUtils.IMAGE_URL + data.getImg_url(), (p.a(MeAlbumActivity.this) - p.a(60f)) / 4);
                                ImageLoader.getInstance().displayImage(url, imgView, new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String uri, View view) {
                                    }

                                    @Override
                                    public void onLoadingFailed(String uri, View view, FailReason failReason) {
                                    }

                                    @Override
                                    public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
                                        // Redraws the audit overlay once the photo bitmap is in
                                        // place beneath it.
                                        auditView.invalidate();
                                    }

                                    @Override
                                    public void onLoadingCancelled(String uri, View view) {
                                    }
                                });

                                if (AUDIT_ING.equals(data.getAudit()))
                                    auditView.setVisibility(View.VISIBLE);
                                else if (AUDIT_PASS.equals(data.getAudit()))
                                    auditView.setVisibility(View.GONE);
                            }
                            return conVertView;
                        }

                        @Override
                        public int getItemViewType(int position) {
                            // Only position 0 is type 0, which matches the placeholder added at
                            // index 0 in owner mode.
                            return position == 0 ? 0 : 1;
                        }

                        @Override
                        public boolean isEnabled(int position) {
                            // Every cell, the add cell included, accepts clicks, so position 0
                            // reaches the grid's item click handler.
                            return true;
                        }
                    });
        } else {
            adapter = com.zallavex.lesscode.core.c_2.a(this, data, R.layout.activity_me_album_grid_item,
                    new h<Album>() {

                        @Override
                        public View getView(int position, View conVertView, m holder, final Album data) {
                            ImageView imgView = holder.a(conVertView, R.id.img);
                            final RoundedImageView auditView = holder.a(conVertView, R.id.audit);
                            // Same thumbnail width rule as the owner adapter; every visitor cell
                            // is a photo.
                            String url = PlatformUtils.getThumbnailWidthUrl(PlatformUtils.IMAGE_URL + data.getImg_url(), (p.a(MeAlbumActivity.this) - p.a(60f)) / 4);
                            ImageLoader.getInstance().displayImage(url, imgView, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String uri, View view) {
                                }

                                @Override
                                public void onLoadingFailed(String uri, View view, FailReason failReason) {
                                }

                                @Override
                                public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
                                    auditView.invalidate();
                                }

                                @Override
                                public void onLoadingCancelled(String uri, View view) {
                                }
                            });

                            if (AUDIT_ING.equals(data.getAudit()))
                                auditView.setVisibility(View.VISIBLE);
                            else if (AUDIT_PASS.equals(data.getAudit()))
                                auditView.setVisibility(View.GONE);
                            return conVertView;
                        }

                    });
        }
    }

    /**
     * Hides both buttons while downloading. When the download finishes it plays; on error,
     * pauseAudio restores the play button. Progress updates are ignored.
     */
    final void downloadAudio() {
        AudioDownloader.download(audioUrl, new AudioDownloadListener() {
            @Override
            public void onStart() {
                audioPlayView.setVisibility(View.GONE);
                audioPauseView.setVisibility(View.GONE);
            }

            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onFinished() {
                playAudio();
            }

            @Override
            public void onError(String msg) {
                pauseAudio();
            }
        });
    }

    /**
     * Posts to the UI thread, so download callbacks may call it from any thread. It shows the
     * pause button and then starts or resumes playback on a new background thread.
     */
    final void playAudio() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                audioPlayView.setVisibility(View.GONE);
                audioPauseView.setVisibility(View.VISIBLE);
                new Thread() {
                    public void run() {
                        // A paused track resumes where it stopped; otherwise playback starts fresh
                        // from audioUrl.
                        if (AudioPlayer.isPaused())
                            AudioPlayer.resume();
                        else {
                            AudioPlayer.play(audioUrl, new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    // The completion listener restores the play button on the UI
                                    // thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            audioPlayView.setVisibility(View.VISIBLE);
                                            audioPauseView.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            });
                        }
                    }

                }.start();

            }
        });
    }

    /**
     * Also serves as the reset after a download error, putting the buttons back in their play
     * state.
     */
    final void pauseAudio() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AudioPlayer.pause();
                audioPlayView.setVisibility(View.VISIBLE);
                audioPauseView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds a new two-item sheet each time: video opens MeVideoCaptureActivity, and audio opens
     * an activity whose class name is read from a string resource.
     */
    final void initMedioList() {
        ArrayList<ActionSheetItem> actionItems = new ArrayList<ActionSheetItem>();
        actionItems.add(new ActionSheetItem(getString(R.string.popup_vedio_introduce_text), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                event("album_add_video");
                Intent intent = new Intent(MeAlbumActivity.this, MeVideoCaptureActivity.class);
                startActivity(intent);
                bottomp.dismiss();
            }
        }));

        actionItems.add(new ActionSheetItem(getString(R.string.popup_audio_introduce_text), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                event("album_add_audio");
                Intent intent = new Intent();
                // The target class is resolved by name within this app's own package.
                intent.setClassName(getPackageName(), getString(R.string.class_me_audio_activity));
                startActivity(intent);
                bottomp.dismiss();
            }
        }));
        bottomp = new ActionSheet(this, actionItems);
        // Anchored to headerView, shown at the bottom and centred horizontally.
        bottomp.showAtLocation(headerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Reached only from the upload callbacks, which follow the owner-only photo picker, so
     * re-adding the placeholder at index 0 matches the owner layout. It notifies the existing
     * adapter rather than rebuilding it.
     */
    final void updateListData() {
        PlatformApi.getInstance().getAlbumList(spiceManager, new ListCallback<List<Album>>() {

            @Override
            public void onSuccess(List<Album> data, PagerJson pager) {
                if (listData == null)
                    listData = new ArrayList<Album>();
                listData.clear();

                Album ablum = new Album();
                listData.add(ablum);
                listData.addAll(data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String message) {
                toast(getString(R.string.me_album_list_update_failure));
            }
        }, userId);
    }

    /**
     * Reacts to any RESULT_OK with a "select_result" list; an empty selection starts no upload.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Get the result list of select image paths
            selectedPaths = data.getStringArrayListExtra("select_result");
            if (selectedPaths.size() > 0) {
                // The upload request is started before the dialog is shown; onOneSuccess then
                // replaces the dialog text with progress.
                requestTokenAndUpload();
                showLoadingDialog(getStringByIds(R.string.dialog_upload_imag_ing_text));
            }
        }
    }

    /**
     * Fetches an upload token; on code 200 it starts the chain at index 0 with the token from
     * getResult().getSuccess(), and otherwise reports the failure and closes the dialog.
     */
    private void requestTokenAndUpload() {
        final String url = ApiUrls.getQiniuUploadTokenUrl("muai-image");
        PlatformApi.getInstance().fetchStringByUrl(spiceManager, new RequestCallback<StringJson>() {

            @Override
            public void onSuccess(StringJson data) {
                if (data.getCode() == 200) {
                    uploadBatchImageToAlbum(0, data.getResult().getSuccess());
                } else {
                    aj.a(getApplicationContext(), getStringByIds(R.string.toast_upload_failure_try_later_text));
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                aj.a(getApplicationContext(), getStringByIds(R.string.toast_upload_failure_try_later_text));
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }, url);
    }

    /**
     * Drives the one-at-a-time chain. For each index, the update-success, update-failure or
     * upload-failure callback reports the result and, unless that index is the last, uploads the
     * next one; onImageUploadSuccess only logs. For example, with 2 paths: success on index 0
     * gives "1/2" and uploads index 1, and success on index 1 gives "2/2" and closes the dialog.
     */
    private ImageUploadListener uploadBatchCallBack = new ImageUploadListener() {

        @Override
        public void onImageUploadSuccess(int index) {
            z.b("onImageUploadSuccess:" + index);
        }

        @Override
        public void onImageUploadFailure(int index, String token, String errMessage) {
            z.b("onImageUploadFailure:" + index + ", message:" + errMessage);
            if (uploadBatchResultCallBack != null) {
                uploadBatchResultCallBack.onOneFailure(index);
            }
            if (index < (selectedPaths.size() - 1)) {
                // Failure to upload one image still moves the chain on, so a single bad image does
                // not stop the rest.
                uploadBatchImageToAlbum(index + 1, token);
            }
        }

        @Override
        public void onImageUpdateSuccess(int index, String token) {
            z.b("onImageUpdateSuccess:" + index);
            if (uploadBatchResultCallBack != null) {
                uploadBatchResultCallBack.onOneSuccess(index);
            }
            if (index < (selectedPaths.size() - 1)) {
                // The same token is carried to each next image.
                uploadBatchImageToAlbum(index + 1, token);
            }
        }

        @Override
        public void onImageUpdateFaulure(int index, String token) {
            z.b("onImageUpdateFaulure:" + index);
            if (uploadBatchResultCallBack != null) {
                uploadBatchResultCallBack.onOneFailure(index);
            }
            if (index < (selectedPaths.size() - 1)) {
                uploadBatchImageToAlbum(index + 1, token);
            }
        }
    };

    /**
     * Uploads the image at the given index of selectedPaths with the given token; its results
     * arrive in uploadBatchCallBack.
     */
    public void uploadBatchImageToAlbum(int index, String token) {
        // upload
        AvatarUploader.uploadBatch(spiceManager, token, selectedPaths, index, uploadBatchCallBack);
    }


    /**
     * Stops requests and audio and resets the buttons to play, so returning to the screen never
     * shows a stale pause button.
     */
    @Override
    protected void onStop() {
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        AudioPlayer.stop();

        audioPlayView.setVisibility(View.VISIBLE);
        audioPauseView.setVisibility(View.GONE);
        super.onStop();
    }

    @Override
    protected void onStart() {
        // Started before super.onStart so that requests made during startup have a running
        // manager.
        spiceManager.start(this);
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player only while it is still playing, then unregisters from EventBus and
        // stops playback.
        if (AudioPlayer.isPlaying())
            AudioPlayer.release();
        EventBus.getDefault().unregister(this);
        AudioPlayer.stop();
    }

    /**
     * A deleted image triggers a full reload, which also rebuilds the adapter.
     */
    public void onEvent(DeleteImageEvent event) {
        initListData();
    }

    /**
     * Re-reads the video fields of user to refresh the preview and its click target.
     */
    public void onEvent(UpdateVideoEvent event) {
        initVideo();
    }

    /**
     * Re-reads the audio fields of user and rebinds the play and pause buttons.
     */
    public void onEvent(UpdateAudioEvent event) {
        initAudio();
    }
}
