/*
 * Lists the like and notice messages stored locally for the current user, newest first, and lets
 * the user open a chat, delete one entry or clear them all. refreshListView queries the LitePal
 * Message table on a background thread and copies the result into listData on the UI thread. It
 * runs on every onResume and on every Message posted to the default EventBus. listData is shared
 * by the adapter, the tap handler, the swipe menu and the clear-all action: each changes it on the
 * UI thread and runs its database delete on a separate thread. initData must run before the first
 * onResume, because the refresh callback uses both listData and adapter.
 */
package com.brivonex.marriage.platform.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallavex.lesscode.core.ap;
import com.zallavex.lesscode.core.h;
import com.zallavex.lesscode.core.m;
import com.zallavex.lesscode.core.z;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.config.AppInfo;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.model.Message;
import com.brivonex.marriage.platform.util.TimeFormatter;
import com.brivonex.marriage.platform.widget.BadgeView;
import com.brivonex.marriage.platform.widget.CommonDialog;
import com.brivonex.marriage.platform.widget.EmptyView;
import com.brivonex.marriage.platform.widget.HeaderView;
import com.brivonex.marriage.platform.widget.LoadingView;
import com.brivonex.marriage.platform.widget.actionsheet.ActionSheet;
import com.brivonex.marriage.platform.widget.swipemenu.SwipeMenu;
import com.brivonex.marriage.platform.widget.swipemenu.SwipeMenuCreator;
import com.brivonex.marriage.platform.widget.swipemenu.SwipeMenuItem;
import com.brivonex.marriage.platform.widget.swipemenu.SwipeMenuListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.litepal.crud.ClusterQuery;
import org.litepal.crud.DataSupport;

public class MessageNoticesActivity extends ExtendBaseActivity {

    /**
     * Used here only for the PauseOnScrollListener; row binding calls ImageLoader.getInstance()
     * directly.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();

    SwipeMenuListView listView;

    /**
     * Backing list for adapter, created in initData. Handlers index into it with the list position
     * as given.
     */
    List<Message> listData;
    LoadingView loadingView;
    EmptyView emptyView;
    BaseAdapter adapter;
    /**
     * A single field serves both the single-delete dialog and the clear-all dialog. Each listener
     * dismisses whatever dialog the field holds when it fires, and a new tap replaces it.
     */
    CommonDialog dialog;
    ActionSheet bottomp;
    HeaderView headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_notices);
        customHeaderView();

        listView = ap.a(this, R.id.notice_list);
        loadingView = ap.a(this, R.id.loading);
        emptyView = ap.a(this, R.id.empty);
        emptyView.setEmptyText(R.string.empty_notice_list);
        // Loading shows until refreshListView's first result decides between the list and the
        // empty view.
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                // The clicked position is used straight as an index into listData.
                final Message message = listData.get(index);
                // A row from any sender other than the literal id "10000" opens ChatActivity for
                // that sender. Rows from "10000" instead ask for confirmation and then delete the
                // row.
                if (!"10000".equals(message.getFrom_client_id())) {
                    event("open_user_chat");

                    Intent it = new Intent(MessageNoticesActivity.this, ChatActivity.class);
                    it.putExtra("user_id", message.getFrom_client_id());
                    it.putExtra("from_message_page", true);
                    startActivity(it);
                    return;
                }

                dialog = new CommonDialog(MessageNoticesActivity.this);
                dialog.setContent(getResources().getString(R.string.dialog_delete_notices_text));
                dialog.setOkButton(getStringByIds(R.string.dialog_confirm_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The database delete runs off the UI thread. The row leaves the list at
                        // once, without waiting for the delete to finish.
                        new Thread() {
                            @Override
                            public void run() {
                                // Matches by message_id, but only rows with the tapped message's
                                // media and local_message other than 1. The log records how many
                                // rows were deleted.
                                z.a("MessageNoticeActivity.delete item:" + DataSupport.deleteAll(Message.class,
                                        "media = ? and local_message != 1 and message_id = ?", message.getMedia(), message.getMessage_id()));
                            }
                        }.start();
                        // List.remove(Object) drops the first element equal to message, not the
                        // element at the clicked index.
                        listData.remove(message);
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
                dialog.setNoButton(getStringByIds(R.string.dialog_cancel_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        setListViewSwipeMenu();

        initData();
        // Pairs with the unregister in onDestroy. EventBus finds onEvent(Message) by its method
        // name.
        EventBus.getDefault().register(this);
    }

    private void customHeaderView() {
        headerView = ap.a(this, R.id.header);
        headerView.setLeftButtonVisible(true);
        headerView.setTitle(getTitle().toString());
        // The right header button opens an action sheet that has a single other button (clear
        // notices) plus cancel.
        headerView.setRightButton(R.mipmap.nav_btn_more_normal, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                bottomp = ActionSheet.createBuilder(MessageNoticesActivity.this, MessageNoticesActivity.this.getSupportFragmentManager())
                        .setCancelableOnTouchOutside(true).setOtherButtonTitles("清空通知").setCancelButtonTitle("取消").setListener(new ActionSheet.ActionSheetListener() {
                            @Override
                            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                            }

                            @Override
                            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                                if (!isCancel) {
                                    dialog = new CommonDialog(MessageNoticesActivity.this);
                                    dialog.setContent(getStringByIds(R.string.dialog_delete_all_notices_text));
                                    dialog.setOkButton(getStringByIds(R.string.dialog_confirm_text), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            new Thread() {
                                                @Override
                                                public void run() {

                                                    // Uses the same filter as the unhidden query in
                                                    // refreshListView: sender is not the current user,
                                                    // recipient is the current user, media is like or
                                                    // notice, and local_message is not 1. The rows
                                                    // removed are therefore the rows that query would
                                                    // list.
                                                    z.a("MessageNoticeActivity.delete notice count:" + DataSupport.deleteAll(Message.class, "from_client_id != ? and to_client_id = ? and (media = ? or media = ?) and local_message != 1", AppState.getUserId(), AppState.getUserId(), "like", "notice"));

                                                    // Views may only be touched on the UI thread. The
                                                    // list is cleared only after deleteAll has returned.
                                                    MessageNoticesActivity.this.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            listData.clear();
                                                            adapter.notifyDataSetChanged();
                                                            dialog.dismiss();
                                                        }
                                                    });

                                                }
                                            }.start();
                                        }
                                    });
                                    dialog.setNoButton(getStringByIds(R.string.dialog_cancel_text), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.show();
                                }
                            }
                        }).show();
            }
        });
    }

    private void initData() {
        listData = new ArrayList<Message>();
        adapter = com.zallavex.lesscode.core.c_2.a(this, listData, R.layout.activity_message_notice_list_item, new h<Message>() {

            @Override
            public View getView(int position, View convertView, m mViewHolder, Message data) {
                // A null item leaves convertView as it came, so a recycled row keeps its old
                // content.
                if (data != null) {
                    RoundedImageView msgIconView = mViewHolder.a(convertView, R.id.icon);
                    TextView nameView = mViewHolder.a(convertView, R.id.name);
                    ImageView officialView = mViewHolder.a(convertView, R.id.official);
                    ImageView vipView = mViewHolder.a(convertView, R.id.vip);
                    TextView msgContentView = mViewHolder.a(convertView, R.id.content);
                    TextView createdView = mViewHolder.a(convertView, R.id.time);
                    BadgeView badgeView = mViewHolder.a(convertView, R.id.badge);
                    ImageView unreadView = mViewHolder.a(convertView, R.id.notice_red_point);

                    // Every view below is set on every call, so recycled rows never keep a
                    // previous message's shape, badges or dot. The badge is always hidden in this
                    // list.
                    badgeView.setVisibility(View.GONE);

                    // The full avatar address is IMAGE_URL followed by the stored img. It is then
                    // turned into a thumbnail URL sized to AppState.avatarWidth.
                    String avatarUrl = PlatformUtils.getThumbnailWidthUrl(PlatformUtils.IMAGE_URL + data.getImg(), AppState.avatarWidth);
                    z.a("adapter-img:" + avatarUrl);
                    ImageLoader.getInstance().displayImage(avatarUrl, msgIconView, AppState.getAvatarOptions());

                    if (!TextUtils.isEmpty(data.getTime())) {
                        try {
                            // The stored time is in seconds, so it is scaled to milliseconds for
                            // TimeFormatter; for example "60" becomes 60000. A value that does not
                            // parse, such as "abc", blanks the time.
                            createdView.setText(TimeFormatter.format(Long.parseLong(data.getTime()) * 1000));
                        } catch (Exception e) {
                            e.printStackTrace();
                            createdView.setText("");
                        }
                    } else {
                        createdView.setText("");
                    }

                    // TextUtils.isEmpty treats null like "", so the sender id shows whenever the
                    // name is missing.
                    nameView.setText(TextUtils.isEmpty(data.getUser_name()) ? data.getFrom_client_id() : data.getUser_name());

                    // image, audio and flower get fixed resource texts. Any other media, including
                    // like and notice, shows the message content.
                    if ("image".equals(data.getMedia())) {
                        msgContentView.setText(R.string.message_media_image_text);
                    } else if ("audio".equals(data.getMedia())) {
                        msgContentView.setText(R.string.message_media_audio_text);
                    } else if ("flower".equals(data.getMedia())) {
                        msgContentView.setText(R.string.message_media_flower_text);
                    } else {
                        msgContentView.setText(data.getContent());
                    }

                    // Any non-empty value other than "0" shows the VIP mark: "2" shows it, while
                    // "", null and "0" hide it.
                    if (!TextUtils.isEmpty(data.getIs_vip()) && !"0".equals(data.getIs_vip())) {
                        vipView.setVisibility(View.VISIBLE);
                    } else {
                        vipView.setVisibility(View.GONE);
                    }

                    // Rows from "10000" get a square, centered icon and the official mark. All
                    // others get a round, cropped avatar.
                    if ("10000".equals(data.getFrom_client_id())) {
                        msgIconView.setOval(false);
                        msgIconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        officialView.setVisibility(View.VISIBLE);
                    } else {
                        msgIconView.setOval(true);
                        msgIconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        officialView.setVisibility(View.GONE);
                    }

                    // Only read == 1 hides the red dot; 0 or any other value shows it.
                    if (data.getRead() == 1) {
                        unreadView.setVisibility(View.GONE);
                    } else {
                        unreadView.setVisibility(View.VISIBLE);
                    }
                }
                return convertView;
            }
        });

        listView.setAdapter(adapter);
        // The two true flags pause image loading while scrolling and while flinging.
        listView.setOnScrollListener(new PauseOnScrollListener(imageLoader, true, true));
    }

    private void setListViewSwipeMenu() {
        listView.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deletedItem = new SwipeMenuItem(getApplicationContext());
                deletedItem.setBackground(new ColorDrawable(getResources().getColor(R.color.mainRed)));
                // 80 dp converted to pixels; a density of 2.0 gives 160 px.
                deletedItem.setWidth((int) (80 * getResources().getDisplayMetrics().density));
                deletedItem.setTitleSize(18);
                deletedItem.setTitle("删除");
                deletedItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deletedItem);
            }
        });

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the only item the creator adds, the delete item.
                switch (index) {
                    case 0:
                        final Message message = listData.get(position);

                        new Thread() {
                            @Override
                            public void run() {
                                // Matches on message_id alone, with no media or local_message
                                // condition, unlike the tap delete.
                                z.a("MessageNoticeActivity.delete item:" + DataSupport.deleteAll(Message.class,
                                        "message_id = ?", message.getMessage_id()));
                            }
                        }.start();

                        listData.remove(message);
                        break;
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list every time the activity returns to the foreground.
        refreshListView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    final void refreshListView() {
        new Thread() {
            @Override
            public void run() {
                // Both queries are built, but only one is run. Both take rows sent to the current
                // user by someone else with local_message not 1. query allows like or notice;
                // privateList allows notice only.
                ClusterQuery query = DataSupport.where("from_client_id != ? and to_client_id = ? and (media = ? or media = ?) and local_message != 1", AppState.getUserId(), AppState.getUserId(), "like", "notice");
                ClusterQuery privateList = DataSupport.where("from_client_id != ? and to_client_id = ? and media = ? and local_message != 1", AppState.getUserId(), AppState.getUserId(), "notice");
                final List<Message> result;
                // When like notices are hidden, only notice rows are listed.
                if (AppInfo.getPrimaryHandler().isLikeNoticeHidden()) {
                    result = privateList.order("time desc").find(Message.class);
                } else {
                    result = query.order("time desc").find(Message.class);
                }
                MessageNoticesActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty result shows the empty view and leaves listData as it
                        // was.
                        if (result != null && !result.isEmpty()) {


                            loadingView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.GONE);

                            listData.clear();
                            listData.addAll(result);
                            adapter.notifyDataSetChanged();

                        } else {

                            loadingView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);

                        }
                    }
                });

            }
        }.start();
    }

    /**
     * Marks every row with the given message_id as read. It runs synchronously on the calling
     * thread.
     */
    final void updateReadState(final String messageId) {
        ContentValues values = new ContentValues();
        values.put("read", 1);
        DataSupport.updateAll(Message.class, values, "message_id = ?", messageId);
    }

    /**
     * Any Message posted on the default bus triggers a reload; the posted object itself is not
     * used.
     */
    public void onEvent(Message localMessage) {
        refreshListView();
    }
}
