/*
 * Displays a received burn image message (extra "burn_message") that can be viewed only while
 * pressing the screen. The first press starts a 30-second countdown. Viewing is allowed when the
 * message is paid but unread, free (price 0), or sent by the current user. Otherwise a buy button
 * sends LoveQaRequests.buyBurnImage and, on success, sets local_burn_paid in the LitePal Message
 * table. Releasing schedules destruction after one second. Destruction sets local_burn_read to 1,
 * reloads the row, posts it on the EventBus and finishes. refreshMessageState derives the status
 * text and the buy button's behaviour from the same flags.
 */
package com.brivonex.marriage.platform.activity;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.octo.android.robospice.SpiceManager;
import com.zallavex.lesscode.core.ap;
import com.zallavex.lesscode.core.p;
import com.zallavex.lesscode.core.z;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.api.LoveQaRequests;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.event.UpdateUserEvent;
import com.brivonex.marriage.platform.model.Message;
import com.brivonex.marriage.platform.model.OString;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.widget.CommonDialog;

import org.litepal.crud.DataSupport;
import de.greenrobot.event.EventBus;

public class BurnImageViewActivity extends ExtendBaseActivity {
    /**
     * Started in onStart and stopped in onStop; the purchase request runs through it.
     */
    private SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);

    private ViewGroup fullView;
    private ImageView imgView;
    private View contentContainer;
    TextView downloadStatusView;
    TextView buyView;
    TextView timeView;

    /**
     * Ensures the countdown starts only once; later presses neither restart nor speed it up.
     */
    private boolean hasTouchDown = false;


    Message message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_burn_image_view);

        message = (Message) getIntent().getSerializableExtra("burn_message");

        initLoadingDialog();

        initHeaderView(getTitle().toString(), true);

        initView();
    }

    private void initView() {
        fullView = ap.a(this, R.id.fullview);
        imgView = ap.a(this, R.id.img);
        downloadStatusView = ap.a(this, R.id.download_status);
        buyView = ap.a(this, R.id.buy);
        timeView = ap.a(this, R.id.time);

        contentContainer = ap.a(this, R.id.content_container);

        // Only ACTION_DOWN and ACTION_UP are handled; other actions are ignored.
        fullView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startTouchDown();
                        break;
                    case MotionEvent.ACTION_UP:
                        endTouchUp();
                        break;
                }
                return false;
            }
        });

        loadBurnImageToCache();
    }

    /**
     * Preloads the image before it is shown. A non-empty local path overrides the server thumbnail
     * URL. Success reveals the buy button and refreshes the status; failure clears the status and
     * hides the button.
     */
    private void loadBurnImageToCache() {
        String url = PlatformUtils.IMAGE_URL + message.getAlt();
        url = PlatformUtils.getThumbnailWidthUrl(url, p.a(100.0F));

        if (!TextUtils.isEmpty(message.getLocal_img())) {
            url = "file://" + message.getLocal_img();
        }

        ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                downloadStatusView.setText("");
                buyView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                buyView.setVisibility(View.VISIBLE);

                refreshMessageState();
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    final void startTouchDown() {
        // && binds tighter than ||, so this reads (paid and unread) or free or own. For example, a
        // paid, already-read message priced 5 from someone else fails every branch and stays
        // hidden.
        if (message.getLocal_burn_paid() == 1
                && message.getLocal_burn_read() == 0
                || message.getPrice() == 0
                || AppState.getUserId().equals(message.getFrom_client_id())) {


            if (!hasTouchDown) {
                hasTouchDown = true;
                touchTimeHandler.post(touchTimeRunnable);
            }

            // Switches to full-screen viewing: image and timer shown, info and header hidden.
            imgView.setVisibility(View.VISIBLE);
            timeView.setVisibility(View.VISIBLE);
            contentContainer.setVisibility(View.GONE);
            headerView.setVisibility(View.GONE);
            fullView.setBackgroundColor(getResources().getColor(R.color.global_img_bg_color));

            String url = PlatformUtils.IMAGE_URL + message.getAlt();
            url = PlatformUtils.getThumbnailWidthUrl(url, p.a(100.0F));

            if (!TextUtils.isEmpty(message.getLocal_img())) {
                url = "file://" + message.getLocal_img();
            }

            ImageLoader.getInstance().displayImage(url, imgView, AppState.getPlainImageOptions());
        }
    }

    private Handler closeHandler = new Handler();
    final void endTouchUp() {
        if (message.getLocal_burn_paid() == 1
                && message.getLocal_burn_read() == 0
                || message.getPrice() == 0
                || AppState.getUserId().equals(message.getFrom_client_id())) {

            // One second after release the image is destroyed, unless it was already marked read.
            closeHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (message.getLocal_burn_read() == 1)
                        return;
                    timeToDestroyImg();
                }
            }, 1000);
        }
    }


    /**
     * Seconds left. The first tick runs at once and shows 29, and the value reaches 0 on the 30th
     * tick. The run after that destroys the image, about 30 seconds after the first press.
     */
    int countTime = 30;
    Handler touchTimeHandler = new Handler();
    private Runnable touchTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (countTime <= 0) {
                // 时间到
                timeToDestroyImg();
                return;
            } else {
                countTime--;
                timeView.setText(countTime + "");
            }
            touchTimeHandler.postDelayed(touchTimeRunnable, 1000);
        }
    };


    /**
     * Marks the row read by id. The UI reset, event and finish happen only if at least one row was
     * updated; otherwise the screen stays as it is.
     */
    final void timeToDestroyImg() {
        ContentValues values = new ContentValues();
        values.put("local_burn_read", 1);


        int result = DataSupport.update(Message.class, values, message.getId());
        z.a("update local_burn_read result:" + result);
        if (result > 0) {
            imgView.setVisibility(View.GONE);
            contentContainer.setVisibility(View.VISIBLE);
            timeView.setVisibility(View.GONE);
            headerView.setVisibility(View.VISIBLE);

            fullView.setBackgroundColor(getResources().getColor(R.color.global_content_bg_color));

            // 刷新状态
            message = DataSupport.find(Message.class, message.getId());
            EventBus.getDefault().post(message);
            refreshMessageState();

            // Both pending runnables are cancelled before finishing so neither the countdown nor
            // the delayed close fires again.
            closeHandler.removeCallbacksAndMessages(null);
            touchTimeHandler.removeCallbacksAndMessages(null);

            finish();
        }
    }

    final void refreshMessageState() {
        // Formats the tip with the price and colours the first occurrence of the price followed by
        // the gold text. For example, price 20 highlights "20" plus that text.
        String tmp = String.format(getString(R.string.burn_imageview_tip_text), message.getPrice());

        int startIndex1 = tmp.indexOf(message.getPrice() + getString(R.string.burn_imageview_gold_text));
        int endIndex1 = startIndex1 + (message.getPrice() + getString(R.string.burn_imageview_gold_text)).length();

        SpannableString ss = new SpannableString(tmp);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.global_primary_color)), startIndex1, endIndex1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        downloadStatusView.setText(ss);

        // Three states: read shows the destroyed text with no click action; viewable shows the
        // success tip and long-press hint; otherwise the button starts a purchase.
        if (message.getLocal_burn_read() == 1) {
            downloadStatusView.setVisibility(View.INVISIBLE);
            buyView.setText(getString(R.string.burn_imageview_content_destroy_text));
            buyView.setOnClickListener(null);
        } else if (message.getLocal_burn_paid() == 1
                || message.getPrice() == 0
                || AppState.getUserId().equals(message.getFrom_client_id())) {

            // Replaces the highlighted tip set above.
            downloadStatusView.setText(getString(R.string.burn_imageview_success_tip_text));
            buyView.setText(getString(R.string.burn_imageview_long_click_text));

            buyView.setOnClickListener(null);
        } else {
            buyView.setText(getString(R.string.burn_image_click_buy_text));
            buyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBuyDialog();
                }
            });
        }
    }

    /**
     * Sends the purchase right away behind a loading dialog, passing the sender id, price and
     * content.
     */
    final void showBuyDialog() {
        showLoadingDialog(getString(R.string.dialog_buy_ing_text));

        LoveQaRequests.getInstance().buyBurnImage(spiceManager, new RequestCallback<OString>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                cancelLoadingDialog();

                // Error code 3 leads to the insufficient-gold dialog; any other error shows a
                // toast.
                if (errorCode == 3) {
                    showMoneyNotEnough();
                } else {
                    errorToast(errorCode, errorMsg);
                }
            }

            @Override
            public void onSuccess(OString rtn) {
                cancelLoadingDialog();

                toast(getString(R.string.toast_buy_success_text));
                ContentValues values = new ContentValues();
                values.put("local_burn_paid", 1);


                // Marks the message paid locally, then reloads and posts it along with
                // UpdateUserEvent so other listeners refresh.
                int result = DataSupport.update(Message.class, values, message.getId());
                z.a("update local_burn_paid result:" + result);

                // 刷新消息
                message = DataSupport.find(Message.class, message.getId());
                EventBus.getDefault().post(message);

                EventBus.getDefault().post(new UpdateUserEvent());

                refreshMessageState();
            }
        }, message.getFrom_client_id(), message.getPrice(), message.getContent());
    }

    final void showMoneyNotEnough() {
        showGoldCommonDialog(getString(R.string.dialog_gold_tip_text), "");
    }

    @Override
    public void onBackPressed() {
        // Back works normally when the image cannot be viewed (unpaid, priced and not own) or is
        // already read. Otherwise, e.g. for a free unread message from someone else, a dialog
        // appears: continuing just dismisses it, while exiting destroys the image.
        if (message.getLocal_burn_paid() != 1
                && message.getPrice() != 0
                && !AppState.getUserId().equals(message.getFrom_client_id())
                || message.getLocal_burn_read() != 0) {
            super.onBackPressed();
        } else {
            final CommonDialog dialog = new CommonDialog(this);
            dialog.setTitleText(getString(R.string.dialog_important_tip_text));
            dialog.setContentText(getString(R.string.dialog_image_obtain_success_text));
            dialog.setLeftButtonText(getString(R.string.dialog_scan_image_text));
            dialog.setRightButtonText(getString(R.string.dialog_exit_text));

            dialog.setLeftButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 继续看图
                    dialog.dismiss();
                }
            });

            dialog.setRightButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    timeToDestroyImg();
                }
            });

            dialog.show();
        }
    }

    @Override
    protected void onStart() {
        // Must precede any purchase request through this manager.
        spiceManager.start(this);

        super.onStart();
    }

    @Override
    protected void onStop() {
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes the pending countdown and close runnables so they cannot run after the activity
        // is gone.
        closeHandler.removeCallbacksAndMessages(null);
        touchTimeHandler.removeCallbacksAndMessages(null);
    }
}
