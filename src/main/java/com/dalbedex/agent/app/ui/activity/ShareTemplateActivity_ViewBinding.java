/*
 * Connects ShareTemplateActivity to its views from a root view. It fills the two button fields and
 * the edit box, and sends the preview and save buttons to onClickPreView and onClickSave. unbind
 * clears those fields and listeners so the activity no longer holds the views. A required view
 * that cannot be found throws, naming the field and method.
 */
package com.dalbedex.agent.app.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalbedex.agent.app.R;

public class ShareTemplateActivity_ViewBinding implements Unbinder {
	private ShareTemplateActivity target;

	private View previewView;
	private View saveView;

	@UiThread
	public ShareTemplateActivity_ViewBinding(final ShareTemplateActivity target, View source) {
		this.target = target;

		// One lookup serves both the field and the click handler; castView then checks that the
		// view is a Button.
		View view = Utils.findRequiredView(source, R.id.template_preview, "field 'mPreview' and method 'onClickPreView'");
		target.mPreview = Utils.castView(view, R.id.template_preview, "field 'mPreview'", Button.class);
		previewView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickPreView(v);
			}
		});
		// The save button's clicks go to onClickSave.
		view = Utils.findRequiredView(source, R.id.template_save, "field 'mSave' and method 'onClickSave'");
		target.mSave = Utils.castView(view, R.id.template_save, "field 'mSave'", Button.class);
		saveView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickSave(v);
			}
		});
		// The edit box gets only a field and no listener, so unbind has just two listeners to
		// remove.
		target.mEtText = Utils.findRequiredViewAsType(source, R.id.template_edit, "field 'mEtText'", EditText.class);
	}

	@Override
	@CallSuper

	public void unbind() {
		// A second unbind finds target null and throws IllegalStateException.
		ShareTemplateActivity target = this.target;
		if(target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		target.mPreview = null;
		target.mSave = null;
		target.mEtText = null;

		previewView.setOnClickListener(null);
		previewView = null;
		saveView.setOnClickListener(null);
		saveView = null;

		this.target = null;
	}
}
