/*
 * Dialog button handler that asks again for the same permissions that PermissionCheckConsumer
 * received.
 */
package com.dalbedex.agent.app.ui;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

class PermissionRetryClickListener implements DialogInterface.OnClickListener {
    final PermissionCheckConsumer consumer;

    PermissionRetryClickListener(PermissionCheckConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Asks through ActivityCompat with request code 1, so any answer goes to the activity's
        // permission result callback, not back through RxPermissions.
        ActivityCompat.requestPermissions(consumer.activity, consumer.permissions, 1);
    }
}
