/*
 * Shows up to a campaign's upload limit of locally picked pictures as a row of thumbnails, then
 * uploads them for that campaign on a tap. start() packs the campaign id, the limit and the paths
 * into the intent. onCreate trims the paths and draws them, and onClick sends that same trimmed
 * list. On an accepted upload, a DataChangedEvent goes out and the screen closes.
 */
package com.velnonex.adactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velnonex.common.CommonSecToolbarActivity;
import com.velnonex.common.CommonSecondaryActivity;
import com.velnonex.common.DataCallback;
import com.velnonex.common.data.BaseData;
import com.velnonex.common.util.DensityUtil;
import com.velnonex.common.util.EventBus;
import com.velnonex.common.util.MoneyFormat;
import com.velnonex.common.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the pictures picked for a campaign (at most its upload limit) and uploads them as the
 * user's proof; then the ad screens reload (DataChangedEvent) and this one closes.
 */
public class AdUploadActivity extends CommonSecToolbarActivity implements View.OnClickListener {
    private final AdDetailPresenter presenter = new AdDetailPresenter();
    /**
     * After onCreate, this holds at most the limit's number of entries, and it is the list that
     * onClick uploads.
     */
    private List<String> paths;
    private TextView uploadButton;

    /**
     * The "id", "limit" and "paths" extras are read back in onCreate and onClick.
     */
    public static void start(Context context, String id, int limit, ArrayList<String> paths) {
        Intent intent = new Intent(context, AdUploadActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("limit", limit);
        intent.putStringArrayListExtra("paths", paths);
        context.startActivity(intent);
    }

    @Override
    protected void buildIntentExtras(Bundle extras) {
        super.buildIntentExtras(extras);
        // These extras make the secondary-activity base build this screen with the upload layout
        // and toolbar title.
        extras.putInt(CommonSecondaryActivity.KEY_CONTENT_VIEW_ID, R.layout.activity_ad_upload);
        extras.putString(CommonSecondaryActivity.KEY_TOOLBAR_TITLE, getString(R.string.ad_title_upload));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paths = getIntent().getStringArrayListExtra("paths");
        // If the limit is missing, it reads as 0, and then every picked path is cut away.
        int limit = getIntent().getIntExtra("limit", 0);
        if (paths.size() > limit) {
            // For example, with a limit of 3 and five paths, only the first three are shown and
            // uploaded.
            paths = paths.subList(0, limit);
        }
        LinearLayout container = findViewById(R.id.ll_container);
        // Each thumbnail is 100 dp square with an 8 dp right gap, loaded from its file,
        // center-cropped, with a placeholder.
        int size = DensityUtil.dp2px(this, 100);
        for (String path : paths) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = DensityUtil.dp2px(this, 8);
            container.addView(imageView, params);
            Glide.with(this).load(new File(path)).apply(RequestOptions.placeholderOf(R.drawable.placeholder).centerCrop()).into(imageView);
        }
        ((TextView) findViewById(R.id.tv_notice_pic)).setText(MoneyFormat.concat("已选择", paths.size(), "张图片"));
        uploadButton = findViewById(R.id.tv_btn_commit);
        uploadButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Disabling the button stops a second tap from starting another upload while one runs;
        // both failure branches enable it again.
        uploadButton.setEnabled(false);
        // Passing this activity as the DataCallback's host hands it the request's subscription, so
        // the request ends with the screen.
        presenter.upload(getIntent().getStringExtra("id"), paths, new DataCallback<BaseData<Object>>(this) {
            @Override
            public void onSuccess(BaseData<Object> value, int code, String msg) {
                // Status 1 means the server accepted the upload: the ad lists are told to reload
                // through the event, and the screen closes.
                if (value.getStatus() == 1) {
                    ToastUtil.show(getApplicationContext(), "上传成功,等待审核");
                    EventBus.getInstance().post(new DataChangedEvent());
                    finish();
                } else {
                    // Otherwise, the server's own message is shown and the user can tap again.
                    uploadButton.setEnabled(true);
                    ToastUtil.show(getApplicationContext(), value.getMessage());
                }
            }

            @Override
            public void onError(int code, String msg) {
                // A failed request gets a generic retry message instead of the server's text.
                uploadButton.setEnabled(true);
                ToastUtil.show(getApplicationContext(), "上传失败,请重试");
            }
        });
    }
}
