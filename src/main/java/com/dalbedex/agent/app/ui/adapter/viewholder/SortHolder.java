/*
 * Drives a sort bar of four tabs, indexes 0 to 3 for the zh_sort, sales, price and coupon views,
 * plus a search-type icon. A SortState passed to bind holds one state per tab (0 none, 1 up, 2
 * down) and a sort type. A tab tap updates it through updateSortStates, asks the SortListener, and
 * redraws with showSortState unless the listener returns true. applySortMode changes which tabs
 * and arrows show, and the stored mode changes the first direction of some tabs on later taps.
 * bind must come before any search-icon tap, refresh or reset, since those read sortState without
 * a null check.
 */
package com.dalbedex.agent.app.ui.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.ui.adapter.proadapter.ProductAdapter;
import com.dalbedex.agent.app.ui.adapter.proadapter.SortAdapter;

public class SortHolder extends RecyclerView.ViewHolder {


    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.main_sort_id_zh_sort_txt)
    TextView mainSortIdZhSortTxt;
    @BindView(R.id.main_sort_id_zh_sort_up)
    ImageView mainSortIdZhSortUp;
    @BindView(R.id.main_sort_id_zh_sort_down)
    ImageView mainSortIdZhSortDown;
    @BindView(R.id.main_sort_id_zh_sort)
    LinearLayout mainSortIdZhSort;
    @BindView(R.id.main_sort_id_sales_txt)
    TextView mainSortIdSalesTxt;
    @BindView(R.id.main_sort_id_sales_up)
    ImageView mainSortIdSalesUp;
    @BindView(R.id.main_sort_id_sales_down)
    ImageView mainSortIdSalesDown;
    @BindView(R.id.main_sort_id_sales)
    LinearLayout mainSortIdSales;
    @BindView(R.id.main_sort_id_price_txt)
    TextView mainSortIdPriceTxt;
    @BindView(R.id.main_sort_id_price_up)
    ImageView mainSortIdPriceUp;
    @BindView(R.id.main_sort_id_price_down)
    ImageView mainSortIdPriceDown;
    @BindView(R.id.main_sort_id_price)
    LinearLayout mainSortIdPrice;
    @BindView(R.id.main_sort_id_coupon_txt)
    TextView mainSortIdCouponTxt;
    @BindView(R.id.main_sort_id_coupon_up)
    ImageView mainSortIdCouponUp;
    @BindView(R.id.main_sort_id_coupon_down)
    ImageView mainSortIdCouponDown;
    @BindView(R.id.main_sort_id_coupon)
    LinearLayout mainSortIdCoupon;
    @BindView(R.id.main_sort_id_sort_container)
    View mainSortIdSortContainer;
    /**
     * Optional; when null, tab taps only redraw.
     */
    private SortListener sortListener;
    private Context context;
    /**
     * 0 until applySortMode is called, which makes every newly picked tab start upward.
     */
    private int sortMode ;
    public interface SortListener {
        /**
         * Returning true stops the holder from redrawing, leaving the listener to call
         * showSortState or refreshViews itself.
         */
        boolean onSortChanged(SortState sortState, SortHolder sortHolder);
    }

    /**
     * Shared sort model; the adapters and index are carried along but not read by this holder.
     */
    public static class SortState {
        private ProductAdapter productAdapter;
        private SortAdapter sortAdapter;
        private int index;
        /**
         * 1 or 2 once the search icon is tapped; 0 before that.
         */
        private int sortType;
        // per tab: 0 = unselected, 1 = up, 2 = down
        private int[] sortStates = new int[4];

        /**
         * A fresh state has the first tab selected upward and the rest unselected.
         */
        public SortState() {
            sortStates[0] = 1;
            sortStates[1] = 0;
            sortStates[2] = 0;
            sortStates[3] = 0;
        }

        public int getIndex() {
            return index;
        }

        public ProductAdapter getProductAdapter() {
            return productAdapter;
        }

        public SortAdapter getSortAdapter() {
            return sortAdapter;
        }

        /**
         * Returns the live array, so changes made by a caller show on the next redraw.
         */
        public int[] getSortStates() {
            return sortStates;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setProductAdapter(ProductAdapter productAdapter) {
            this.productAdapter = productAdapter;
        }

        public void setSortAdapter(SortAdapter sortAdapter) {
            this.sortAdapter = sortAdapter;
        }

        public void setSortType(int sortType) {
            this.sortType = sortType;
        }

        public int getSortType() {
            return sortType;
        }
    }

    private SortState sortState;

    public SortHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
    }


    /**
     * From [1,0,0,0] a tap on index 2 gives [0,0,1,0] and a second tap gives [0,0,2,0]; a newly
     * picked tab starts at 1, except that in mode 1 or 3 the tabs at index 1 and 3 start at 2.
     */
    private void updateSortStates(int index) {
        for (int i = 0; i < sortState.sortStates.length; i++) {
            if (i == index) {
                if (sortState.sortStates[i] == 0) {
                    if((sortMode == 1 || sortMode == 3) && (index == 1 || index == 3)) {
                        sortState.sortStates[i] = 2;
                    }else {
                        sortState.sortStates[i] = 1;
                    }
                } else {
                    sortState.sortStates[i] = sortState.sortStates[i] == 1 ? 2 : 1;
                }
            } else {
                sortState.sortStates[i] = 0;
            }
        }
    }

    @OnClick(R.id.iv_search)
    public void onIvTypeClicked(View view) {
        // Toggles the icon, then maps selected to sort type 2 and unselected to 1; the listener's
        // return value is ignored here and no tab is redrawn.
        view.setSelected(!view.isSelected());
        sortState.sortType = view.isSelected() ? 2 : 1;
        if (sortListener != null) {
            sortListener.onSortChanged(sortState, SortHolder.this);
        }
    }

    @OnClick({R.id.main_sort_id_coupon_txt, R.id.main_sort_id_price_txt, R.id.main_sort_id_sales_txt, R.id.main_sort_id_zh_sort_txt})
    public void onViewClicked(View view) {
        // Taps before bind are dropped.
        if (sortState == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.main_sort_id_coupon_txt:
                //券
                updateSortStates(3);
                break;
            case R.id.main_sort_id_price_txt:
                // 价格
                updateSortStates(2);
                break;
            case R.id.main_sort_id_sales_txt:
                updateSortStates(1);
                break;
            case R.id.main_sort_id_zh_sort_txt:
                updateSortStates(0);
                break;
        }
        // The listener sees the updated state before anything is redrawn.
        boolean intercept = sortListener != null && sortListener.onSortChanged(sortState, SortHolder.this);
        if (intercept) {
            return;
        }
        showSortState(sortState);
    }

    public static SortHolder create(Context context, ViewGroup parent) {
        View view;
        // With a null parent the view is inflated without a root, so layout params declared on the
        // layout's root are not applied.
        if (parent != null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_main_sort_new, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.layout_main_sort_new, null, false);

        }
        SortHolder sortHolder = new SortHolder(context, view);
        return sortHolder;
    }


    /**
     * Returns this so it can be chained with applySortMode after create.
     */
    public SortHolder setSortListener(SortListener sortListen) {
        this.sortListener = sortListen;
        return this;

    }

    /**
     * Selecting index 0 toggles it when it is already chosen, so a reset on a bar already at tab 0
     * up turns it down; a bar on another tab returns to tab 0 up.
     */
    public void resetSort() {
        updateSortStates(0);
        showSortState(sortState);
    }


    public void setSearchSelected(boolean isOuerProduct) {
        ivSearch.setSelected(isOuerProduct);
    }

    /**
     * Keeps the state by reference, so later taps change the caller's SortState directly.
     */
    public void bind(SortState sortState, boolean isSearchSelect) {
        this.sortState = sortState;
        ivSearch.setSelected(isSearchSelect);
        showSortState(sortState);
    }

    public void refreshViews() {
        showSortState(sortState);
    }

    /**
     * Redraws from the given state, which need not be the stored one.
     */
    public void showSortState(SortState sortState) {

        applyState(sortState.sortStates[0], mainSortIdZhSortTxt, mainSortIdZhSortUp, mainSortIdZhSortDown);
        applyState(sortState.sortStates[1], mainSortIdSalesTxt, mainSortIdSalesUp, mainSortIdSalesDown);
        applyState(sortState.sortStates[2], mainSortIdPriceTxt, mainSortIdPriceUp, mainSortIdPriceDown);
        applyState(sortState.sortStates[3], mainSortIdCouponTxt, mainSortIdCouponUp, mainSortIdCouponDown);
    }

    /**
     * State 1 selects the up arrow and the label, 2 the down arrow and the label, and any other
     * value clears all three.
     */
    private void applyState(int state, View textView, View upView, View downView) {
        if (state == 1) {
            upView.setSelected(true);
            downView.setSelected(false);
            textView.setSelected(true);
        } else if (state == 2) {
            upView.setSelected(false);
            downView.setSelected(true);
            textView.setSelected(true);
        } else {
            upView.setSelected(false);
            downView.setSelected(false);
            textView.setSelected(false);
        }
    }


    /**
     * Mode 1 hides tab 0's arrows; mode 3 does the same and gives every label the red selector
     * colors; mode 2 also renames tabs 0 and 1 and hides the price and coupon tabs. Any other
     * value only records the mode, and nothing is redrawn here.
     */
    public SortHolder applySortMode(int sortMode) {
        this.sortMode = sortMode;
        if(sortMode == 1) {
            mainSortIdZhSortUp.setVisibility(View.GONE);
            mainSortIdZhSortDown.setVisibility(View.GONE);
        }
        if(sortMode == 3) {
            mainSortIdZhSortUp.setVisibility(View.GONE);
            mainSortIdZhSortDown.setVisibility(View.GONE);
            mainSortIdZhSortTxt.setTextColor(ContextCompat.getColorStateList(context, R.color.selector_red_999999));
            mainSortIdSalesTxt.setTextColor(ContextCompat.getColorStateList(context, R.color.selector_red_999999));
            mainSortIdCouponTxt.setTextColor(ContextCompat.getColorStateList(context, R.color.selector_red_999999));
            mainSortIdPriceTxt.setTextColor(ContextCompat.getColorStateList(context, R.color.selector_red_999999));
        }
        if (sortMode == 2) {
            mainSortIdZhSortTxt.setText("销量排序");
            mainSortIdSalesTxt.setText("价格");
            mainSortIdZhSortUp.setVisibility(View.GONE);
            mainSortIdZhSortDown.setVisibility(View.GONE);
            mainSortIdPrice.setVisibility(View.GONE);
            mainSortIdCoupon.setVisibility(View.GONE);
            mainSortIdZhSortTxt.setTextColor(ContextCompat.getColorStateList(context, R.color.selector_red_999999));
            mainSortIdSalesTxt.setTextColor(ContextCompat.getColorStateList(context, R.color.selector_red_999999));
            mainSortIdCouponTxt.setTextColor(ContextCompat.getColorStateList(context, R.color.selector_red_999999));
            mainSortIdPriceTxt.setTextColor(ContextCompat.getColorStateList(context, R.color.selector_red_999999));
        }
        return  this;

    }
}
