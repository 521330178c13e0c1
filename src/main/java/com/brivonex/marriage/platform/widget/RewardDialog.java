package com.brivonex.marriage.platform.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivonex.marriage.platform.R;

/**
 * Reward notice ("+N gold" / "+N points") shown as a toast in the middle of the screen, so it
 * works with the application context too.
 */
public class RewardDialog {

    /** Reward type of gold coins; "1" is points. */
    private static final String TYPE_GOLD = "0";

    private final Context context;

    public RewardDialog(Context context) {
        this.context = context;
    }

    /**
     * @param rewardType "0" gold coins, "1" points
     * @param rewardInfo the amount
     */
    public void showReward(String rewardType, String rewardInfo) {
        View view = LayoutInflater.from(context).inflate(R.layout.toask_task, null);
        boolean gold = TYPE_GOLD.equals(rewardType);
        ((ImageView) view.findViewById(R.id.task_tag)).setImageResource(
                gold ? R.drawable.widget_reward_gold : R.drawable.widget_reward_points);
        ((TextView) view.findViewById(R.id.task_num)).setText("+" + rewardInfo);
        ((TextView) view.findViewById(R.id.task_type)).setText(
                gold ? R.string.widget_reward_gold : R.string.widget_reward_points);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void show(String rewardType, String amount) {
        showReward(rewardType, amount);
    }
}
