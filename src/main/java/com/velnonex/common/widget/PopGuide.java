/*
 * Shows a guide image in a popup over an activity's whole window; a tap on the image dismisses it.
 * The constructor inflates the content and configures the popup through attachActivity, which also
 * registers lifecycle observation for an AppCompatActivity. Each show method waits on a short
 * timer registered with the activity's disposables, then shows at the top of the decor view and
 * adjusts the image: by gravity and a scroll of the web container, or by height down to an anchor.
 * On ON_DESTROY it dismisses, releases the image and unregisters.
 */
package com.velnonex.common.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import com.velnonex.common.LifecycleHost;
import com.velnonex.common.R;
import com.velnonex.common.util.Logger;

import java.util.concurrent.TimeUnit;

public class PopGuide extends PopupWindow implements GenericLifecycleObserver {

    /**
     * Set by attachActivity and used for the lifecycle checks, the window to show over and the
     * disposables.
     */
    protected Activity activity;
    private ImageView guideImage;
    private FrameLayout webContainer;
    /**
     * In full-screen mode the image fills the popup and the resource becomes its background rather
     * than its drawable.
     */
    private boolean fullScreen;

    public PopGuide(Activity activity, int resourceId) {
        this(activity, resourceId, false);
    }

    public PopGuide(Activity activity, int resourceId, boolean fullScreen) {
        // Content fills the window in both directions, and the final true makes the popup
        // focusable.
        super(LayoutInflater.from(activity).inflate(R.layout.pop_guide, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        attachActivity(activity);
        this.fullScreen = fullScreen;
        guideImage = getContentView().findViewById(R.id.iv_guide);
        if (fullScreen) {
            guideImage.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            guideImage.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        webContainer = getContentView().findViewById(R.id.aiwv_web_view);
        guideImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (fullScreen) {
            // A background stretches to the view's bounds; the non-full-screen branch sets an
            // image drawable instead.
            guideImage.setBackgroundResource(resourceId);
        } else {
            guideImage.setImageDrawable(ContextCompat.getDrawable(activity, resourceId));
        }
    }


    protected void attachActivity(Activity activity) {
        this.activity = activity;
        // Lets the popup window extend beyond the screen bounds.
        setClippingEnabled(false);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xb3000000));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setAnimationStyle(R.style.FadeInOutAnimation);
        // Only an AppCompatActivity gets the observer, so ON_DESTROY cleanup runs only for one.
        if (activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).getLifecycle().addObserver(this);
        }
    }

    /**
     * Gravity is applied to the image only when its params are FrameLayout params; the web
     * container scrolls by the negated offsets, so positive values move its content right and
     * down.
     */
    public void showWithOffset(final int gravity, final int xOffset, final int yOffset) {
        Logger.log("PopGuide", "show: " + xOffset + "    " + yOffset + "    ");
        // Nothing is shown unless the activity is both a LifecycleHost and an AppCompatActivity,
        // and never once it is finishing or destroyed.
        if (activity instanceof LifecycleHost && activity instanceof AppCompatActivity) {
            Lifecycle.State state = ((AppCompatActivity) activity).getLifecycle().getCurrentState();
            // Checked once before scheduling.
            if (activity.isFinishing() || state == Lifecycle.State.DESTROYED) {
                return;
            }
            // Show after a short delay; on failure, try again.
            ((LifecycleHost) activity).addDisposable(Observable.timer(100, TimeUnit.MILLISECONDS)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override public void accept(Long aLong) throws Exception {
                            Window window = activity.getWindow();
                            // PopGuide.super calls PopupWindow's showAtLocation directly,
                            // bypassing any override in this class or a subclass.
                            PopGuide.super.showAtLocation(
                                    window.getDecorView(),
                                    Gravity.TOP,
                                    0, 0);
                            ViewGroup.LayoutParams layoutParams = guideImage.getLayoutParams();
                            if (layoutParams instanceof FrameLayout.LayoutParams) {
                                ((FrameLayout.LayoutParams) layoutParams).gravity = gravity;
                            }
                            webContainer.scrollBy(-xOffset, -yOffset);
                        }
                    }, new Consumer<Throwable>() {
                        @Override public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            // On error the whole show is requested again, repeating the lifecycle
                            // checks before a new timer.
                            showWithOffset(gravity, xOffset, yOffset);
                        }
                    }));
        }
    }

    /**
     * Same delayed, lifecycle-checked show as showWithOffset; in full-screen mode it also sizes
     * the image to end at the anchor's bottom edge.
     */
    public void showBelowAnchor(final View anchor) {
        if (activity instanceof LifecycleHost && activity instanceof AppCompatActivity) {
            Lifecycle.State state = ((AppCompatActivity) activity).getLifecycle().getCurrentState();
            if (activity.isFinishing() || state == Lifecycle.State.DESTROYED) {
                return;
            }
            ((LifecycleHost) activity).addDisposable(Observable.timer(100, TimeUnit.MILLISECONDS)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override public void accept(Long aLong) throws Exception {
                            Window window = activity.getWindow();
                            PopGuide.super.showAtLocation(
                                    window.getDecorView(),
                                    Gravity.TOP,
                                    0, 0);
                            // Height runs from the top of the screen to the anchor's bottom: an
                            // anchor at screen Y 300 and 120 high gives an image height of 420.
                            if (fullScreen) {
                                int[] locations = new int[2];
                                anchor.getLocationOnScreen(locations);
                                guideImage.getLayoutParams().height =
                                        anchor.getHeight() + locations[1];
                                guideImage.requestLayout();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            // A failure reschedules the show with the same anchor.
                            showBelowAnchor(anchor);
                        }
                    }));
        }
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Only ON_DESTROY is handled; other events leave the popup untouched.
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (isShowing()) {
                dismiss();
            }
            if (activity instanceof AppCompatActivity) {
                if (guideImage != null) {
                    // Clears the drawable before dropping the image reference.
                    guideImage.setImageDrawable(null);
                    guideImage = null;
                }
                ((AppCompatActivity) activity).getLifecycle().removeObserver(this);
            }
        }
    }
}
