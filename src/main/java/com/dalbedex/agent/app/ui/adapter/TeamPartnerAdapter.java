/*
 * Lists team partners with avatar, masked phone, role icon, join time and recommend text.
 * `partnerType` decides two things: whether the go-recommend view is hidden, and which level a row
 * click sends through `EventActions`. `addPartners` appends pages to the held list, and
 * `clearPartners` empties it.
 */
package com.dalbedex.agent.app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.action.EventActions;
import com.dalbedex.agent.app.data.TeamPartner;
import com.viewshine.frameworkbase.utils.UtilList;
import com.velnonex.common.util.DensityUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class TeamPartnerAdapter extends RecyclerView.Adapter<TeamPartnerAdapter.TeamPartnerAdapterViewHolder> {
    /**
     * Owned and changed in place: `addPartners` and `clearPartners` change the list passed to the
     * constructor.
     */
    private List<TeamPartner> partners;
    private String partnerType;
    private Context context;

    public TeamPartnerAdapter(List<TeamPartner> partners, Context context, String partnerType){
        this.partners = partners;
        this.partnerType = partnerType;
        this.context = context;
    }

    public List<TeamPartner> getPartners() {
        return partners;
    }

    @Override
    public int getItemCount() {
        // The count is taken from `UtilList.getCount`, so the list is never sized directly here.
        return UtilList.getCount(partners);
    }

    /**
     * A null list is first replaced by a new one. When the list was empty, all rows are redrawn;
     * otherwise only the new range is announced. Adding 5 to 10 existing partners calls
     * `notifyItemRangeInserted(10, 5)`.
     */
    public void addPartners(List<TeamPartner> partner){
        if (partners == null){
            partners = new ArrayList<>();
        }
        int size = partners.size();
        partners.addAll(partner);
        if (size == 0){
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(size,partners.size() - size);
        }
    }

    @NonNull
    @Override
    public TeamPartnerAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View taskView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_partner_item, viewGroup, false);
        return new TeamPartnerAdapterViewHolder(taskView, true);
    }

    @Override
    public void onBindViewHolder(@NonNull TeamPartnerAdapterViewHolder teamPartnerAdapterViewHolder, int i) {
        TeamPartner partner = partners.get(i);
        // The placeholder shows until the avatar loads, and `dontAnimate` skips the fade-in.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(partner.getAvatarUrl());
        requestBuilder.apply(RequestOptions.placeholderOf(R.drawable.placeholder).dontAnimate());
        requestBuilder.into(teamPartnerAdapterViewHolder.avatarView);
        // An 11-character phone keeps its first three and last four characters, so 12345678901
        // shows as 123****8901. Other lengths are shown unchanged.
        if (partner.getPhone().length() == 11){
            teamPartnerAdapterViewHolder.phoneView.setText(partner.getPhone().substring(0, 3) + "****" + partner.getPhone().substring(7, 11));
        }else {
            teamPartnerAdapterViewHolder.phoneView.setText(partner.getPhone());
        }

        // The role icon goes at the end of the phone text. A role other than these three shows
        // no icon.
        teamPartnerAdapterViewHolder.phoneView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        if ("AGENT".equals(partner.getRole())){
            Drawable drawable= context.getResources().getDrawable(R.drawable.user_daili_icon);
            teamPartnerAdapterViewHolder.phoneView.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
        }
        if ("OPERATOR".equals(partner.getRole())){
            Drawable drawable= context.getResources().getDrawable(R.drawable.mine_oper_icon);
            teamPartnerAdapterViewHolder.phoneView.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
        }
        if ("COMMON".equals(partner.getRole())){
            Drawable drawable= context.getResources().getDrawable(R.drawable.mine_consume_icon);
            teamPartnerAdapterViewHolder.phoneView.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
        }

        // Sets a 5dp gap between the phone text and the icon.
        teamPartnerAdapterViewHolder.phoneView.setCompoundDrawablePadding(DensityUtil.dp2px(context, 5));

        teamPartnerAdapterViewHolder.timeView.setText(partner.getTime());
        teamPartnerAdapterViewHolder.recommendView.setText(partner.getRecommend());
        // For type "T" the go-recommend view is hidden; no branch here shows it again.
        if ("T".equals(partnerType)){
            teamPartnerAdapterViewHolder.goRecommendView.setVisibility(View.GONE);
        }
        // The bound partner is kept on the container's tag so the shared click logic reads the
        // current row's partner.
        teamPartnerAdapterViewHolder.itemView.findViewById(R.id.ll_container).setTag(partner);
        teamPartnerAdapterViewHolder.itemView.findViewById(R.id.ll_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeamPartner partner = (TeamPartner) v.getTag();
                // Partners whose recommend text contains 推荐0人 have no one below them, so the click
                // does nothing.
                if (partner.getRecommend().contains("推荐0人")) {
                    return;
                }
                // A click sends the next level with the partner id: type "A" sends "B" and type
                // "B" sends "T". Any other type sends nothing.
                if ("A".equals(partnerType)) {
                    EventActions.sendRecommendId("B",partner.getId());
                } else if ("B".equals(partnerType)) {
                    EventActions.sendRecommendId("T",partner.getId());
                }
            }
        });
    }

    public class TeamPartnerAdapterViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatarView;
        public TextView phoneView;
        public TextView timeView;
        public TextView recommendView;
        public View goRecommendView;

        public TeamPartnerAdapterViewHolder(View itemView, boolean autoBind) {
            super(itemView);
            if (autoBind) {
                avatarView = itemView.findViewById(R.id.partner_item_id_avatar);
                phoneView = itemView.findViewById(R.id.partner_item_id_phone);
                timeView = itemView.findViewById(R.id.partner_item_id_time);
                recommendView = itemView.findViewById(R.id.partner_item_id_recommend);
                goRecommendView = itemView.findViewById(R.id.ll_go_recommend);
            }
        }
    }

    /**
     * Clears the list in place and leaves a null list null. No notify call is made here.
     */
    public void clearPartners() {
        if(partners!=null) {
            partners.clear();
        }
    }
}
