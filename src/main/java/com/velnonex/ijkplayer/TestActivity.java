/*
 * Immediately opens StandardVideoActivity with a fixed sample video URL, addressing it by explicit
 * component name.
 */
package com.velnonex.ijkplayer;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.velnonex.common.BaseActivity;

public class TestActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent();
        // Adds the new-task flag before starting the player activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Same "playerUrl" key that StandardVideoActivity reads.
        intent.putExtra("playerUrl", "http://111.1.50.18/mp4files/310000000613E568/clips.vorwaerts-gmbh.de/big_buck_bunny.mp4");
        ComponentName cn = new ComponentName("com.velnonex.ijkplayer","com.velnonex.ijkplayer.StandardVideoActivity");
        intent.setComponent(cn);
        startActivity(intent);
    }
}
