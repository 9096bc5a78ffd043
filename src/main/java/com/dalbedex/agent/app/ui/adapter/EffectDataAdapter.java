/*
 * Turns a BaseData response of EffectData into a flat list where a year header row comes before
 * each run of entries sharing a year, after sorting the entries. Headers and entries use separate
 * view types and layouts. An entry shows its date, balance amount, order count and effect amount,
 * with amounts converted from cents.
 */
package com.dalbedex.agent.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.data.EffectData;
import com.velnonex.common.data.BaseData;
import com.velnonex.common.util.MoneyFormat;
import com.velnonex.common.util.NumberUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EffectDataAdapter extends RecyclerView.Adapter {
    private Context context;

    public EffectDataAdapter(Context context) {
        this.context = context;
    }

    /**
     * One builder is created per adapter and passed to every amount-text MoneyFormat.concat call,
     * instead of building a new one for each row.
     */
    private StringBuilder amountBuilder = new StringBuilder();

    /**
     * Holds EffectYearHeader and EffectData objects mixed, in display order.
     */
    private List<Object> items = new ArrayList<>();

    /**
     * The entry list inside data is sorted in place. A header is added whenever an entry's year
     * differs from the previous entry's, so entries with years A, A, B become header A, entry,
     * entry, header B, entry.
     */
    public void setData(BaseData<List<EffectData>> data) {
        if ((data.getData() != null) && !data.getData().isEmpty()) {
            Collections.sort(data.getData());
        }
        items.clear();
        // A null entry list leaves the adapter empty, but it still notifies the view.
        if (data.getData() != null) {
            String yeartemp = "";
            for (EffectData item : data.getData()) {
                if (!yeartemp.equals(item.getYear())) {
                    yeartemp = item.getYear();
                    items.add(new EffectYearHeader(String.valueOf(yeartemp)));
                }
                items.add(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 1 means a year header and 2 an entry. onCreateViewHolder picks the layout with the same
        // numbers.
        if (items.get(position) instanceof EffectYearHeader) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            EffectYearHeader header = (EffectYearHeader) items.get(position);
            TextView tv_year = holder.itemView.findViewById(R.id.tv_year);
            tv_year.setText(MoneyFormat.concat(header.year, "年"));
        } else {
            EffectData item = (EffectData) items.get(position);
            TextView tv_date = holder.itemView.findViewById(R.id.tv_date);
            TextView tv_order_num = holder.itemView.findViewById(R.id.tv_order_num);
            TextView tv_click_num = holder.itemView.findViewById(R.id.tv_click_num);
            TextView tv_effect_guess = holder.itemView.findViewById(R.id.tv_effect_guess);
            // A day of 0 marks a whole-month entry, shown as the month followed by 月. Otherwise
            // the month and day are joined with '-'.
            if (item.getDay() != 0) {
                tv_date.setText(MoneyFormat.concat(NumberUtils.padZero(item.getMonth(), 2), "-", NumberUtils.padZero(item.getDay(), 2)));
            } else {
                tv_date.setText(MoneyFormat.concat(NumberUtils.padZero(item.getMonth(), 2), "月"));
            }
            // Amounts are in cents, so 12345 shows as 123.45 after the currency symbol.
            tv_order_num.setText(MoneyFormat.concat(amountBuilder, MoneyFormat.currencySymbol(), NumberUtils.formatDecimal(item.getBalanceAmount() / 100f, 2)));
            tv_click_num.setText(item.getOrderCountNum());
            tv_effect_guess.setText(MoneyFormat.concat(amountBuilder, MoneyFormat.currencySymbol(), NumberUtils.formatDecimal(item.getEffectAmount() / 100f, 2)));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_effect_year, parent, false)) {
            };
        }
        return new RecyclerView.ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_effect_data, parent, false)) {
        };
    }

    /**
     * Marker row that carries only the year text shown in the header.
     */
    private class EffectYearHeader {
        private String year;

        public EffectYearHeader(String year) {
            this.year = year;
        }
    }
}
