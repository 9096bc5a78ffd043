package com.dalbedex.agent.app.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalbedex.agent.app.R;

/**
 * Connects ShareAppActivity's image and invite-code fields to views in a given root by id. It also
 * attaches debouncing click listeners that call copy and poster. unbind clears the fields and
 * listeners, and a second unbind throws.
 */
public class ShareAppActivity_ViewBinding implements Unbinder {
    private ShareAppActivity target;

    /**
     * The copy and poster views are held only so unbind can remove their listeners; they are not
     * stored on the activity.
     */
    private View viewCopy;

    private View viewPoster;

    @UiThread
    public ShareAppActivity_ViewBinding(final ShareAppActivity target, View source) {
        this.target = target;

        View view;
        target.mTvInviteCode = Utils.findRequiredViewAsType(source, R.id.share_app_id_invite_code, "field 'mTvInviteCode'", TextView.class);
        target.mIvPic = Utils.findRequiredViewAsType(source, R.id.share_app_id_pic, "field 'mIvPic'", ImageView.class);
        // A required lookup throws if the layout lacks this id.
        view = Utils.findRequiredView(source, R.id.share_app_id_copy, "method 'copy'");
        viewCopy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.copy();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_app_id_poster, "method 'poster'");
        viewPoster = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.poster();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareAppActivity target = this.target;
        // target is nulled before the fields are cleared, so a repeated unbind fails at this check
        // rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvInviteCode = null;
        target.mIvPic = null;

        // Removing the listeners stops the clicked views from holding the activity after unbind.
        viewCopy.setOnClickListener(null);
        viewCopy = null;
        viewPoster.setOnClickListener(null);
        viewPoster = null;
    }
}
