/*
 * Lists products, or super products in super mode, in one or two grid columns, with an optional
 * title row on top and a loading footer at the end that drives a RefreshRecyclerLayout's
 * load-more. The visible list is products, while allProducts holds a copy of its order as last set
 * or appended. That copy lets sortProducts sort in place and later restore the order. The column
 * count lives in the grid helper's span count, which refreshColumns keeps in step with the
 * doubleColumn flag. Each view type is chosen from the footer, title, super-mode and span-count
 * state at the moment of the call.
 */
package com.dalbedex.agent.app.ui.adapter.proadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.util.ListSorter;
import com.dalbedex.agent.app.data.Product;
import com.dalbedex.agent.app.data.PromoteData;
import com.dalbedex.agent.app.data.SuperProduct;
import com.dalbedex.agent.app.ui.adapter.viewholder.FooterHolder;
import com.dalbedex.agent.app.ui.adapter.viewholder.ProductHolder;
import com.dalbedex.agent.app.ui.adapter.viewholder.SuperProductHolder;
import com.velnonex.common.data.User;
import com.velnonex.common.util.Logger;
import com.velnonex.pullrefreshlayout.widget.RefreshRecyclerLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Product list section. Its view types are 2 for the loading footer, 4 and 5 in super mode, and 3
 * and 1 otherwise, picked by comparing gridLayoutHelper.getSpanCount() with 1 and 2.
 */
public class ProductAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private boolean loading;

    private Context context;
    private RefreshRecyclerLayout refreshLayout;


    /**
     * Live list shown by the adapter; setProducts stores the caller's list itself, so appending
     * and sorting change that list too.
     */
    private List products;
    private List allProducts = new ArrayList();

    private final GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(1);

    private boolean doubleColumn;

    private String searchType;
    private String source;

    private boolean compact;
    private boolean superMode;
    // a title row ("相似商品") above the products, as under a product's detail
    private boolean showTitle;



    public ProductAdapter(Context context, RefreshRecyclerLayout layout, boolean doubleColumn, String source) {
        this(context, layout, doubleColumn);
        this.source = source;
    }

    public ProductAdapter(Context context, RefreshRecyclerLayout layout, boolean doubleColumn) {
        this.context = context;
        this.refreshLayout = layout;
        initGridHelper();
        this.doubleColumn = doubleColumn;
        gridLayoutHelper.setSpanCount(doubleColumn ? 2 : 1);
    }

    public List getProducts() {
        return products;
    }

    /**
     * The argument decides whether the footer row is counted and shown, and binding that footer is
     * what triggers the next load.
     */
    public ProductAdapter setLoading(boolean hasMore) {
        this.loading = hasMore;
        Logger.log("ProductAdapter", "sortData: notifyDataSetChanged555555555");
        notifyDataSetChanged();
        return this;
    }

    /**
     * Only changes the type string given to holders and the view types picked; it does not
     * refresh, so the next notify applies it, and a later setSearchType overrides the string.
     */
    public void setSuperMode(boolean superMode) {
        this.superMode = superMode;
        if(superMode){
            searchType = "super";
        }else {
            searchType = "search";
        }
    }

    /**
     * Unlike setDoubleColumn, this only stores the flag; the span count follows at the next
     * setProducts or appendProducts.
     */
    public void setColumnsFlag(boolean columnsFlag) {
        this.doubleColumn = columnsFlag;
    }

    @Override
    public int getItemCount() {
        int start = loading ? 1 : 0;
        // Example: 4 products with the title and footer on gives 4 + 1 + 1 = 6; with an empty or
        // null list the title is dropped, leaving only the footer when loading.
        return (products != null ? products.size() + (showTitle && !products.isEmpty() ? 1 : 0) : 0) + start;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer test comes first, so with loading on and no products, position 0 is the
        // footer rather than the title.
        if (loading && position == getItemCount() - 1) {
            return 2;
        }
        if (showTitle && position == 0) {
            return 6;
        }
        if(superMode && gridLayoutHelper.getSpanCount() == 1){
            return 4;
        }
        if (superMode && gridLayoutHelper.getSpanCount() == 2) {
            return 5;
        }

        if (gridLayoutHelper.getSpanCount() == 2) {
            return 3;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The title row carries fixed content from its layout and needs no binding.
        if (getItemViewType(position) == 6) {
            return;
        }
        if (getItemViewType(position) == 2) {
            Logger.log("product loading", "----------------------------");
            if (refreshLayout != null) {
                // Each bind of the footer re-registers its view and forces a load, so scrolling
                // the footer into view requests the next page; status 4 is applied when load-more
                // is turned off.
                refreshLayout.setLoadView(holder.itemView);
                refreshLayout.forceLoad();
                if (!refreshLayout.isLoadMoreEnable()) {
                    refreshLayout.setLoadStatus(4);
                }
            }

        } else {
            if (getItemViewType(position) == 4) {
                if (holder instanceof SuperProductHolder) {
                    // A row whose item is not a SuperProduct is bound with null, and the holder
                    // handles that case.
                    if (item(position) instanceof SuperProduct) {
                        ((SuperProductHolder) holder).bind((SuperProduct) item(position), compact,false,searchType);
                    } else {
                        ((SuperProductHolder) holder).bind(null, compact,false,searchType);
                    }
                }
            }  else if(getItemViewType(position) == 5) {
                if (holder instanceof SuperProductHolder) {
                    if (item(position) instanceof SuperProduct) {
                        ((SuperProductHolder) holder).bindAt((SuperProduct) item(position), compact, true,position,searchType);
                    } else {
                        ((SuperProductHolder) holder).bindAt(null, compact, true,position,searchType);
                    }
                }
            }else {
                if (holder instanceof ProductHolder) {
                    // Plain rows accept Product or PromoteData items; type 3 tells the holder it
                    // sits in the two-column grid.
                    if(item(position) instanceof Product){
                        ((ProductHolder) holder).bindWithSource((Product) item(position), compact, getItemViewType(position) == 3,searchType,position,source);
                    }else if(item(position) instanceof PromoteData){
                        ((ProductHolder) holder).bindPromote((PromoteData) item(position), compact, getItemViewType(position) == 3,searchType,position,source);
                    }else {
                        ((ProductHolder) holder).bindWithSource((Product) null, compact, getItemViewType(position) == 3,searchType,position,source);
                    }
                }

            }
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 6) {
            // The title row uses an anonymous holder on item_list_title with no extra state.
            holder = new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_list_title, parent, false)) {};
        } else if (viewType == 2) {
            holder = FooterHolder.create(context);
            if (refreshLayout != null) {
                refreshLayout.setLoadView(holder.itemView);
            }
        } else if (viewType == 3) {
            if (User.isCommon(context)) {
                holder = new ProductHolder(context, LayoutInflater.from(context).inflate(R.layout.item_product_double_new, parent, false));
            }else {
                holder = new ProductHolder(context, LayoutInflater.from(context).inflate(R.layout.item_product_double_new, parent, false));
            }

        } else if(viewType == 4) {
            if (User.isCommon(context)) {
                holder = new SuperProductHolder(context, LayoutInflater.from(context).inflate(R.layout.item_product_single_common, parent, false));
            } else {
                holder = SuperProductHolder.create(context, parent);
            }
        } else {
            if(viewType == 5){
                holder = new SuperProductHolder(context, LayoutInflater.from(context).inflate(R.layout.item_product_double_new, parent, false));
            }else {
                if (User.isCommon(context)) {
                    holder = new ProductHolder(context, LayoutInflater.from(context).inflate(R.layout.item_product_single_common, parent, false));
                }else{
                    holder = ProductHolder.create(context, parent);
                }
            }

        }
        return holder;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        notifyDataSetChanged();
    }

    /**
     * Maps an adapter position to a list index by skipping the title row: with the title on,
     * position 1 reads index 0. It is only valid for product rows, which exist only while products
     * is non-null.
     */
    private Object item(int position) {
        return products.get(showTitle ? position - 1 : position);
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    public void setDoubleColumn(boolean doubleColumn) {
        this.doubleColumn = doubleColumn;
        // Passing true makes refreshColumns notify when the span count actually changes.
        refreshColumns(doubleColumn, true);
    }

    public void setProducts(List<?> products) {
        this.products = products;
        this.allProducts.clear();
        if (this.products != null) {
            this.allProducts.addAll(this.products);
        }
        // Syncs the span count without its own notify, since the full refresh below covers it.
        refreshColumns(doubleColumn, false);
        Logger.log("ProductAdapter", "sortData: notifyDataSetChanged33333333");
        notifyDataSetChanged();
    }

    private void initGridHelper() {
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setSpanSizeLookup(new GridLayoutHelper.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The lookup receives a position across the whole DelegateAdapter; subtracting the
                // start position gives the index within this section before its view type is
                // looked up.
                int type = getItemViewType(position - getStartPosition());
                // the loading footer and the title row span the whole row
                if (type == 2 || type == 6) {
                    return gridLayoutHelper.getSpanCount();
                }
                return 1;
            }
        });
    }

    public void refreshColumns(boolean requestColumns, boolean needNotify) {
        Logger.log("ProductAdapter", "setDouble: " + doubleColumn + "    " + gridLayoutHelper.getSpanCount());

        // Changes the span count only when the flag and the helper disagree, and then sets it from
        // requestColumns; callers pass doubleColumn. Example: flag true with span 1 sets span 2,
        // while flag true with span 2 does nothing.
        if ((doubleColumn && gridLayoutHelper.getSpanCount() == 1) || (!doubleColumn && gridLayoutHelper.getSpanCount() == 2)) {
            gridLayoutHelper.setSpanCount(requestColumns ? 2 : 1);
            if (needNotify) {
                Logger.log("ProductAdapter", "sortData: notifyDataSetChanged4444444");
                notifyDataSetChanged();
            }
        }
    }

    public void appendProducts(List products) {
        if (this.products == null) {
            this.products = new ArrayList();
        }
        this.products.addAll(products);
        this.allProducts.clear();
        // The snapshot is rebuilt from the whole list, so a later reset restores the appended
        // order, including any sort applied before the append.
        this.allProducts.addAll(this.products);
        refreshColumns(doubleColumn, false);
        Logger.log("ProductAdapter", "sortData: notifyDataSetChanged222222");
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return gridLayoutHelper;

    }

    public void sortProducts(int sortTag, int sortMethod) {

        // Without a list there is nothing to sort, and no refresh is sent.
        if (products == null){
            return;
        }else {
            if(sortTag == 0){
                products.clear();
                products.addAll(allProducts);
            }else {
                // Any other tag sorts the live list in place with the given method, while
                // allProducts keeps the earlier order.
                ListSorter.sort(products, sortTag, sortMethod);
            }
        }
        Logger.log("ProductAdapter", "sortData: notifyDataSetChanged");
        notifyDataSetChanged();
    }
}
