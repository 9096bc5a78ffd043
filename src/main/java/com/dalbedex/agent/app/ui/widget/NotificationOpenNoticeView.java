/*
 * Banner view shown only while the system reports that notifications are disabled and the user has
 * not turned this notice off. When the view is created in an AppCompatActivity, it re-checks that
 * condition each time the activity resumes. Tapping the close icon saves the opt-out and hides the
 * view. Tapping the body opens the notification settings.
 */
package com.dalbedex.agent.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.helper.AgentHelper;
import com.dalbedex.agent.app.helper.AppSettingsHelper;

public class NotificationOpenNoticeView extends FrameLayout implements GenericLifecycleObserver {
    public NotificationOpenNoticeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_open_notification, this, true);
        // This call wires the @OnClick methods to the views. It must follow inflate because it
        // looks those views up in the inflated layout.
        ButterKnife.bind(this, this);
        updateVisibility(context);

        // The lifecycle observer is only registered for an AppCompatActivity context. With any
        // other context, visibility is set only once, in the line above.
        if (context instanceof AppCompatActivity) {
            ((AppCompatActivity) context).getLifecycle().addObserver(this);
        }
    }

    private void updateVisibility(Context context) {
        boolean isAllow = NotificationManagerCompat.from(context).areNotificationsEnabled();
        // Hidden if notifications are allowed or if the notice was turned off. The view is visible
        // only when both conditions are false.
        if (isAllow || !AgentHelper.isNotificationNoticeEnabled(context)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    @OnClick(R.id.iv_clear_all)
    public void onCloseClicked() {
        // Storing false means every later updateVisibility check keeps the view hidden, even after
        // a resume.
        AgentHelper.setNotificationNoticeEnabled(getContext(), false);
        setVisibility(GONE);
    }

    @OnClick(R.id.cl_container)
    public void onGoClicked() {
        if (getContext() == null) {
            return;
        }
        AppSettingsHelper.openNotificationSettings();
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Re-checking on resume picks up any change the user made in system settings after
        // onGoClicked opened them.
        if (event == Lifecycle.Event.ON_RESUME && getContext() != null) {
            updateVisibility(getContext());
        }
    }
}
