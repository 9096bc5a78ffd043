/*
 * Bottom-anchored dialog fragment offering three choices: take a photo, pick an image from the
 * album, or cancel. Taking a photo is only announced through EventActions. Picking from the album
 * asks for storage permissions and then opens the Matisse picker for a single JPEG or PNG, whose
 * result goes back to the activity given to setActivity. Every choice closes the dialog.
 * onViewCreated stretches the first option to the screen width and places the window at the bottom
 * with a dimmed, transparent background.
 */
package com.dalbedex.agent.app.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.action.EventActions;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.velnonex.common.util.ToastUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;

public class DialogImagePick extends DialogFragment {

  /**
   * Host used for the permission request, the picker and the toasts; pickFromAlbum casts it to
   * FragmentActivity, so setActivity must supply one before the album option is chosen.
   */
  Activity activity;

  /**
   * Returned by the bind in onCreateView and released in onDestroyView.
   */
  Unbinder unbinder;
  @BindView(R.id.tv_take_photo) TextView tvTakePhoto;
  @BindView(R.id.tv_pick_form_album) TextView tvPickFormAlbum;
  @BindView(R.id.tv_cancel) TextView tvCancel;

  /**
   * Returns this so the call can be chained after construction.
   */
  public DialogImagePick setActivity(Activity activity) {
    this.activity = activity;
    return this;
  }

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_image_pick, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Clears the bound view fields so the destroyed view hierarchy is no longer referenced.
    unbinder.unbind();
  }

  @OnClick({ R.id.tv_take_photo, R.id.tv_pick_form_album, R.id.tv_cancel }) public void onViewClicked(
      View view) {
    switch (view.getId()) {
      case R.id.tv_take_photo://拍照
        EventActions.sendTakePhotoAction();
        break;
      case R.id.tv_pick_form_album://相册
        pickFromAlbum();
        break;
      case R.id.tv_cancel:
        break;
    }
    // Runs for all three buttons, including cancel, whose case does nothing else.
    dismiss();
  }

  // asks for storage access, then opens the album picker
  private void pickFromAlbum() {
    RxPermissions rxPermissions = new RxPermissions((FragmentActivity) activity);
    // Below Jelly Bean nothing is requested and no picker opens.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      // requestEachCombined emits a single Permission that sums up both requests, and it is
      // granted only when both are.
      rxPermissions.requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE,
          Manifest.permission.WRITE_EXTERNAL_STORAGE)
          .subscribe(new io.reactivex.functions.Consumer<Permission>() {
            @Override public void accept(Permission permission) throws Exception {
              if (permission.granted) {
                // Picker for one JPEG or PNG image in a four-column grid with no capture entry;
                // forResult(1) launches it with request code 1, so the activity receives the
                // chosen image in its result callback.
                SelectionCreator selectionCreator = Matisse.from(activity)
                    .choose(MimeType.of(MimeType.JPEG, MimeType.PNG));
                selectionCreator.theme(R.style.Matisse_Agent);
                selectionCreator.capture(false);
                selectionCreator.showSingleMediaType(true);
                selectionCreator.maxSelectable(1);
                selectionCreator.spanCount(4);
                selectionCreator.imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine());
                selectionCreator.forResult(1);
              } else if (permission.shouldShowRequestPermissionRationale) {
                ToastUtil.show(activity, "没有打开读写权限,无法上传图片.");
              } else {
                ToastUtil.show(activity, "请在权限管理界面，对示例应用进行读写授权");
              }
            }
          }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override public void accept(Throwable throwable) throws Exception {

            }
          });
    }
  }

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ViewGroup.LayoutParams layoutParams = tvTakePhoto.getLayoutParams();
    // The first option is made as wide as the screen, in pixels.
    layoutParams.width = getResources().getDisplayMetrics().widthPixels;
    tvTakePhoto.setLayoutParams(layoutParams);
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    getDialog().getWindow().setWindowAnimations(R.style.FadeInOutAnimation);
    getDialog().getWindow().setGravity(Gravity.BOTTOM);
    WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
    // The window fills the screen with its content pinned to the bottom, darkens what lies behind
    // by half, and replaces its default background with a fully transparent one.
    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
    lp.dimAmount = 0.5f;
    getDialog().getWindow().setAttributes(lp);
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
  }
}
