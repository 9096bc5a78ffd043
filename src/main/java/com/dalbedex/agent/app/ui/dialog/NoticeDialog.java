package com.dalbedex.agent.app.ui.dialog;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbedex.agent.app.R;
import com.velnonex.common.dialog.BaseDialog;

import java.util.Map;
import java.util.TreeMap;

/**
 * A screen's help ("说明"): a title and its entries, each a name and its explanation, in the order
 * of their keys; a later entry with the same key replaces the earlier one.
 */
public class NoticeDialog extends BaseDialog {
    private final Map<Long, CharSequence> items = new TreeMap<>();

    public NoticeDialog(Activity activity, String title) {
        super(activity, R.style.CustomDialog);
        setTitle(title);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.dialog_notice);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.dialog_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** Adds an entry under the key; a bold name stands out from its explanation. */
    public void addItem(String name, String content, long key, boolean boldName) {
        SpannableStringBuilder text = new SpannableStringBuilder(name).append(content);
        if (boldName) {
            text.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        items.put(key, text);
        ViewGroup container = findViewById(R.id.ll_notice_items);
        container.removeAllViews();
        for (CharSequence item : items.values()) {
            TextView view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_notice, container, false);
            view.setText(item);
            container.addView(view);
        }
    }
}
