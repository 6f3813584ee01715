/*
 * Binds a list of items to BaseViewHolder subclasses and sends item clicks to one listener. Each
 * bound item view stores its holder in its tag, and one shared click listener reads that tag back
 * to report the holder.
 */
package app.widget

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class SimpleListAdapter<D, VH : BaseViewHolder<D>> : RecyclerView.Adapter<VH>() {
    fun setOnItemClickListener(value: OnItemClickListener<VH>?) {
        listener = value
    }

    var data: List<D> = emptyList()
        set(value) {
            // A list equal to the current one is ignored, so setting the same contents again
            // causes no full refresh.
            if (value != field) {
                field = value
                notifyDataSetChanged()
            }
        }

    var listener: OnItemClickListener<VH>? = null
        private set

    private val clickListener = View.OnClickListener { v ->
        onViewClick(v)
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.itemView.also {
            it.tag = holder
            if (holder.isClickable()) {
                it.setOnClickListener(clickListener)
            }
        }
        holder.setData(data[position])
    }

    private fun onViewClick(v: View) {
        val tag: Any? = v.tag
        // A click on a view without a holder tag is ignored.
        val holder: RecyclerView.ViewHolder? = tag as? RecyclerView.ViewHolder
        if (null != holder) {
            listener?.onItemClick(holder as VH)
        }
    }

    fun interface OnItemClickListener<T> {
        fun onItemClick(item: T)
    }
}
