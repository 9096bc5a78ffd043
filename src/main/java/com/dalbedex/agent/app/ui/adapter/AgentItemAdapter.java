/*
 * Binds the rows of a list of agent applications. Each AgentItem's apply status picks the tag
 * icon, whether the pass button or the already-passed badge shows, and which time label is used.
 * The pass button calls AgentApi.passAgent. A confirmed result is broadcast through
 * EventActions.sendAgentItemPass, and any other result is shown as a toast. The Disposable of each
 * request is handed to the LifecycleHost given to the constructor. Rows are read from the
 * inherited items list of BaseDiffAdapter.
 */
package com.dalbedex.agent.app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.action.EventActions;
import com.dalbedex.agent.app.core.AgentApi;
import com.dalbedex.agent.app.data.AgentItem;
import com.velnonex.common.BaseDiffAdapter;
import com.velnonex.common.LifecycleHost;
import com.velnonex.common.ResultCallback;
import com.velnonex.common.data.BaseData;
import com.velnonex.common.util.MoneyFormat;
import com.velnonex.common.util.NumberUtils;
import com.velnonex.common.util.ToastUtil;

import io.reactivex.disposables.Disposable;

public class AgentItemAdapter extends BaseDiffAdapter<AgentItem, RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Receives the subscription Disposable of every pass request in onSubscribe, so the host can
     * manage it.
     */
    private LifecycleHost errorHandler;

    public AgentItemAdapter(Context context, LifecycleHost errorHandler) {
        this.context = context;
        this.errorHandler = errorHandler;
    }

    /**
     * Compares references only, so two distinct AgentItem objects with equal fields count as
     * different items.
     */
    @Override
    protected boolean areItemsSame(AgentItem oldItem, AgentItem newItem) {
        return oldItem==newItem;
    }

    @Override
    protected boolean areContentsSame(AgentItem oldItem, AgentItem newItem) {
        // Also compares references, so a row counts as unchanged only when the very same object is
        // kept.
        return oldItem==newItem;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AgentItem item=items.get(position);
        ImageView civ_head=holder.itemView.findViewById(R.id.civ_header);
        TextView tv_phone=holder.itemView.findViewById(R.id.tv_phone);
        TextView tv_time=holder.itemView.findViewById(R.id.tv_time);
        View ll_pass=holder.itemView.findViewById(R.id.ll_agent_pass);
        View riv_already_pass=holder.itemView.findViewById(R.id.riv_already_pass);
        TextView tv_re_num=holder.itemView.findViewById(R.id.tv_re_num);
        ImageView ivTag=holder.itemView.findViewById(R.id.iv_tag);

        // Only the exact text "SUCCESS" counts as passed. Any other status, including null, takes
        // the not-passed branch without throwing.
        boolean isSuccess="SUCCESS".equals(item.getApplyStatus());
        if(isSuccess){
            ivTag.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.icon_agent));
        }else{
            ivTag.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.icon_common));
        }
        // The pass button and the already-passed badge are always opposite, so exactly one of them
        // shows.
        ll_pass.setVisibility(isSuccess?View.GONE:View.VISIBLE);
        riv_already_pass.setVisibility(isSuccess?View.VISIBLE:View.GONE);
        tv_re_num.setText("推荐"+item.getTeamCount()+"人");
        // The listener is set again on every bind because holders are recycled and the click must
        // act on the item now bound, not the one bound before.
        setPassClickListener(holder,item);
        // The prefix follows the status: the pass time when passed, otherwise the apply time. Both
        // use the updatedAt value formatted to the second.
        tv_time.setText(MoneyFormat.concat(isSuccess?"通过时间: ":"申请时间: ", NumberUtils.formatDate(item.getUpdatedAt(),"yyyy-MM-dd HH:mm:ss")));
        tv_phone.setText(NumberUtils.asText((Object) item.getUserName()));
        // Using the application context ties the image request to the application rather than to
        // an Activity's lifecycle.
        RequestBuilder<Drawable> load=Glide.with(context.getApplicationContext())
                .load(item.getAvart());
        // Options are applied before into(), so the placeholder shows while loading and the image
        // appears without animation.
        load.apply(RequestOptions.placeholderOf(R.drawable.placeholder).dontAnimate());
        load.into(civ_head);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_agent_request_list, parent, false)) {
        };
    }

    private void setPassClickListener(RecyclerView.ViewHolder holder, final AgentItem item){
        View riv_pass=holder.itemView.findViewById(R.id.riv_pass);
        riv_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgentApi.passAgent(item.getId(), new ResultCallback<BaseData<String>>() {
                    @Override
                    public void onSuccess(BaseData<String> data, int code, String msg) {
                        // Success needs both status 1 and the data text exactly "true". Any other
                        // combination shows the server's message instead.
                        if(data.getStatus()==1&&"true".equals(data.getData())){
                            EventActions.sendAgentItemPass();
                        }else{
                            ToastUtil.show(context,data.getMessage());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(context,msg);
                    }

                    @Override
                    public void onSubscribe(Disposable error) {
                        // Despite its name, this parameter is the request's Disposable, passed on
                        // to the host.
                        errorHandler.addDisposable(error);
                    }
                });
            }
        });
    }
}
