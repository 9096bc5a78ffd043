/*
 * Base for the app's dialogs. The constructor runs initLayout, looks up the optional root, bottom
 * and close views, binds annotated fields and only then calls initViews, so subclasses can use
 * bound views there. setTitle falls back to the window title when the layout has no title view,
 * and the two setButtons overloads set the button texts and wire their clicks.
 */
package com.velnonex.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velnonex.common.R;

/**
 * A dialog that sets its layout in initLayout, binds its views and then sets them up in
 * initViews. Layouts with the dialog_title, dialog_negative and dialog_positive views get a title
 * and two buttons.
 */
public abstract class BaseDialog extends Dialog {

    public interface NegativeListener {
        void onClick();
    }

    public interface PositiveListener {
        void onPositiveClick();
    }

    /** The layout's dialog_root, dialog_bottom and dialog_close views, where it has them. */
    protected View rootView;
    protected View bottomView;
    protected android.widget.ImageView closeButton;

    public BaseDialog(Context context) {
        this(context, 0);
    }

    /**
     * Runs inside the superclass constructor, so a subclass's field initializers have not yet run
     * when initLayout and initViews execute.
     */
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Only an Activity context records an owner activity; any other context leaves it unset.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        initLayout();
        // findViewById gives null for views the layout lacks, so these three fields can be null.
        rootView = findViewById(R.id.dialog_root);
        bottomView = findViewById(R.id.dialog_bottom);
        closeButton = findViewById(R.id.dialog_close);
        ButterKnife.bind(this);
        initViews();
    }

    protected abstract void initLayout();

    protected abstract void initViews();

    @Override
    public void setTitle(CharSequence title) {
        TextView titleView = findViewById(R.id.dialog_title);
        if (titleView != null) {
            titleView.setText(title);
        } else {
            super.setTitle(title);
        }
    }

    /**
     * Requires both dialog_negative and dialog_positive in the layout; a subclass without them
     * must not call this overload.
     */
    public void setButtons(String negative, String positive) {
        ((TextView) findViewById(R.id.dialog_negative)).setText(negative);
        ((TextView) findViewById(R.id.dialog_positive)).setText(positive);
    }

    /**
     * Replaces any earlier click listeners on the two buttons. Each click is forwarded to the
     * given listener, so neither listener may be null.
     */
    public void setButtons(final NegativeListener negative, final PositiveListener positive) {
        findViewById(R.id.dialog_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                negative.onClick();
            }
        });
        findViewById(R.id.dialog_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                positive.onPositiveClick();
            }
        });
    }
}
