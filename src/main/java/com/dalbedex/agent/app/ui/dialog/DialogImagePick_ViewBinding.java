/*
 * Binds DialogImagePick's layout: for each of the three option views it finds the view once, casts
 * it into the matching field and routes its clicks to onViewClicked. unbind clears those fields
 * and listeners and may be called only once; DialogImagePick calls it from onDestroyView.
 */
package com.dalbedex.agent.app.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalbedex.agent.app.R;

public class DialogImagePick_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets this to null to mark the binding as cleared.
   */
  private DialogImagePick target;

  /**
   * The three option views are kept so that unbind can remove their click listeners.
   */
  private View viewTakePhoto;

  private View viewPickFormAlbum;

  private View viewCancel;

  @UiThread
  public DialogImagePick_ViewBinding(final DialogImagePick target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler; castView throws with the given
    // description if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_take_photo, "field 'tvTakePhoto' and method 'onViewClicked'");
    target.tvTakePhoto = Utils.castView(view, R.id.tv_take_photo, "field 'tvTakePhoto'", TextView.class);
    viewTakePhoto = view;
    // Debounced, so quick repeated taps run onViewClicked only once; each run also dismisses the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pick_form_album, "field 'tvPickFormAlbum' and method 'onViewClicked'");
    target.tvPickFormAlbum = Utils.castView(view, R.id.tv_pick_form_album, "field 'tvPickFormAlbum'", TextView.class);
    viewPickFormAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogImagePick target = this.target;
    // A second call throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTakePhoto = null;
    target.tvPickFormAlbum = null;
    target.tvCancel = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the fragment.
    viewTakePhoto.setOnClickListener(null);
    viewTakePhoto = null;
    viewPickFormAlbum.setOnClickListener(null);
    viewPickFormAlbum = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
