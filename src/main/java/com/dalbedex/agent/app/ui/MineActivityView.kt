/*
 * Shows a horizontal list of activity rows inside a FrameLayout. The constructor inflates
 * layout_mine_activity, binds rvActivity, fills the list with three empty ActivityData items, then
 * sets a horizontal LinearLayoutManager and an inline adapter. The adapter's count follows the
 * activities list, and binding sets no data, so each row shows item_mine_activity as inflated.
 */
package com.dalbedex.agent.app.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.dalbedex.agent.app.R
import com.dalbedex.agent.app.data.ActivityData

class MineActivityView : FrameLayout {
    /**
     * Inflation must come before ButterKnife.bind so rv_activity exists. initData runs before the
     * adapter is set, so the first layout already sees three items.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_mine_activity, this, true)
        ButterKnife.bind(this)
        initData()
        initRecyclerView()
    }

    @BindView(R.id.rv_activity)
    lateinit var rvActivity: RecyclerView

    /**
     * The adapter reads this list on every getItemCount, so later changes need the adapter to be
     * notified.
     */
    private val activities = ArrayList<ActivityData>()
    private fun initData() {
        activities.add(ActivityData())
        activities.add(ActivityData())
        activities.add(ActivityData())
    }

    private fun getAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        return object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int {
                return activities.size
            }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                return object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mine_activity, parent, false)) {

                }
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            }

        }
    }

    private fun initRecyclerView() {
        rvActivity.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        rvActivity.adapter = getAdapter()

    }
}
