/*
 * Lists related search words as tappable rows. Each `<b>` span in a word is recoloured red before
 * the text is parsed as HTML. The shown plain text is kept on the view so the click listener set
 * by `setItemClickListener` can read which word was tapped.
 */
package com.dalbedex.agent.app.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbedex.agent.app.R;
import com.velnonex.common.BaseDiffAdapter;
import com.velnonex.common.util.MoneyFormat;

public class RelatedAdapter extends BaseDiffAdapter<String, RecyclerView.ViewHolder> {
    private Context context;
    private View.OnClickListener itemClickListener;


    public void onKeywordChanged(String newKeyword){
    }

    public RelatedAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        TextView tvSearchRelated = viewHolder.itemView.findViewById(R.id.tv_search_related);
        String item = MoneyFormat.concat(items.get(position));
        // `<b>` and `</b>` are swapped for a red font span. For example, `ab<b>cd</b>` displays as
        // "abcd" with "cd" in red.
        String html = item.replace("<b>","<font color=\"red\">");
        html = html.replace("</b>","</font>");
        // `Html.fromHtml` takes a mode flag from API 24 onward; older versions use the
        // one-argument form.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            tvSearchRelated.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT));
        }else{
            tvSearchRelated.setText(Html.fromHtml(html));
        }
        // Stores the shown word (its tags dropped) on the view so the click listener can search
        // for it.
        tvSearchRelated.setTag(R.id.tag_extra, tvSearchRelated.getText().toString());
        tvSearchRelated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(v);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        View taskView = LayoutInflater.from(context).inflate(R.layout.item_search_related, viewGroup, false);
        // A bare anonymous holder is enough, because binding looks up the text view from
        // `itemView` each time.
        return new RecyclerView.ViewHolder(taskView) {
        };
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected boolean areContentsSame(String oldItem, String newItem) {
        // Two words count as the same only when they are the same String object, both here and in
        // `areItemsSame`.
        return oldItem == newItem;
    }

    @Override
    protected boolean areItemsSame(String oldItem, String newItem) {
        return oldItem == newItem;
    }
}
