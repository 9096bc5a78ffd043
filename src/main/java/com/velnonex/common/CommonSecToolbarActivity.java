/*
 * Configures the shared secondary screen with dark-style icons and text, content fitted to system
 * windows, and cr_ffffffff toolbar and status bar colors.
 */
package com.velnonex.common;

import android.os.Bundle;

public class CommonSecToolbarActivity extends CommonSecondaryActivity {

    @Override
    protected void buildIntentExtras(Bundle extras) {
        extras.putBoolean(KEY_STYLE_DARK, true);
        extras.putBoolean(KEY_STYLE_FIT_WINDOW, true);
        extras.putInt(KEY_TOOLBAR_COLOR, R.color.cr_ffffffff);
        extras.putInt(KEY_STATUS_BAR_COLOR, R.color.cr_ffffffff);
    }
}
