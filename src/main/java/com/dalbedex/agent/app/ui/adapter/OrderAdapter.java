/*
 * Shows a list of orders, each with its product text, paid amount, original amount, a time and an
 * income label. `setOrderType` picks which time and label every row gets, and it is read again
 * each time a row is bound. `updateItems` replaces the list, while `submitList` appends pages to
 * it. Both redraw every row. A long press on a product name copies that name through
 * `ClipboardUtil`.
 */
package com.dalbedex.agent.app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.data.Order;
import com.velnonex.common.BaseDiffAdapter;
import com.velnonex.common.util.ClipboardUtil;
import com.velnonex.common.util.NumberUtils;
import com.velnonex.common.util.MoneyFormat;

import java.util.List;

public class OrderAdapter extends BaseDiffAdapter<Order, OrderAdapter.OrderRuleAdapterViewHolder> {
    private Context context;
    /**
     * Selects the time and label for each row. "EFFECT" selects the order-created time and a grey
     * 下单收入 label. Any other value, null included, selects the settlement time and an orange 结算收入
     * label.
     */
    private String orderType;

    public OrderAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list outright and redraws all rows, with no per-item diff.
     */
    @Override
    public void updateItems(List<Order> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public OrderRuleAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        View taskView = LayoutInflater.from(context).inflate(R.layout.layout_order_rule_item, viewGroup, false);
        // The holder always auto-binds, so every view field it holds is looked up from this
        // layout.
        return new OrderRuleAdapterViewHolder(taskView, true);
    }

    public class OrderRuleAdapterViewHolder extends RecyclerView.ViewHolder {
        public TextView productNameView;
        public TextView priceView;
        public TextView typeView;
        public TextView preOriPriceView;
        public TextView createTimeView;

        public OrderRuleAdapterViewHolder(View itemView, boolean autoBind) {
            super(itemView);
            if (autoBind) {
                createTimeView = itemView.findViewById(R.id.order_rule_item_id_create_time);
                productNameView = itemView.findViewById(R.id.order_rule_item_id_product_name);
                priceView = itemView.findViewById(R.id.order_rule_item_id_price);
                preOriPriceView = itemView.findViewById(R.id.order_rule_item_id_pre_oriprice);
                typeView = itemView.findViewById(R.id.order_rule_item_id_type);
            }
        }
    }

    /**
     * Rows already on screen keep their old time and label until they are bound again.
     */
    public void setOrderType(String orderType){
        this.orderType = orderType;
    }

    @Override
    public void onBindViewHolder(@NonNull OrderRuleAdapterViewHolder holder, int i) {

        Order order = items.get(i);
        holder.productNameView.setText(order.getItemInfo());
        // Both amounts are turned into floats, divided by 100 and shown with two decimals. A paid
        // amount of 1999 shows as 实付:¥19.99, and an amount of 2500 shows as ¥25.00.
        holder.priceView.setText(MoneyFormat.concat("实付:¥", NumberUtils.formatDecimal(NumberUtils.toFloat((Object) order.getPaidAmount()).floatValue() / 100, 2)));
        holder.preOriPriceView.setText(MoneyFormat.concat("¥", NumberUtils.formatDecimal(NumberUtils.toFloat((Object) order.getAmount()).floatValue() / 100, 2)));
        if("EFFECT".equals(orderType)){
            holder.createTimeView.setText(MoneyFormat.concat("订单创建时间:", NumberUtils.formatDate(order.getOrderCreated(), "yyyy-MM-dd HH:mm:ss")));
            holder.typeView.setText("下单收入");
            holder.typeView.setTextColor(Color.parseColor("#999999"));
        }else {
            holder.createTimeView.setText(MoneyFormat.concat("结算时间:", NumberUtils.formatDate(order.getSettleAccountsAt(), "yyyy-MM-dd HH:mm:ss")));
            holder.typeView.setText("结算收入");
            holder.typeView.setTextColor(Color.parseColor("#F5A623"));
        }
        // A new listener is set on each bind, so the copy reads whatever name the holder shows at
        // that moment. Returning false leaves the long press unconsumed.
        holder.productNameView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardUtil.copy(context, holder.productNameView);
                return false;
            }
        });
    }

    @Override
    public void submitList(List<Order> pagedList) {
        // The first page becomes the adapter's own list object, and later pages are added into
        // that same object.
        if (items == null) {
            items = pagedList;
        } else {
            items.addAll(pagedList);
        }
        notifyDataSetChanged();
    }

    @Override
    protected boolean areContentsSame(Order oldItem, Order newItem) {
        // Two orders count as the same only when they are the same object, both here and in
        // `areItemsSame`.
        return oldItem == newItem;
    }

    @Override
    protected boolean areItemsSame(Order oldItem, Order newItem) {
        return oldItem == newItem;
    }
}
