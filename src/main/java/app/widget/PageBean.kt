/*
 * Describes one pager page by its title resource, fragment class, name and enable flag, and builds
 * a new fragment of that class on each call. PageStateAdapter uses the title id as the page's item
 * id. equals and toString cover the four constructor fields.
 */
package app.widget

import androidx.fragment.app.Fragment

class PageBean(
    private val idTitle: Int,
    private val clsFg: Class<out Fragment>,
    private val name: String,
    enable: Boolean = true
) {
    private var idIcon: Int = 0
    private var enable: Boolean = false

    /**
     * Only this constructor sets idIcon; the primary one leaves it 0.
     */
    constructor(idTitle: Int, idIcon: Int, clsFg: Class<out Fragment>, name: String)
            : this(idTitle, clsFg, name) {
        this.idIcon = idIcon
    }

    init {
        this.enable = enable
    }

    fun createFragment(): Fragment {
        return try {
            // This needs a public no-argument constructor. If creation throws, the trace is
            // printed and an empty Fragment is returned, so the page shows blank and the app does
            // not crash.
            clsFg.newInstance()
        } catch (e: Throwable) {// e is error, tolerant here, or it may crash your app
            e.printStackTrace()
            Fragment()
        }
    }

    fun getIdIcon(): Int {
        return idIcon
    }

    fun getIdTitle(): Int {
        return idTitle
    }

    /**
     * idIcon is not part of equality or hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PageBean) return false

        if (idTitle != other.idTitle) return false
        if (clsFg != other.clsFg) return false
        if (name != other.name) return false
        if (enable != other.enable) return false

        return true
    }

    override fun hashCode(): Int {
        // The fold over the same four fields that equals compares makes equal beans hash alike.
        var result = idTitle
        result = 31 * result + clsFg.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (if (enable) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "PageBean(idTitle=$idTitle, clsFg=$clsFg, name=$name, enable=$enable)"
    }


}
