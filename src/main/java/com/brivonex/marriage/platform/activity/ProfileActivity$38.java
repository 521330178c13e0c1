/*
 * Runs off the main thread and writes the profile's non-empty name and avatar into the local
 * Conversation and Message tables through DataSupport.updateAll, then passes both updated row
 * counts to z.a.
 */
package com.brivonex.marriage.platform.activity;

import android.content.ContentValues;
import android.text.TextUtils;

import com.zallavex.lesscode.core.z;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.model.Conversation;
import com.brivonex.marriage.platform.model.Message;

import org.litepal.crud.DataSupport;

// Copies the profile user's current name and avatar into the locally stored conversations and messages
class ProfileActivity$38 extends Thread
{

    final ProfileActivity activity;

    ProfileActivity$38(ProfileActivity profileActivity)
    {
        activity = profileActivity;
    }

    public void run()
    {
        ContentValues values = new ContentValues();
        // Only non-empty fields are put, so a blank name or avatar never overwrites a stored
        // value.
        if (!TextUtils.isEmpty(activity.profileUser.getUser_name()))
            values.put("user_name", activity.profileUser.getUser_name());
        if (!TextUtils.isEmpty(activity.profileUser.getImg()))
            values.put("img", activity.profileUser.getImg());
        // With neither field present there is nothing to write, and both updates are skipped.
        if (values.size() != 0)
        {
            // Conversations match the signed-in user as owner and profileUser.getId() as the other
            // party.
            int convCount = DataSupport.updateAll(Conversation.class, values, new String[] {"me_user_id = ? and user_id = ?",
                AppState.getUserId(), activity.profileUser.getId()
            });
            // Messages match in either direction between the signed-in user and activity.userId.
            // The four placeholders take the ids in the order listed, with the pair repeated for
            // the second bracket.
            int msgCount = DataSupport.updateAll(Message.class, values, new String[] {"(from_client_id = ? and to_client_id = ?) or (to_client_id = ? and from_client_id = ?)",
                AppState.getUserId(), activity.userId, AppState.getUserId(), activity.userId
            });
            z.a((new StringBuilder()).append("#########convCount:").append(convCount).append(", msgCount:").append(msgCount).toString());
        }
    }
}
