/*
 * Shows a user's album photos full screen in a swipeable pager, starting at the position passed in
 * the launching intent, and keeps a "n/total" title in step with the visible page. Photo URLs and
 * their ids arrive as two parallel lists that must stay index-aligned, because a delete removes
 * the same index from both. When the viewed user id matches the signed-in user, the header offers
 * delete: it posts the current photo's id and, on success, broadcasts a DeleteImageEvent and
 * rebuilds the pager. Otherwise, albums opened from "user" or "me" with more than one photo get a
 * link to the full album screen. The request manager is started in onStart and stopped in onStop.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.octo.android.robospice.SpiceManager;
import com.zallavex.lesscode.core.aj;
import com.zallavex.lesscode.core.ap;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.adapter.ImagePagerAdapter;
import com.brivonex.marriage.platform.api.PlatformApi;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.event.DeleteImageEvent;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.brivonex.marriage.platform.widget.CommonDialog;
import com.brivonex.marriage.platform.widget.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;
import de.greenrobot.event.EventBus;

/**
 * 相片浏览
 */
public class MeAlbumGalleryActivity extends ExtendBaseActivity {

    private ViewPagerFixed bigViewPager;
    private ImagePagerAdapter albumPagerAdapter;
    /**
     * Photo URLs shown by the pager; albumListIds holds the matching id at each index, and the
     * delete callback removes from both together.
     */
    List<String> albumList;
    List<String> albumListIds;
    private SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);
    boolean tag = true;
    /**
     * Index of the page on screen: set from the intent, updated by swipes, and adjusted after
     * deletes so it still names the same photo or a valid neighbour.
     */
    int currentPos = 0;
    Handler handler;
    CommonDialog dialog;
    String userid;
    String username;
    private String albumFrom;
    User profileUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        optimizeActivityBackgroundOverdraw();
        setContentView(R.layout.activity_profile_album_gallery);

        //通过传递过来的相册列表和位置 加载图片
        albumList = getIntent().getStringArrayListExtra("album_list");
        albumListIds = getIntent().getStringArrayListExtra("album_list_ids");
        currentPos = getIntent().getIntExtra("album_list_pos", 0);
        userid = getIntent().getStringExtra("user_id");
        username = getIntent().getStringExtra("user_name");
        albumFrom = getIntent().getStringExtra("album_from");
        // getExtras() is dereferenced directly, so the launching intent must carry extras;
        // profileUser is only passed on to the full album screen.
        profileUser = (User) getIntent().getExtras().getSerializable("user");
        initHeaderView("", true);
        headerView.setBgImage(R.drawable.trans);
        headerView.setTitleColor(Color.WHITE);
        headerView.getLeftView().setImageResource(R.mipmap.nav_btn_return_white_normal);
        initLoadingDialog();
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage(getStringByIds(R.string.dialog_delete_ing_text) + "...");
        //自己的的相册
        if (AppState.getUserId().equals(userid)) {
            headerView.setRightImage(R.mipmap.nav_btn_delete2_press, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (albumList.size() <= 0) {
                        aj.a(getApplicationContext(), getStringByIds(R.string.toast_no_delete_text));
                        return;
                    }

                    dialog = new CommonDialog(MeAlbumGalleryActivity.this, R.style.CommonDialog, getString(R.string.dialog_cancel_text), getString(R.string.dialog_ok_text), getStringByIds(R.string.dialog_delete_photo_text), "删除照片", new CommonDialog.DialogListener() {
                        @Override
                        public void clickPrimary() {
                            // Deletes whichever photo is on screen when the user confirms, since
                            // currentPos is read at click time rather than when the dialog opened.
                            deleteImage(albumListIds.get(currentPos));
                            dialog.dismiss();
                            dialog = null;
                        }

                        @Override
                        public void clickSecondary() {
                            dialog.dismiss();
                            dialog = null;
                        }
                    });
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            });
        }
        else if ("user".equals(albumFrom) || "me".equals(albumFrom)) {
            if (albumList.size() > 1) {
                headerView.setRightText(this.getString(R.string.me_album_gallery_all_text),
                        getResources().getColor(R.color.global_primary_text_color_white),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (albumList.size() <= 0) {
                                    aj.a(getApplicationContext(), getStringByIds(R.string.me_profile_no_photo_text));
                                    return;
                                }
                                //浏览指定用户的所有相片
                                Intent intent = new Intent(MeAlbumGalleryActivity.this, MeAlbumActivity.class);
                                intent.putExtra("user_id", userid);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("user", profileUser);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
            }

        }

        // The pager and handler must exist before updateBigViewAndTitle, which binds the adapter
        // to both.
        bigViewPager = ap.a(this, R.id.big);

        handler = new Handler();
        //更新 View
        updateBigViewAndTitle(currentPos);

    }

    /**
     * 更新 ViewPagerFixed
     */
    final void updateBigViewAndTitle(int position) {
        // Builds one fresh item view per photo and a new adapter on every call, so after a delete
        // the whole pager is rebuilt rather than patched.
        List<View> views = new ArrayList<>();
        for (int i = 0; i < albumList.size(); i++) {
            View v = LayoutInflater.from(this).inflate(
                    R.layout.activity_profile_album_gallery_item_big, null);
            views.add(v);
        }
        // 设置适配器
        albumPagerAdapter = new ImagePagerAdapter(views, handler, albumList);
        bigViewPager.setAdapter(albumPagerAdapter);
        bigViewPager.setCurrentItem(position);
        bigViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                // Swipes keep currentPos in step with the page, so the delete dialog always
                // targets the visible photo.
                currentPos = pos;
                headerView.setTitle((pos + 1) + "/"
                        + albumList.size());

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // The listener is attached after setCurrentItem, so it is not told about the initial page;
        // state and title are set here by hand, e.g. position 0 of 5 shows "1/5".
        currentPos = position;
        headerView.setTitle((position + 1) + "/" + albumList.size());
    }

    /**
     * 删除相片
     */
    final void deleteImage(final String picId) {
        PlatformApi.getInstance().postEncryptedData(spiceManager, new RequestCallback<StringJson>() {
            @Override
            public void onSuccess(StringJson stringJson) {
                //发送删除图片事件
                EventBus.getDefault().post(new DeleteImageEvent());
                // The id is looked up again because the user may have swiped while the request
                // ran; a removed photo before the current page shifts it down by one, e.g. ids
                // [a,b,c] viewing c (2) after deleting a gives currentPos 1, still c.
                int removedPos = albumListIds.indexOf(picId);
                if (removedPos >= 0) {
                    albumList.remove(removedPos);
                    albumListIds.remove(removedPos);
                    if (removedPos < currentPos) {
                        currentPos--;
                    }
                }
                //检查当前的位置
                checkCurrentPos();
                updateBigViewAndTitle(currentPos);
                aj.a(getApplicationContext(), getString(R.string.toast_delete_success_text));
                cancelLoadingDialog();
                if (albumList.size() == 0) {
                    finish();
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                // On failure neither list changes; only the message and the loading dialog are
                // handled.
                Toast.makeText(MeAlbumGalleryActivity.this, getStringByIds(R.string.toast_delete_imag_failure_text), Toast.LENGTH_LONG).show();
                cancelLoadingDialog();
            }
        }, picId);
    }

    /**
     * 检查当前位置
     */
    final void checkCurrentPos() {
        // Brings currentPos back into 0..size-1; with an empty list the first branch yields -1 and
        // the second is never reached.
        if (currentPos >= albumList.size()) {
            currentPos = albumList.size() - 1;
        } else if (currentPos < 0) {
            currentPos = 0;
        }
    }

    @Override
    protected void onStop() {
        // shouldStop runs only if the manager was started, pairing with start() in onStart.
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        super.onStop();
    }

    @Override
    protected void onStart() {
        spiceManager.start(this);
        super.onStart();
    }
}
