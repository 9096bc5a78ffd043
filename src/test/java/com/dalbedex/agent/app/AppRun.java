package com.dalbedex.agent.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The README's start command: starts the app from its manifest's launcher activity, runs the main
 * looper, follows every activity that opens (handing a finished one's result to the screen that
 * asked for it), and for each screen prints its class and visible
 * texts and saves a PNG of its window under target/screens. The system property app.actions
 * drives it as a user would, e.g. "click:check_login_agree;type:login_id_phone=13800000001;
 * wait:2000;back" (ids by name); "type:id=@sms:phone" types the SMS code the stand-in sent there; "setting:key=value" stores a setting; "relaunch" opens the app again;
 * "text:label" taps the view showing that text; "permission:grant|deny" answers a permission
 * request; "push:pageIndex=1&channelId=c2" delivers a push message; "pick:2" answers the picture picker with
 * two pictures it makes (the camera and the crop with one each).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final File screens = new File("target/screens");
    private int shot;
    private android.widget.Toast lastToast;
    /** The picture picker the screen opened last, answered by the step pick:N. */
    private Intent picker;

    /**
     * The system's answer to a picture request: the camera writes a photo it takes, the crop the
     * centred square of the given picture, into the file asked for; the gallery hands back pictures.
     */
    static Intent answer(Intent request, int count) throws Exception {
        android.net.Uri out = request.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        if (out == null) {
            return pictures(count);
        }
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(120, 90, android.graphics.Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFFD5A33A);
        if (request.getData() != null) {
            try (java.io.InputStream in = resolver.openInputStream(request.getData())) {
                android.graphics.Bitmap source = android.graphics.BitmapFactory.decodeStream(in);
                int side = Math.min(source.getWidth(), source.getHeight());
                picture = android.graphics.Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
            }
        }
        try (java.io.OutputStream stream = resolver.openOutputStream(out)) {
            picture.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, stream);
        }
        return new Intent();
    }

    /** The picker's answer: this many small pictures made in the app's cache, by file URI. */
    static Intent pictures(int count) throws Exception {
        android.content.ClipData clip = null;
        for (int i = 0; i < count; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked-" + System.nanoTime() + ".png");
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(60, 60, android.graphics.Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(i % 2 == 0 ? 0xFF3A7BD5 : 0xFF3AD57B);
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            android.content.ClipData.Item item = new android.content.ClipData.Item(android.net.Uri.fromFile(file));
            if (clip == null) {
                clip = new android.content.ClipData("pictures", new String[]{"image/png"}, item);
            } else {
                clip.addItem(item);
            }
        }
        Intent answer = new Intent();
        answer.setClipData(clip);
        return answer;
    }

    @Test
    public void run() throws Exception {
        Backend.start();
        StandInMedia.install();
        // Native graphics looks its JNI classes up on the first thread that decodes a file, and a
        // background thread can't find them (the process aborts): decode once on the main thread.
        android.graphics.BitmapFactory.decodeFile("stubs/backend/static/shop-red.png");
        screens.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        ActivityInfo launcher = launchers.isEmpty() ? launcherFromManifest(app) : launchers.get(0).activityInfo;
        System.out.println("== app " + app.getClass().getName() + ", launcher " + launcher.name);
        Intent start = new Intent().setClassName(app, launcher.name);
        open(start);
        settle(1500);
        String actions = System.getProperty("app.actions", "");
        for (String action : actions.split(";")) {
            action = action.trim();
            if (action.isEmpty()) {
                continue;
            }
            System.out.println("-- " + action);
            if (action.startsWith("click:")) {
                View view = find(action.substring(6));
                view.performClick();
            } else if (action.startsWith("swipe:")) {
                // A finger drawn over the view: swipe:<id>=x1,y1,x2,y2, as fractions of its size.
                String[] parts = action.substring(6).split("=", 2);
                View view = find(parts[0]);
                String[] at = parts[1].split(",");
                float[] p = new float[4];
                for (int i = 0; i < 4; i++) {
                    p[i] = Float.parseFloat(at[i]) * (i % 2 == 0 ? view.getWidth() : view.getHeight());
                }
                view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, p[0], p[1], 0));
                for (int i = 1; i <= 10; i++) {
                    view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, i * 20, android.view.MotionEvent.ACTION_MOVE,
                            p[0] + (p[2] - p[0]) * i / 10, p[1] + (p[3] - p[1]) * i / 10, 0));
                }
                view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 220, android.view.MotionEvent.ACTION_UP, p[2], p[3], 0));
            } else if (action.startsWith("type:")) {
                String[] parts = action.substring(5).split("=", 2);
                String text = parts.length > 1 ? parts[1] : "";
                if (text.startsWith("@sms:")) {
                    // The SMS code the stand-in sent to that phone, as the user reads it.
                    text = Screens.get("debug/sms?phone=" + text.substring(5), "").getString("data");
                }
                ((EditText) find(parts[0])).setText(text);
            } else if (action.startsWith("wait:")) {
                settle(Long.parseLong(action.substring(5)));
                report();
                continue;
            } else if (action.startsWith("setting:")) {
                String[] parts = action.substring(8).split("=", 2);
                com.velnonex.common.util.SharedPrefs.getInstance(app).putString(parts[0], parts[1]);
            } else if (action.equals("relaunch")) {
                // Leaves the app and opens it again from its launcher; what it stored stays.
                while (!stack.isEmpty()) {
                    stack.pop().pause().stop().destroy();
                }
                open(start);
                settle(1500);
                continue;
            } else if (action.equals("back")) {
                stack.peek().get().onBackPressed();
            } else if (action.startsWith("text:")) {
                // Taps the visible view that shows this text (or its nearest clickable parent).
                View view = null;
                for (View root : layers()) {
                    view = findText(root, action.substring(5));
                    if (view != null) {
                        break;
                    }
                }
                while (view != null && !view.isClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                if (view == null) {
                    throw new IllegalStateException("no text " + action.substring(5));
                }
                view.performClick();
            } else if (action.startsWith("permission:")) {
                answerPermissions(action.endsWith("grant"));
            } else if (action.startsWith("push:")) {
                // The push stand-in delivers a message, as a tapped notification does.
                android.os.Bundle msg = new android.os.Bundle();
                for (String pair : action.substring(5).split("&")) {
                    String[] kv = pair.split("=", 2);
                    if (kv[0].equals("pageIndex")) {
                        msg.putInt(kv[0], Integer.parseInt(kv[1]));
                    } else {
                        msg.putString(kv[0], kv[1]);
                    }
                }
                com.dalbedex.baidupush.PushHelper.deliver(msg);
            } else if (action.startsWith("copy:")) {
                // The user copies this text in another app and comes back to the app.
                ((android.content.ClipboardManager) app.getSystemService(android.content.Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(android.content.ClipData.newPlainText(null, action.substring(5)));
                stack.peek().pause().stop().restart().start().resume();
            } else if (action.startsWith("pick:")) {
                // The platform's picture picker answers with this many pictures it makes.
                shadowOf(stack.peek().get()).receiveResult(picker, Activity.RESULT_OK, answer(picker, Integer.parseInt(action.substring(5))));
            }
            settle(800);
        }
        report();
    }

    private static ActivityInfo launcherFromManifest(Application app) throws PackageManager.NameNotFoundException {
        for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            return info;
        }
        throw new IllegalStateException("no activity");
    }

    @SuppressWarnings("unchecked")
    private final java.util.Set<ActivityController<? extends Activity>> pausedOnly = new java.util.HashSet<>();
    /** The screen that asked for each open screen's result. */
    private final java.util.Map<Activity, Activity> askedBy = new java.util.HashMap<>();
    /** The first screen opened: its shadow reads the request codes of all starts. */
    private Activity first;

    private static boolean translucent(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        android.content.res.Resources.Theme theme = app.getResources().newTheme();
        theme.applyStyle(app.getPackageManager().getActivityInfo(intent.getComponent(), 0).getThemeResource(), true);
        android.content.res.TypedArray values = theme.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
        boolean translucent = values.getBoolean(0, false);
        values.recycle();
        return translucent;
    }

    /** A screen that finishes hands its result to the screen that asked for it, as the system does. */
    private void handResult(Activity done) {
        Activity caller = askedBy.remove(done);
        if (caller != null && !caller.isDestroyed()) {
            shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        }
    }

    private void open(Intent intent) throws Exception {
        open(intent, -1);
    }

    private void open(Intent intent, int requestCode) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (reuse(type, intent)) {
            return;
        }
        Activity caller = requestCode >= 0 && !stack.isEmpty() ? stack.peek().get() : null;
        if (!stack.isEmpty() && !stack.peek().get().isFinishing()) {
            // Under a translucent screen (the WeChat entry) the screen below stays visible: only paused.
            if (translucent(intent)) {
                pausedOnly.add(stack.peek().pause());
            } else {
                stack.peek().pause().stop();
            }
        }
        stack.push(Robolectric.buildActivity(type, intent).setup());
        if (caller != null) {
            askedBy.put(stack.peek().get(), caller);
        }
        if (first == null) {
            first = stack.peek().get();
        }
        System.out.println("== opened " + type.getName());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        report();
    }

    /** Runs the main looper for about the given time, following the screens that open and close. */
    private void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        boolean changed = true;
        while (System.currentTimeMillis() < end || changed) {
            changed = false;
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
            if (toast != null && toast != lastToast) {
                lastToast = toast;
                System.out.println("== toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
            org.robolectric.shadows.ShadowActivity.IntentForResult started;
            // Each start with its request code (a screen that asked for a result gets it later).
            while ((started = shadowOf(first).getNextStartedActivityForResult()) != null) {
                // A start is logged here after the plain list, which is kept in step.
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                Intent next = started.intent;
                int requestCode = started.requestCode;
                if (next.getComponent() == null) {
                    System.out.println("== intent to outside the app: " + next);
                    if (java.util.Arrays.asList(Intent.ACTION_GET_CONTENT, android.provider.MediaStore.ACTION_IMAGE_CAPTURE,
                            "com.android.camera.action.CROP").contains(next.getAction())) {
                        picker = next;
                    }
                    continue;
                }
                try {
                    open(next, requestCode);
                } catch (ClassNotFoundException e) {
                    System.out.println("== not in the build: " + next.getComponent().getClassName());
                }
                changed = true;
            }
            while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                ActivityController<? extends Activity> done = stack.pop();
                done.pause().stop().destroy();
                System.out.println("== closed " + done.get().getClass().getName());
                handResult(done.get());
                if (!stack.isEmpty()) {
                    if (pausedOnly.remove(stack.peek())) {
                        stack.peek().resume();
                    } else {
                        stack.peek().restart().resume();
                    }
                    report();
                }
                changed = true;
            }
            // A screen that finished under another one (the login screen under the main screen)
            // is destroyed as the system does, so it stops acting on the app's events.
            for (java.util.Iterator<ActivityController<? extends Activity>> it = stack.iterator(); it.hasNext(); ) {
                ActivityController<? extends Activity> below = it.next();
                if (below != stack.peek() && below.get().isFinishing()) {
                    it.remove();
                    below.destroy();
                    System.out.println("== closed " + below.get().getClass().getName());
                    handResult(below.get());
                    changed = true;
                }
            }
            Thread.sleep(20);
        }
    }

    /**
     * A singleTask screen already open (or a single-top one on top) gets the intent through
     * onNewIntent, with the screens above it closed, as the system does.
     */
    @SuppressWarnings("deprecation")
    private boolean reuse(Class<? extends Activity> type, Intent intent) throws Exception {
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        boolean singleTask = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
        boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
        ActivityController<? extends Activity> found = null;
        for (ActivityController<? extends Activity> controller : stack) {
            if (controller.get().getClass() == type && !controller.get().isFinishing() && (singleTask || (singleTop && controller == stack.peek()))) {
                found = controller;
                break;
            }
        }
        if (found == null) {
            return false;
        }
        if (stack.peek() == found) {
            found.newIntent(intent);
        } else {
            while (stack.peek() != found) {
                ActivityController<? extends Activity> done = stack.pop();
                done.get().finish();
                done.pause().stop().destroy();
            }
            found.restart().newIntent(intent).resume();
        }
        System.out.println("== new intent to " + type.getName());
        report();
        return true;
    }

    /** Answers the screen's last runtime-permission request as the user would. */
    private void answerPermissions(boolean grant) {
        Activity activity = stack.peek().get();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            throw new IllegalStateException("no permission request on " + activity.getClass().getName());
        }
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            String permission = request.requestedPermissions[i];
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            if (grant) {
                shadowOf(activity.getApplication()).grantPermissions(permission);
            } else {
                shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
            }
        }
        // Through the system's answer to the request, which also lets the screen ask again.
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer);
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
                && view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Where a step looks for its view, topmost first: a showing dialog, a showing pop-up window, the screen. */
    private List<View> layers() {
        Activity activity = stack.peek().get();
        List<View> roots = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            roots.add(dialog.getWindow().getDecorView());
        }
        android.widget.PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            roots.add(popup.getContentView());
        }
        roots.add(activity.getWindow().getDecorView());
        return roots;
    }

    private View find(String idName) {
        Activity activity = stack.peek().get();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = null;
        for (View root : layers()) {
            view = root.findViewById(id);
            if (view != null) {
                break;
            }
        }
        if (view == null) {
            throw new IllegalStateException("no view " + idName + " on " + activity.getClass().getName());
        }
        return view;
    }

    private void report() throws Exception {
        if (stack.isEmpty()) {
            System.out.println("== no screen left");
            return;
        }
        Activity activity = stack.peek().get();
        View root = activity.getWindow().getDecorView();
        // A scroll in progress (a pager's page change) moves on when its view draws.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        List<String> texts = new ArrayList<>();
        texts(root, texts);
        System.out.println("== screen " + activity.getClass().getName() + " texts " + texts);
        save(root, activity.getClass().getSimpleName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            View dialogRoot = dialog.getWindow().getDecorView();
            List<String> dialogTexts = new ArrayList<>();
            texts(dialogRoot, dialogTexts);
            System.out.println("== dialog " + dialog.getClass().getName() + " texts " + dialogTexts);
            save(dialogRoot, dialog.getClass().getSimpleName());
        }
        android.widget.PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            System.out.println("== popup " + popup.getClass().getName());
            save(popup.getContentView(), popup.getClass().getSimpleName());
        }
    }

    /** The texts shown, leaving out views scrolled off the screen (a pager's other pages). */
    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE || view.getWidth() > 0 && !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private void save(View root, String name) throws Exception {
        if (root.getWidth() <= 0 || root.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        root.draw(new Canvas(bitmap));
        File file = new File(screens, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved " + file);
    }
}
