/*
 * Shows the user's invite posters in a gallery-style RecyclerView and decides whether the centered
 * one may be shared. loadPosters fetches the list and sets loadState. PosterAdapter then fetches
 * each poster's bitmap, the callback chain draws the invite QR code on it and saves it, and
 * loadPosterImage compresses and shows the file. The share click checks loadState and the current
 * poster's data type, and only a ready poster gets its file URI written into shareUris.
 */
package com.dalbedex.agent.app.ui.activity;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.leochuan.GalleryLayoutManager;
import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.helper.CashWithdrawApi;
import com.dalbedex.agent.app.data.Poster;
import com.dalbedex.agent.app.ui.dialog.MiniProgramShareDialog;
import com.dalbedex.agent.app.ui.widget.AgentCenterSnapHelper;
import com.dalbedex.umeng.Analytics;
import com.viewshine.frameworkbase.utils.UtilList;
import com.velnonex.common.CommonSecToolbarActivity;
import com.velnonex.common.CommonSecondaryActivity;
import com.velnonex.common.DataCallback;
import com.velnonex.common.util.DensityUtil;
import com.velnonex.common.util.FileUtil;
import com.velnonex.common.util.Logger;
import com.velnonex.common.util.StringUtil;
import com.velnonex.common.util.ToastUtil;
import com.velnonex.common.util.ToastUtils;
import com.velnonex.pullrefreshlayout.widget.StatusView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import top.zibin.luban.Luban;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyPosterActivity extends CommonSecToolbarActivity {

  @BindView(R.id.rv_poster) public RecyclerView rvPoster;
  @BindView(R.id.sv_status) public StatusView statusView;
  @BindView(R.id.tv_role_notice) public TextView tvRoleNotice;
  /**
   * Shared with PosterAdapter, which reads its size and items directly; it is only replaced inside
   * the main-thread runnable in loadPosters.
   */
  List<Poster> posters = new ArrayList<>();
  /**
   * PosterAdapter also uses this to fetch each poster's background bitmap.
   */
  CashWithdrawApi posterRepository = new CashWithdrawApi();
  /**
   * Its current position picks the poster to share, and PositionClickListener uses it to decide
   * whether a tapped item needs scrolling.
   */
  GalleryLayoutManager galleryLayoutManager;
  /**
   * Passed to the share dialog at construction; sharePoster refills this same list in place rather
   * than assigning a new one.
   */
  private ArrayList<Uri> shareUris = new ArrayList<>();

  //海报资源的加载状态：1 成功，2 为空，3 加载中，其他为错误码
  private int loadState = 3;

  private void loadPosters() {
    // loadState is not reset here, so during a retry it keeps its previous value until a response
    // arrives.
    statusView.showLoading();
    posterRepository.loadPosters(new DataCallback<List<Poster>>(this) {
      @Override public void onSuccess(final List<Poster> result, int code, String msg) {
        if (UtilList.isNotEmpty(result)) {
          // The list swap waits 200 ms while loadState becomes 1 at once; a share tap in that gap
          // fails the size check in the share handler and does nothing.
          rvPoster.postDelayed(new Runnable() {
            @Override public void run() {
              posters.clear();
              posters.addAll(result);
              rvPoster.getAdapter().notifyDataSetChanged();
              statusView.showIdle();
            }
          }, 200);

          loadState = 1;
        } else {
          loadState = 2;
          statusView.showEmpty();
        }
      }

      @Override public void onError(int code, String message) {
        super.onError(code, message);
        statusView.showError();
        // The server's error code becomes the state. Share taps then report it through
        // showError.
        loadState = code;
      }
    });
  }

  private void initGallery() {
    galleryLayoutManager = new GalleryLayoutManager(this, -DensityUtil.dp2px(this, 58));
    galleryLayoutManager.setMinAlpha(0.9f);
    rvPoster.setLayoutManager(galleryLayoutManager);
    new AgentCenterSnapHelper().attachToRecyclerView(rvPoster);
    rvPoster.setAdapter(new PosterAdapter(this));
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // initGallery must run first, because the delayed update in loadPosters calls
    // notifyDataSetChanged on the adapter set there.
    initGallery();
    loadPosters();
    statusView.setOnRetryClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        loadPosters();
      }
    });

    final MiniProgramShareDialog shareDialog = new MiniProgramShareDialog(findViewById(R.id.ll_share_part), null, this, null, null, null, shareUris);
    shareDialog.setType(2);
    shareDialog.setOnShareClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Logger.log("MyPosterActivity", "onClick: netStatus   " + loadState);
        // Checks run in order: the overall loadState first (3 loading, 2 empty, any other value
        // besides 1 shown as an error code), then the current poster's own data type. Every
        // rejecting branch calls interceptShare before leaving.
        if (loadState == 3) {
          ToastUtil.show(getApplicationContext(), "加载海报中...");
          shareDialog.interceptShare(v);
          return;
        } else if (loadState == 2) {
          ToastUtil.show(getApplicationContext(), "海报为空");
          shareDialog.interceptShare(v);
          return;
        } else if (loadState != 1) {
          ToastUtils.showError(MyPosterActivity.this, loadState);
          shareDialog.interceptShare(v);
          return;
        }

        // Guards against an index past the end of the list, for example during the 200 ms gap
        // after a successful load while posters is still empty.
        if (posters.size() > galleryLayoutManager.getCurrentPosition()) {
          Poster ps = posters.get(galleryLayoutManager.getCurrentPosition());
          // Data type 2 counts as still loading and 3 as failed; any other value, such as the 1
          // set once the QR file path is ready, goes on to share.
          if (ps.getDataType() == 2) {
            ToastUtil.show(getApplicationContext(), "加载海报中...");
            shareDialog.interceptShare(v);
          } else if (ps.getDataType() == 3) {
            ToastUtil.show(getApplicationContext(), "海报加载失败");
            shareDialog.interceptShare(v);
          } else {
            sharePoster(ps);
            Analytics.onEvent(MyPosterActivity.this, "Share_Friends_Post");

            if (shareDialog.getSharePlatform() == 1) {
              //微信好友
              Analytics.onEvent(MyPosterActivity.this, "SharePost_Friends");
            } else {
              //朋友圈
              Analytics.onEvent(MyPosterActivity.this, "SharePost_Circle");
            }
          }
        }
      }
    });

    String notice =
        "1.海报中的二维码已包含您的邀请码信息，好友扫码后自动与您绑定关系，下载App选择微信登录后无需填写邀请码，成功登录后会成为您的永久下级 \n"
            + "2.您的好友领券下单并确认收货后，您将获得100%消费佣金 \n"
            + "3.您的好友若升级为代理商，Ta再领券下单并确认收货，您将获得乐购额外奖励的20%消费佣金";
    tvRoleNotice.setText(notice);
  }

  /**
   * Supplies the content layout and the toolbar title to the base activity through the extras
   * bundle.
   */
  @Override protected void buildIntentExtras(Bundle bundle) {
    super.buildIntentExtras(bundle);
    bundle.putInt(CommonSecondaryActivity.KEY_CONTENT_VIEW_ID, R.layout.activity_my_poster);
    bundle.putString(CommonSecondaryActivity.KEY_TOOLBAR_TITLE, "邀请好友");
  }

  /**
   * Compresses the QR poster file with Luban on an IO thread into the app's image cache dir. Back
   * on the main thread it shows the first output file and points the poster's file path at it, so
   * later binds and shares use the compressed copy. The subscription is registered through
   * addDisposable.
   */
  final void loadPosterImage(final ImageView imageView, final Poster poster, String path) {
    //压缩海报图片后显示
    Disposable d = Flowable.just(path).observeOn(Schedulers.io()).map(new Function<String, List<File>>() {
      @Override
      public List<File> apply(String s) throws Exception {
        String cacheImageDir = FileUtil.getImageCacheDir(MyPosterActivity.this).getAbsolutePath();
        Luban.Builder builder = Luban.with(MyPosterActivity.this);
        builder.setTargetDir(cacheImageDir);
        builder.load(s);
        return builder.get();
      }
    }).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSubscriber<List<File>>() {
      @Override
      public void onNext(List<File> files) {
        if (!StringUtil.isEmpty(files)) {
          imageView.setImageBitmap(BitmapFactory.decodeFile(files.get(0).getAbsolutePath()));
          poster.setFilePath(files.get(0).getAbsolutePath());
        }
      }

      @Override
      public void onError(Throwable e) {
      }

      @Override
      public void onComplete() {

      }
    });
    addDisposable(d);
  }

  /**
   * Replaces the single share URI with a file URI for the poster's current path, which is the
   * compressed file once loadPosterImage has finished.
   */
  private void sharePoster(final Poster ps) {
    String realUrl = ps.getFilePath();
    shareUris.clear();
    shareUris.add(Uri.fromFile(new File(realUrl)));
  }

}
