/*
 * Previews a local image (path from extra "burn_image") and lets the user switch on burn mode and
 * pick a price on a seek bar. Sending compresses the image to a thumbnail on a worker thread. It
 * then posts a SendBurnImageEvent with the path, burn flag and price on the EventBus and finishes.
 * When the OPEN_BURN extra is true, the switch and its title are hidden, burn is forced on and the
 * price is set to 10. The seek bar listener keeps a label above the thumb showing the current
 * value.
 */
package com.brivonex.marriage.platform.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zallavex.lesscode.core.ap;
import com.zallavex.lesscode.core.p;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.event.SendBurnImageEvent;
import com.brivonex.marriage.platform.util.ImageCompressor;
import com.brivonex.marriage.platform.widget.form.ToggleButton;
import de.greenrobot.event.EventBus;

public class BurnImageEditActivity extends ExtendBaseActivity {
    String imgPath;
    /**
     * Mirrors the toggle and is read when the event is built, so the posted burn flag follows the
     * last toggle state.
     */
    boolean isBurnOn = false;
    /**
     * Guards the one-time initial price in the forced-burn path.
     */
    boolean isFirst = true;
    private boolean openBurn = false;

    /**
     * Extra key callers use to force burn mode on.
     */
    public static String OPEN_BURN = "openBurn";

    Button sendButton;
    View burnPriceContainer, burnPriceMoveContainer;
    SeekBar burnPriceSeekBar ;
    TextView burnPriceMoveView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_burn_image_edit);

        imgPath = getIntent().getStringExtra("burn_image");
        openBurn = getIntent().getBooleanExtra(OPEN_BURN, false);

        initHeaderView(getTitle().toString(), true);

        sendButton = ap.a(this, R.id.send);
        burnPriceContainer = ap.a(this, R.id.burn_price_container);
        burnPriceMoveContainer = ap.a(this, R.id.burn_price_container_move);
        burnPriceSeekBar = ap.a(this, R.id.burn_price_seek);
        burnPriceMoveView = ap.a(this, R.id.burn_price_move);

        ToggleButton burnSwitch = ap.a(this, R.id.burn_switch);

        TextView burnTitle = ap.a(this, R.id.burn_title);

        ImageView imageView = ap.a(this, R.id.image);


        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBurnImage();
            }
        });

        // Turning burn on shows both price rows; turning it off hides them. The seek bar value is
        // kept either way.
        burnSwitch.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                isBurnOn = on;

                if (isBurnOn) {
                    burnPriceContainer.setVisibility(View.VISIBLE);
                    burnPriceMoveContainer.setVisibility(View.VISIBLE);
                } else {
                    burnPriceContainer.setVisibility(View.GONE);
                    burnPriceMoveContainer.setVisibility(View.GONE);
                }
            }
        });

        if (openBurn) {
            // The flag and price rows are set directly here rather than relying on the toggle
            // listener.
            isBurnOn = true;
            burnTitle.setVisibility(View.GONE);
            burnSwitch.setVisibility(View.GONE);
            burnSwitch.setToggleOn();

            burnPriceContainer.setVisibility(View.VISIBLE);
            burnPriceMoveContainer.setVisibility(View.VISIBLE);

            if (isFirst) {
                // Posting defers setProgress until after onCreate returns, by which time the seek
                // bar listener below is registered, so onProgressChanged runs and places the
                // label.
                burnPriceSeekBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        burnPriceSeekBar.setProgress(10);
                    }
                }, 0);
                isFirst = false;
            }
        }

        burnPriceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The label shows the raw progress value, which is also the price sent.
                burnPriceMoveView.setText("" + i);
                // The label's left margin is proportional to progress. For example, an inset width
                // of 500, progress 10 and max 100 give a 50-pixel margin.
                int width = burnPriceSeekBar.getWidth() - p.a(24.0F);
                int margin = (width * burnPriceSeekBar.getProgress()) / burnPriceSeekBar.getMax();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)burnPriceMoveView.getLayoutParams();
                params.setMargins(margin, 0, 0, 0);
                burnPriceMoveView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The file scheme makes ImageLoader read the local path.
        String url = "file://" + imgPath;

        ImageLoader.getInstance().displayImage(url, imageView);
    }

    final void sendBurnImage() {
        // Disabling the button blocks a second send while compression runs. It is never
        // re-enabled, because the activity finishes after posting.
        if (!sendButton.isEnabled()) {
            return;
        }
        sendButton.setEnabled(false);
        new Thread() {
            @Override
            public void run() {
                // Compression (600 passed as given) runs off the main thread.
                final String thumbnailPath = ImageCompressor.compressToThumbnail(imgPath, 600);

                // Returns to the UI thread to read the seek bar, post the event and finish.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SendBurnImageEvent event = new SendBurnImageEvent();
                        event.setImgPath(thumbnailPath);
                        event.setIsBurn(isBurnOn);
                        event.setPrice(burnPriceSeekBar.getProgress());

                        EventBus.getDefault().post(event);

                        finish();
                    }
                });
            }
        }.start();
    }
}
