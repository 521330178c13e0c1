/*
 * Audio download listener that drives the activity's audio controls. Start shows the loading view
 * and hides play and pause. Progress is posted to the UI thread, finishing calls playAudio and an
 * error calls pauseAudio.
 */
package com.brivonex.marriage.platform.activity;

import android.view.View;

import com.brivonex.marriage.platform.audio.AudioDownloadListener;

class ProfileActivity$30
    implements AudioDownloadListener
{

    final ProfileActivity activity;

    ProfileActivity$30(ProfileActivity profileActivity)
    {
        activity = profileActivity;
    }

    public void onError(String message)
    {
        activity.pauseAudio();
    }

    public void onDownloading(int percent)
    {
        // The percent is wrapped in ProfileActivity$30$1 and run through runOnUiThread instead of
        // touching views here.
        activity.runOnUiThread(new ProfileActivity$30$1(this, percent));
    }

    public void onFinished()
    {
        activity.playAudio();
    }

    /**
     * Unlike onDownloading, this changes views directly, so it relies on being called on the main
     * thread.
     */
    public void onStart()
    {
        activity.audioLoadingView.setVisibility(View.VISIBLE);
        activity.audioPlayView.setVisibility(View.GONE);
        activity.audioPauseView.setVisibility(View.GONE);
    }

}
