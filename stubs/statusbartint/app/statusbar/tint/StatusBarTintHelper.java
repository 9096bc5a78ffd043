// Stand-in for the status-bar tint helper (app.statusbar.tint), which no registry serves: lays a
// view of the status bar's height over the top of a translucent-status activity window and
// colours it.
package app.statusbar.tint;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

public class StatusBarTintHelper {
    private final Activity activity;
    private final SystemBarConfig config;
    private final View tintView;
    private boolean tintEnabled;

    public StatusBarTintHelper(Activity activity) {
        this.activity = activity;
        this.config = new SystemBarConfig(activity.getResources());
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        tintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, config.getStatusBarHeight());
        params.gravity = Gravity.TOP;
        tintView.setLayoutParams(params);
        tintView.setVisibility(View.GONE);
        decorView.addView(tintView);
    }

    /** Shows or hides the tint view. */
    public void setStatusBarTintEnabled(boolean enabled) {
        tintEnabled = enabled;
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /** Colours the tint view with a colour resource. */
    public void setStatusBarTintResource(int res) {
        if (tintEnabled) {
            tintView.setBackgroundColor(ContextCompat.getColor(activity, res));
        }
    }

    public SystemBarConfig getConfig() {
        return config;
    }

    /**
     * Sizes of the system bars.
     */
    public static class SystemBarConfig {
        private final int statusBarHeight;

        SystemBarConfig(Resources resources) {
            int id = resources.getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = id > 0 ? resources.getDimensionPixelSize(id) : 0;
        }

        public int getStatusBarHeight() {
            return statusBarHeight;
        }
    }
}
