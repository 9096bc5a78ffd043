/*
 * Supplies one sticky row to a vlayout DelegateAdapter, holding a strip of tabs built from the
 * module item's content entries and a frame that hosts a sort holder's view. setModuleItem,
 * setSortHolder and each bind all rebuild those parts through stickyView, the single item view
 * they share; before the view is created those rebuilds do nothing and the next bind applies the
 * stored data. Tapping a tab while the refresh layout is not busy clears every tab, highlights the
 * tapped one and hands its content entry to the listener.
 */
package com.dalbedex.agent.app.ui.adapter.proadapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.data.ModleListItem;
import com.dalbedex.agent.app.ui.adapter.viewholder.SortHolder;
import com.velnonex.common.util.Logger;
import com.velnonex.common.util.NumberUtils;
import com.velnonex.pullrefreshlayout.widget.RefreshRecyclerLayout;

import java.util.List;

public class StickyNavAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    /**
     * One helper instance is kept so that onCreateLayoutHelper and setOffset act on the same
     * object, letting offset changes reach the helper the layout uses.
     */
    private final StickyLayoutHelper stickyHelper = new StickyLayoutHelper();

    /**
     * Holder position recorded at the last bind; stays 0 until the row is first bound.
     */
    private int adapterPosition = 0;

    /**
     * Set in both onCreateViewHolder and onBindViewHolder; while null, loadModuleItems and
     * bindSortPart return without work.
     */
    private View stickyView;

    private RefreshRecyclerLayout refreshLayout;

    /**
     * Becomes true on the first setItemSelected call and is not reset here, so only the first
     * build with tabs auto-selects tab 0.
     */
    private boolean selectionInitialized;

    public static interface OnContentClickListener {
        void onContentClick(ModleListItem.JsonContentBean.ContentsBean content);
    }

    private OnContentClickListener contentListener;

    private ModleListItem moduleItem;

    private SortHolder sortHolder;

    public StickyNavAdapter(Context context, RefreshRecyclerLayout refreshLayout) {
        this.context = context;
        this.refreshLayout = refreshLayout;
    }

    private Context context;

    /**
     * Reconciles the tab strip with the content list by reusing existing children, trimming or
     * inflating only the difference, then relabels and rewires every child by index.
     */
    private void loadModuleItems() {
        if (stickyView != null) {
            final LinearLayout llLayout = (LinearLayout) stickyView.findViewById(R.id.ll_sticky_layout);
            if (moduleItem != null && moduleItem.getJsonContent() != null && moduleItem.getJsonContent().getContents() != null) {

                final List<ModleListItem.JsonContentBean.ContentsBean> contents = moduleItem.getJsonContent().getContents();
                // Keep one child view per content entry
                int childCount = llLayout.getChildCount();
                int n = contents.size();
                // Surplus children are removed from the front; with 5 children and 3 entries,
                // index 0 is removed twice and the remaining 3 are relabelled.
                if (childCount > n) {
                    for (int i = 0; i < childCount - n; i++) {
                        llLayout.removeViewAt(0);
                    }
                } else if (n > childCount) {
                    // With 2 children and 4 entries, 2 tab views are inflated and appended.
                    final int moreChildCount = n - childCount;
                    for (int i = 0; i < moreChildCount; i++) {
                        LayoutInflater layoutInflater = LayoutInflater.from(context);
                        final View itemView = layoutInflater.inflate(R.layout.item_product_sticky, llLayout, false);
                        llLayout.addView(itemView);
                    }
                }

                // After the trim or inflate step the child count equals the content count, so
                // contents.get(i) stays in range; each pass replaces the click listener and tags
                // of reused children.
                for (int i = 0; i < llLayout.getChildCount(); i++) {
                    Logger.log("StickyNavAdapter", "loadModuleItems: "+ i);
                    final View child = llLayout.getChildAt(i);
                    TextView tvName = (TextView) child.findViewById(R.id.tv_sticky_name);
                    tvName.setText(contents.get(i).getTitleX());
                    child.setTag(R.id.tag_position, i);
                    child.setTag(R.id.tag_data, contents.get(i));

                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clicks are ignored while refreshLayout.isBusy() returns true.
                            if (refreshLayout.isBusy()) {
                                return;
                            }
                            // The index is read from the tag at click time, so it matches the
                            // entry set on the latest rebuild.
                            final Object tag = child.getTag(R.id.tag_position);
                            if (tag instanceof Integer) {
                                // Passing false with visible true deselects every tab before the
                                // tapped one is selected, leaving exactly one highlighted.
                                updateSelection(false, true);
                                final LinearLayout ll = (LinearLayout) stickyView.findViewById(R.id.ll_sticky_layout);
                                setItemSelected(ll.getChildAt(NumberUtils.toInteger(tag)), true);
                            }
                            final Object tagTemp = child.getTag(R.id.tag_data);
                            if (tagTemp instanceof ModleListItem.JsonContentBean.ContentsBean) {
                                ModleListItem.JsonContentBean.ContentsBean contentsBean = (ModleListItem.JsonContentBean.ContentsBean) tagTemp;
                                if (contentListener != null) {
                                    contentListener.onContentClick(contentsBean);
                                }
                            }
                        }
                    });
                }

                // Later rebuilds keep whatever selected look the reused child views already carry.
                if (!selectionInitialized && llLayout.getChildCount() > 0) {
                    setItemSelected(llLayout.getChildAt(0), true);
                }

            } else {
                // Missing module data, JSON content or content list empties the strip.
                llLayout.removeAllViews();
            }

        }

    }

    /**
     * Clears the sort frame, then adds the sort holder's item view at screen width and wrapped
     * height; clearing first detaches the holder's view from this frame so it can be added again
     * on every bind.
     */
    private void bindSortPart() {
        if (stickyView != null) {
            FrameLayout sortLayout = (FrameLayout) stickyView.findViewById(R.id.fl_sort_part);
            sortLayout.removeAllViews();
            if (sortHolder != null) {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                sortLayout.addView(sortHolder.itemView, dm.widthPixels, FrameLayout.LayoutParams.WRAP_CONTENT);
            }
        }
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Only recorded for getPosition; binding itself works on the holder's view.
        adapterPosition = viewHolder.getAdapterPosition();
        Logger.log("StickyNavAdapter", "onBindViewHolder: "+ adapterPosition);
        stickyView = viewHolder.itemView;
        loadModuleItems();
        bindSortPart();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final View contentView = inflater.inflate(R.layout.layout_product_sticky, viewGroup, false);
        // Setting the view here lets setModuleItem and setSortHolder act on it even before the
        // first bind.
        stickyView = contentView;
        return new RecyclerView.ViewHolder(contentView) {};
    }

    public int getPosition() {
        return adapterPosition;
    }

    public ModleListItem getModuleItem() {
        return moduleItem;
    }

    @Override
    public int getItemCount() {
        // The row is present even with no module data; it then shows an empty strip.
        return 1;
    }

    public void setContentClickListener(OnContentClickListener onContentClickListener) {
        this.contentListener = onContentClickListener;
    }

    /**
     * Applies the new data at once if the view exists; otherwise the next onBindViewHolder builds
     * the tabs.
     */
    public void setModuleItem(ModleListItem moduleItems) {
        this.moduleItem = moduleItems;
        loadModuleItems();
    }


    /**
     * Applies updateSelect to every tab when visible is true; visible false leaves all tabs
     * unchanged.
     */
    private void updateSelection(boolean updateSelect, boolean visible) {
        final LinearLayout llLayout = (LinearLayout) stickyView.findViewById(R.id.ll_sticky_layout);
        if (visible) {
            for (int j = 0; j < llLayout.getChildCount(); j++) {
                final View child = llLayout.getChildAt(j);
                setItemSelected(child, updateSelect);
            }
        }
    }

    /**
     * Selected tabs get 17sp bold text and a selected underline; unselected tabs get 15sp normal
     * text. Any call marks the selection as initialized.
     */
    private void setItemSelected(View child, boolean selected) {
        selectionInitialized = true;
        TextView tvName = (TextView) child.findViewById(R.id.tv_sticky_name);
        child.findViewById(R.id.line).setSelected(selected);
        tvName.setSelected(selected);
        if (selected) {
            tvName.setTextSize(17);
            tvName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            tvName.setTextSize(15);
            tvName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    public void setSortHolder(SortHolder sortHolder) {
        this.sortHolder = sortHolder;
        bindSortPart();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return stickyHelper;
    }

    /**
     * Forwards to the shared sticky helper, so the offset applies to the helper this adapter
     * returns.
     */
    public void setOffset(int offset) {
        stickyHelper.setOffset(offset);
    }

}
