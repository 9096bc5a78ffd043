/*
 * Fragment counterpart of the full-screen layout. createView inflates fragment_base_full,
 * registers this fragment as the retry view's click handler, and returns the root for AbsFragment
 * to cache. onClick sends clicks to the listener types declared in BaseTopFragment.
 */
package com.dalbedex.agent.app.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbedex.agent.app.R;
import com.velnonex.pullrefreshlayout.widget.ComplexProgress;

public abstract class BaseFullFragment extends BaseFragment implements View.OnClickListener {

    private View rootView2;
    private TextView retryText;
    private BaseTopFragment.RetryListener retryListener;

    private BaseTopFragment.BackListener backListener;
    private BaseTopFragment.RightTextListener rightListener;

    @Override
    protected View createView() {
        // Inflated with no parent; the framework attaches it later, when AbsFragment returns it
        // from onCreateView.
        rootView2 = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_base_full, null);
        LinearLayout rootLayout = rootView2.findViewById(R.id.base_id_root);
        FrameLayout contentRoot = rootView2.findViewById(R.id.base_id_content_root);
        ComplexProgress contentProgress = rootView2.findViewById(R.id.base_id_content_progress);
        retryText = rootView2.findViewById(R.id.base_id_content_retry);
        TextView emptyText = rootView2.findViewById(R.id.base_id_content_empty);

        retryText.setOnClickListener(this);
        return rootView2;
    }

    @Override
    public void onClick(View v) {
        // Each id is tested on its own, and a click carries one id, so at most one branch runs.
        // Retry and right-text clicks do nothing when no listener is set.
        if (v.getId() == R.id.base_id_content_retry) {
            if (retryListener != null) {
                retryListener.onRetry();
            }
        }
        // With no back listener the default action finishes the host activity; getActivity must be
        // non-null here, which holds while the fragment is attached.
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

}
