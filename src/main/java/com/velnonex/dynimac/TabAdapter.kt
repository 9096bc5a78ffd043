/*
 * Adapter for a row of channel tabs that tracks one selected position and reports taps through
 * onSelected. Each bind stores the position and the channel as tags on the title and applies the
 * selected look. A tap reads that tag back, moves selectPosition, rebinds every row so the old tab
 * loses its bold style, and then passes the newly selected channel to onSelected.
 */
package com.velnonex.dynimac

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velnonex.common.BaseDiffAdapter

class TabAdapter(private var context: Context) : BaseDiffAdapter<DynamicChannel, RecyclerView.ViewHolder>() {
    /**
     * Index into items. updateItems resets it to 0 whenever the new list is too short to contain
     * it.
     */
    var selectPosition = 0

    var onSelected: ((DynamicChannel) -> Unit)? = null

    override fun areItemsSame(oldItem: DynamicChannel, newItem: DynamicChannel): Boolean {
        return oldItem?.id == newItem?.id
    }

    override fun areContentsSame(
        oldItem: DynamicChannel,
        newItem: DynamicChannel
    ): Boolean {
        return oldItem?.id == newItem?.id
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.item_common_tab,
            parent,
            false
        )
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val line = holder.itemView.findViewById<View>(R.id.line)
        // The underline and the title both follow selectPosition, so exactly the selected row
        // shows as selected.
        line.isSelected = position == selectPosition
        val textView = holder.itemView.findViewById<TextView>(R.id.tv_sticky_name)
        textView.text = items[position].name
        textView.setTag(R.id.tag_position, position)
        textView.setTag(R.id.tag_data, items[position])
        applySelectedStyle(textView, position == selectPosition)
        textView.setOnClickListener(
            TabClickListener(textView, this@TabAdapter, position)
        )
    }

    override fun updateItems(list: List<DynamicChannel>?) {
        val newCount: Int = list?.size ?: 0
        // Example: selectPosition 4 with a new list of three resets to 0. A null list counts as
        // size 0 and also resets.
        if (selectPosition >= newCount) {
            selectPosition = 0
        }
        items = list
        notifyDataSetChanged()
    }

    private fun applySelectedStyle(
        textView: TextView,
        selected: Boolean
    ) {
        textView.isSelected = selected
        textView.typeface = Typeface.defaultFromStyle(if (selected) Typeface.BOLD else Typeface.NORMAL)
    }

    private inner class TabClickListener(private val textView: TextView, private val adapter: TabAdapter, i: Int) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The position comes from the tag written at bind time, so it matches the row's latest
            // binding.
            val p = textView.getTag(R.id.tag_position) as Int
            adapter.selectPosition = p
            // Every row rebinds, so the previously selected tab is redrawn as unselected before
            // the callback runs.
            adapter.notifyDataSetChanged()
            adapter.onSelected ?.run {
                invoke(adapter.items[adapter.selectPosition])
            }
        }
    }

}
