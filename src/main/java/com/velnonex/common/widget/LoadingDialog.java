/*
 * Shows a modal progress spinner with an optional title, keeping at most one dialog per activity.
 * The dialogs live in a static map keyed by the activity's toString and are held through weak
 * references. The static helpers look up or create that dialog and then show or cancel it. show
 * and cancel are guarded, so repeated calls do nothing and errors only print a stack trace. Each
 * dialog observes its activity's lifecycle, and on ON_DESTROY it cancels itself, drops its map
 * entry and unregisters.
 */
package com.velnonex.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.velnonex.common.R;
import com.velnonex.common.util.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class LoadingDialog extends Dialog implements GenericLifecycleObserver {
    private ProgressBar progressBar;
    private String title;
    private TextView titleView;
    /**
     * Same key that getOrCreate uses, so a failed show can drop this dialog's own entry.
     */
    private final String cacheKey;
    private static final Map<String, WeakReference<LoadingDialog>> dialogCache = new HashMap<>();

    public LoadingDialog(@NonNull Context context) {
        super(context);
        cacheKey = context.toString();
        if (getWindow() != null) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            getWindow().setWindowAnimations(R.style.FadeInOutAnimation);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setDimAmount(0.4f);
        }
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
        titleView = (TextView) findViewById(R.id.tv_progress_title);
        progressBar = findViewById(R.id.pb_progress);
        // setIndeterminateTintList exists only from API 21, so older devices keep the default
        // spinner color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.cr_a8ffffff)));
        }
        applyTitle();
        Logger.log("LoadingDialog", "addObserver" + dialogCache);
        // Only an AppCompatActivity offers a lifecycle to observe. For any other context a stack
        // trace is printed, and the dialog is not cancelled or removed from the map on destroy.
        if (context instanceof AppCompatActivity) {
            ((AppCompatActivity) context).getLifecycle().addObserver(this);
        } else {
            try {
                throw new IllegalArgumentException("the context is not instanceof AppCompatActivity");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setProgressTitle(String title) {
        this.title = title;
        applyTitle();
    }

    public void showWithTitle(String title){
        setProgressTitle(title);
        show();
    }

    @Override
    public void cancel() {
        try {
            // Cancelling only while showing makes repeated dismiss calls do nothing; any exception
            // is printed and swallowed.
            if (isShowing()) {
                super.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeFromCache(String name) {
        WeakReference<LoadingDialog> dialogWeakReference = dialogCache.remove(name);
        Logger.log("LoadingDialog", "dialogWeakReference.clear() " + name + "\n" + dialogCache);
        if (dialogWeakReference != null) {
            dialogWeakReference.clear();
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Order matters: hide first, then drop the map entry so the next lookup for this activity
        // builds a new dialog, then stop observing.
        if (event == Lifecycle.Event.ON_DESTROY) {
            cancel();
            removeFromCache(source.toString());
            source.getLifecycle().removeObserver(this);
        }
    }

    @Override
    public void show() {
        try {
            // Skips when already visible. If showing throws, the entry is dropped so the next
            // helper call builds a fresh dialog instead of reusing this one.
            if (!isShowing()) {
                super.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            removeFromCache(cacheKey);
        }
    }

    private void applyTitle() {
        if (titleView != null)
            titleView.setText(title);
    }

    private static LoadingDialog getOrCreate(@NonNull AppCompatActivity activity) {
        String name = activity.toString();
        // A new dialog is built when the key is absent or its weak reference has been cleared; the
        // constructor also registers it with the activity's lifecycle.
        if (dialogCache.get(name) == null || dialogCache.get(name).get() == null) {
            LoadingDialog dialog = new LoadingDialog(activity);
            WeakReference<LoadingDialog> dialogWeakReference = new WeakReference<>(dialog);
            dialogCache.put(name, dialogWeakReference);
        }
        return dialogCache.get(name).get();
    }

    public static LoadingDialog showLoading(AppCompatActivity activity, String title) {
        if (activity == null) return null;
        LoadingDialog dialog = getOrCreate(activity);
        dialog.setProgressTitle(title);
        dialog.show();
        return dialog;
    }

    /**
     * Contexts that are not an AppCompatActivity are ignored without any message.
     */
    public static void showLoadingFor(Context context, String title) {
        if (!(context instanceof AppCompatActivity)) return;
        LoadingDialog loadingDialog = getOrCreate((AppCompatActivity) context);
        loadingDialog.setProgressTitle(title);
        loadingDialog.show();
    }

    /**
     * If no dialog is cached yet, one is created and registered only to be cancelled, which does
     * nothing because it is not showing.
     */
    public static void dismissLoading(AppCompatActivity activity) {
        if (activity == null) return;
        LoadingDialog loadingDialog = getOrCreate(activity);
        loadingDialog.cancel();
    }

    public static void dismissLoadingFor(Context activity) {
        if (!(activity instanceof AppCompatActivity)) return;
        LoadingDialog loadingDialog = getOrCreate((AppCompatActivity) activity);
        loadingDialog.cancel();
    }
}
