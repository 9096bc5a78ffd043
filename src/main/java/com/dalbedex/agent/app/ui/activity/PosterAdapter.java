/*
 * Feeds activity.posters to the gallery. Each bind either shows a poster's already-saved file or
 * starts the fetch that creates it. The fetch chain (PosterLoadCallback, QrPosterSubscriber,
 * ImagePathConsumer) later writes the file path back onto the poster, so a later bind of the same
 * item takes the first branch.
 */
package com.dalbedex.agent.app.ui.activity;

import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.data.Poster;
import com.velnonex.common.util.StringUtil;

import java.io.File;

class PosterAdapter extends RecyclerView.Adapter {
  final MyPosterActivity activity;

  PosterAdapter(MyPosterActivity activity) {
    this.activity = activity;
  }

  @Override public int getItemCount() {
    return activity.posters.size();
  }

  @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    ImageView imageView = holder.itemView.findViewById(R.id.post_item_id_img);
    final Poster poster = activity.posters.get(position);

    // The tag carries the position for PositionClickListener, and a new listener is attached on
    // every bind.
    holder.itemView.setTag(R.id.tag_position, position);
    holder.itemView.setOnClickListener(new PositionClickListener(this));

    if (!StringUtil.isEmpty(poster.getFilePath())) {
      String filePath = poster.getFilePath();

      if (new File(filePath).exists()) {
        if (activity.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
          return;
        }
        imageView.setImageBitmap(BitmapFactory.decodeFile(filePath));
      }
      // A set path whose file is missing returns without fetching, which leaves the image view
      // unchanged.
      return;
    }

    activity.posterRepository.loadPosterBitmap(activity, activity.posters.get(position),
        new PosterLoadCallback(this, activity, poster, position, imageView));
  }

  @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new RecyclerView.ViewHolder(activity.getLayoutInflater().inflate(R.layout.layout_post_item, parent, false)) {
    };
  }
}
