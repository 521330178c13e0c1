/*
 * Shows a three-column grid of presents loaded from the server and sends a chosen present to the
 * user named in the intent extras. onCreate reads the target user, sets up the header and grid,
 * registers with EventBus and requests the list; the success callback builds the adapter, and
 * tapping an item opens a SendPresentDialog for that user. A SendPresentEvent with request code 0
 * reaches onEvent, which calls sendPresent; on success this posts UpdateUserEvent, sends a gift
 * message over the chat socket and may finish the screen. The list request, the dialog and the
 * send call share one SpiceManager, which runs between onStart and onStop. Protected hooks let
 * subclasses change the URL, the count and price display, the finishing and which id is sent.
 */
package com.brivonex.marriage.platform.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.octo.android.robospice.SpiceManager;
import com.zallavex.lesscode.core.aj;
import com.zallavex.lesscode.core.ap;
import com.zallavex.lesscode.core.k;
import com.zallavex.lesscode.core.l;
import com.zallavex.lesscode.core.p;
import com.zallavex.lesscode.core.q;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.api.PlatformApi;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.ApiUrls;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.event.SendPresentEvent;
import com.brivonex.marriage.platform.event.UpdateUserEvent;
import com.brivonex.marriage.platform.message.ChatSocketManager;
import com.brivonex.marriage.platform.model.Present;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.webservices.json.PresentListJson;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.brivonex.marriage.platform.widget.SendPresentDialog;

import java.util.List;
import de.greenrobot.event.EventBus;

public class PresentMallActivity extends ExtendBaseActivity {

    protected RecyclerView recyclerView;
    protected RecyclerView.Adapter<l> adapter;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Created with the field, started in onStart and stopped in onStop, so requests are issued
     * while the activity is started.
     */
    protected SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);

    /**
     * Target user's id, image and name, read from the "user_id", "user_img" and "user_name" extras
     * in onCreate; each stays null if its extra is absent.
     */
    protected String userId = null;
    protected String userImg = null;
    protected String userName = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        optimizeActivityBackgroundOverdraw();
        setContentView(R.layout.activity_present_mall);

        userId = getIntent().getStringExtra("user_id");
        userImg = getIntent().getStringExtra("user_img");
        userName = getIntent().getStringExtra("user_name");

        initHeaderView(getTitle().toString(), true);
        headerView.setBgImage(R.mipmap.gift_im_platfond);
        headerView.setLeftImage(R.drawable.nav_btn_return_white);
        headerView.setLeftVisibility(View.VISIBLE);
        headerView.setTitleColor(Color.WHITE);

        initLoadingDialog();

        recyclerView = ap.a(this, R.id.recyclerview);
        // The grid has three items per row.
        layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);

        // Registered here so SendPresentEvents reach onEvent; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);

        requestData();
    }

    /**
     * Both callbacks dismiss the loading dialog; on error nothing else happens, so the grid stays
     * empty without a message.
     */
    protected void requestData() {
        showLoadingDialog("正在加载");
        PlatformApi.getInstance().getPresentList(spiceManager, new RequestCallback<PresentListJson>() {
            @Override
            public void onSuccess(PresentListJson presentListJson) {
                fillAdapterToRecyclerView(presentListJson);
                cancelLoadingDialog();
            }

            @Override
            public void onError(int statusCode, String errorMsg) {
                cancelLoadingDialog();
            }
        }, getUrl());
    }

    /**
     * Subclasses override this to load a different list; the base passes the fixed arguments 1 and
     * 100.
     */
    protected String getUrl() {
        return ApiUrls.getPresentMallListUrl(1, 100);
    }

    /**
     * If the JSON or its extracted list is null, no adapter is set; otherwise a new adapter
     * replaces any earlier one.
     */
    protected void fillAdapterToRecyclerView(PresentListJson presentListJson) {
        if (presentListJson != null) {
            List<Present> mPresents = (List<Present>) PlatformUtils.getListData(presentListJson);
            if (mPresents != null) {
                adapter = com.zallavex.lesscode.core.c_2.a(this, mPresents, R.layout.activity_present_mall_item, new k<Present>() {
                    @Override
                    public void onBindViewHolder(int pos, l holder, final Present model) {
                        View presentItem = holder.c(R.id.present_item);
                        ImageView imageView = holder.c(R.id.image);
                        TextView name = holder.c(R.id.name);
                        TextView presentNum = holder.c(R.id.present_num);
                        TextView price = holder.c(R.id.price);

                        presentNum.setBackgroundDrawable(q.a(getResources().getDrawable(R.mipmap.person_im_gift_red), getResources().getColorStateList(R.color.global_primary_drawable_color_normal)));

                        // The image URL is the MANAGE_URL prefix joined to the model's relative
                        // image path.
                        String url = PlatformUtils.MANAGE_URL + model.getImg_url();
                        PlatformUtils.displayThumbnail(url, imageView, p.a(80F), AppState.getPresentImageOptions());
                        name.setText(model.getPresent_name());
                        try {
                            // Counts are written only when showPresentNumber is true: "150" shows
                            // as "99", "7" as "7", and empty shows as blank; non-numeric text
                            // makes parseInt throw, and the catch blanks the badge.
                            if (showPresentNumber()) {
                                if (!TextUtils.isEmpty(model.getNum())) {
                                    presentNum.setText(Integer.parseInt(model.getNum()) > 99 ? "99" : model.getNum());
                                } else {
                                    presentNum.setText("");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            presentNum.setText("");
                        }
                        price.setText(model.getGold() + " 金币");

                        // Visibility is set on every bind, because RecyclerView reuses item views
                        // across positions.
                        presentNum.setVisibility(showPresentNumber() ? View.VISIBLE : View.GONE);
                        price.setVisibility(showPresentPrice() ? View.VISIBLE : View.GONE);

                        presentItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // No dialog opens when the target id equals the logged-in user's
                                // id; a null userId never equals it, so the dialog still opens.
                                if (!AppState.getUserId().equals(userId)) {
                                    SendPresentDialog dialog = new SendPresentDialog(PresentMallActivity.this);
                                    dialog.setSpiceManager(spiceManager);
                                    dialog.setTitle(model.getPresent_name());
                                    dialog.setPrice(model.getGold() + " 金币");
                                    dialog.setImageUrl(model.getImg_url());
                                    // The base mall sends the present's id; a subclass returning
                                    // false from isPresentMall sends its pid instead.
                                    dialog.setPresentId(isPresentMall() ? model.getId() : model.getPid());
                                    dialog.setToUserId(userId);
                                    dialog.setToUserImg(userImg);
                                    dialog.setToUserName(userName);
                                    dialog.show();
                                }
                            }
                        });
                    }
                });
                recyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * Logs the click with the present id, then calls getUserStatus with the present id and target
     * id. On success it toasts, posts UpdateUserEvent, sends a chat gift message carrying the
     * result's success string, dismisses the loading dialog and finishes if finishAfterSendPresent
     * allows.
     */
    public void sendPresent(final SendPresentEvent event) {
        event("present_mall_item_click", "present_id", event.getPresentId());
        showLoadingDialog("正在赠送");
        PlatformApi.getInstance().getUserStatus(spiceManager, new RequestCallback<StringJson>() {
            @Override
            public void onSuccess(StringJson stringJson) {
                aj.a(getApplicationContext(), "赠送成功");
                EventBus.getDefault().post(new UpdateUserEvent());
                String success = stringJson.getResult().getSuccess();
                ChatSocketManager.sendGift(event.getPresentImg(), success, event.getPresentName(), event.getToUserId(), event.getToUserImg(), event.getToUserName());
                cancelLoadingDialog();
                if (finishAfterSendPresent()) {
                    finish();
                }
            }

            @Override
            public void onError(int statusCode, String errorMsg) {
                cancelLoadingDialog();
                // Status code 3 opens the gold dialog with the server message; every other code
                // goes to errorToast.
                if (statusCode == 3) {
                    showGoldCommonDialog(errorMsg, "");
                } else {
                    errorToast(statusCode, errorMsg);
                }
            }
        }, event.getPresentId(), event.getToUserId());
    }

    /**
     * Hooks for subclasses; by default the count badge is hidden, the price is shown, the screen
     * closes after sending and the present id is used.
     */
    protected boolean showPresentNumber(){
        return false;
    }

    protected boolean showPresentPrice(){
        return true;
    }

    protected boolean finishAfterSendPresent(){
        return true;
    }

    protected boolean isPresentMall(){
        return true;
    }

    @Override
    protected void onStart() {
        // The manager starts before super.onStart runs.
        spiceManager.start(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        // shouldStop is called only when the manager was started.
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this for each posted SendPresentEvent; only request code 0 sends a present,
     * and other codes are ignored.
     */
    public void onEvent(SendPresentEvent event) {
        if (event.getRequestCode() == 0) {
            sendPresent(event);
        }
    }
}
