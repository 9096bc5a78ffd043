/*
 * Fragment counterpart of the top-bar screen. createView inflates fragment_base_top, puts the
 * common top layout into the nav bar, and routes back, right-text, title and retry clicks to this
 * fragment. It then calls initContent and returns the root. Because AbsFragment calls createView
 * only when no root is cached, initContent runs once per creation and before initView and
 * initListener. The listener interfaces declared here are also used by BaseFullFragment.
 */
package com.dalbedex.agent.app.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbedex.agent.app.R;
import com.velnonex.pullrefreshlayout.widget.ComplexProgress;

public abstract class BaseTopFragment extends BaseFragment implements View.OnClickListener {

    private View rootView3;
    private FrameLayout navBar;
    private TextView retryText;


    private RetryListener retryListener;

    private BackListener backListener;
    private RightTextListener rightListener;

    /**
     * 设置自定义顶部布局
     */
    public void setCustomTopLayout(int layoutResId) {
        if (layoutResId > 0) {
            setCustomTop(LayoutInflater.from(getActivity()).inflate(layoutResId, null));
        }
    }


    @Override
    protected View createView() {
        rootView3 = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_base_top, null);
        LinearLayout rootLayout = rootView3.findViewById(R.id.base_id_root);
        navBar = rootView3.findViewById(R.id.base_id_nav_bar);
        FrameLayout contentRoot = rootView3.findViewById(R.id.base_id_content_root);
        ComplexProgress contentProgress = rootView3.findViewById(R.id.base_id_content_progress);
        retryText = rootView3.findViewById(R.id.base_id_content_retry);
        TextView emptyText = rootView3.findViewById(R.id.base_id_content_empty);


        // The nav bar must be found before this call, because setCustomTop ignores a null nav bar;
        // the click targets looked up next exist only inside this layout.
        setCustomTopLayout(R.layout.layout_common_top);

        rootView3.findViewById(R.id.common_top_id_back).setOnClickListener(this);
        rootView3.findViewById(R.id.common_top_id_right_txt).setOnClickListener(this);
        rootView3.findViewById(R.id.common_top_id_title).setOnClickListener(this);

        retryText.setOnClickListener(this);
        // Runs before the root is returned, when the views exist but the fragment's view is not
        // yet attached.
        initContent();
        return rootView3;
    }

    protected abstract void initContent();


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.base_id_content_retry) {
            if (retryListener != null) {
                retryListener.onRetry();
            }
        }
        // With no BackListener the host activity is finished. Retry and right-text clicks do
        // nothing without their listeners, and title clicks have no action.
        if (v.getId() == R.id.common_top_id_back) {
            if (backListener != null) {
                backListener.onBack();
            } else {
                getActivity().finish();
            }
        }
        if (v.getId() == R.id.common_top_id_right_txt) {
            if (rightListener != null) {
                rightListener.onRightClick();
            }
        }
        if (v.getId() == R.id.common_top_id_title) {

        }
    }


    public interface BackListener {
        void onBack();
    }

    public interface RightTextListener {
        void onRightClick();
    }


    public interface RetryListener {
        void onRetry();
    }


    /**
     * Clears the nav bar first, so only one top view is present, then adds the new view at full
     * width and its own height.
     */
    public void setCustomTop(View customTopView) {
        if (navBar != null) {
            if (navBar.getChildCount() > 0) {
                navBar.removeAllViews();
            }
            navBar.addView(customTopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }


}
