/*
 * Shows a swipeable beginner guide built from six drawables. When the user leaves it, the code
 * records that first use is over and opens the main page. GuideViewPagerAdapter turns the image
 * list into one fragment per page. A page-change callback keeps reconfiguring the single button:
 * it moves to the next page, or finishes the guide on the last page. The last-page button and the
 * back-press dialog's confirm choice both write isFirstUse = false, start MainPageActivity and
 * finish this activity.
 */
package com.privovio.freeman.old.view.mainpage.BeginnerGuide

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.privovio.freeman.R
import com.privovio.freeman.module.SharedPreferenceManager
import com.privovio.freeman.old.view.mainpage.MainPageActivity
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.android.synthetic.main.activity_guide.*
import org.koin.android.ext.android.inject

class GuideActivity : AppCompatActivity() {

    // 圖片集
    private val guideImages = listOf(
            R.drawable.guide1,
            R.drawable.guide2,
            R.drawable.guide3,
            R.drawable.guide4,
            R.drawable.guide5,
            R.drawable.guide6
    )

    /**
     * Resolved lazily through Koin on first access; the back dialog and the last-page button both
     * write to it.
     */
    private val sharedPreferenceManager by inject<SharedPreferenceManager>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)

        // The adapter must be set before the mediator attaches, because TabLayoutMediator.attach
        // throws when the pager has no adapter.
        setViewPager()
        setTabLayoutMediator()
    }

    /**
     * Back press does not close the guide directly; only the dialog's confirm button leaves, using
     * the same steps as the last-page button.
     */
    override fun onBackPressed() {
        AlertDialog.Builder(this)
                .setTitle(getString(R.string.askToApp))
                .setNegativeButton(getString(R.string.dialogCancel)) { dialog,_ ->
                    dialog.dismiss()
                }
                .setPositiveButton(getString(R.string.dialogConfirm)) { dialog, _ ->
                    sharedPreferenceManager.isFirstUse = false
                    startActivity(Intent(this, MainPageActivity::class.java))
                    finish()
                    dialog.dismiss()
                }
                .show()
    }

    private fun setViewPager() {

        val guideViewPagerAdapter = GuideViewPagerAdapter(this, guideImages)
        guideViewPager.adapter = guideViewPagerAdapter
        guideViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Checks for the last index: with six images, itemCount - 1 is 5, so only the
                // sixth page shows the finish button.
                if (guideViewPager.currentItem == guideViewPagerAdapter.itemCount - 1) {
                    checkButton.text = getString(R.string.guide_button)
                    checkButton.setBackgroundResource(R.drawable.btn_beginners_guide_check)
                    // Each page selection replaces the listener, so only the listener for the
                    // current page stays attached.
                    checkButton.setOnClickListener {
                        sharedPreferenceManager.isFirstUse = false
                        startActivity(Intent(this@GuideActivity, MainPageActivity::class.java))
                        finish()
                    }
                } else {
                    checkButton.text = ""
                    checkButton.setBackgroundResource(R.drawable.group)
                    checkButton.setOnClickListener {
                        // The smooth scroll fires onPageSelected again, which reconfigures the
                        // button for the new page.
                        guideViewPager.setCurrentItem(guideViewPager.currentItem + 1, true)
                    }
                }

            }
        })

    }

    private fun setTabLayoutMediator() {
        // The strategy gives tabs no text or icon; it only calls select on each tab as the
        // mediator creates it.
        TabLayoutMediator(pager_viewer_tabLayout, guideViewPager) { tab, _ ->
            tab.select()
        }.attach()
    }
}
