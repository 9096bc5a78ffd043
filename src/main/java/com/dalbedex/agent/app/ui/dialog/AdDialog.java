package com.dalbedex.agent.app.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.data.AdInfo;
import com.dalbedex.agent.app.ui.AdLauncher;
import com.velnonex.common.dialog.BaseDialog;

/**
 * The main screen's pop-up ad: the ad's picture, which opens its target, and a close button.
 */
public class AdDialog extends BaseDialog {
    private AdInfo.Content content;

    public AdDialog(Activity activity, AdInfo adInfo) {
        super(activity, R.style.CustomDialog);
        // Only a well-formed ad has a picture and target; anything else leaves the dialog empty.
        try {
            content = adInfo.getModuleList().get(0).getJsonContent().getContents().get(0);
        } catch (RuntimeException e) {
            content = null;
        }
        ImageView image = findViewById(R.id.iv_ad);
        if (content != null) {
            Glide.with(activity).load(content.getImgUrl()).into(image);
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                AdLauncher.launch(getContext(), content, "popup");
            }
        });
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.dialog_ad);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.iv_ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
