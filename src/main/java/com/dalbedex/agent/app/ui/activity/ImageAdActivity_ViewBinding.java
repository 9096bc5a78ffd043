/*
 * Binds ImageAdActivity's ad image and timer label to their layout views and sends their clicks to
 * onImageClick and onTimerLogin through debouncing listeners.
 */
package com.dalbedex.agent.app.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalbedex.agent.app.R;

public class ImageAdActivity_ViewBinding implements Unbinder {
  private ImageAdActivity target;

  private View viewAdImage;

  private View viewAdTimer;

  @UiThread
  public ImageAdActivity_ViewBinding(final ImageAdActivity target, View source) {
    this.target = target;

    View view;
    // The image view is both the adImage field and the onImageClick target. A missing view or a
    // wrong type throws.
    view = Utils.findRequiredView(source, R.id.app_ad_img, "field 'adImage' and method 'onImageClick'");
    target.adImage = Utils.castView(view, R.id.app_ad_img, "field 'adImage'", ImageView.class);
    viewAdImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClick();
      }
    });
    // The timer label is stored as tvPhoneLogin and also triggers onTimerLogin to skip the ad.
    view = Utils.findRequiredView(source, R.id.app_ad_timer, "field 'tvPhoneLogin' and method 'onTimerLogin'");
    target.tvPhoneLogin = Utils.castView(view, R.id.app_ad_timer, "field 'tvPhoneLogin'", TextView.class);
    viewAdTimer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimerLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageAdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adImage = null;
    target.tvPhoneLogin = null;

    viewAdImage.setOnClickListener(null);
    viewAdImage = null;
    viewAdTimer.setOnClickListener(null);
    viewAdTimer = null;
  }
}
