/*
 * Serves PageBean pages to ViewPager2 and keys each page by its title resource id.
 */
package app.widget

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class PageStateAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    var pages: List<PageBean> = emptyList()

    override fun getItemCount(): Int {
        return pages.size
    }

    override fun getItemId(position: Int): Long {
        return pages[position].getIdTitle().toLong()
    }

    /**
     * This uses the same title-id key as getItemId. FragmentStateAdapter can then tell which kept
     * fragments still match a page in the current list.
     */
    override fun containsItem(itemId: Long): Boolean {
        return pages.any { it.getIdTitle().toLong() == itemId }
    }

    override fun createFragment(position: Int): Fragment {
        return pages[position].createFragment()
    }
}
