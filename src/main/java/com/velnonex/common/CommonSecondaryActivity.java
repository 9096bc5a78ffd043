/*
 * Template for secondary screens. onCreate sets a layout with a back icon, a title and a toolbar,
 * lets subclasses fill a Bundle through buildIntentExtras, and applies those settings to the
 * content, status bar and toolbar. Subclasses choose the layout with getLayoutResId and the look
 * with the KEY_ constants; missing keys fall back to cr_00000000 colors, a non-scrolling toolbar
 * and an empty title. It also sends back presses to a visible BackPressHandler fragment and
 * updates the title from ToolBarTitleSet events sent by its fragments.
 */
package com.velnonex.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.velnonex.common.action.ActionEvent;
import com.velnonex.common.action.EventActions;

import java.util.List;

/**
 * Transparent status bar and toolbar as default.
 * To show a toolbar, pass TOOLBAR_COLOR, and set TOOLBAR_SCROLL as {@code true} if it should scroll.
 */
public class CommonSecondaryActivity extends BaseActivity {

    /**
     * Keys read from the Bundle built by buildIntentExtras, not from the launching intent.
     */
    protected static String KEY_CONTENT_VIEW_ID = "CONTENT_VIEW_ID";
    protected static String KEY_TOOLBAR_COLOR = "TOOLBAR_COLOR";
    protected static String KEY_STATUS_BAR_COLOR = "STATUS_BAR_COLOR";
    protected static String KEY_STYLE_DARK = "STYLE_DARK";
    protected static String KEY_STYLE_FIT_WINDOW = "STYLE_FIT_WINDOW";
    protected static String KEY_TOOLBAR_SCROLL = "TOOLBAR_SCROLL";
    protected static String KEY_TOOLBAR_TITLE = "TOOLBAR_TITLE";

    protected ImageView backIcon;
    protected TextView titleView;
    protected Toolbar toolbar;
    protected FrameLayout rightPart;
    protected AppBarLayout appBarLayout;

    protected boolean toolbarScrollable;

    /**
     * Hook called once in onCreate with an empty Bundle; entries put here decide the content,
     * colors, style and title.
     */
    protected void buildIntentExtras(Bundle extras) {
    }

    /**
     * -1 selects the default activity_common_secondary layout; a replacement must still contain
     * iv_back_icon, tv_title and toolbar, which onCreate dereferences.
     */
    protected int getLayoutResId() {
        return -1;
    }

    public void closeActivity() {
        finish();
    }

    private void pinToolbar() {
        // Scroll flag 0 keeps the app bar's first child fixed; its layout params must be
        // AppBarLayout.LayoutParams for the cast to succeed.
        if (!toolbarScrollable) {
            View scrollToolbar = appBarLayout.getChildAt(0);
            ((AppBarLayout.LayoutParams) scrollToolbar.getLayoutParams()).setScrollFlags(0);
        }
    }

    private void followFragmentTitles() {
        addAction(new ActionEvent<EventActions.ToolBarTitleSet>() {
            @Override
            public void onEvent(EventActions.ToolBarTitleSet event) {

                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                for (Fragment fragment : fragments) {
                    // The title changes only when the event's tag is a fragment attached to this
                    // activity and the title is non-empty; events from fragments hosted elsewhere
                    // are ignored.
                    if (fragment == event.tag) {
                        if (!TextUtils.isEmpty(event.title)) {
                            titleView.setText(event.title);
                        }
                        break;
                    }
                }
            }
        });
    }

    protected void setupSoftInputMode() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onBackPressed() {

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        Fragment showFragment = null;
        if (fragments != null) {
            // Only the first visible fragment is checked; if it handles back presses, the default
            // back behavior is skipped entirely.
            for (Fragment fragment : fragments) {
                if (fragment.isVisible()) {
                    showFragment = fragment;
                    break;
                }
            }
            if (showFragment instanceof BackPressHandler) {
                ((BackPressHandler) showFragment).handleBackPress(this);
                return;
            }
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int layoutResId = getLayoutResId();
        if (layoutResId == -1) {
            layoutResId = R.layout.activity_common_secondary;
        }

        setContentView(layoutResId);

        backIcon = findViewById(R.id.iv_back_icon);
        titleView = findViewById(R.id.tv_title);
        toolbar = findViewById(R.id.toolbar);
        rightPart = findViewById(R.id.fl_right_part);
        if (findViewById(R.id.appbar) != null) {
            appBarLayout = findViewById(R.id.appbar);
        }

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        Bundle extras = new Bundle();
        buildIntentExtras(extras);

        // The inflated content is attached to main_container; without this key the layout is used
        // as it is.
        if (extras.getInt(KEY_CONTENT_VIEW_ID, -1) != -1) {
            getLayoutInflater().inflate(extras.getInt(KEY_CONTENT_VIEW_ID),
                    findViewById(R.id.main_container), true);
        }

        setSupportActionBar(toolbar);

        // new toolbar over the new content
        if (appBarLayout != null) {
            // Brought to front after the content is inflated, so the toolbar draws over it.
            appBarLayout.bringToFront();
        } else {
            toolbar.bringToFront();
        }

        ImmersionBar immersionBar = ImmersionBar.with(this);
        if (extras.getBoolean(KEY_STYLE_DARK, false)) {
            backIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_back_black));
            titleView.setTextColor(ContextCompat.getColor(this, R.color.cr_000000));
            // set status bar font
            immersionBar.statusBarDarkFont(true);

        }
        if (extras.getBoolean(KEY_STYLE_FIT_WINDOW, false)) {
            immersionBar.fitsSystemWindows(true);
        }

        // Colors are passed as resource ids; the default cr_00000000 applies when the subclass
        // sets none.
        immersionBar.statusBarColor(extras.getInt(KEY_STATUS_BAR_COLOR, R.color.cr_00000000));

        try {
            immersionBar.init();
        } catch (Exception e) {
            e.printStackTrace();
        }

        toolbarScrollable = extras.getBoolean(KEY_TOOLBAR_SCROLL, false);
        toolbar.setBackgroundColor(ContextCompat.getColor(this,
                extras.getInt(KEY_TOOLBAR_COLOR, R.color.cr_00000000)));

        titleView.setText(extras.getString(KEY_TOOLBAR_TITLE, ""));

        // clear the toolbar's scroll flags after layout unless TOOLBAR_SCROLL is set
        if (appBarLayout != null) {
            // Posted so that the flags change after the app bar has its children laid out.
            appBarLayout.post(new Runnable() {
                @Override
                public void run() {
                    pinToolbar();
                }
            });
        }


        // Binding runs after the content is inflated, so ButterKnife fields in subclasses can
        // point at views from that content.
        ButterKnife.bind(this);

        followFragmentTitles();

        // input method common setting
        setupSoftInputMode();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }
}
