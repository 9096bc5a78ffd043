/*
 * Lists withdrawal records, each showing day, time, amount, account, status and an optional
 * rejection reason. Binding reads each `TxRecord` straight into the holder's text views. The
 * reason row is shown only when the record has a reject message.
 */
package com.dalbedex.agent.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.data.TxRecord;
import com.velnonex.common.BaseDiffAdapter;
import com.velnonex.common.util.StringUtil;

public class TxRecordAdapter extends BaseDiffAdapter<TxRecord, TxRecordAdapter.TxRecordAdapterViewHolder> {
    private Context context;
    public TxRecordAdapter(Context context) {
        this.context = context;
    }


    @Override
    public void onBindViewHolder(TxRecordAdapterViewHolder holder, final int position) {

        TxRecord txRecord = items.get(position);
        holder.dayView.setText (txRecord.getDay());
        holder.timeView.setText (txRecord.getTime());
        // The amount is shown as the record gives it, with only a ¥ prefix added and no scaling.
        holder.moneyView.setText ("¥"+txRecord.getMoney());
        holder.accountView.setText ("提现账户:"+txRecord.getAccount());
        // The status shown is the record's own display string, not a code mapped here.
        holder.statusView.setText ("状态:"+txRecord.getStatusStr());
        //有拒绝理由（rejectMsg）时才展示
        holder.rejectReasonView.setVisibility(StringUtil.isEmpty(txRecord.getRejectMsg()) ?View.GONE:View.VISIBLE);
        // The reason text is set even when the row is hidden, so a later record with a reject
        // message only needs the visibility change.
        holder.rejectReasonView.setText("未通过原因:" + txRecord.getRejectMsg());

    }

    @Override
    public TxRecordAdapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View taskView = LayoutInflater.from(context).inflate(R.layout.layout_tx_record_item, viewGroup, false);
        return new TxRecordAdapterViewHolder(taskView, true);
    }

    public class TxRecordAdapterViewHolder extends RecyclerView.ViewHolder {
        public TextView dayView;
        public TextView timeView;
        public TextView moneyView;
        public TextView accountView;
        public TextView statusView;
        /**
         * Private, yet still reachable from the outer adapter, because the holder is an inner
         * class.
         */
        private TextView rejectReasonView;

        public TxRecordAdapterViewHolder(View itemView, boolean autoBind) {
            super(itemView);
            if (autoBind) {
                dayView = itemView.findViewById(R.id.tx_record_item_id_day);
                timeView = itemView.findViewById(R.id.tx_record_item_id_time);
                moneyView = itemView.findViewById(R.id.tx_record_item_id_money);
                accountView = itemView.findViewById(R.id.tx_record_item_id_account);
                statusView = itemView.findViewById(R.id.tx_record_item_id_status);
                TextView txRecordItemIdFinishTime = itemView.findViewById(R.id.tx_record_item_id_finish_time);
                LinearLayout txRecordItemIdProgress = itemView.findViewById(R.id.tx_record_item_id_progress);
                LinearLayout txRecordDetailIdContainer = itemView.findViewById(R.id.tx_record_detail_id_container);
                rejectReasonView = itemView.findViewById(R.id.tv_passless_reason);
            }
        }
    }

    @Override
    protected boolean areContentsSame(TxRecord oldItem, TxRecord newItem) {
        // Two records count as the same only when they are the same object, both here and in
        // `areItemsSame`.
        return oldItem == newItem;
    }

    @Override
    protected boolean areItemsSame(TxRecord oldItem, TxRecord newItem) {
        return oldItem == newItem;
    }
}
