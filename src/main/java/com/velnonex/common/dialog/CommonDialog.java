/*
 * Builds a plain message dialog from a DialogBuilder. The constructor copies the builder's title,
 * content and button texts into the dialog_common layout, and it hides the content and negative
 * button when their texts are empty. Both buttons are wired through the base class's setButtons,
 * and build simply passes the context and the builder to the constructor.
 */
package com.velnonex.common.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velnonex.common.R;

/**
 * A message with a title and one or two buttons, set up by a {@link DialogBuilder}. The negative
 * button shows only when it has a text; either button closes the dialog, the positive one after
 * calling its listener.
 */
public class CommonDialog extends BaseDialog {

    public CommonDialog(Context context, DialogBuilder builder) {
        // By the time super returns, BaseDialog has already set the layout, so the findViewById
        // calls below find their views.
        super(context, R.style.CustomDialog);
        // Goes through BaseDialog.setTitle, so the text lands in dialog_title when the layout has
        // that view.
        setTitle(builder.title);
        TextView content = findViewById(R.id.dialog_content);
        content.setText(builder.content);
        // Null or empty content hides the text view with GONE, so it takes no space.
        content.setVisibility(TextUtils.isEmpty(builder.content) ? View.GONE : View.VISIBLE);
        TextView negative = findViewById(R.id.dialog_negative);
        negative.setVisibility(TextUtils.isEmpty(builder.negativeText) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(builder.negativeText)) {
            negative.setText(builder.negativeText);
        }
        // Without a positive text, the label from the layout stays.
        if (!TextUtils.isEmpty(builder.positiveText)) {
            ((TextView) findViewById(R.id.dialog_positive)).setText(builder.positiveText);
        }
        final PositiveListener positiveListener = builder.positiveListener;
        setButtons(new NegativeListener() {
            @Override
            public void onClick() {
                // Uses cancel rather than dismiss, so a cancel listener set on the dialog also
                // runs for the negative button.
                cancel();
            }
        }, new PositiveListener() {
            @Override
            public void onPositiveClick() {
                // The builder's listener is optional; it runs before the dialog closes, and
                // without one the button only closes the dialog.
                if (positiveListener != null) {
                    positiveListener.onPositiveClick();
                }
                dismiss();
            }
        });
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.dialog_common);
    }

    @Override
    protected void initViews() {
    }

    /**
     * The texts and the positive listener of a CommonDialog.
     */
    public static class DialogBuilder {
        private String title;
        private String content;
        private String negativeText;
        private String positiveText;
        private PositiveListener positiveListener;

        public DialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public DialogBuilder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public DialogBuilder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public DialogBuilder setPositiveListener(PositiveListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public CommonDialog build(Context context) {
            return new CommonDialog(context, this);
        }
    }
}
