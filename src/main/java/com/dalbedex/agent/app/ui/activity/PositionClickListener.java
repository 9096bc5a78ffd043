/*
 * Smooth-scrolls the gallery to a tapped poster using the position tag that PosterAdapter sets,
 * unless that poster is already the current one.
 */
package com.dalbedex.agent.app.ui.activity;

import android.view.View;

import com.dalbedex.agent.app.R;

class PositionClickListener implements View.OnClickListener {
  final PosterAdapter adapter;

  PositionClickListener(PosterAdapter adapter) {
    this.adapter = adapter;
  }

  @Override public void onClick(View v) {
    // A missing or non-Integer tag turns the tap into a no-op.
    if (!(v.getTag(R.id.tag_position) instanceof Integer)) {
      return;
    }
    int index = (int) v.getTag(R.id.tag_position);
    if (adapter.activity.galleryLayoutManager.getCurrentPosition() != index) {
      adapter.activity.rvPoster.smoothScrollToPosition(index);
    }
  }
}
