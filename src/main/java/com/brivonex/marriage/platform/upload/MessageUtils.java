/*
 * Picks random text for the UI: either a greeting from the loaded dictionary or a toast line from
 * a string-array resource. Each call creates its own Random.
 */
package com.brivonex.marriage.platform.upload;

import android.content.Context;

import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.config.AppInfo;
import com.brivonex.marriage.platform.config.AppState;

import java.util.List;
import java.util.Random;

public class MessageUtils {
    /**
     * first is random sentence
     * second is its index in the message list, or -1 for the default sentence
     */
    public static String[] getRandomGreeting(){
        
        StringBuilder sb = new StringBuilder();
        int orderNum = -1;
        // Before the config is loaded, the fixed default greeting is used. After that, the list
        // depends on the current sex value: 1 selects getBmsg, and any other value selects
        // getGmsg.
        if( AppInfo.getPrimaryHandler().isConfigLoaded() ) {
            List<String> msgs;
            if( "1".equals(AppState.getCurrentSexValue()) ){
                msgs = AppState.loadDict(true).getBmsg();
            } else {
                msgs = AppState.loadDict(true).getGmsg();
            }
            Random rand = new Random();
            // nextInt throws when the chosen list is empty, so the dictionary must hold at least
            // one message; with 5 messages, orderNum falls between 0 and 4.
            orderNum = rand.nextInt(msgs.size());
            sb.append(msgs.get(orderNum));
        } else {
            sb.append("hi，很高兴遇到你, 求勾搭");
        }
        return new String[]{sb.toString(), "" + orderNum};
    }
    
    /**
     * isOk selects between the ok and cancel toast arrays; each array must be non-empty, or
     * nextInt throws.
     */
    public static String getRandomToast(Context context, boolean isOk){
        String[] lines;
        if( isOk ) lines = context.getResources().getStringArray(R.array.push_click_toast_ok);
        else lines = context.getResources().getStringArray(R.array.push_click_toast_cancel);
        
        Random rand = new Random();
        return lines[rand.nextInt(lines.length)];
    }
}
