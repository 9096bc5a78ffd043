package com.dalbedex.agent.app.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalbedex.agent.app.R;
import com.velnonex.common.dialog.BaseDialog;

/**
 * A picture dialog with a confirm button: the "agent application approved" notice with the user's
 * avatar, or a plain picture such as the "WeChat bound" one. Confirm closes it and then runs the
 * confirm listener, if one is set.
 */
public class AgentApplyDialog extends BaseDialog {
    private View.OnClickListener onConfirmListener;

    /** The application-approved notice, showing the user's avatar. */
    public AgentApplyDialog(Activity activity, String avatarUrl) {
        super(activity, R.style.CustomDialog);
        ImageView avatar = findViewById(R.id.agent_apply_avatar);
        avatar.setVisibility(View.VISIBLE);
        Glide.with(activity).load(avatarUrl).apply(RequestOptions.placeholderOf(R.drawable.placeholder)).into(avatar);
        ((TextView) findViewById(R.id.agent_apply_text)).setText(R.string.agent_apply_approved);
    }

    /** A picture only. */
    public AgentApplyDialog(Activity activity, int drawableRes) {
        super(activity, R.style.CustomDialog);
        ImageView image = findViewById(R.id.agent_apply_image);
        image.setVisibility(View.VISIBLE);
        image.setImageResource(drawableRes);
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        onConfirmListener = listener;
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.dialog_agent_apply);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.dialog_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onConfirmListener != null) {
                    onConfirmListener.onClick(v);
                }
            }
        });
    }
}
