/*
 * Shows income entries sorted by the natural order of BelowIncomeData. Each row shows the account
 * time and the amount in yuan. The items list holds plain Objects, so getItemViewType can tell
 * year headers from data rows by type, and onCreateViewHolder picks the layout from that view
 * type. setData swaps the whole list and refreshes every row.
 */
package com.dalbedex.agent.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.data.BelowIncomeData;
import com.velnonex.common.util.MoneyFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class BelowOperatorDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    public BelowOperatorDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Typed as Object so header objects and BelowIncomeData rows can share one list.
     */
    private List<Object> items = new ArrayList<>();

    /**
     * Collections.sort reorders the caller's own list in place. A null list throws at isEmpty.
     */
    public void setData(List<BelowIncomeData> data) {
        if (!data.isEmpty()) {
            Collections.sort(data);
        }
        items.clear();
        items.addAll(data);
        // notifyDataSetChanged is needed because the whole content was replaced and no finer
        // change is tracked.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 1 means a year header and 2 a data row. onCreateViewHolder and onBindViewHolder rely on
        // these same numbers.
        if (items.get(position) instanceof DetailYearHeader) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView tv_time = holder.itemView.findViewById(R.id.tv_time);
        TextView tv_income = holder.itemView.findViewById(R.id.tv_income);

        if (getItemViewType(position) == 1) {
            DetailYearHeader header = (DetailYearHeader) items.get(position);
            bindYearHolder(holder, header);
        } else {
            BelowIncomeData item = (BelowIncomeData) items.get(position);
            // Stores the bound item on the row view.
            holder.itemView.setTag(item);
            tv_time.setText(MoneyFormat.concat(item.getAccountAt()));
            try {
                // The amount is in cents, so "1999" gives ¥19.99. Locale.CHINA keeps '.' as the
                // decimal separator whatever the device locale. If parsing throws, the text is
                // cleared.
                tv_income.setText(MoneyFormat.concat("¥", String.format(Locale.CHINA, "%.2f", Float.valueOf(item.getSum_amount()) / 100)));
            } catch (Exception e) {
                tv_income.setText("");
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 gets the year-header layout, and every other type gets the data-row layout.
        if (viewType == 1) {//header
            return new RecyclerView.ViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_below_income_detail_year, parent, false)) {
            };
        }
        return new RecyclerView.ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_below_operator_detail, parent, false)) {
        };
    }

    // Year headers carry no data to bind.
    private void bindYearHolder(RecyclerView.ViewHolder holder, DetailYearHeader header) {
    }

    private class DetailYearHeader {
    }
}
