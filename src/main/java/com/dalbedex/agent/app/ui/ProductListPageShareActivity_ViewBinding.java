/*
 * Looks up the share-edit screen's views by resource id, assigns them to the activity's fields and
 * sends clicks on the title and subtitle close icons to onViewClicked, which switches on the view
 * id. The constructor must run once against the inflated layout before the activity reads those
 * fields. unbind nulls all ten fields and detaches both listeners, and a second call throws.
 */
package com.dalbedex.agent.app.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.ui.widget.AgentSwitchButton;

public class ProductListPageShareActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which is how a repeated call is rejected.
     */
    private ProductListPageShareActivity target;
    /**
     * The two clickable views are kept here so unbind can still detach their listeners after the
     * target's fields are nulled.
     */
    private View titleCloseView;
    private View subTitleCloseView;

    @UiThread
    public ProductListPageShareActivity_ViewBinding(final ProductListPageShareActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not in the layout, and the quoted text names the
        // field and the method in that error.
        view = Utils.findRequiredView(source, R.id.iv_title_close, "field 'ivTitleClose' and method 'onViewClicked'");
        target.ivTitleClose = view;
        titleCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view on, because the shared handler chooses which field to
                // clear from its id.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_sub_close, "field 'ivSubTitleClose' and method 'onViewClicked'");
        target.ivSubTitleClose = view;
        subTitleCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // A typed lookup that also fails when the view found is not an EditText.
        target.etShareTitle = Utils.findRequiredViewAsType(source, R.id.et_share_title, "field 'etShareTitle'", EditText.class);
        target.etShareSubTitle = Utils.findRequiredViewAsType(source, R.id.et_share_sub_title, "field 'etShareSubTitle'",
                EditText.class);
        // The switch must be an AgentSwitchButton, because the activity registers itself as that
        // widget's change listener.
        target.switchButton = Utils.findRequiredViewAsType(source, R.id.switch_button, "field 'switchButton'", AgentSwitchButton.class);
        target.rlNotification = Utils.findRequiredView(source, R.id.rl_order_notification, "field 'rlNotification'");
        target.tvPreviewTitle = Utils.findRequiredViewAsType(source, R.id.tv_preview_title, "field 'tvPreviewTitle'", TextView.class);
        target.tvPreviewSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_preview_subtitle, "field 'tvPreviewSubTitle'",
                TextView.class);
        target.ivPreviewImg = Utils.findRequiredViewAsType(source, R.id.iv_preview_img, "field 'ivPreviewImg'", ImageView.class);
        target.ivPreviewImgPlayer = Utils.findRequiredView(source, R.id.iv_player_icon, "field 'ivPreviewImgPlayer'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductListPageShareActivity target = this.target;
        if (target == null) {
            // Binding is single-use, so unbinding twice fails here.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivTitleClose = null;
        target.ivSubTitleClose = null;
        target.etShareTitle = null;
        target.etShareSubTitle = null;
        target.switchButton = null;
        target.rlNotification = null;
        target.tvPreviewTitle = null;
        target.tvPreviewSubTitle = null;
        target.ivPreviewImg = null;
        target.ivPreviewImgPlayer = null;

        // Detaching the listeners drops the reference to the activity that each of them captured.
        titleCloseView.setOnClickListener(null);
        titleCloseView = null;
        subTitleCloseView.setOnClickListener(null);
        subTitleCloseView = null;
    }
}
