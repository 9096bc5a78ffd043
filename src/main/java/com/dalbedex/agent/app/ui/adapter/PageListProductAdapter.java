/*
 * Shows products in a list whose rows can switch between opening a product and being selected.
 * `setSelectable` toggles the mode and `selectedItems` records the choice for each row position.
 * While selection is on, a row click flips that position's flag and then calls
 * `itemClickListener`; while it is off, the click opens the product through `Navigator` using the
 * stored `sourceTag`. `addData` appends pages, and `clearData` or `clearSelection` reset the rows
 * or the marks.
 */
package com.dalbedex.agent.app.ui.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.helper.Navigator;
import com.dalbedex.agent.app.data.Product;
import com.dalbedex.agent.app.ui.adapter.viewholder.ProductHolder;
import com.velnonex.common.BaseDiffAdapter;
import com.velnonex.common.data.User;

import java.util.List;

public class PageListProductAdapter extends BaseDiffAdapter<Product, PageListProductAdapter.SelectableProductHolder> {
    private Context context;
    private String sourceTag;
    private boolean selectable;
    /**
     * Selection is keyed by row position, not by product. A position never toggled reads as false.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    private View.OnClickListener itemClickListener;

    public PageListProductAdapter(Context context) {
        this.context = context;
    }

    public void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public SparseBooleanArray getSelectedItems() {
        return selectedItems;
    }

    /**
     * Marks positions 0 to size-1 as selected; with no list it does nothing. For five rows, keys 0
     * to 4 become true.
     */
    public void selectAll() {
        if(items==null){
            return;
        }
        for (int i=0;i<items.size();i++) {
            selectedItems.put(i, true);
        }
        notifyDataSetChanged();
    }


    @Override
    public SelectableProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout depends on `User.isCommon(context)`, so the same adapter can show two
        // different row designs.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(User.isCommon(context)? R.layout.item_list_page_single_common : R.layout.item_list_page_single, parent, false);
        return new SelectableProductHolder(v, true);
    }


    /** The rows now shown, in their order. */
    public List<Product> getData() {
        return items;
    }

    /** Empties the list at once, dropping any update still being worked out. */
    public void clearData() {
        updateItems(null);
    }

    /** Shows these rows after the current ones, at once; into an empty list the given one is taken as is. */
    public void addData(List<Product> products) {
        if (items == null) {
            updateItems(products);
        } else {
            items.addAll(products);
            notifyDataSetChanged();
        }
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Redraws every row so that the select icons appear or disappear at once.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final SelectableProductHolder holder, final int position) {
        // Rows whose view type is 1 are left unbound, and so are null products.
        if(getItemViewType(position) == 1)
            return;
        final Product product = items.get(position);
        if (product == null)
            return;
        holder.selectIcon.setVisibility(selectable ? View.VISIBLE : View.GONE);
        holder.selectIcon.setSelected(selectedItems.get(position));
        holder.bindProduct(product, false, false, sourceTag);
        // The row's position goes into the view tag so that the click handler can read which row
        // was tapped.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In selection mode the flag for the tapped position is inverted and the icon is
                // updated in place, without a rebind. Row 3 first tapped stores 3 → true, and a
                // second tap stores 3 → false. The outer listener gets the row view, whose tag
                // still holds the position.
                if (selectable) {
                    if (v.getTag() instanceof Integer) {
                        int pos = (int) v.getTag();
                        boolean slct = !selectedItems.get(pos);
                        holder.selectIcon.setSelected(slct);
                        String message = "onClick: " + pos + "   " + slct;
                        selectedItems.append(pos, slct);
                        if (itemClickListener != null) {
                            itemClickListener.onClick(v);
                        }
                    }
                } else {
                    Navigator.openProduct(context, product, null,false, sourceTag);
                }
            }
        });
    }

    @Override
    protected boolean areContentsSame(Product oldItem, Product newItem) {
        // Two products count as the same only when they are the same object, both here and in
        // `areItemsSame`.
        return oldItem == newItem;
    }

    @Override
    protected boolean areItemsSame(Product oldItem, Product newItem) {
        return oldItem == newItem;
    }

    /**
     * Adds the select icon to the shared `ProductHolder` views; it is null unless `autoBind` is
     * true.
     */
    class SelectableProductHolder extends ProductHolder {
        ImageView selectIcon;

        SelectableProductHolder(View view, boolean autoBind) {
            super(PageListProductAdapter.this.context, view);
            if (autoBind) {
                this.selectIcon = view.findViewById(R.id.iv_select);
            }
        }
    }

}
