/*
 * Drives the settings screen: it shows the stored user's avatar, nickname, phone, address, WeChat
 * binding, version and cache size, and routes taps to other screens or actions. Changing the
 * avatar runs through events and activity results. A TakePhotoAction event starts the camera with
 * request code 2, and a picker result arrives with code 1. Both are cropped with code 4, and the
 * crop is then compressed on an IO thread, uploaded, saved to the profile and announced with
 * UserInfoUpdateAction, which redraws the header. WeChat binding goes from a tap to an auth
 * request, then a WechatCodeCallBack event binds the returned code and refreshes the binding
 * label. Address and WeChat account are reloaded on every resume.
 */
package com.dalbedex.agent.app.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.action.EventActions;
import com.dalbedex.agent.app.base.AppContext;
import com.dalbedex.agent.app.helper.AgentHelper;
import com.dalbedex.agent.app.helper.CashWithdrawApi;
import com.dalbedex.agent.app.helper.Navigator;
import com.dalbedex.agent.app.helper.PhoneChecker;
import com.dalbedex.agent.app.helper.SessionTracker;
import com.dalbedex.agent.app.ui.dialog.AgentApplyDialog;
import com.dalbedex.agent.app.ui.dialog.DialogImagePick;
import com.dalbedex.agent.app.ui.dialog.ExitTipDialog;
import com.velnonex.common.util.AppUtil;
import com.dalbedex.agent.app.util.CacheSizeUtil;
import com.dalbedex.umeng.Analytics;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.viewshine.frameworkbase.utils.UtilFile;
import com.velnonex.addressmanager.AddressInfo;
import com.velnonex.addressmanager.AddressPresenter;
import com.velnonex.common.CommonSecToolbarActivity;
import com.velnonex.common.CommonSecondaryActivity;
import com.velnonex.common.DataCallback;
import com.velnonex.common.ResultCallback;
import com.velnonex.common.action.ActionEvent;
import com.velnonex.common.data.BaseData;
import com.velnonex.common.data.User;
import com.velnonex.common.util.DirUtil;
import com.velnonex.common.util.MoneyFormat;
import com.velnonex.common.util.StringUtil;
import com.velnonex.common.util.ToastUtil;
import com.zhihu.matisse.Matisse;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import top.zibin.luban.Luban;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Views are injected by ButterKnife in onCreate, so every bound field is null before that call and
 * again after the binding is unbound.
 */
public class SettingActivity extends CommonSecToolbarActivity {

    @BindView(R.id.tv_tinker_developer)
    TextView tvTinkerDeveloper;
    @BindView(R.id.tv_about_us_id_clear_cache)
    TextView tvCacheSize;
    @BindView(R.id.tv_address)
    TextView tvAddress; // 归属地
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.iv_bind_wechat)
    ImageView ivBindWechat;
    @BindView(R.id.tv_bind_wechat)
    TextView tvBindWechat;
    @BindView(R.id.civ_header)
    CircleImageView civHeader;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_wechat_name_content)
    TextView tvWechatSign;
    /**
     * Shared by the WeChat refresh and the avatar upload path for user-info and image-upload
     * requests.
     */
    private CashWithdrawApi      userApi = new CashWithdrawApi(); // 网络请求类


    /**
     * 注册拍照和用户信息更新事件
     */
    private void registerActions() {
        // Camera capture starts only through this event; no click handler in this class calls
        // takePhoto directly.
        addAction(new ActionEvent<EventActions.TakePhotoAction>() {
            @Override
            public void onEvent(EventActions.TakePhotoAction action) {
                takePhoto();
            }
        });

        // Any sender of UserInfoUpdateAction, including this class after an avatar upload or a
        // WeChat binding, causes the header views to be redrawn from the locally stored user.
        addAction(new ActionEvent<EventActions.UserInfoUpdateAction>() {
            @Override
            public void onEvent(EventActions.UserInfoUpdateAction action) {
                refreshUserInfo();
            }
        });
    }

    /**
     * 加载地址和微信账号信息
     */
    private void loadAddressAndWechat() {
        // The presenter is built with a null view, so results come only through the callback
        // below.
        AddressPresenter presenter = new AddressPresenter(null);
        presenter.loadAddress(new DataCallback<BaseData<AddressInfo>>(this) {
            @Override
            public void onSuccess(BaseData<AddressInfo> addressInfoBaseData, int flag, String msg) {
                // Only a status of 1 with non-null data updates the UI; any other response leaves
                // the labels showing their earlier text.
                if (addressInfoBaseData.getStatus() == 1 && addressInfoBaseData.getData() != null) {
                    String provinceAddr = addressInfoBaseData.getData().getProvinceAddr();
                    String cityAddr = addressInfoBaseData.getData().getCityAddr();
                    String areaAddr = addressInfoBaseData.getData().getAreaAddr();
                    // The WeChat label keeps its previous text when no account is present.
                    if (addressInfoBaseData.getData().getWxInfo() != null && !StringUtil.isEmpty(addressInfoBaseData.getData().getWxInfo().getWxAccount())) {
                        tvWechatSign.setText(addressInfoBaseData.getData().getWxInfo().getWxAccount()); // 微信昵称
                    }
                    // Skipped only when all three parts are empty, so a partial address still
                    // shows.
                    if (!(StringUtil.isEmpty(provinceAddr) && StringUtil.isEmpty(cityAddr) && StringUtil.isEmpty(areaAddr))) { // 设置地址
                        // In this branch the province name with "市" removed becomes the first
                        // token. For example, province "上海市" with area "浦东新区" gives "上海 上海市 浦东新区".
                        if (MoneyFormat.concat(provinceAddr).equals(cityAddr)) { // 直辖市，地址拼接
                            tvAddress.setText((provinceAddr.replace("市", ""))
                                    + " " + provinceAddr + " "
                                    + (StringUtil.isEmpty(areaAddr) ? "" : areaAddr));
                        } else { // 非直辖市地址拼接
                            // Empty parts become empty strings, but the separating spaces stay.
                            // For example, "广东省" and "广州市" with no area give "广东省 广州市 " with a
                            // trailing space.
                            tvAddress.setText((StringUtil.isEmpty(provinceAddr) ? "" : provinceAddr) + " "
                                    + (StringUtil.isEmpty(cityAddr) ? "" : cityAddr) + " "
                                    + (StringUtil.isEmpty(areaAddr) ? "" : areaAddr));
                        }
                    }
                }
            }

        });
    }


    /**
     * 显示本地保存的用户信息
     */
    private void refreshUserInfo() {
        // Reads only the locally stored user and makes no network request; with no stored user the
        // views are left as they are.
        User user = User.getUser(this);
        if (user == null) {
            return;
        }
        Glide.with(this).load(user.getAvatar()).into(civHeader); // 加载头像
        tvNickName.setText(MoneyFormat.concat(user.getNickName())); // 昵称
        tvPhone.setText(MoneyFormat.concat(user.getUserName())); // 电话号码
    }


    /**
     * 拍照相关逻辑
     */
    private void takePhoto() {
        // requestEachCombined emits a single Permission merged over all requested permissions, so
        // granted means every one of them was granted.
        RxPermissions permission = new RxPermissions(SettingActivity.this);
        String[] s = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // From API 16 on, READ_EXTERNAL_STORAGE is requested as well; below that only write and
        // camera are requested.
        s = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA} : s;
        permission.requestEachCombined(s).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {// 权限允许
                            //构造出将要裁剪的图片
                            File file = new File(DirUtil.getPictureDir(SettingActivity.this), "camera_pic.jpg");
                            // Deleting and recreating gives the camera an empty target, so the
                            // code-2 result never crops a stale picture from an earlier run.
                            if (file.exists()) {
                                file.delete();
                            }
                            try {
                                // A failure to create the file is only logged, and the camera is
                                // launched anyway.
                                file.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            //在7.0中应用内部使用的话，需要FileProvider
                            Uri uri;
                            if (Build.VERSION.SDK_INT >= 24) {
                                uri = FileProvider.getUriForFile(SettingActivity.this, "com.dalbedex.agent.app.fileProvider", file);
                            } else {
                                uri = Uri.fromFile(file);
                            }
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // 指定图像会被保存的路径
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            // Request code 2 routes the captured photo to the crop step in
                            // onActivityResult.
                            startActivityForResult(intent, 2);
                        } else if (permission.shouldShowRequestPermissionRationale) { // 权限拒绝
                            ToastUtil.show(SettingActivity.this, "没有打开相机读写权限,无法上传图片.");
                        } else {
                            ToastUtil.show(SettingActivity.this, "请在权限管理界面，对示例应用进行授权");
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors from the permission request are swallowed, so the user sees nothing.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }


    /**
     * 刷新缓存大小
     */
    private void refreshCacheSize() {
        // Each directory is measured in its own try block, so a failure in one, such as a null
        // external directory, still lets the others be counted.
        long size = 0; // 文件大小
        try {
            size += CacheSizeUtil.getFolderSize(getExternalFilesDir(null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            size += CacheSizeUtil.getFolderSize(getExternalCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            size += CacheSizeUtil.getFolderSize(getFilesDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            size += CacheSizeUtil.getFolderSize(getCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvCacheSize.setText(CacheSizeUtil.formatSize(size));
    }


    /**
     * 刷新微信绑定
     */
    private void refreshWechatBinding() {
        // The dialog is shown before the user-info request is sent and does not wait for it.
        new AgentApplyDialog(this, R.drawable.image_bind).show(); // 显示微信绑定信息
        userApi.requestUserInfo(new DataCallback<User>(this) {
            @Override
            public void onSuccess(User user, int flag, String msg) {
                // Checks the stored user rather than the callback argument. An empty user id
                // counts as not bound and leaves the label unchanged.
                User user2 = User.getUser(AppContext.getContext());
                if (user2 == null || StringUtil.isEmpty(user2.getUserId())) {
                    return;
                }
                tvBindWechat.setText("已绑定");
                findViewById(R.id.iv_bind_wechat).setVisibility(View.GONE);
                // Triggers refreshUserInfo through the listener added in registerActions.
                EventActions.sendUserInfoUpdateAction(); // 微信信息更新
            }
        });
    }


    @OnClick(R.id.about_us_id_exit)
    public void exit() {
        ExitTipDialog exitTipDialog = new ExitTipDialog(SettingActivity.this, R.style.res_theme_dialog_base);
        exitTipDialog.show();
    }


    /**
     * 处理选图、拍照和裁剪的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 1 is a picker result, 2 is the camera photo from takePhoto and 4 is the
        // finished crop. Any other code or a non-OK result leaves path null and does nothing.
        super.onActivityResult(requestCode, resultCode, intent);

        String path = null;
        Uri pickedUri = null;
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) { // photo选择的照片
            // An empty or missing path list ends here without cropping.
            List<String> pathList = Matisse.obtainPathResult(intent);
            if (StringUtil.isEmpty(pathList)) {
                return;
            }
            path = pathList.get(0);
            // The picker's content Uri is kept because from Android N it is used as the crop
            // source instead of a file Uri.
            pickedUri = Matisse.obtainResult(intent).get(0);
            File file = new File(path);
            // A picked path that no longer exists is reported and not cropped.
            if (!file.exists()) {
                ToastUtil.show(this, "文件：" + path + " 不存在");
                return;
            }
        } else if (requestCode == 4 && resultCode == Activity.RESULT_OK) { // 裁剪完成后压缩上传
            // This path matches the crop output file prepared below, so code 4 reads exactly what
            // the crop app wrote.
            path = new File(DirUtil.getPictureDir(SettingActivity.this), "camera_crop.jpg").getAbsolutePath();
            compressAndUploadAvatar(path);
            return;
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            path = new File(DirUtil.getPictureDir(SettingActivity.this), "camera_pic.jpg").getAbsolutePath();
        }
        // Reached only for codes 1 and 2; both feed the same crop request.
        if (!StringUtil.isEmpty(path)) {
            // 裁剪图片
            // 先构造裁剪后的目标文件
            File file = new File(DirUtil.getPictureDir(SettingActivity.this), "camera_crop.jpg");
            // Recreating the output file keeps a previous crop from being uploaded if the crop app
            // writes nothing.
            if (file.exists()) {
                file.delete();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Uri outputUri = Uri.fromFile(file);
            Uri sourceUri = Uri.fromFile(new File(path));
            // From N, file Uris cannot leave the app, so the output and the camera source become
            // FileProvider content Uris, while a picked image keeps its own Uri.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                outputUri = FileProvider.getUriForFile(SettingActivity.this, "com.dalbedex.agent.app.fileProvider", file);
                sourceUri = pickedUri != null ? pickedUri : FileProvider.getUriForFile(SettingActivity.this, "com.dalbedex.agent.app.fileProvider", new File(path));
            }
            Intent intent1 = new Intent("com.android.camera.action.CROP");
            //设置源图片Uri并指明类型
            intent1.setDataAndType(sourceUri, "image/*");
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION); // 加上读写权限
                // Putting the output Uri in ClipData makes the read and write grant flags cover it
                // as well as the data Uri, so the crop app can write the result.
                intent1.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, outputUri));
            }
            intent1.putExtra("scale", true);
            intent1.putExtra("crop", true);
            // aspectX and aspectY of 1 ask for a square crop.
            intent1.putExtra("aspectX", 1);
            intent1.putExtra("aspectY", 1);
            // With return-data false the cropped image is written to the output Uri instead of
            // coming back as a bitmap in the result extras.
            intent1.putExtra("return-data", false);
            intent1.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent1.putExtra("noFaceDetection", true);
            // 指定裁剪后会被保存的路径的文件
            intent1.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            //启动系统自带的裁剪功能
            startActivityForResult(intent1, 4);
        }
    }

    /**
     * 点击地址
     */
    @OnClick(R.id.rl_address)
    public void onAddressClicked() {
        Navigator.openAddress(this);
    }

    /**
     * 绑定微信
     */
    @OnClick(R.id.rl_bind_wechat)
    public void onBindWechat() {
        User user = User.getUser(AppContext.getContext());
        // A non-empty user id means WeChat is already bound, so the auth request is sent only when
        // none is stored; a null user also stops here.
        if (user == null || !StringUtil.isEmpty(user.getUserId())) {
            return;
        }
        PhoneChecker.getInstance().requestWechatAuth(getApplicationContext());
    }

    /**
     * 点击通知
     */
    @OnClick(R.id.rl_notification)
    public void onClickNotification() {
        Navigator.openNotification(this);
    }

    /**
     * 点击关于我们
     */
    @OnClick(R.id.ll_about_us)
    public void onClickAbloutUs() {
        Navigator.openAboutUs(this);
    }


    /**
     * 清除缓存
     */
    @OnClick(R.id.about_us_id_clear_cache)
    public void onClickCache() {
        // Clears the helper's cache first, then deletes the same four app directories that
        // refreshCacheSize measures.
        AgentHelper.clearCache();
        // Each deletion has its own try, so a null external directory or a failed delete skips
        // only that directory.
        try {
            //清除外部存储目录文件
            UtilFile.deleteFile(getExternalFilesDir(null).getAbsolutePath());
        } catch (Exception e) {
            // Ignore
        }
        try {
            //清除外部存储目录文件
            UtilFile.deleteFile(getExternalCacheDir().getAbsolutePath());
        } catch (Exception e) {
            // Ignore
        }
        try {
            //清除内部存储目录文件
            UtilFile.deleteFile(getFilesDir().getAbsolutePath());
        } catch (Exception e) {
            // Ignore
        }
        try {
            // 删除内部文件
            UtilFile.deleteFile(getCacheDir().getAbsolutePath());
        } catch (Exception e) {
            // Ignore
        }

        // The toast shows and the label is set to zero without measuring again, whether or not
        // every deletion succeeded.
        ToastUtil.show(this, "缓存清除成功！");
        tvCacheSize.setText(CacheSizeUtil.formatSize(0L));// 更新缓存
    }

    @OnClick({R.id.civ_header, R.id.tv_motify_header})
    public void onClickMotifyHeader() {
        Analytics.onEvent(AppContext.getContext(), "Setup_Portrait_Click");
        // 选择修改头像
        DialogImagePick pick = new DialogImagePick();
        // setActivity returns the dialog itself, which is then shown as a fragment under the tag
        // "DialogImagePick".
        pick.setActivity(this).show(getSupportFragmentManager(), "DialogImagePick");
    }

    /**
     * 单击昵称
     */
    @OnClick(R.id.rl_nick_name)
    public void onNickName() {
        Analytics.onEvent(AppContext.getContext(), "Setup_nickname_Click");
        Navigator.openNickName(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must run before refreshUserInfo, which writes to the bound views.
        ButterKnife.bind(this);
        refreshUserInfo(); // 获取个人信息
        registerActions();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // An empty user id means WeChat is not bound, so the default icon and label stay.
        User user = User.getUser(AppContext.getContext());
        if (user != null) {
            if (!StringUtil.isEmpty(user.getUserId())) { // 已绑定微信
                ivBindWechat.setVisibility(View.GONE);
                tvBindWechat.setText("已绑定");
            }

            // The developer-mode toggle is made visible and labelled with the stored mode only
            // when the stored user name equals this exact value.
            if ("13000000000".equals(user.getUserName())) {
                tvTinkerDeveloper.setVisibility(View.VISIBLE);
                tvTinkerDeveloper.setText(AgentHelper.isTinkerDeveloperMode(this) ? "tinker developer mode open" : "tinker developer mode close");
            }
        }

        tvVersion.setText("版本" + AppUtil.getVersionName(this)); // 版本
        addAction(new ActionEvent<EventActions.WechatCodeCallBack>() {
            @Override
            public void onEvent(EventActions.WechatCodeCallBack event) {
                // The code is bound only while this screen is started or resumed; events that
                // arrive at other times are ignored.
                if (getLifecycle().getCurrentState() != Lifecycle.State.RESUMED &&
                        getLifecycle().getCurrentState() != Lifecycle.State.STARTED) {
                    return;
                }
                // 绑定微信
                PhoneChecker.getInstance().bindWechat(
                        event.getCode(),
                        new ResultCallback<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {
                                // The bind request's disposable is handed to the activity's
                                // disposable set.
                                addDisposable(disposable);
                            }

                            @Override
                            public void onSuccess(Boolean aBoolean, int flag, String msg) {
                                // A false result or an error leaves the binding label untouched.
                                if (aBoolean) {
                                    refreshWechatBinding();
                                }
                            }

                            @Override
                            public void onError(int errCode, String message) {
                            }
                        }
                );
            }
        });
        Analytics.onEvent(this, "Setup_Click");
        refreshCacheSize();// 更新缓存大小
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so edits made on the address or WeChat name screens show when the
        // user comes back.
        loadAddressAndWechat();
    }

    @OnClick(R.id.tv_tinker_developer)
    public void onTinkerClicked() {
        // Flips the stored flag and writes the new state to the label, so the text matches what
        // was saved.
        boolean isOpen = !AgentHelper.isTinkerDeveloperMode(this);
        AgentHelper.setTinkerDeveloperMode(this, isOpen);
        tvTinkerDeveloper.setText(isOpen ? "tinker developer mode open" : "tinker developer mode close");
    }

    /**
     * 压缩裁剪后的头像并上传
     */
    private void compressAndUploadAvatar(String path) {
        // The path moves to an IO thread because Luban's get() compresses synchronously, and
        // results return to the main thread for the upload and the toasts.
        Flowable<String> nameFlowable = Flowable.just(path);
        Flowable<List<File>> fileFlowable = nameFlowable.observeOn(Schedulers.io()).map(new Function<String, List<File>>() {
            @Override
            public List<File> apply(@NonNull String s) throws Exception {
                String cropPath = DirUtil.getCompressDir(SettingActivity.this).getAbsolutePath();
                Luban.Builder srcBuilder = Luban.with(SettingActivity.this);
                srcBuilder.setTargetDir(cropPath);
                srcBuilder.load(s);
                return srcBuilder.get();
            }
        }).observeOn(AndroidSchedulers.mainThread());
        DisposableSubscriber<List<File>> subscriber = new DisposableSubscriber<List<File>>() {
            @Override
            public void onNext(List<File> file) {
                // An empty compression result stops silently.
                if (StringUtil.isEmpty(file)) {
                    return;
                }
                // Only the first compressed file is uploaded.
                userApi.uploadImage(file.get(0).getAbsolutePath(), new DataCallback<BaseData<Map<String, String>>>(SettingActivity.this) {
                    @Override
                    public void onSuccess(BaseData<Map<String, String>> response,
                                          int flag,
                                          String msg) {

                        // Upload status 1 carries the image address under the key "url", which
                        // modifyUserInfo makes the new avatar; any other status shows the server's
                        // message.
                        if (response.getStatus() == 1) {
                            SessionTracker.modifyUserInfo(response.getData().get("url"), null, new DataCallback<BaseData<Boolean>>(this) {
                                @Override
                                public void onSuccess(BaseData<Boolean> response,
                                                      int flag,
                                                      String msg) {
                                    // Success needs status 1 and a true data flag. The user info
                                    // is then fetched again, and UserInfoUpdateAction redraws the
                                    // header.
                                    if (response.getStatus() == 1 && response.getData()) {
                                        ToastUtil.show(SettingActivity.this, "修改成功");
                                        Analytics.onEvent(AppContext.getContext(), "Setup_Portrait_Modify");
                                        userApi.requestUserInfo(new DataCallback<User>(this) {
                                            @Override
                                            public void onSuccess(User user,
                                                                  int flag,
                                                                  String msg) {
                                                EventActions.sendUserInfoUpdateAction();
                                            }
                                        });
                                    } else {
                                        ToastUtil.show(SettingActivity.this, "修改失败");
                                    }
                                }
                            });
                        } else {
                            ToastUtil.show(SettingActivity.this, response.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable t) {
                // Errors thrown while compressing on the IO thread end up here.
                ToastUtil.show(SettingActivity.this, "修改失败");
            }

            @Override
            public void onComplete() {
            }
        };
        fileFlowable.subscribe(subscriber);
        // The subscriber is added to the activity's disposables along with its other
        // subscriptions.
        addDisposable(subscriber);
    }

    @Override
    protected void buildIntentExtras(Bundle intentExtras) {
        super.buildIntentExtras(intentExtras);
        // The base class takes the layout id and toolbar title from these extras; this class never
        // calls setContentView itself.
        intentExtras.putInt(CommonSecondaryActivity.KEY_CONTENT_VIEW_ID, R.layout.activity_setting); // 设置页面的布局
        intentExtras.putString(CommonSecondaryActivity.KEY_TOOLBAR_TITLE, getString(R.string.title_setting));
    }

    /**
     * 点击微信
     */
    @OnClick(R.id.rl_wechat_name)
    public void onWechatNameClick() {
        Navigator.openWechatName(this);
    }
}
