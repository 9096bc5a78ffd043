/*
 * Runs the shared secondary-screen setup, then passes the configured activity to
 * StatusBarHelper.adjust.
 */
package com.velnonex.common;

import android.os.Bundle;

import androidx.annotation.Nullable;

public class CommonSecAdjustActivity extends CommonSecondaryActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.adjust(this);
    }
}
