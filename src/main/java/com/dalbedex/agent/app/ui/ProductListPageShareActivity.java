/*
 * Lets the user edit the title and subtitle of a share before it goes out through the mini program
 * share dialog, with a live preview of both. onCreate closes the screen when no user is logged in
 * or the intent has no ShareUrlData. Otherwise it fills the fields and the preview image, attaches
 * length-limiting text watchers and installs a check that blocks the share until both fields are
 * non-empty and within their limits. When a share passes that check, the edited text is written
 * back into the same ShareUrlData and a clear-pages flag is stored in this activity's own intent.
 * That flag is acted on by the success event or by onResume, and the cancel event resets it.
 */
package com.dalbedex.agent.app.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.action.EventActions;
import com.dalbedex.agent.app.base.AppContext;
import com.dalbedex.agent.app.data.ProductListPageDao;
import com.dalbedex.agent.app.data.ShareUrlData;
import com.dalbedex.agent.app.ui.dialog.MiniProgramShareDialog;
import com.dalbedex.agent.app.ui.widget.AgentSwitchButton;
import com.velnonex.common.CommonSecToolbarActivity;
import com.velnonex.common.CommonSecondaryActivity;
import com.velnonex.common.action.ActionEvent;
import com.velnonex.common.data.User;
import com.velnonex.common.util.KeyboardUtil;
import com.velnonex.common.util.Logger;
import com.velnonex.common.util.MoneyFormat;
import com.velnonex.common.util.StringUtil;
import com.velnonex.common.util.ToastUtil;

public class ProductListPageShareActivity extends CommonSecToolbarActivity implements AgentSwitchButton.CheckedChangeListener {
    @BindView(R.id.iv_title_close)
    View ivTitleClose;
    @BindView(R.id.iv_sub_close)
    View ivSubTitleClose;
    @BindView(R.id.et_share_title)
    EditText etShareTitle;
    @BindView(R.id.et_share_sub_title)
    EditText etShareSubTitle;
    @BindView(R.id.switch_button)
    AgentSwitchButton switchButton;
    @BindView(R.id.rl_order_notification)
    View rlNotification;
    @BindView(R.id.tv_preview_title)
    TextView tvPreviewTitle;
    @BindView(R.id.tv_preview_subtitle)
    TextView tvPreviewSubTitle;
    @BindView(R.id.iv_preview_img)
    ImageView ivPreviewImg;
    @BindView(R.id.iv_player_icon)
    View ivPreviewImgPlayer;

    /**
     * Assigned only in onCreate, and only when the intent extra really is a ShareUrlData. The
     * share check later writes the edited title and content into this object.
     */
    private ShareUrlData shareUrlData;
    /**
     * Measured with CharSequence length, so each UTF-16 unit counts once. Pasting 20 characters
     * into an empty title leaves 18.
     */
    private int titleMaxLength = 18;
    private int subTitleMaxLength = 35;

    /**
     * The emptied text fires the watcher, which hides the close icon again and clears the preview.
     */
    @OnClick({R.id.iv_title_close, R.id.iv_sub_close})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.iv_title_close:
                etShareTitle.setText("");
                KeyboardUtil.showKeyboard(etShareTitle, this);
                break;
            case R.id.iv_sub_close:
                etShareSubTitle.setText("");
                KeyboardUtil.showKeyboard(etShareSubTitle, this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        User user = User.getUser(AppContext.getContext());
        // Checked before any extras are read, so the screen closes without a logged-in user.
        if (user == null) {
            finish();
            return;
        }
        // "isPageList" also picks the toolbar title in buildIntentExtras and gates
        // clearPagesIfRequested.
        rlNotification.setVisibility(getIntent().getBooleanExtra("isPageList", false) ? View.VISIBLE : View.GONE);
        if (getIntent().getBooleanExtra("isVideo", false)) {
            ivPreviewImgPlayer.setVisibility(View.VISIBLE);
        }
        // instanceof is also false when the extra is absent, so a missing extra reaches the finish
        // in the else branch.
        if (getIntent().getSerializableExtra("shareUrlData") instanceof ShareUrlData) {
            // The watchers go on before the fields are filled, so the setText calls below already
            // update the preview texts and the close icons.
            attachInputWatchers();
            switchButton.setOnCheckedChangeListener(this);
            shareUrlData = (ShareUrlData) getIntent().getSerializableExtra("shareUrlData");
            etShareTitle.setText(MoneyFormat.concat(shareUrlData.getTitle()));
            etShareTitle.setSelection(MoneyFormat.concat(etShareTitle.getText()).length());
            // A product image URL takes precedence over bitmap data. If both are missing, the
            // preview keeps whatever image the layout gives it.
            if (!StringUtil.isEmpty(shareUrlData.getProductImgUrl())) {
                RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(shareUrlData.getProductImgUrl());
                requestBuilder.apply(RequestOptions.placeholderOf(R.mipmap.app_icon).centerCrop());
                requestBuilder.into(ivPreviewImg);
            } else if (shareUrlData.getBitmapData() != null) {
                RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(shareUrlData.getBitmapData());
                requestBuilder.apply(RequestOptions.placeholderOf(R.mipmap.app_icon).centerCrop());
                requestBuilder.into(ivPreviewImg);
            }
            // An empty content falls back to a fixed promotional line, so the subtitle field never
            // starts out empty.
            etShareSubTitle.setText(StringUtil.isEmpty(shareUrlData.getContent()) ?
                    "各大商品隐藏优惠券，尽在好购，先领券再下单" : shareUrlData.getContent());
            etShareSubTitle.setSelection(etShareSubTitle.getText().toString().length());
            MiniProgramShareDialog shareDialog = new MiniProgramShareDialog(findViewById(R.id.ll_share_part),
                    null, this, shareUrlData, null, null, null);
            shareDialog.setType(3);
            // Validates the edited title and subtitle before the share goes out
            shareDialog.setOnShareClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every failed check shows a toast, calls interceptShare with the clicked view
                    // and returns before anything is written back.
                    if (StringUtil.isEmpty(etShareTitle.getText())) {
                        ToastUtil.show(getApplicationContext(), "分享标题不能为空", Gravity.CENTER);
                        shareDialog.interceptShare(v);
                        return;
                    }
                    if (etShareTitle.getText().length() > titleMaxLength) {
                        ToastUtil.show(getApplicationContext(), "分享标题长度超过" + titleMaxLength + "个字啦", Gravity.CENTER);
                        shareDialog.interceptShare(v);
                        return;
                    }
                    if (StringUtil.isEmpty(etShareSubTitle.getText())) {
                        ToastUtil.show(getApplicationContext(), "分享副标题不能为空", Gravity.CENTER);
                        shareDialog.interceptShare(v);
                        return;
                    }
                    if (etShareSubTitle.getText().length() > subTitleMaxLength) {
                        ToastUtil.show(getApplicationContext(), "分享副标题长度超过" + subTitleMaxLength + "个字啦", Gravity.CENTER);
                        shareDialog.interceptShare(v);
                        return;
                    }
                    // Reached only after all four checks pass, so shareUrlData never receives an
                    // empty or over-long title or subtitle.
                    shareUrlData.setTitle(MoneyFormat.concat(etShareTitle.getText()));
                    shareUrlData.setContent(MoneyFormat.concat(etShareSubTitle.getText()));
                    // The flag is true only when the switch is on and the click did not come from
                    // cv_more. With the switch on, a tap on any other share target stores true,
                    // and a tap on cv_more stores false.
                    getIntent().putExtra("isClearPageList", !(v.getId() == R.id.cv_more) && switchButton.isChecked());
                }
            });
            registerActionCallbacks();
        } else {
            finish();
        }
    }

    private void attachInputWatchers() {
        // Returns true for actions that have no key event and for Enter, which consumes them so
        // the editor's default action does not run.
        etShareTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
                return event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });

        etShareTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the widget's text and not the s argument, so the length is taken from the
                // field's current content.
                Editable editable = etShareTitle.getText();
                int len = editable.length();
                // Worked case: a 17-character title with 5 pasted characters has len 22. It is cut
                // to its first 18 characters, and a cursor end of 22 is clamped to 18.
                if (len > titleMaxLength) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, titleMaxLength);
                    // setText runs this watcher again. The nested call sees exactly 18 characters
                    // and skips this branch, so the recursion stops after one level.
                    etShareTitle.setText(newStr);
                    editable = etShareTitle.getText();

                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > titleMaxLength) {
                    ToastUtil.show(getApplicationContext(), "长度超过" + titleMaxLength + "个字啦",
                            Gravity.CENTER);
                }
                // The preview copies the field on every change, including the first fill from
                // onCreate.
                tvPreviewTitle.setText(etShareTitle.getText());
                // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift
                // while the user types.
                ivTitleClose.setVisibility(StringUtil.isEmpty(etShareTitle.getText()) ?
                        View.INVISIBLE : View.VISIBLE);
            }
        });

        etShareSubTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = etShareSubTitle.getText();
                int len = editable.length();
                // Uses the same truncation and cursor clamping as the title watcher, with the
                // 35-character limit instead.
                if (len > subTitleMaxLength) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, subTitleMaxLength);
                    etShareSubTitle.setText(newStr);
                    editable = etShareSubTitle.getText();

                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > subTitleMaxLength) {
                    ToastUtil.show(getApplicationContext(), "长度超过" + subTitleMaxLength + "个字" +
                            "啦", Gravity.CENTER);
                }
                // Keeps the preview subtitle equal to the field, as the title watcher does for the
                // title.
                tvPreviewSubTitle.setText(etShareSubTitle.getText());
                ivSubTitleClose.setVisibility(StringUtil.isEmpty(etShareSubTitle.getText()) ?
                        View.INVISIBLE : View.VISIBLE);
            }
        });

        etShareSubTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
                // Consumes Enter and event-less actions in the subtitle field, the same way the
                // title field does.
                return event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
    }

    @Override
    public void onCheckedChanged(AgentSwitchButton view, boolean isChecked) {
    }

    @Override
    public void setContentView(int layoutResID) {
        // The passed layoutResID is ignored, and activity_product_page_list_edit is always
        // inflated in its place.
        super.setContentView(R.layout.activity_product_page_list_edit);
    }

    @Override
    protected void buildIntentExtras(Bundle args) {
        super.buildIntentExtras(args);
        // R.string.title_edit_page_list is used for page-list shares and R.string.title_edit_share
        // for all others.
        args.putString(CommonSecondaryActivity.KEY_TOOLBAR_TITLE, getString(getIntent()
                .getBooleanExtra("isPageList", false) ? R.string.title_edit_page_list : R.string
                .title_edit_share));
    }

    // Clears the saved pages and goes back to the page list when requested
    private void clearPagesIfRequested() {
        // Only page-list shares clear pages. The flag is reset once acted on, so the clear runs
        // only once per share.
        if (!getIntent().getBooleanExtra("isPageList", false)) return;
        Logger.log("ProductListPageShareActivity", "dellClearPages: " + getIntent()
                .getBooleanExtra("isClearPageList", false));
        // The flag is only ever set to true by the share check in onCreate.
        if (getIntent().getBooleanExtra("isClearPageList", false)) {
            getIntent().putExtra("isClearPageList", false);
            // Removes the stored product list pages through the DAO before moving to the list
            // screen.
            ProductListPageDao.getProductListPageDao(this).removeProductListPages();
            // If a ProductListPageActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP
            // finishes the activities above it and brings that one to the front.
            startActivity(new Intent(ProductListPageShareActivity.this, ProductListPageActivity.class).addFlags(Intent
                    .FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    protected void addAction(ActionEvent actionEvent) {
        super.addAction(actionEvent);
    }

    private void registerActionCallbacks() {
        // Share success: the pages are cleared first if the flag asks for it, and then this screen
        // closes.
        addAction(new ActionEvent<EventActions.WechatCodeCallBack>() {
            @Override
            public void onEvent(EventActions.WechatCodeCallBack action) {
                clearPagesIfRequested();
                finish();
            }
        });
        // Share cancelled: the flag is reset, so a later resume does not clear pages for a share
        // that never went out.
        addAction(new ActionEvent<EventActions.WechatCodeCancelCallBack>() {
            @Override
            public void onEvent(EventActions.WechatCodeCancelCallBack action) {
                getIntent().putExtra("isClearPageList", false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log("ProductListPageShareActivity", "onResume: " + getIntent()
                .getBooleanExtra("isClearPageList", false));
        // Runs on every resume, so a flag set by the share click is acted on when the user returns
        // here, even without a success event.
        clearPagesIfRequested();
    }
}
