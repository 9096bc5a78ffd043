/*
 * Handles the combined storage-permission result. When a rationale should be shown, it opens a
 * dialog whose button asks again. When the request is denied without a rationale, it shows a toast
 * telling the user to grant the permission in settings.
 */
package com.dalbedex.agent.app.ui;

import androidx.appcompat.app.AlertDialog;

import io.reactivex.functions.Consumer;

import com.tbruyelle.rxpermissions2.Permission;
import com.velnonex.common.util.ToastUtil;

class PermissionCheckConsumer implements Consumer<Permission> {
    /**
     * Both fields are read by PermissionRetryClickListener to repeat the same request.
     */
    final MainActivity activity;
    final String[] permissions;

    PermissionCheckConsumer(MainActivity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void accept(Permission data) throws Exception {
        // Checked before granted: a request denied but still askable gets the dialog. One granted
        // without a rationale shows nothing.
        if (data.shouldShowRequestPermissionRationale) {
            // 被拒绝但仍可再次申请：提示后重新请求
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setMessage("需要相关权限，以保证app所有功能正常运行")
                    .setPositiveButton("重新授权", new PermissionRetryClickListener(this))
                    .show();
        } else {
            // 未授权且不再询问：提示用户手动授权
            if (!data.granted) {
                ToastUtil.show(activity,"请在权限管理界面，对乐享进行授权");
            }
        }
    }
}
