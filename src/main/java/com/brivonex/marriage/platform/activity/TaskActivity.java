/*
 * Shows the user's tasks in two lists, daily and newcomer, loaded through one SpiceManager that is
 * started in onCreate and stopped in onDestroy. initTaskList fetches the list, splits it by task
 * type and hands each half to its own adapter builder, which picks a label, background and click
 * action from each task's status. Tapping an unfinished newcomer task opens the screen or dialog
 * for that task id, and tapping a claimable task calls receiveRewardTask. A finished task (from
 * saveWeixin or a posted TaskEvent) goes through finishTask, and a successful finish or reward
 * reloads the whole list, as does an UpdateTaskEvent.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.octo.android.robospice.SpiceManager;
import com.zallavex.lesscode.core.aj;
import com.zallavex.lesscode.core.ap;
import com.zallavex.lesscode.core.h;
import com.zallavex.lesscode.core.m;
import com.zallavex.lesscode.core.p;
import com.zallavex.lesscode.core.z;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.api.PlatformApi;
import com.brivonex.marriage.platform.api.TaskApi;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.ApiUrls;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.event.TaskEvent;
import com.brivonex.marriage.platform.event.UpdateTaskEvent;
import com.brivonex.marriage.platform.event.UpdateUserEvent;
import com.brivonex.marriage.platform.event.UpdateUserPowerEvent;
import com.brivonex.marriage.platform.model.OString;
import com.brivonex.marriage.platform.model.Task;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.webservices.json.ReceiveRewardJson;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.brivonex.marriage.platform.webservices.json.TaskListJson;
import com.brivonex.marriage.platform.widget.CommonDialog;
import com.brivonex.marriage.platform.widget.FixListView;
import com.brivonex.marriage.platform.widget.RewardDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import de.greenrobot.event.EventBus;

/**
 * Registered with the default EventBus from onCreate until onDestroy, so its public onEvent
 * methods receive TaskEvent and UpdateTaskEvent posts while the activity exists.
 */
public class TaskActivity extends ExtendBaseActivity {
    private FixListView dailylistView;
    private FixListView newhandlistView;
    private TextView dailyView;
    private TextView newhandView;
    /**
     * Requests can run only after start(this) in onCreate; onDestroy stops it, and only if it was
     * started.
     */
    private SpiceManager spiceManager = new SpiceManager(
            HttpClientSpiceService.class);
    /**
     * Both lists are reused: initTaskList clears and refills them on every load, and the same list
     * objects are handed to the adapters.
     */
    List<Task> dailylistData = new ArrayList<Task>();
    List<Task> newhandlistData = new ArrayList<Task>();

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        optimizeActivityBackgroundOverdraw();
    	setContentView(R.layout.activity_task);
        initLoadingDialog();
        dailylistView = ap.a(this, R.id.daily_lisv);
        newhandlistView = ap.a(this, R.id.newhand_lisv);
        dailyView = ap.a(this, R.id.daily_texv);
        newhandView = ap.a(this, R.id.newhand_texv);
        // finish() only schedules the close, so the rest of onCreate still runs after it.
        if(AppState.loadUserFromCache(true) == null)
            finish();
        spiceManager.start(this);
        // "0" picks the first title and any other value, null included, picks the second, because
        // equals is called on the literal.
        if("0".equals(AppState.getCurrentSexValue()))
            initHeaderView("\u514d\u8d39\u8d5a\u79ef\u5206", true);
        else
            initHeaderView("\u514d\u8d39\u8d5a\u91d1\u5e01", true);
        initTaskList();
        // Unregistered in onDestroy; without that the bus would keep delivering events to a
        // destroyed activity.
        EventBus.getDefault().register(this);
    }

    /**
     * Shows the loading dialog and requests the task list. On success with a non-null result both
     * lists are rebuilt from scratch, and the dialog is closed whether or not a result came back.
     */
    void initTaskList(){
        showLoadingDialog("\u52a0\u8f7d\u4e2d...");
        TaskApi.getInstance().loadTaskList(spiceManager ,new RequestCallback<TaskListJson>() {
            @Override
            public void onSuccess(TaskListJson taskListJson) {
                if(taskListJson.getResult() != null){
                    dailylistData.clear();
                    newhandlistData.clear();
                    // task type "1" is a daily task, everything else is a newcomer task
                    for(Task task : taskListJson.getResult()){
                        // getTask_type() is called on each task directly, so every task in the
                        // result must carry a type.
                        if(task.getTask_type().equals("1")){
                            dailylistData.add(task);
                        }else{
                            newhandlistData.add(task);
                        }
                    }
                    // Each call builds a new adapter over the refilled list, so the rows show the
                    // latest statuses.
                    initDaliyListView(dailylistData);
                    initNewHandListView(newhandlistData);
                }
                cancelLoadingDialog();
            }

            @Override
            public void onError(int errorCode, String message) {
                cancelLoadingDialog();
                // On error only the dialog is closed and the message is passed to z.a; the lists
                // keep their previous contents.
                z.a("spiceException:"+message);
            }
        });
    }

    /**
     * The section heading is made visible only when the list is non-empty, and nothing here hides
     * it again, so it stays shown after one non-empty load.
     */
    void initNewHandListView(final List<Task> list){
        if(list.size() > 0)
            newhandView.setVisibility(View.VISIBLE);
    	newhandlistView.setAdapter(com.zallavex.lesscode.core.c_2.a(
                this,
                list,
                R.layout.activity_task_list_item,
                new h<Task>() {

                    @Override
                    public View getView(int position, View view, m h, final Task task) {
                        // Row views are recycled, so every branch below sets the info text,
                        // colour, background and click listener (or clears it), which keeps a
                        // previous task's state from carrying over.
                        View line = h.a(view, R.id.task_container);
                        TextView nView = (TextView) h.a(view, R.id.task_name);
                        TextView infoView = (TextView) h.a(view, R.id.task_info);
                        infoView.setText(task.getTask_intro());
                        nView.setText(task.getTask_name());
                        // Status "1" makes the reward claimable: tapping the row calls
                        // receiveRewardTask with this task's id.
                        if(!TextUtils.isEmpty(task.getStatus()) && task.getStatus().equals("1")){
                            infoView.setBackgroundResource(R.drawable.task_normal_receive);
                            infoView.setTextColor(Color.WHITE);
                            infoView.setText("\u9886\u53d6\u5956\u52b1");
                            line.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    receiveRewardTask(task.getTask_id());
                                }
                            });
                        }else if(!TextUtils.isEmpty(task.getStatus()) && task.getStatus().equals("2")){
                            infoView.setBackgroundResource(R.drawable.task_normal_complete);
                            infoView.setText("\u5df2\u9886\u53d6");
                            infoView.setTextColor(Color.WHITE);
                            line.setOnClickListener(null);
                        }else{
                            infoView.setTextColor(getResources().getColor(R.color.task_info));
                            infoView.setBackgroundResource(R.drawable.task_normal_item);
                            line.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if("7".equals(task.getTask_id())){
                                        //视频
                                        Intent intent = new Intent(TaskActivity.this, MeVideoCaptureActivity.class);
                                        startActivity(intent);
                                    }else if("6".equals(task.getTask_id())){
                                        //头像认证
                                        Intent intent = new Intent(TaskActivity.this, CertificationHeaderPhotoActivity.class);
                                        startActivity(intent);
                                    }else if("5".equals(task.getTask_id())){
                                        //手机认证
                                        Intent intent = new Intent(TaskActivity.this, CertificationPhoneActivity.class);
                                        startActivity(intent);
                                    }else if("4".equals(task.getTask_id())){
                                        //微信号
                                        final CommonDialog dialog = new CommonDialog(TaskActivity.this);
                                        dialog.setInputType(InputType.TYPE_CLASS_TEXT);
                                        dialog.setLabel("\u5fae\u4fe1\u53f7");
                                        dialog.setMaxLength(20);
                                        dialog.setOnConfirmClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                String weixin = dialog.getInputText();
                                                // Rejected input passes a message to aj.a and is not
                                                // saved; the dialog is dismissed in every case.
                                                if(weixin.length() > 20){
                                                    aj.a(getApplicationContext(), "\u957f\u5ea6\u4e0d\u80fd\u5927\u4e8e20");
                                                }else if(isContainChinese(weixin)){
                                                    aj.a(getApplicationContext(), "\u5fae\u4fe1\u53f7\u4e0d\u80fd\u5305\u542b\u4e2d\u6587");
                                                }else{
                                                    saveWeixin(weixin);
                                                }
                                                dialog.dismiss();
                                            }
                                        });
                                        dialog.show();
                                    }else if("3".equals(task.getTask_id())){
                                        //相册
                                        Intent intent = new Intent(TaskActivity.this, MeAlbumActivity.class);
                                        // The album screen is opened for the current user, with
                                        // "me" as its origin.
                                        intent.putExtra("user_id", AppState.getUserId());
                                        intent.putExtra("album_from", "me");
                                        startActivity(intent);
                                    }else if("2".equals(task.getTask_id())){
                                        Intent intent = new Intent();
                                        // This screen is opened by a class name read from string
                                        // resources rather than by a class reference.
                                        intent.setClassName(getPackageName(), getString(R.string.class_me_edit_activity));
                                        startActivity(intent);
                                    }else if("1".equals(task.getTask_id())){
                                        Intent intent = new Intent(TaskActivity.this, MeImageActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                        return view;
                    }

                }
        ));
    }

    /**
     * Builds the daily list adapter, which shares the status handling of the newcomer list but
     * never opens another screen: rows that are not claimable get no click action and instead may
     * show a progress bar of finish_num over task_num.
     */
    void initDaliyListView(final List<Task> list){
        if(list.size() > 0)
            dailyView.setVisibility(View.VISIBLE);
    	dailylistView.setAdapter(com.zallavex.lesscode.core.c_2.a(
                this,
                list,
                R.layout.activity_task_list_item,
                new h<Task>() {

                    @Override
                    public View getView(int position, View view, m h, final Task task) {
                        View line = h.a(view, R.id.task_container);
                        TextView nView = (TextView) h.a(view, R.id.task_name);
                        TextView infoView = (TextView) h.a(view, R.id.task_info);
                        TextView finishView = (TextView) h.a(view, R.id.finish_num);
                        infoView.setText(task.getTask_intro());
                        nView.setText(task.getTask_name());
                        if(!TextUtils.isEmpty(task.getStatus()) && task.getStatus().equals("1")){
                            infoView.setBackgroundResource(R.drawable.task_normal_receive);
                            infoView.setTextColor(Color.WHITE);
                            infoView.setText("\u9886\u53d6\u5956\u52b1");
                            line.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    receiveRewardTask(task.getTask_id());
                                }
                            });
                            // The progress bar applies only to unfinished tasks, so it is hidden
                            // for claimable and claimed rows.
                            finishView.setVisibility(View.GONE);
                        }else if(!TextUtils.isEmpty(task.getStatus()) && task.getStatus().equals("2")){
                            infoView.setBackgroundResource(R.drawable.task_normal_complete);
                            infoView.setText("\u5df2\u9886\u53d6");
                            infoView.setTextColor(Color.WHITE);
                            line.setOnClickListener(null);
                            finishView.setVisibility(View.GONE);
                        }else{
                            // The bar shows only when finish_num is non-empty and both counts are
                            // positive, which also keeps the division below away from zero.
                            if(!TextUtils.isEmpty(task.getFinish_num()) && Integer.valueOf(task.getFinish_num()) > 0 && Integer.valueOf(task.getTask_num()) > 0){
                                finishView.setVisibility(View.VISIBLE);
                                // Both counts are parsed as doubles so the ratio keeps its
                                // fraction: 3 of 4 gives 0.75, so the bar is 0.75 of the p.a(80)
                                // width cut to an int, while 5 of 4 gives 1.25 and takes the
                                // full-width branch.
                                double finsihPercent = Double.valueOf(task.getFinish_num())/Double.valueOf(task.getTask_num());
                                // At 1 or more the bar takes its full width.
                                if(finsihPercent >= 1){
                                    finishView.setLayoutParams(new RelativeLayout.LayoutParams(p.a(80), p.a(30)));
                                }else{
                                    // progress bar width follows the finished fraction
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(finsihPercent*p.a(80)), p.a(30));
                                    finishView.setLayoutParams(params);
                                }
                            }else{
                                finishView.setVisibility(View.GONE);
                            }
                            infoView.setTextColor(getResources().getColor(R.color.task_info));
                            infoView.setBackgroundResource(R.drawable.task_normal_item);
                            // Unfinished daily rows have no tap action.
                            line.setOnClickListener(null);
                        }
                        return view;
                    }

                }
        ));
    }

    /**
     * Sends the entered text as the "wechat" parameter of saveUserInfo; empty text is ignored and
     * no request is made. On success it posts UpdateUserEvent and then reports task "4" finished,
     * which in turn reloads the list.
     */
    void saveWeixin(String weixin){
        if(!TextUtils.isEmpty(weixin)) {
            showLoadingDialog("\u52a0\u8f7d\u4e2d...");
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("wechat", weixin);
            PlatformApi.getInstance().saveUserInfo(spiceManager, new RequestCallback<OString>() {
                @Override
                public void onSuccess(OString oString) {
                    cancelLoadingDialog();
                    EventBus.getDefault().post(new UpdateUserEvent());
                    finishTask("4");
                }

                @Override
                public void onError(int errorCode, String message) {
                    cancelLoadingDialog();
                    toast(getString(R.string.toast_update_failure_text));
                }
            }, params);
        }
    }

    /**
     * Returns true as soon as one character in the range U+4E00 to U+9FA5 (CJK unified ideographs)
     * occurs anywhere in str; "abc" gives false, and a string with a single such character gives
     * true. The pattern is compiled again on every call.
     */
    public static boolean isContainChinese(String str) {
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }

    /**
     * Called by EventBus for each posted TaskEvent and reports that task id as finished.
     */
    public void onEvent(TaskEvent taskEvent){
        finishTask(taskEvent.getTask_id());
    }

    /**
     * An UpdateTaskEvent reloads both lists from the server.
     */
    public void onEvent(UpdateTaskEvent event) {
        initTaskList();
    }

    /**
     * Requests the finish URL for task_id without a loading dialog; the list reloads only when the
     * response has a non-null result, and errors are ignored.
     */
    void finishTask(String task_id){
        String url = ApiUrls.getFinishTaskUrl(task_id);
        PlatformApi.getInstance().fetchRawByUrl(spiceManager, new RequestCallback<StringJson>() {
            @Override
            public void onSuccess(StringJson stringJson) {
                if(stringJson.getResult() != null){
                    initTaskList();
                }
            }

            @Override
            public void onError(int errorCode, String message) {

            }
        }, url);

    }

    /**
     * Claims the reward for task_id. Response code 302 opens phone certification and passes the
     * server message to aj.a; otherwise a result with a non-empty reward type reloads the list,
     * shows the reward dialog and posts the user and power update events, and any other response
     * only passes the message on.
     */
    void receiveRewardTask(String task_id){
        showLoadingDialog("\u9886\u53d6\u4e2d...");
        String url = ApiUrls.getReceiveRewardUrl(task_id);
        TaskApi.getInstance().loadReward(spiceManager, new RequestCallback<ReceiveRewardJson>() {
            @Override
            public void onSuccess(ReceiveRewardJson taskListJson) {
                z.a("taskListJson.getCode():" + taskListJson.getCode());
                if(302 == taskListJson.getCode()){
                    Intent intent = new Intent(TaskActivity.this, CertificationPhoneActivity.class);
                    startActivity(intent);
                    aj.a(getApplicationContext(), taskListJson.getMessage());
                }else{
                    if(taskListJson.getResult() != null && !TextUtils.isEmpty(taskListJson.getResult().getReward_type())){
                        initTaskList();
                        new RewardDialog(getApplicationContext()).showReward(taskListJson.getResult().getReward_type(), taskListJson.getResult().getReward_info());
                        EventBus.getDefault().post(new UpdateUserEvent());
                        EventBus.getDefault().post(new UpdateUserPowerEvent());
                    }else{
                        aj.a(getApplicationContext(), taskListJson.getMessage());
                    }
                }

                // The dialog is closed after all three success branches, and on error as well.
                cancelLoadingDialog();
            }

            @Override
            public void onError(int errorCode, String message) {
                cancelLoadingDialog();
            }
        }, url);
    }

    @Override
	public void onDestroy() {
		// shouldStop is called only on a started manager, and the bus unregistration comes before
		// super.onDestroy.
		if (spiceManager.isStarted()) {
			spiceManager.shouldStop();
		}
        EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
