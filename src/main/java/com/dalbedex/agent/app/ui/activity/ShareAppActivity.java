/*
 * Shows the signed-in user's invite code under an image scaled to screen width, with buttons to
 * copy the code or open the share poster. Each view and action logs an analytics event. The layout
 * is set in initView, and bindViews then sizes the image and fills the code, so the views must
 * already be bound by then.
 */
package com.dalbedex.agent.app.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.helper.Navigator;
import com.velnonex.common.util.ToastUtil;
import com.dalbedex.agent.app.ui.base.BaseTopActivity;
import com.dalbedex.umeng.Analytics;
import com.viewshine.frameworkbase.utils.UtilDevice;
import com.velnonex.common.data.User;

public class ShareAppActivity extends BaseTopActivity {
    @BindView(R.id.share_app_id_pic)
    public ImageView mIvPic;
    @BindView(R.id.share_app_id_invite_code)
    public TextView mTvInviteCode;


    @Override
    protected void initView() {
        setContentLayout(R.layout.activity_share_app);
    }

    @Override
    protected void initData(Bundle bundle) {
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        // Keeps the image at a 771:1125 height-to-width ratio; for a 1080 px wide screen this
        // gives 771 / 1125 × 1080 = 740.16, so the height becomes 740 px.
        Float result = Float.valueOf(771) / Float.valueOf(1125) * UtilDevice.getDevice(this).getWidth();
        mIvPic.getLayoutParams().height = result.intValue();
        // The code comes from the stored user, not from this screen's bundle.
        mTvInviteCode.setText(User.getUser(this).getInviteCode());
        Analytics.onEvent(this, "Share_Friends");
    }

    @Override
    protected void initTopBar() {
    }

    @Override
    protected void initContent() {
        setTitle("分享好友");
    }

    @OnClick(R.id.share_app_id_copy)
    public void copy() {
        Analytics.onEvent(this, "Copy_Invitation_Code");
        // Copies the code as shown in the text view, which bindViews filled from the stored user.
        ToastUtil.copyToClipboard(this, mTvInviteCode.getText().toString());
        ToastUtil.show(this, "邀请码已复制");

    }

    @OnClick(R.id.share_app_id_poster)
    public void poster() {
        Analytics.onEvent(this, "Create_SharePost");
        Navigator.openSharePoster(this);

    }


}
