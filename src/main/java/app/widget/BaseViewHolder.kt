/*
 * Keeps the last item passed to setData. getData returns null until the first bind, and subclasses
 * may turn off clicks.
 */
package app.widget

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<D>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var data: D? = null

    fun getData(): D? {
        return data
    }

    open fun isClickable(): Boolean {
        return true
    }

    open fun setData(value: D) {
        data = value
    }
}
