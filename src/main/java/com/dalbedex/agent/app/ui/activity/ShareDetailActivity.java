/*
 * Builds a share screen from intent extras: a PromoteData, a page-type string and a list of image
 * URLs. bindViews inflates one item per URL into mLlContainer. Each item's check icon carries a
 * Boolean tag that is its selection state, and a tap on the picture or the icon flips that state
 * and recounts the selection. onResume fills the share text from a template fetched by the data's
 * source platform type. A share collects the selected URLs, downloads them one at a time into
 * files, gathers their URIs in picUris and then shows a SharePicDialog, while the downloading flag
 * turns away repeat taps.
 */
package com.dalbedex.agent.app.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.data.PromoteData;
import com.dalbedex.agent.app.helper.Navigator;
import com.dalbedex.agent.app.helper.PhoneChecker;
import com.dalbedex.agent.app.manager.PromoteApi;
import com.dalbedex.agent.app.ui.base.BaseTopActivity;
import com.dalbedex.agent.app.ui.dialog.SharePicDialog;
import com.dalbedex.agent.app.util.CommonUtil;
import com.dalbedex.agent.app.util.TemplateFormatter;
import com.dalbedex.umeng.Analytics;
import com.viewshine.frameworkbase.utils.UtilList;
import com.velnonex.common.ResultCallback;
import com.velnonex.common.util.DensityUtil;
import com.velnonex.common.util.FileUtil;
import com.velnonex.common.util.Logger;
import com.velnonex.common.util.MoneyFormat;
import com.velnonex.common.util.NumberUtils;
import com.velnonex.common.util.StringUtil;
import com.velnonex.common.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareDetailActivity extends BaseTopActivity {

    /**
     * Shows "选取图片（selected/total张)". Both click listeners and the Discovery branch in bindViews
     * rewrite it.
     */
    @BindView(R.id.share_id_pic_size)
    public TextView mTvPicSizeTips;

    @BindView(R.id.share_id_pics)
    public LinearLayout mLlContainer;

    @BindView(R.id.share_id_share_txt)
    public EditText mEtShareText;

    /**
     * Required: initData closes the screen when it is missing. onResume parses its source platform
     * type as an int to choose the template.
     */
    private PromoteData promoteData;

    /**
     * Child i of mLlContainer is built from imgUrls.get(i), and getSelectedPicUrls relies on that
     * index match.
     */
    private List<String> imgUrls;
    private String pageType;
    /**
     * Local file URIs of the pictures saved for the current share. onClickShare clears it and
     * downloadPics fills it.
     */
    private ArrayList<Uri> picUris = new ArrayList<>();
    /**
     * True from startDownload until downloadPics passes the last index. While it is set,
     * onClickShare returns before touching picUris.
     */
    private boolean downloading;
    /**
     * Starts true so the first onResume fetches the template. onClickEdit sets it again so the
     * template is fetched again on return.
     */
    private boolean reloadTemplate = true;

    private PromoteApi templateManager = PromoteApi.getInstance();

    @Override
    protected void setContentLayout() {
        setLayoutRes(R.layout.activity_create_share);
    }

    @Override
    protected void bindViews() {
        super.bindViews();

        // Adds 10dp of right padding, converted to pixels for the device density.
        mLlContainer.setPadding(0, 0, DensityUtil.dp2px(getApplicationContext(), 10.0F), 0);

        // The selected count starts at 0 when StringUtil.isEmpty reports imgUrls empty and at 1
        // otherwise, matching the first-item default below; 3 URLs give 选取图片（1/3张).
        mTvPicSizeTips.setText(MoneyFormat.concat("选取图片（", StringUtil.isEmpty(imgUrls) ? 0 : 1, "/", UtilList.getCount(imgUrls), "张)"));

        if (UtilList.isNotEmpty(imgUrls)) {
            for (int i = 0; i < UtilList.getCount(imgUrls); i++) {
                // Inflated without a parent, so the item's root layout attributes are not applied;
                // addView at the end of the loop attaches it.
                View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_share_pic_item, null);
                final ImageView img = (ImageView) view.findViewById(R.id.share_pic_id_img);
                final ImageView selectImg = (ImageView) view.findViewById(R.id.share_pic_id_select);
                // only the first picture starts out selected
                if (i == 0) {
                    // Every item must get a Boolean tag here, because the click handlers and
                    // getSelectedPicUrls cast getTag() to boolean.
                    selectImg.setTag(true);
                    selectImg.setImageResource(R.drawable.selelcted_icon);
                } else {
                    selectImg.setTag(false);
                    selectImg.setImageResource(R.drawable.unselect_icon);
                }

                // Items from the Discovery page all start selected, which overrides the first-only
                // default, and the counter shows all of them, e.g. 4/4.
                if ("Discovery".equals(pageType)) {//来自发现
                    selectImg.setTag(true);
                    selectImg.setImageResource(R.drawable.selelcted_icon);
                    mTvPicSizeTips.setText("选取图片（" + UtilList.getCount(imgUrls) + "/" + UtilList.getCount(imgUrls) + "张)");
                }
                // The listener recounts from every item's tag through getSelectedPicUrls instead
                // of keeping a running total, so the two listeners per item stay consistent.
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectImg.setTag(!(boolean) selectImg.getTag());
                        if ((boolean) selectImg.getTag()) {//选中
                            selectImg.setImageResource(R.drawable.selelcted_icon);
                        } else {//取消
                            selectImg.setImageResource(R.drawable.unselect_icon);
                        }

                        mTvPicSizeTips.setText("选取图片（" + UtilList.getCount(getSelectedPicUrls()) + "/" + UtilList.getCount(imgUrls) + "张)");
                    }
                });

                // Tapping the icon flips the same tag as tapping the picture.
                selectImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectImg.setTag(!(boolean) selectImg.getTag());
                        if ((boolean) selectImg.getTag()) {//选中
                            selectImg.setImageResource(R.drawable.selelcted_icon);
                        } else {//取消
                            selectImg.setImageResource(R.drawable.unselect_icon);
                        }

                        mTvPicSizeTips.setText("选取图片（" + UtilList.getCount(getSelectedPicUrls()) + "/" + UtilList.getCount(imgUrls) + "张)");
                    }
                });
                // The preview passes the URL and 800 through NumberUtils.formatImageUrl, but
                // sharing downloads the unformatted URL taken from imgUrls.
                String url = NumberUtils.formatImageUrl(imgUrls.get(i), 800);

                RequestBuilder<Drawable> requestBuilder = Glide.with(getApplicationContext()).load(url);
                requestBuilder.apply(RequestOptions.placeholderOf(R.drawable.placeholder));
                // Disk caching is off for these previews, so each build of the screen loads them
                // again.
                requestBuilder.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE));
                requestBuilder.into(img);

                mLlContainer.addView(view);
            }
        }
    }

    @Override
    protected void initTopBar() {

    }

    @Override
    protected void initContent() {
        setTitleRes(R.string.title_create_share);
    }

    @OnClick({R.id.share_copy_text})
    public void onClickCopyText(View view) {
        // Copies the box's current text, including any edits the user typed.
        CommonUtil.copyToClipboard(getApplicationContext(), mEtShareText.getText().toString());
        CommonUtil.showToast(getApplicationContext(), " 文案已复制！");
    }

    @OnClick({R.id.share_edit_txt})
    public void onClickEdit(View view) {
        // Set before leaving, so the next onResume fetches the template again.
        reloadTemplate = true;
        Navigator.toShareTemplate(this, promoteData);
    }

    @OnClick({R.id.share_id_share})
    public void onClickShare(View view) {
        // Without WeChat nothing else runs: no analytics, no download and no clipboard copy.
        if(!PhoneChecker.getInstance().getWxApi().isWXAppInstalled()){
            CommonUtil.showToast(getApplicationContext(), getString(R.string.title_wechat_uninstall));
            return;
        }

        //友盟统计
        Analytics.onEvent(getApplicationContext(), "AllGoods_ShareFriends", "Text", mEtShareText.getText().toString());
        if ("Discovery".equals(pageType)) {

            Analytics.onEvent(getApplicationContext(), "Discover_ClickShare", "Text", mEtShareText.getText().toString());
        }

        // The analytics events above are still sent on a tap that arrives during a download,
        // because this check comes after them.
        if (downloading) {
            return;
        }
        // Drops the URIs of the previous share so the dialog gets only this share's files.
        picUris.clear();
        List<String> list = getSelectedPicUrls();
        if (UtilList.isEmpty(list)) {
            CommonUtil.showToast(getApplicationContext(), "请选择图片");
            return;
        }
        startDownload(list);

        // Runs on every share that gets past the checks above, as onClickCopyText does.
        CommonUtil.copyToClipboard(getApplicationContext(), mEtShareText.getText().toString());
        CommonUtil.showToast(getApplicationContext(), " 文案已复制！");

    }

    /**
     * Walks the children in order and keeps the URLs whose tag is true. It returns null when the
     * container has no children and an empty list when nothing is selected.
     */
    private List<String> getSelectedPicUrls() {
        if (mLlContainer.getChildCount() > 0) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < mLlContainer.getChildCount(); i++) {
                View itemView = mLlContainer.getChildAt(i);
                ImageView selImg = (ImageView) itemView.findViewById(R.id.share_pic_id_select);

                if ((boolean) selImg.getTag()) {
                    String url = MoneyFormat.concat(imgUrls.get(i));
                    if (!url.startsWith("http")) {
                        url = "http:" + url;
                    }
                    list.add(url);
                }
            }
            return list;
        }

        return null;
    }

    /**
     * The template is fetched on the first resume and on return from the template editor, so a
     * template saved in ShareTemplateActivity shows on return. A failed fetch closes the screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!reloadTemplate) {
            return;
        }
        reloadTemplate = false;
        // Integer.parseInt throws NumberFormatException here if the source platform type is not
        // numeric.
        templateManager.getTemplate(Integer.parseInt(promoteData.getSourcePlatType()), new ResultCallback<String>() {
            @Override
            public void onSuccess(String value, int code, String msg) {
                // The fetched template is filled in from promoteData and replaces whatever the box
                // held, including unsaved edits.
                ShareDetailActivity.this.mEtShareText.setText(TemplateFormatter.format(value, promoteData));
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

    @Override
    protected void initData(Bundle savedData) {
        // Reads the extras "promoteData", "type" (the page type compared with "Discovery") and
        // "imgUrls".
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            promoteData = (PromoteData) bundle.get("promoteData");
            pageType = bundle.getString("type");
            imgUrls = bundle.getStringArrayList("imgUrls");
        }

        // Only promoteData is checked. A missing "type" or "imgUrls" leaves that field null.
        if (promoteData == null) {
            ToastUtil.show(getApplicationContext(), R.string.create_share_miss_params);
            finish();
        }
    }

    // loads the selected pictures one after another, then opens the share dialog
    private void downloadPics(final int index, final List<String> imgUrls) {
        // The chain ends once index passes the list size. It clears downloading and shows the
        // dialog with whatever URIs were saved: with 3 URLs and one failed load, picUris holds 2.
        // Any exception while showing the dialog is printed, and downloading is already false by
        // then.
        if (index >= imgUrls.size()) {
            downloading = false;

            try {
                SharePicDialog sharePicDialog = new SharePicDialog(this, picUris, mEtShareText.getText().toString(), R.style.share_dialog, pageType);
                sharePicDialog.setExtraText("");
                sharePicDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // The imgUrls parameter is the selected list, and it shadows the field of the same name.
        String imageUrl = imgUrls.get(index);
        Logger.log("ShareDialog", "loadImage: " + imageUrl);
        RequestBuilder<Bitmap> requestBuilder1 = Glide.with(getApplicationContext()).asBitmap();
        requestBuilder1.load(imageUrl);
        requestBuilder1.into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                // The bitmap and its URL go to FileUtil.saveBitmap. When the returned path is
                // null, the picture is left out but the chain still moves to the next index.
                String filePath = FileUtil.saveBitmap(getApplicationContext(), imageUrl, resource);

                Logger.log("ShareDialog", "filePath: " + filePath);

                if (filePath != null)
                    picUris.add(Uri.fromFile(new File(filePath)));
                downloadPics(index + 1, imgUrls);

            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // A failed load also moves on, so one bad URL does not stop the remaining
                // downloads.
                downloadPics(index + 1, imgUrls);
            }

        });
    }

    private void startDownload(List<String> imgUrls) {
        // Set before the first load, so a tap during the chain is turned away.
        downloading = true;
        downloadPics(0, imgUrls);
    }
}
