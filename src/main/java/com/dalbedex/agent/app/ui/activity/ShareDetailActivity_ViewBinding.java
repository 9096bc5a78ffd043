/*
 * Connects ShareDetailActivity to its views from a root view. The constructor fills the three view
 * fields and sends the share, copy and edit buttons to their handlers, and unbind undoes both so
 * the activity no longer holds the views. Every view is looked up as required, and the description
 * strings are the text used when a lookup fails.
 */
package com.dalbedex.agent.app.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalbedex.agent.app.R;

public class ShareDetailActivity_ViewBinding implements Unbinder {
	private ShareDetailActivity target;

	/**
	 * The button views are kept only so unbind can remove their listeners.
	 */
	private View shareView;
	private View copyTextView;
	private View editView;

	@UiThread
	public ShareDetailActivity_ViewBinding(final ShareDetailActivity target, View source) {
		this.target = target;

		target.mTvPicSizeTips = Utils.findRequiredViewAsType(source, R.id.share_id_pic_size, "field 'mTvPicSizeTips'", TextView.class);
		target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.share_id_pics, "field 'mLlContainer'", LinearLayout.class);
		target.mEtShareText = Utils.findRequiredViewAsType(source, R.id.share_id_share_txt, "field 'mEtShareText'", EditText.class);
		// The share button has no field on the activity; it is looked up only to attach
		// onClickShare.
		View view = Utils.findRequiredView(source, R.id.share_id_share, "method 'onClickShare'");
		shareView = view;
		// DebouncingOnClickListener shares one enable flag across all bound buttons and resets it
		// on the next main-thread message, so a second tap that comes before then is dropped.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickShare(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.share_copy_text, "method 'onClickCopyText'");
		copyTextView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickCopyText(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.share_edit_txt, "method 'onClickEdit'");
		editView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickEdit(v);
			}
		});
	}

	@Override
	@CallSuper

	public void unbind() {
		// A second unbind finds target null and throws IllegalStateException.
		ShareDetailActivity target = this.target;
		if(target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		target.mTvPicSizeTips = null;
		target.mLlContainer = null;
		target.mEtShareText = null;

		shareView.setOnClickListener(null);
		shareView = null;
		copyTextView.setOnClickListener(null);
		copyTextView = null;
		editView.setOnClickListener(null);
		editView = null;

		this.target = null;
	}
}
