package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * Adds media to my profile: "class" "video" opens the video recorder, anything else the voice
 * recorder.
 */
public class UploadMediaActivity extends ExtendBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<?> target = "video".equals(getIntent().getStringExtra("class"))
                ? MeVideoCaptureActivity.class : MeAudioActivity.class;
        startActivity(new Intent(this, target));
        finish();
    }
}
