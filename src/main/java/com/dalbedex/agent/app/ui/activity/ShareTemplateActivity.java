/*
 * Edits the stored share text template for the source platform type of the passed PromoteData.
 * Each onResume loads the template into mEtText, and a failed load closes the screen. Save sends
 * the box's text to PromoteApi.updateTemplate under the same platform key, and preview opens a
 * TemplatePreviewDialog with that text and the data.
 */
package com.dalbedex.agent.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.data.PromoteData;
import com.dalbedex.agent.app.manager.PromoteApi;
import com.dalbedex.agent.app.ui.base.BaseTopActivity;
import com.dalbedex.agent.app.ui.dialog.TemplatePreviewDialog;
import com.viewshine.frameworkbase.utils.UtilString;
import com.velnonex.common.ResultCallback;
import com.velnonex.common.util.ToastUtil;

public class ShareTemplateActivity extends BaseTopActivity {

    /**
     * Bound so the binding class can attach the click handlers; the class itself does not read
     * these button fields.
     */
    @BindView(R.id.template_preview)
    public Button mPreview;

    @BindView(R.id.template_save)
    public Button mSave;

    @BindView(R.id.template_edit)
    public EditText mEtText;

    private PromoteApi templateManager = PromoteApi.getInstance();

    /**
     * Required: initData closes the screen when it is missing. Its source platform type is the key
     * for both reading and writing the template.
     */
    private PromoteData promoteData;

    @Override
    protected void initData(Bundle savedData) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            promoteData = (PromoteData) bundle.get("promoteData");
        }

        if (promoteData == null) {
            ToastUtil.show(getApplicationContext(), R.string.create_share_miss_params);
            finish();
        }
    }

    @Override
    protected void initTopBar() {

    }

    @Override
    protected void setContentLayout() {
        setLayoutRes(R.layout.activity_template);
    }

    @Override
    protected void bindViews() {
        super.bindViews();

    }

    @Override
    protected void initContent() {
        setTitleRes(R.string.title_create_share);
    }

    /**
     * Blank text is ignored without a message. The screen stays open after both success and
     * failure.
     */
    @OnClick({R.id.template_save})
    public void onClickSave(View view) {
        String text = mEtText.getText().toString();
        if (UtilString.isNotBlank(text)) {
            // Parses the platform type as onResume does, so the save goes to the same template
            // that was loaded.
            templateManager.updateTemplate(Integer.parseInt(promoteData.getSourcePlatType()), text, new ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean value, int code, String msg) {
                    ToastUtil.show(getApplicationContext(), R.string.template_update_sus);
                }

                @Override
                public void onError(int code, String value) {
                    ToastUtil.show(getApplicationContext(), R.string.template_update_fail);
                }

                @Override
                public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

                }

            });
        }
    }

    @OnClick({R.id.template_preview})
    public void onClickPreView(View view) {
        // Previews the unsaved text in the box, so a draft can be checked before it is saved.
        TemplatePreviewDialog dialog = new TemplatePreviewDialog(this, mEtText.getText().toString(), promoteData);
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches on every resume, so returning to the app reloads the stored template and
        // replaces any unsaved edits in the box.
        templateManager.getTemplate(Integer.parseInt(promoteData.getSourcePlatType()), new ResultCallback<String>() {
            @Override
            public void onSuccess(String value, int code, String msg) {
                mEtText.setText(value);
            }

            @Override
            public void onError(int code, String value) {
                ToastUtil.show(getApplicationContext(), R.string.template_get_fail);
                finish();
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

            }

        });
    }
}
