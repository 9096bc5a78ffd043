/*
 * Reads and saves the agent's share-text template through DetailService, and copies each result
 * into the local Template table. Rows there are keyed by agent id, platform number and the type
 * "share". getTemplate writes every successful server answer to the table, and after an error with
 * code -1 it answers from the stored row instead. updateTemplate stores the text it sent only once
 * the server accepts it. Both methods go through CashWithdrawApi.call with a Then wrapper built
 * around the caller's callback, which they reach as next.
 */
package com.dalbedex.agent.app.manager;

import android.content.Context;

import com.dalbedex.agent.app.base.AppContext;
import com.dalbedex.agent.app.helper.CashWithdrawApi;
import com.dalbedex.agent.app.ui.DetailService;
import com.velnonex.common.ResultCallback;
import com.velnonex.common.config.AppConfig;
import com.velnonex.common.data.Template;
import com.velnonex.common.data.User;
import com.velnonex.common.data.dao.TemplateDao;


/**
 * The signed-in agent's share-text template per platform (sourcePlatType as a number), kept by the
 * server; the last one read or saved is also kept in the Template table, which answers when the
 * server can't be reached.
 */
public class PromoteApi {
    private static final PromoteApi INSTANCE = new PromoteApi();
    private static final String TYPE_SHARE = "share";

    public static PromoteApi getInstance() {
        return INSTANCE;
    }

    /**
     * Built from AppConfig on every call rather than kept in a field.
     */
    private static DetailService service() {
        return AppConfig.getInstance().create(DetailService.class);
    }

    /**
     * Null when no user is stored, and that null then goes into the Template key as it is.
     */
    private static String agentId(Context context) {
        User user = User.getUser(context);
        return user == null ? null : user.getAgentId();
    }

    public void getTemplate(final int plat, final ResultCallback<String> callback) {
        // Taken from AppContext rather than from the caller, and captured by the wrapper for use
        // when the reply arrives.
        final Context context = AppContext.getContext();
        CashWithdrawApi.call(service().template(plat), new CashWithdrawApi.Then<String, String>(callback) {
            @Override
            public void onSuccess(String value, int code, String msg) {
                // Each successful read is written to the table, so a later fallback serves the
                // latest text the server gave.
                TemplateDao.getTemplateDao(context).addTemplate(agentId(context), plat, TYPE_SHARE, value);
                next.onSuccess(value, code, msg);
            }

            @Override
            public void onError(int code, String msg) {
                // Only code -1 consults the table. Any other error, or -1 with no stored row,
                // reaches the caller unchanged.
                Template saved = code == -1 ? TemplateDao.getTemplateDao(context).getTemplate(agentId(context), plat, TYPE_SHARE) : null;
                if (saved != null) {
                    // A stored row is reported as a success with code 1 and the server's message,
                    // so by its code the caller can't tell it from a fresh read.
                    next.onSuccess(saved.getContent(), 1, msg);
                } else {
                    next.onError(code, msg);
                }
            }
        });
    }

    public void updateTemplate(final int plat, final String text, final ResultCallback<Boolean> callback) {
        final Context context = AppContext.getContext();
        CashWithdrawApi.call(service().updateTemplate(plat, text), new CashWithdrawApi.Then<Boolean, Boolean>(callback) {
            @Override
            public void onSuccess(Boolean value, int code, String msg) {
                // Stores the text that was sent, since the reply carries only a Boolean; nothing
                // is stored unless this success path runs.
                TemplateDao.getTemplateDao(context).addTemplate(agentId(context), plat, TYPE_SHARE, text);
                next.onSuccess(value, code, msg);
            }
        });
    }
}
