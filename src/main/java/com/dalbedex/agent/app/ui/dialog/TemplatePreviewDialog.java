package com.dalbedex.agent.app.ui.dialog;

import android.content.Context;

import com.dalbedex.agent.app.data.PromoteData;
import com.dalbedex.agent.app.util.TemplateFormatter;
import com.velnonex.common.dialog.CommonDialog;

/**
 * Shows the template being edited as the share text it gives for the product (job 25).
 */
public class TemplatePreviewDialog extends CommonDialog {

    public TemplatePreviewDialog(Context context, String template, PromoteData promoteData) {
        super(context, new DialogBuilder().setTitle("预览").setContent(TemplateFormatter.format(template, promoteData))
                .setPositiveText("关闭"));
    }
}
