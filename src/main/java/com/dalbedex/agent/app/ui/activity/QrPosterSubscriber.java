/*
 * Builds the invite QR code, draws it onto the fetched poster bitmap, saves the result and emits
 * the saved path once.
 */
package com.dalbedex.agent.app.ui.activity;

import android.graphics.Bitmap;

import com.dalbedex.agent.app.base.AppContext;
import com.velnonex.common.util.ToastUtil;
import com.velnonex.common.data.User;
import com.velnonex.common.util.FileUtil;
import com.velnonex.common.util.MoneyFormat;
import com.velnonex.common.util.SharedPrefs;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class QrPosterSubscriber implements ObservableOnSubscribe<String> {
  final PosterLoadCallback callback;
  final Bitmap bt;

  QrPosterSubscriber(PosterLoadCallback callback, Bitmap bt) {
    this.callback = callback;
    this.bt = bt;
  }

  /**
   * The QR content is the FriendUrl preference (or a built-in default) plus the user's invite code
   * as the pd query value. The QR width and height are the poster's string values doubled, so
   * "150" gives 300.
   */
  @Override public void subscribe(ObservableEmitter<String> emitter) throws Exception {
    //生成邀请二维码并绘制到海报上，保存后返回文件路径
    Bitmap qrr = ToastUtil.createQrCode(SharedPrefs.getInstance(com.velnonex.common.AppContext.getContext()).getString("FriendUrl", "https://dl.agent-share.example") + "/download?pd=" + User.getUser(AppContext.getContext()).getInviteCode(),
        Integer.valueOf(callback.poster.getQrWidth()) * 2, Integer.valueOf(callback.poster.getQrHeight()) * 2);
    // The x and y offsets are doubled the same way, so "40" gives 80f. A non-numeric dimension
    // throws, and Observable.create passes that error to ErrorConsumer.
    Bitmap c = ToastUtil.mergeBitmap(bt, qrr, Float.valueOf(callback.poster.getX()) * 2, Float.valueOf(callback.poster.getY()) * 2);

    emitter.onNext(MoneyFormat.concat(FileUtil.saveBitmap(AppContext.getContext(), callback.poster.getUrl(), c)));
  }
}
