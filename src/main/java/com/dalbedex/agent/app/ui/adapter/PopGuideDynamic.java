/*
 * A guide popup that outlines an anchor view with its image. `showBelowAnchor` shows the popup
 * across the whole window and then sizes and places the content image `iv_img` from the anchor's
 * position in the window and its size. The work runs on the main thread through a zero-delay
 * timer, and the subscription is handed to the activity's `LifecycleHost`. Hosts that are not both
 * a `LifecycleHost` and an `AppCompatActivity` get no popup.
 */
package com.dalbedex.agent.app.ui.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import io.reactivex.Observable;

import com.dalbedex.agent.app.R;
import com.velnonex.common.LifecycleHost;
import com.velnonex.common.util.DensityUtil;
import com.velnonex.common.widget.PopGuide;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 *
 * <pre>
 *     desc   : 提示
 * </pre>
 */
public class PopGuideDynamic extends PopGuide {
    @Override
    public void showBelowAnchor(final View anchor) {
        if (activity instanceof LifecycleHost && activity instanceof AppCompatActivity) {
            // Skips showing once the activity is finishing or destroyed, since there is no window
            // left to attach to.
            if (activity.isFinishing() || ((AppCompatActivity) activity).getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                return;
            }
            ((LifecycleHost) activity).addDisposable(Observable.timer(0, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                                   // The zero-delay timer moves the showing into a later
                                   // main-thread pass rather than running it inside the current
                                   // call. Its subscription is held by the host.
                                   @Override
                                   public void accept(Long aLong) throws Exception {
                                       Window window = activity.getWindow();
                                       // Showing at the top of the decor view with no offset means
                                       // the image's margins can be given directly in window
                                       // coordinates.
                                       PopGuideDynamic.super.showAtLocation(window.getDecorView(), Gravity.TOP, 0, 0);
                                       //根据锚点的位置和大小计算图片的位置和大小
                                       int[] location = new int[2];
                                       anchor.getLocationInWindow(location);
                                       View contentImage = getContentView().findViewById(R.id.iv_img);
                                       ViewGroup.LayoutParams csLayoutParams = contentImage.getLayoutParams();
                                       if (csLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                                           ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) csLayoutParams;
                                           // The image is 14dp wider and taller than the anchor
                                           // and is shifted 7dp up and left, so it overhangs the
                                           // anchor by 7dp on each side. With 7dp as 14px, a 50x40
                                           // px anchor at (100, 300) gives a 78x68 image at left
                                           // 86, top 286.
                                           layoutParams.width = anchor.getWidth() + DensityUtil.dp2px(activity, 14);
                                           layoutParams.height = anchor.getHeight() + DensityUtil.dp2px(activity, 14);
                                           layoutParams.topMargin = location[1] - DensityUtil.dp2px(activity, 7);
                                           layoutParams.leftMargin = location[0] - DensityUtil.dp2px(activity, 7);
                                           contentImage.setLayoutParams(layoutParams);
                                           // The 10dp padding on each side keeps the picture
                                           // itself inside the 7dp overhang margin.
                                           contentImage.setPadding(DensityUtil.dp2px(activity, 10),
                                                   DensityUtil.dp2px(activity, 10),
                                                   DensityUtil.dp2px(activity, 10),
                                                   DensityUtil.dp2px(activity, 10));
                                       }
                                   }

                               },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // An error starts the whole method over with the same anchor,
                                    // so the finishing and destroyed check runs again first.
                                    showBelowAnchor(anchor);
                                }
                            }));
        }

    }

    public PopGuideDynamic(Activity activity, int resourceId) {
        super(activity, resourceId);
    }
}
