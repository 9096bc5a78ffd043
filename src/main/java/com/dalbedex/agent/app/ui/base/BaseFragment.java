/*
 * Fragment layer that fills the initData hook and gives subclasses typed access to their host
 * activity.
 */
package com.dalbedex.agent.app.ui.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public abstract class BaseFragment extends AbsFragment {
	
	@Override
	protected void initData(Bundle savedInstance) {
		getBaseActivity();
	}

	
	// 获得上下文环境
	public BaseActivity getBaseActivity() {
		FragmentActivity activity = getActivity();
		// Also false when the fragment is detached and getActivity returns null, so callers must
		// handle a null result.
		if (activity instanceof BaseActivity) {
			return (BaseActivity) activity;
		}
		return null;
	}

}
