/*
 * Secondary activity that hosts one fragment whose class name, title, arguments and extra top
 * padding come from the launching intent. buildIntentExtras, called from the base onCreate,
 * inflates the fragment container layout and sets the toolbar title. onCreate then creates the
 * fragment by reflection and places it in fl_fragment_container, tagged with its class name.
 */
package com.velnonex.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class ComSecWithFrgActivity extends CommonSecondaryActivity {

    public static String EXTRA_FRAGMENT_NAME = "fragmentName";
    public static String EXTRA_FRAGMENT_TITLE = "fragmentTitle";
    public static String EXTRA_FRAGMENT_ARGUMENTS = "fragmentArguments";
    public static String EXTRA_CONTENT_VIEW_TOP_PADDING = "contentViewTopPadding";

    @Override
    protected void buildIntentExtras(Bundle extras) {
        extras.putInt(KEY_CONTENT_VIEW_ID, R.layout.widget_fragment_container);
        extras.putBoolean(KEY_STYLE_FIT_WINDOW, true);
        extras.putBoolean(KEY_STYLE_DARK, true);
        extras.putInt(KEY_TOOLBAR_COLOR, R.color.cr_ffffffff);
        extras.putInt(KEY_STATUS_BAR_COLOR, R.color.cr_ffffffff);

        extras.putString(KEY_TOOLBAR_TITLE, getIntent().getStringExtra(EXTRA_FRAGMENT_TITLE));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra(EXTRA_FRAGMENT_NAME);
        if (TextUtils.isEmpty(name)) {
            finish();
        }
        try {

            // Reads the padding as a float, then as an int when that gives 0, because Bundle
            // returns the default for a value of the other type; an int extra of 24 thus adds 24
            // pixels to the existing top padding.
            float paddingTop = getIntent().getFloatExtra(EXTRA_CONTENT_VIEW_TOP_PADDING, 0);
            if (paddingTop == 0) {
                paddingTop = getIntent().getIntExtra(EXTRA_CONTENT_VIEW_TOP_PADDING, 0);
            }

            View container = findViewById(R.id.fl_fragment_container);
            container.setPadding(container.getPaddingLeft(), (int) (paddingTop + container.getPaddingTop()), container.getPaddingRight(), container.getPaddingBottom());

            Fragment fragment = null;
            // After recreation the fragment manager restores the fragment under the same tag;
            // returning here keeps a second copy from being added.
            if (savedInstanceState != null) {
                fragment = getSupportFragmentManager().findFragmentByTag(name);
                if (fragment != null && fragment.isAdded()) {
                    return;
                }
            }
            if (fragment == null) {
                // Class.newInstance needs an accessible no-argument constructor; a failed lookup,
                // construction or cast is caught and closes the activity.
                Class<?> clazz = Class.forName(name);
                fragment = (Fragment) clazz.newInstance();
            }
            if (getIntent().getBundleExtra(EXTRA_FRAGMENT_ARGUMENTS) != null) {
                fragment.setArguments(getIntent().getBundleExtra(EXTRA_FRAGMENT_ARGUMENTS));
            }

            getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_container, fragment, name).commit();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }
}
