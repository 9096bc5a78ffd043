/*
 * Opens the video player screen when the play button on the pager's first page is tapped, reading
 * the activity and the video URL from the owning ProductImagePagerAdapter.
 */
package com.dalbedex.agent.app.ui;

import android.view.View;

import com.velnonex.ijkplayer.StandardVideoActivity;

class VideoPlayClickListener implements View.OnClickListener {
    final ProductImagePagerAdapter adapter;

    VideoPlayClickListener(ProductImagePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        StandardVideoActivity.start(adapter.activity,
                adapter.videoUrl);
    }
}
