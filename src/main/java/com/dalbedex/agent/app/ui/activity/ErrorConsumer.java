/*
 * Marks the poster as failed (data type 3) when the QR poster pipeline errors, after printing the
 * stack trace.
 */
package com.dalbedex.agent.app.ui.activity;

import io.reactivex.functions.Consumer;

class ErrorConsumer implements Consumer<Throwable> {
  final PosterLoadCallback callback;

  ErrorConsumer(PosterLoadCallback callback) {
    this.callback = callback;
  }

  @Override
  public void accept(Throwable throwable) throws Exception {
    throwable.printStackTrace();
    callback.poster.setDataType(3);
  }
}
