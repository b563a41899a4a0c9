/*
 * Supplies ViewPager2 with one GuidePageFragment per drawable id, in list order. The page count is
 * the list size, so pager positions always index within the list.
 */
package com.privovio.freeman.old.view.mainpage.BeginnerGuide

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class GuideViewPagerAdapter(fragmentActivity: FragmentActivity, guidePages: List<Int>) :
        FragmentStateAdapter(fragmentActivity) {

    private val guidePages: List<Int>

    init {
        this.guidePages = guidePages
    }

    override fun getItemCount(): Int {
        return guidePages.size
    }

    override fun createFragment(position: Int): Fragment {
        return GuidePageFragment.newInstance(guidePages[position])
    }
}
