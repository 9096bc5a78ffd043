/*
 * Shows banners in a horizontal looping pager with a dot indicator. The constructor wires the
 * pager to BannerAdapter2 and adds listeners that shrink off-centre pages to 90% height while
 * scrolling and after layout. bindBanners stores new data only when updateBanners finds it differs
 * by emptiness, size or ids, then refreshes the indicator and the adapter. Page changes move the
 * indicator by position modulo its dot count.
 */
package com.dalbedex.agent.app.ui.adapter.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lsjwzh.widget.recyclerviewpager.LoopRecyclerViewPager;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.data.Banner;
import com.velnonex.common.util.StringUtil;
import com.velnonex.common.widget.BannerIndicator;

import java.util.List;

public class BannerHolder extends RecyclerView.ViewHolder implements RecyclerViewPager.OnPageChangedListener{

    /**
     * Wraps the banner list; the list field is package-private so BannerAdapter2 and the holder
     * read it directly.
     */
    public static class BannerData {
        public BannerData(List<Banner> banners) {
            this.banners = banners;
        }

        List<Banner> banners;
    }

    private BannerIndicator indicator;
    private LoopRecyclerViewPager pager;
    /**
     * Shared with BannerAdapter2, which reads it for counts and binding; null until the first bind
     * completes.
     */
    BannerData bannerData;

    String sourceTag;

    public BannerHolder(Context context, View itemView) {
        super(itemView);
        pager = itemView.findViewById(R.id.viewpager);
        indicator = itemView.findViewById(R.id.bi_indicator);

        LinearLayoutManager layout = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        pager.setTriggerOffset(0.15f);
        pager.setFlingFactor(0.25f);
        pager.setLayoutManager(layout);
        pager.setHasFixedSize(true);
        pager.setAdapter(new BannerAdapter2(this, context));

        pager.addOnPageChangedListener(this);
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int childCount = pager.getChildCount();
                int width, padding;
                // Reads child 0, so nothing is scaled while no page is attached.
                if (childCount == 0) {
                    return;
                }
                // Width of one page and the gap left on each side when a page is centred; with a
                // 1080px pager and 900px pages, padding is 90.
                width = pager.getChildAt(0).getWidth();
                padding = (pager.getWidth() - width) / 2;
                for (int j = 0; j < childCount; j++) {
                    View v = recyclerView.getChildAt(j);
                    //设置缩放比例
                    if (v.getLeft() <= padding) {
                        if (v.getLeft() >= padding - v.getWidth()) {
                            v.setScaleY(1 - (padding - v.getLeft()) * 1.0f / v.getWidth() * 0.1f);
                        } else {
                            v.setScaleY(0.9f);
                        }
                    } else {
                        // On the right side, with a 1080px pager, left 540 gives 0.9 + 450/900 ×
                        // 0.1 = 0.95 and left 990 gives 0.9.
                        if (v.getLeft() <= recyclerView.getWidth() - padding) {
                            v.setScaleY(0.9f + (recyclerView.getWidth() - padding - v.getLeft()) * 1.0f / v.getWidth() * 0.1f);
                        } else {
                            v.setScaleY(0.9f);
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });
        pager.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Sets side pages to 0.9 after layout, before any scroll has run: child 1 when
                // fewer than 3 pages are attached, otherwise children 0 and 2.
                if (pager.getChildCount() < 3) {
                    if (pager.getChildAt(1) != null) {
                        pager.getChildAt(1).setScaleY(0.9f);
                    }
                } else {
                    if (pager.getChildAt(0) != null) {
                        pager.getChildAt(0).setScaleY(0.9f);
                    }
                    if (pager.getChildAt(2) != null) {
                        pager.getChildAt(2).setScaleY(0.9f);
                    }
                }
            }
        });
    }

    /**
     * The background step does no work; onPostExecute then runs the comparison and view updates on
     * the UI thread.
     */
    @SuppressLint("StaticFieldLeak")
    public void bindBanners(final BannerData bannerData, String from) {
        this.sourceTag = from;
        // The comparison, indicator and adapter updates run in onPostExecute on the UI thread, so
        // the stored data only changes right before the adapter is notified.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                return true;
            }

            @Override
            protected void onPostExecute(Boolean ready) {
                boolean updated = updateBanners(bannerData);
                if (updated) {
                    // The count is taken before doubling, so two banners show two dots. Two
                    // banners are appended to their own list, giving four pager pages, which lets
                    // the looping pager scroll through them. That doubled list is what is stored,
                    // so a later bind with the same two banners differs in size and counts as an
                    // update.
                    int count = bannerData.banners == null ? 0 : bannerData.banners.size();
                    indicator.setCount(count);
                    indicator.setVisibility(count <= 1 ? View.GONE : View.VISIBLE);
                    if (count == 2) {
                        bannerData.banners.addAll(bannerData.banners);
                    }
                    pager.getAdapter().notifyDataSetChanged();

                }
            }
        }.execute();
    }

    /**
     * Returns whether the stored data was replaced. The first call stores anything; two empty
     * lists keep the old data; a change in emptiness or size replaces it; equal sizes compare ids
     * by position. Old ids 1,2,3 against new 1,3,2 differ at index 1, so the new data is stored.
     */
    private boolean updateBanners(final BannerData newBannerData) {
        if (bannerData == null) {
            bannerData = newBannerData;
            return true;
        }
        if (StringUtil.isEmpty(newBannerData.banners) && StringUtil.isEmpty(bannerData.banners)) {
            return false;
        }


        if ((StringUtil.isEmpty(newBannerData.banners) && !StringUtil.isEmpty(bannerData.banners)) ||
                (!StringUtil.isEmpty(newBannerData.banners) && StringUtil.isEmpty(bannerData.banners)) ||
                (newBannerData.banners.size() != bannerData.banners.size())) {
            bannerData = newBannerData;
            return true;
        }


        for (int i = 0; i < newBannerData.banners.size(); i++) {
            // Ids are compared as their string forms.
            String idA = newBannerData.banners.get(i).getId()+ "";
            String idB = bannerData.banners.get(i).getId() + "";
            if (!idA.equals(idB)) {
                bannerData = newBannerData;
                return true;
            }
        }
        return false;
    }

    @Override
    public void OnPageChanged(int oldPosition, int newPosition) {
        // A zero dot count is treated as 1 so the modulo never divides by zero. Loop positions
        // wrap onto dots: with 3 dots, position 7 selects dot 1.
        int indicatorChildCount = indicator.getChildCount();
        if (indicatorChildCount == 0) {
            indicatorChildCount = 1;
        }
        indicator.setSelected(newPosition % indicatorChildCount);
    }
}
