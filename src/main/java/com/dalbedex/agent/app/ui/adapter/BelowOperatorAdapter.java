/*
 * Binds rows of downline operators: nickname, masked user name, a month label for the income, an
 * income amount converted from cents, and the avatar. Each row stores its BelowIncomeData as the
 * view tag. The click listener reads that tag back to open the income detail screen through
 * Navigator, so a recycled row always opens the item it currently shows.
 */
package com.dalbedex.agent.app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.helper.Navigator;
import com.dalbedex.agent.app.data.BelowIncomeData;
import com.velnonex.common.BaseDiffAdapter;
import com.velnonex.common.util.MoneyFormat;
import com.velnonex.common.util.NumberUtils;
import com.velnonex.common.util.StringUtil;

import java.util.Calendar;

public class BelowOperatorAdapter extends BaseDiffAdapter<BelowIncomeData, RecyclerView.ViewHolder> {
    private Context context;

    public BelowOperatorAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected boolean areItemsSame(BelowIncomeData oldItem, BelowIncomeData newItem) {
        // Compares references, so only the same object counts as the same item.
        return oldItem==newItem;
    }

    @Override
    protected boolean areContentsSame(BelowIncomeData oldItem, BelowIncomeData newItem) {
        return oldItem==newItem;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView tv_phone=holder.itemView.findViewById(R.id.tv_phone);
        ImageView civ_header=holder.itemView.findViewById(R.id.civ_header);
        TextView tv_time=holder.itemView.findViewById(R.id.tv_time);
        TextView tv_last_moth_income=holder.itemView.findViewById(R.id.tv_last_moth_income);
        TextView tv_re_num=holder.itemView.findViewById(R.id.tv_re_num);

        BelowIncomeData item=items.get(position);
        // The tag is the only link between the row and its click handler, which reads it back in
        // setItemClickListener.
        holder.itemView.setTag(item);

        tv_time.setText(item.getNickName());
        setMaskedPhone(tv_phone, MoneyFormat.concat(item.getUserName()));
        setIncomeMonthLabel(tv_re_num, item.getAccountAt());

        float money=0;
        // The amount is in cents and is divided by 100, so "1999" shows as 19.99 with two
        // decimals. A value that converts to zero shows the dash placeholder instead of an amount.
        if(NumberUtils.toLong(item.getSum_amount())!=0){
            money=NumberUtils.toFloat((Object) item.getSum_amount())/100;
            tv_last_moth_income.setText(MoneyFormat.concat(MoneyFormat.currencySymbol(),NumberUtils.formatDecimal(money,2)));
        }else {
            tv_last_moth_income.setText("—————");
        }
        RequestBuilder<Drawable> load=Glide.with(context)
                .load(item.getAvatar());
        load.apply(RequestOptions.placeholderOf(R.drawable.placeholder).dontAnimate());
        load.into(civ_header);
        // The listener is reset on every bind but stays stateless, because the item comes from the
        // tag at click time.
        setItemClickListener(holder.itemView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_below_operator, parent, false)) {
        };
    }

    /**
     * Keeps the first three and last four characters. For a 13-character value the middle six
     * become four stars.
     */
    private void setMaskedPhone(TextView tv_phone, String phone) {
        // Values shorter than 11 characters are shown as they are. Example: 12345678901
        // becomes 123****8901.
        if (phone.length() >= 11) {
            tv_phone.setText(MoneyFormat.concat(phone.substring(0, 3), "****", phone.substring(phone.length() - 4, phone.length())));
        } else {
            tv_phone.setText(phone);
        }
    }

    /**
     * The month is the text after the last '-' with every non-digit removed, so a trailing "07 "
     * gives 7. When the date is empty or has no '-', the label is not set and keeps whatever text
     * the view already had.
     */
    private void setIncomeMonthLabel(TextView tv_re_num, String date) {
        if (!StringUtil.isEmpty(date) && date.contains("-")) {
            // Calendar.MONTH is zero-based, so 1 is added to get 1 to 12 like the parsed month.
            int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
            // Integer.valueOf throws NumberFormatException if no digits remain after the last '-'.
            int updateMonth = Integer.valueOf(date.substring(date.lastIndexOf("-") + 1, date.length()).replaceAll("\\D+", ""));
            // The same month gets the current-month label. Any other month shows its number.
            if (updateMonth == currentMonth) {
                tv_re_num.setText("本月贡献收益");
            } else {
                tv_re_num.setText(MoneyFormat.concat(updateMonth, "月贡献收益"));
            }
        }
    }

    private void setItemClickListener(View itemView){
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj=v.getTag();
                // A missing tag or a tag of another type ends the click without navigating.
                if(!(obj instanceof BelowIncomeData)){
                    return;
                }
                BelowIncomeData incomeData=(BelowIncomeData)v.getTag();
                Navigator.openIncomeDetail(context,incomeData);
            }
        });
    }
}
