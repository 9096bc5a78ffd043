/*
 * Links the two clickable views of NotificationOpenNoticeView to its click handlers and removes
 * those links on unbind. The constructor looks up each view, keeps a reference to it for
 * unbinding, and sets a debouncing listener that forwards the click to the target.
 */
package com.dalbedex.agent.app.ui.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalbedex.agent.app.R;

public class NotificationOpenNoticeView_ViewBinding implements Unbinder {
    private NotificationOpenNoticeView target;

    private View ivClearAll;

    private View clContainer;

    @UiThread
    public NotificationOpenNoticeView_ViewBinding(final NotificationOpenNoticeView target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from source. The string names the bound
        // method in that error message.
        view = Utils.findRequiredView(source, R.id.iv_clear_all, "method 'onCloseClicked'");
        ivClearAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_container, "method 'onGoClicked'");
        clContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGoClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is cleared first, so a second unbind call hits this check and throws.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Removing the listeners drops their references to the target before the view fields are
        // cleared.
        ivClearAll.setOnClickListener(null);
        ivClearAll = null;
        clContainer.setOnClickListener(null);
        clContainer = null;
    }
}
