/*
 * Plays the video whose URL arrives in the "playerUrl" intent extra. onCreate inflates the layout
 * and wires the back button, then calls setupPlayer. setupPlayer finds the IJKVideoPlayer and
 * reads the URL. It registers a ControlPanel built from both as a lifecycle observer, with the
 * error listener attached. Back presses and configuration changes go through ffplayer, which is
 * set only in setupPlayer, so those callbacks rely on onCreate having run first.
 */
package com.velnonex.ijkplayer;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.velnonex.common.BaseActivity;
import com.velnonex.common.util.Logger;
import com.velnonex.common.util.NetworkUtil;
import com.velnonex.common.util.ViewHelper;
import com.velnonex.common.util.ToastUtil;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 标准播放页面
 */
public class StandardVideoActivity extends BaseActivity {

    private String playerUrl;

    /**
     * Shows one toast per failure, checked in order: no network first, then what equal to -10000,
     * and otherwise it logs both codes and shows a not-found toast; every branch returns the
     * parent's result.
     */
    private PlayerEventListener errorListener = new PlayerEventListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            boolean isNetConnected = NetworkUtil.isNetworkConnected();
            if (!isNetConnected) {
                ToastUtil.show(StandardVideoActivity.this, "请确保网络连接正常");
                return super.onError(mp, what, extra);
            }
            if (what == -10000) {
                ToastUtil.show(StandardVideoActivity.this, "加载视频错误");
                return super.onError(mp, what, extra);
            } else {
                Logger.log("StandardVideoActivity", "onError: " + what + "  " + extra);
            }

            ToastUtil.show(StandardVideoActivity.this, "视频不存在或已被删除");
            return super.onError(mp, what, extra);
        }
    };
    private IJKVideoPlayer ffplayer;

    /**
     * Puts the URL under the same "playerUrl" key that setupPlayer reads back.
     */
    public static void start(Context context, String playerUrl) {
        context.startActivity(new Intent(context, StandardVideoActivity.class)
                .putExtra("playerUrl", playerUrl));
    }

    private void setupPlayer() {
        ffplayer = (IJKVideoPlayer) findViewById(R.id.player);
        playerUrl = getIntent().getStringExtra("playerUrl");
        // ControlPanel is added as a lifecycle observer, so this activity makes no direct playback
        // calls in its own lifecycle methods.
        getLifecycle().addObserver(ControlPanel.create(ffplayer, playerUrl)
                .setPlayerListener(errorListener));
        // On mobile data only a long warning toast is shown; otherwise NetworkUtil.confirmPlay is
        // called.
        if (NetworkUtil.isOnMobileData()) {
            Toast.makeText(this, "正在使用非WIFI网络，播放将会长生流量", Toast.LENGTH_LONG).show();
        } else {
            NetworkUtil.confirmPlay();
        }
    }


    @Override
    public void onBackPressed() {
        // In full screen, back only leaves full screen and keeps the page open.
        if (ffplayer.isFullScreen()) {
            ffplayer.exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ffplayer.refreshLayout();
        // Orientation is read from the current resources; in landscape the back button is set to
        // GONE, so it takes no layout space.
        int orientation = getResources().getConfiguration().orientation;
        boolean isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;
        // 只在竖屏时显示返回按钮
        findViewById(R.id.ff_search_back).setVisibility(isPortrait ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ijk_activity_video);
        ViewHelper.setupWindow(getWindow());
        findViewById(R.id.ff_search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewHelper.fitStatusBar(this, findViewById(R.id.ff_search_back));
        // Runs after setContentView, because setupPlayer needs findViewById to locate the player
        // view.
        setupPlayer();
    }


}
