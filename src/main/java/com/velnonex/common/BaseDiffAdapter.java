/*
 * RecyclerView adapter base that replaces its list by computing a DiffUtil diff on a background
 * AsyncTask and applying the changes on the main thread. submitList appends to the current items
 * and goes through updateItems. A generation counter, updateCount, lets only the most recent
 * update take effect, and clear bumps it as well. Subclasses supply identity and content
 * comparisons and may react in onItemsChanged just before the adapter is notified.
 */
package com.velnonex.common;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import androidx.annotation.MainThread;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDiffAdapter<T, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {
    protected List<T> items;

    /**
     * Generation number bumped by every updateItems and clear call; a finished diff is applied
     * only if it still matches this value.
     */
    private int updateCount = 0;

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Builds a new list of the current items followed by the new ones, so 3 current items plus a
     * submission of 2 yields a diff from 3 items to 5; a null submission is ignored.
     */
    public void submitList(List<T> mainHomeBeans) {
        if (mainHomeBeans == null) {
            return;
        }
        List<T> newItems = new ArrayList<>();
        if (getItems() != null) {
            newItems.addAll(getItems());
        }
        newItems.addAll(mainHomeBeans);
        updateItems(newItems);
    }

    @SuppressLint("StaticFieldLeak")
    @MainThread
    public void updateItems(final List<T> newItems) {
        try {
            updateCount++;
            // First load: there is no old list to diff against, so the list is set directly and
            // the whole adapter is refreshed.
            if (items == null) {
                if (newItems == null) {
                    return;
                }
                items = newItems;
                onItemsChanged();
                notifyDataSetChanged();
            } else if (newItems == null) {
                // onItemsChanged runs here while items still holds the old list, then every old
                // row is reported as removed.
                onItemsChanged();
                int oldSize = items.size();
                items = null;
                notifyItemRangeRemoved(0, oldSize);
            } else {
                // The old list and newItems are read on the background thread, so neither should
                // be changed until the diff is dispatched; items keeps the old list until then,
                // matching what the RecyclerView shows.
                final int currentCount = updateCount;
                final List<T> oldItems = items;
                @SuppressLint("StaticFieldLeak")
                AsyncTask<Void, Void, DiffUtil.DiffResult> task = new AsyncTask<Void, Void, DiffUtil.DiffResult>() {
                    @Override
                    protected DiffUtil.DiffResult doInBackground(Void... voids) {
                        return DiffUtil.calculateDiff(new DiffUtil.Callback() {
                            @Override
                            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                                T oldItem = oldItems.get(oldItemPosition);
                                T newItem = newItems.get(newItemPosition);
                                return BaseDiffAdapter.this.areContentsSame(oldItem, newItem);
                            }

                            @Override
                            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                                T oldItem = oldItems.get(oldItemPosition);
                                T newItem = newItems.get(newItemPosition);
                                return BaseDiffAdapter.this.areItemsSame(oldItem, newItem);
                            }

                            @Override
                            public int getNewListSize() {
                                return newItems.size();
                            }

                            @Override
                            public int getOldListSize() {
                                return oldItems.size();
                            }
                        });
                    }

                    @Override
                    protected void onPostExecute(DiffUtil.DiffResult diffResult) {
                        // a newer update was started while this diff was being calculated
                        if (currentCount != updateCount) {
                            return;
                        }
                        // Only the latest generation gets here: if updates 4 and 5 overlap, the
                        // diff for 4 sees updateCount 5 and returns, so only update 5 replaces the
                        // list.
                        items = newItems;

                        try {
                            onItemsChanged();
                            diffResult.dispatchUpdatesTo(BaseDiffAdapter.this);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                };
                task.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected abstract boolean areContentsSame(T item1, T item2);

    protected abstract boolean areItemsSame(T item1, T item2);


    protected void onItemsChanged() {
    }

    /**
     * Drops the list without notifying the adapter and invalidates any diff still running by
     * bumping the generation; the next updateItems then takes the first-load path.
     */
    public void clear() {
        updateCount++;
        items = null;
    }
}
