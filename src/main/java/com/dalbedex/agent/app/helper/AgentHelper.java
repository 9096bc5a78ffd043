package com.dalbedex.agent.app.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import com.dalbedex.agent.app.base.AppContext;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnonex.common.ResultCallback;
import com.velnonex.common.data.User;

/**
 * The app's own flags, kept in the "AgentHelper" preferences.
 */
public class AgentHelper {
    private static final String PRIVACY_AGREED = "privacy_agreed";
    private static final String START_SHOWN = "start_shown";
    private static final String NOTIFICATION_NOTICE = "notification_notice";
    private static final String TIMESTAMP = "timestamp";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("AgentHelper", Context.MODE_PRIVATE);
    }

    /** Login may go on once the user has agreed to the privacy terms. */
    public static boolean isLoginAllowed(Context context) {
        return prefs(context).getBoolean(PRIVACY_AGREED, false);
    }

    public static void setPrivacyAgreed(Context context, boolean agreed) {
        prefs(context).edit().putBoolean(PRIVACY_AGREED, agreed).apply();
    }

    /** The start page (first-run guide) has been shown once. */
    public static boolean isStartAllowed(Context context) {
        return prefs(context).getBoolean(START_SHOWN, false);
    }

    public static void setStartAllowed(Context context, boolean shown) {
        prefs(context).edit().putBoolean(START_SHOWN, shown).apply();
    }

    public static boolean isAgent(Context context) {
        User user = User.getUser(context);
        return user != null && "AGENT".equals(user.getRole());
    }

    /** The "turn on notifications" banner may be shown (until the user closes it). */
    public static boolean isNotificationNoticeEnabled(Context context) {
        return prefs(context).getBoolean(NOTIFICATION_NOTICE, true);
    }

    public static void setNotificationNoticeEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(NOTIFICATION_NOTICE, enabled).apply();
    }

    // ---- main screen ----

    /** The time the main screen records; it resets it to 0 when it closes. */
    public static void setTimestamp(long timestamp) {
        prefs(com.dalbedex.agent.app.base.AppContext.getContext()).edit().putLong(TIMESTAMP, timestamp).apply();
    }

    /** Tells the server the user has seen the answer to their agent application. */
    public static void markApplyRead(Context context) {
        CashWithdrawApi.call(CashWithdrawApi.service().markApplyRead(), new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data, int code, String msg) {
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    // ---- product detail and sharing ----

    private static final String CLIPBOARD_TEXT = "clipboard_text";

    /** The copied text already offered as a product (ClipbordDialog), or "" once it was shown. */
    public static void saveClipboardText(Context context, String text) {
        prefs(context).edit().putString(CLIPBOARD_TEXT, text).apply();
    }

    /** On coming to the front: copied text not offered yet that names a product shows it in ClipbordDialog. */
    public static void checkClipboard(final android.app.Activity activity) {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        android.content.ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
        final String text = clip == null || clip.getItemCount() == 0 ? "" : String.valueOf(clip.getItemAt(0).coerceToText(activity)).trim();
        if (text.isEmpty() || text.equals(prefs(activity).getString(CLIPBOARD_TEXT, ""))) {
            return;
        }
        new com.dalbedex.agent.app.ui.ProductDataLoader().loadCopied(text, new ResultCallback<com.dalbedex.agent.app.data.PromoteData>() {
            @Override
            public void onSuccess(com.dalbedex.agent.app.data.PromoteData data, int code, String msg) {
                if (data != null && !activity.isFinishing()) {
                    com.dalbedex.agent.app.ui.dialog.ClipbordDialog dialog = new com.dalbedex.agent.app.ui.dialog.ClipbordDialog(activity, data, text);
                    dialog.setData(data, text);
                    dialog.show();
                }
                saveClipboardText(activity, text);
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    // ---- search ----

    private static final String SEARCH_HISTORY = "search_history";
    /** The search screen shows at most this many recent words. */
    static final int SEARCH_HISTORY_SIZE = 10;

    /** The words searched for, the latest first. */
    public static List<String> getSearchHistory() {
        String saved = prefs(AppContext.getContext()).getString(SEARCH_HISTORY, "[]");
        List<String> words = new Gson().fromJson(saved, new TypeToken<List<String>>() {
        }.getType());
        return words == null ? new ArrayList<String>() : words;
    }

    /** Puts the word first, dropping an earlier copy of it and the oldest past the limit; a blank word is not kept. */
    public static void saveSearchHistory(String word) {
        if (word == null || word.trim().isEmpty()) return;
        List<String> words = getSearchHistory();
        words.remove(word);
        words.add(0, word);
        while (words.size() > SEARCH_HISTORY_SIZE) words.remove(words.size() - 1);
        prefs(AppContext.getContext()).edit().putString(SEARCH_HISTORY, new Gson().toJson(words)).apply();
    }

    public static void clearSearchHistory() {
        prefs(AppContext.getContext()).edit().remove(SEARCH_HISTORY).apply();
    }

    // ---- settings ----

    private static final String TINKER_DEVELOPER = "tinker_developer_mode";

    /** Empties the image loader's memory, whose pictures the cleared cache folders held. */
    public static void clearCache() {
        com.bumptech.glide.Glide.get(AppContext.getContext()).clearMemory();
    }

    /** The hot-patch developer mode (the hidden switch of the test account). */
    public static boolean isTinkerDeveloperMode(Context context) {
        return prefs(context).getBoolean(TINKER_DEVELOPER, false);
    }

    public static void setTinkerDeveloperMode(Context context, boolean open) {
        prefs(context).edit().putBoolean(TINKER_DEVELOPER, open).apply();
    }
}
