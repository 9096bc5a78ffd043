/*
 * Takes the saved QR poster's file path on the main thread and records it on the poster. If that
 * file exists, it hands the file to the activity for compression and display. It returns early
 * whenever the activity's lifecycle is already destroyed.
 */
package com.dalbedex.agent.app.ui.activity;

import androidx.lifecycle.Lifecycle;

import com.velnonex.common.util.StringUtil;

import io.reactivex.functions.Consumer;

import java.io.File;

class ImagePathConsumer implements Consumer<String> {
  final PosterLoadCallback callback;

  ImagePathConsumer(PosterLoadCallback callback) {
    this.callback = callback;
  }

  @Override public void accept(String s) throws Exception {
    if (callback.adapter.activity.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
      return;
    }
    // Only the poster at position 0 is flagged as selected.
    if (callback.position == 0) {
      callback.poster.setSelect(true);
    }
    callback.poster.setFilePath(s);
    callback.poster.setDataType(1);

    if (StringUtil.isEmpty(s)) {
      return;
    }

    if (new File(s).exists()) {
      // The lifecycle is checked again after the disk lookup, so display never starts on a
      // destroyed activity.
      if (callback.adapter.activity.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
        return;
      }
      callback.adapter.activity.loadPosterImage(callback.imageView, callback.poster, s);
    }
  }
}
