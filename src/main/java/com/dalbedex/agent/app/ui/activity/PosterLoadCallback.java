/*
 * Continues a poster's bitmap fetch. A null bitmap marks the poster failed; otherwise
 * QrPosterSubscriber runs on an IO thread to add the QR code and save the image. Its path or error
 * comes back on the main thread to ImagePathConsumer or ErrorConsumer. The fields carry the
 * adapter, poster, position and target view through to those consumers.
 */
package com.dalbedex.agent.app.ui.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dalbedex.agent.app.data.Poster;
import com.velnonex.common.DataCallback;
import com.velnonex.common.LifecycleHost;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

class PosterLoadCallback extends DataCallback<Bitmap> {
  final PosterAdapter adapter;
  final Poster poster;
  final int position;
  final ImageView imageView;

  PosterLoadCallback(PosterAdapter adapter, LifecycleHost host, Poster poster, int position, ImageView imageView) {
    super(host);
    this.adapter = adapter;
    this.poster = poster;
    this.position = position;
    this.imageView = imageView;
  }

  @Override public void onSuccess(Bitmap bt, int code, String msg) {
    if (bt == null) {
      poster.setDataType(3);
      return;
    }

    Disposable d = Observable.create(new QrPosterSubscriber(this, bt))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ImagePathConsumer(this), new ErrorConsumer(this));
    addDisposable(d);
  }
}
