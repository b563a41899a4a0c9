/*
 * Builds the "more" page of the main screen: a three-by-three grid of shortcut cells, account and
 * version labels, the user's avatar, authority and expiry labels, a logout button and three policy
 * links. onViewCreated sets the title bar and then runs initView, initVersionInfo, getUserProfile
 * and getUserAuth. Each of these looks up views through requireView(), so they may only run once
 * the view exists. Every grid cell is filled by the setTableCell extension, which sets the title,
 * icon and button listener on a shared cell layout. The first cell depends on the stored auth type
 * and is rebuilt by changeViewToExpert, and the advice cell comes back through onActivityResult to
 * show a dialog.
 */
package com.privovio.freeman.old.view.mainpage.morepage

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.bumptech.glide.Glide
import com.privovio.freeman.R
import com.privovio.freeman.extension.setupIsScreenAlwaysOn
import com.privovio.freeman.model.WebViewType
import com.privovio.freeman.module.EventHelper
import com.privovio.freeman.module.SharedPreferenceManager
import com.privovio.freeman.old.baseclass.BaseFragment
import com.privovio.freeman.old.moduleview.TopLayoutView
import com.privovio.freeman.old.oldmodule.CommonMethod
import com.privovio.freeman.old.oldmodule.GoToPageMethod
import com.privovio.freeman.old.oldmodule.variable.AppSetting
import com.privovio.freeman.old.view.WebActivity
import com.privovio.freeman.old.view.mainpage.MainPage
import com.privovio.freeman.old.view.mainpage.MainPageActivity
import com.privovio.freeman.view.login.LoginPageHelper
import com.privovio.loginlibrary.module.variable.loginlibraryenum.AuthType
import com.privovio.loginlibrary.util.MemberProfileCache

import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

/**
 * Views are found again on each use instead of being kept in fields, so every helper reads the
 * current view hierarchy.
 */
class OtherFragment : BaseFragment() {

    /**
     * Both dependencies are resolved lazily by Koin on first access, not when the fragment is
     * constructed.
     */
    private val loginPageHelper: LoginPageHelper by inject()
    private val sharedPreferenceManager: SharedPreferenceManager by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_other, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast of activity to Activity throws if the fragment is detached; here it is safe
        // because onViewCreated runs while the fragment is attached.
        TopLayoutView(
            requireView().findViewById(R.id.custom_fragment_top_layout),
            activity as Activity
        )
            .addTitle("更多功能")

        initView()
        initVersionInfo()
        getUserProfile()
        getUserAuth()
    }

    private fun initView() {
        val userAccount = sharedPreferenceManager.userAccount
        requireView().findViewById<TextView>(R.id.account_textView).text =
            String.format(getString(R.string.text_other_account), userAccount)

        // FREE and UNKNOWN both get the upgrade cell, and every other auth type gets
        // setExpertPageBtn's cell. Both cells open the same upgrade page and differ only in title
        // and in the logged "access" value.
        if (sharedPreferenceManager.userAuthType == AuthType.FREE ||
            sharedPreferenceManager.userAuthType == AuthType.UNKNOWN
        ) {
            requireView().findViewById<View>(R.id.table_row_first_column_first)
                .setTableCell(
                    "升級成專業版",
                    R.drawable.btn_star,
                    View.OnClickListener {
                        EventHelper.logEvent("TMR_UserIdentidied_clicked",
                            mapOf("access" to "Free"))
                        // The cast throws ClassCastException if this fragment is hosted by any
                        // activity other than MainPageActivity.
                        GoToPageMethod.goToUpGradePage(activity as MainPageActivity, MainPage.Other)
                    })
        } else {
            setExpertPageBtn()
        }
        requireView().findViewById<View>(R.id.table_row_first_column_second)
            .setTableCell(
                "分享給好友",
                R.drawable.btn_share,
                View.OnClickListener {
                    EventHelper.logEvent("TMR_ShareFriends_clicked")
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "text/plain"
                    intent.putExtra(Intent.EXTRA_SUBJECT, "")
                    intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_url))
                    startActivity(Intent.createChooser(intent, "分享給好友"))
                })
        requireView().findViewById<View>(R.id.table_row_first_column_third)
            .setTableCell(
                getString(R.string.text_advice),
                R.drawable.btn_mail,
                View.OnClickListener {
                    EventHelper.logEvent("TMR_AppSuggestion_clicked")
                    val intent = WebActivity.createIntent(
                        requireContext(),
                        WebViewType.Advice(
                            getString(R.string.text_advice),
                            getString(R.string.url_advice)
                        )
                    )
                    // ADVICE_REQUEST_CODE is checked in onActivityResult
                    startActivityForResult(intent, WebActivity.ADVICE_REQUEST_CODE)
                })
        requireView().findViewById<View>(R.id.table_row_second_column_first)
            .setTableCell(
                "老師秘密社團",
                R.drawable.btn_fb,
                View.OnClickListener {
                    EventHelper.logEvent("TMR_AddFacebookFriend_clicked")
                    val intent =
                        Intent(Intent.ACTION_VIEW, Uri.parse(this.getString(R.string.fb_club_url)))
                    startActivity(intent)
                })
        requireView().findViewById<View>(R.id.table_row_second_column_second)
            .setTableCell(
                "老師的YT",
                R.drawable.icon_youtube,
                View.OnClickListener {
                    EventHelper.logEvent("TMR_WatchYoutube_clicked")
                    val intent =
                        Intent(Intent.ACTION_VIEW, Uri.parse(this.getString(R.string.youtube_url)))
                    startActivity(intent)
                })
        requireView().findViewById<View>(R.id.table_row_second_column_third)
            .setTableCell(
                "APP評分",
                R.drawable.btn_rank,
                View.OnClickListener {
                    EventHelper.logEvent("TMR_AppScore_clicked")
                    val intent =
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(this.getString(R.string.play_store_url))
                        )
                    // The intent is started only if some activity can resolve it, so on a device
                    // with no match the tap does nothing instead of throwing.
                    if (CommonMethod.checkIntentCanBeDeal(
                            requireContext(),
                            intent,
                            PackageManager.MATCH_ALL
                        )
                    ) {
                        startActivity(intent)
                    }
                })
        // This value only picks the first icon. The click handler reads the preference again, so
        // it never uses this captured copy.
        val keepScreenStatus = sharedPreferenceManager.isKeepScreenAwake
        val iconIndex: Int = if (keepScreenStatus) {
            R.drawable.btn_screenlighton
        } else {
            R.drawable.btn_screenlightoff
        }
        requireView().findViewById<View>(R.id.table_row_third_column_first)
            .setTableCell(
                "螢幕恆亮",
                iconIndex,
                View.OnClickListener {
                    //更新設定後修改icon图片
                    val isKeepScreenAwake = sharedPreferenceManager.isKeepScreenAwake.not()
                    // The new state is the negation of the value stored at click time, so taps
                    // alternate. For example, stored false becomes true, which logs "which"="true"
                    // and shows the on icon.
                    val resourceId = if (isKeepScreenAwake) {
                        EventHelper.logEvent("TMR_ScreenShowing_clicked", mapOf("which" to true.toString()))
                        R.drawable.btn_screenlighton
                    } else {
                        EventHelper.logEvent("TMR_ScreenShowing_clicked", mapOf("which" to false.toString()))
                        R.drawable.btn_screenlightoff
                    }
                    // The preference is saved before the icon and window flag change, because the
                    // next tap reads it back.
                    sharedPreferenceManager.isKeepScreenAwake = isKeepScreenAwake
                    // The lookup is scoped to this cell because every cell reuses the child id
                    // other_cell_icon_imageView. A search from the root could match another cell's
                    // icon.
                    requireView().findViewById<View>(R.id.table_row_third_column_first)
                        .findViewById<ImageView>(R.id.other_cell_icon_imageView)
                        .setImageResource(resourceId)
                    // The safe call skips the window flag when no activity is attached, but the
                    // preference has already been saved above.
                    activity?.setupIsScreenAlwaysOn(isKeepScreenAwake)
                })
        requireView().findViewById<View>(R.id.table_row_third_column_second)
            .setTableCell(
                "小學堂",
                R.drawable.classroom,
                View.OnClickListener {
                    EventHelper.logEvent("TMR_School_clicked")
                    val intent =
                        Intent(Intent.ACTION_VIEW, Uri.parse(this.getString(R.string.class_man_url)))
                    if (CommonMethod.checkIntentCanBeDeal(
                            requireContext(),
                            intent,
                            PackageManager.MATCH_ALL
                        )
                    ) {
                        startActivity(intent)
                    }
                })
        requireView().findViewById<View>(R.id.table_row_third_column_third)
            .setTableCell(
                "聯絡我們",
                R.drawable.icon_line,
                View.OnClickListener {
                    EventHelper.logEvent("TMR_ContactUs_clicked")
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(this.getString(R.string.service_line_url)))
                    startActivity(intent)
                })
        requireView().findViewById<TextView>(R.id.loginout_button).setOnClickListener {
            EventHelper.logEvent("TMR_SignOutButton_clicked")
            // The logout intent is started and then the host activity is finished, so Back cannot
            // return to this logged-in screen.
            val intent = loginPageHelper.createLogoutIntent(requireContext())
            startActivity(intent)
            requireActivity().finish()
        }
        requireView().findViewById<TextView>(R.id.service_textView).setOnClickListener {
            GoToPageMethod.goToWebViewPage(
                requireContext(),
                getString(R.string.service_policy_url),
                "服務條款"
            )
        }
        requireView().findViewById<TextView>(R.id.private_textView).setOnClickListener {
            GoToPageMethod.goToWebViewPage(
                requireContext(),
                getString(R.string.privacy_policy_url),
                "隱私權政策"
            )
        }
        requireView().findViewById<TextView>(R.id.author_textView).setOnClickListener {
            GoToPageMethod.goToWebViewPage(
                requireContext(),
                getString(R.string.author_policy_url),
                "著作權政策"
            )
        }
    }

    /**
     * Refreshes the authority labels and swaps the first cell to its expert form. It does not
     * re-check the stored auth type before doing so.
     */
    override fun changeViewToExpert() {
        getUserAuth()
        setExpertPageBtn()
    }

    /**
     * This extension expects the receiver to contain the three cell ids. Assigning the lookup
     * results to non-null types throws at once if any id is missing. The listener goes on the
     * cell's button, not on the whole cell, and passing null clears it.
     */
    private fun View.setTableCell(
        titleString: String,
        iconDrawable: Int,
        onClickListener: View.OnClickListener?
    ) {
        val titleText: TextView = this.findViewById(R.id.other_cell_title_textView)
        val iconImage: ImageView = this.findViewById(R.id.other_cell_icon_imageView)
        val clickedButton: Button = this.findViewById(R.id.other_cell_button)
        titleText.text = titleString
        iconImage.setImageResource(iconDrawable)
        clickedButton.setOnClickListener(onClickListener)
    }

    private fun initVersionInfo() {
        // The label's format string receives the result of getVersionInfo and a second fixed
        // string as its two arguments.
        val versionInfo = getVersionInfo()
        requireView().findViewById<TextView>(R.id.version_textView).text =
            String.format(getString(R.string.text_version), versionInfo, "2021.05.12.17.31")
    }

    /**
     * Produces "versionName.vcCode". For example, name 3.2.1 with code 45 gives "3.2.1.vc45". On
     * API 28 and above longVersionCode is used; below that, the int versionCode is widened to
     * Long.
     */
    private fun getVersionInfo(): String {
        return try {
            val pInfo = requireActivity().packageManager
                .getPackageInfo(requireActivity().packageName, PackageManager.GET_ACTIVITIES)
            val verCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                pInfo.longVersionCode
            } else {
                pInfo.versionCode.toLong()
            }
            "${pInfo.versionName}.vc$verCode"
        } catch (e: PackageManager.NameNotFoundException) {
            // On NameNotFoundException an empty string is returned, so the version label is still
            // formatted instead of the screen failing.
            e.printStackTrace()
            ""
        }
    }

    private fun getUserProfile() {
        // Glide's request is tied to this context's lifecycle. The image path comes from the
        // MemberProfileCache that Koin resolves immediately through get().
        val requestManager = Glide.with(requireContext())
        val memberProfileData: MemberProfileCache = get()
        val imageLink = memberProfileData.data.headImagePath

        // The image loads asynchronously, so the avatar view may stay empty until Glide delivers
        // the result.
        requestManager.load(imageLink).into(requireView().findViewById<ImageView>(R.id.user_head_circleImageView))
    }

    /**
     * The values are read from the global AppSetting.authSetting when this runs, not observed.
     * That is why changeViewToExpert calls this again to refresh the labels.
     */
    private fun getUserAuth() {
        requireView().findViewById<TextView>(R.id.authority_textView).text =
            AppSetting.authSetting.authType
        requireView().findViewById<TextView>(R.id.dead_line_textView).text =
            AppSetting.authSetting.authExpTimeDescription
    }

    /**
     * Reuses the same star icon and upgrade page as the free cell. Only the title and the logged
     * "access" value differ.
     */
    private fun setExpertPageBtn() {
        requireView().findViewById<View>(R.id.table_row_first_column_first).setTableCell(
            "專業版",
            R.drawable.btn_star,
            View.OnClickListener {
                EventHelper.logEvent("TMR_UserIdentidied_clicked",
                    mapOf("access" to "Professional"))
                GoToPageMethod.goToUpGradePage(activity as MainPageActivity, MainPage.Other)
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The dialog only appears for ADVICE_REQUEST_CODE, the advice page, and only when it returns
        // RESULT_OK. A cancelled or back-pressed advice page shows nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == WebActivity.ADVICE_REQUEST_CODE) {
            // The positive button only cancels the dialog and triggers no further action.
            AlertDialog.Builder(requireContext()).setMessage(R.string.text_advice_message)
                .setPositiveButton(R.string.text_advice_positive) { dialog, _ -> dialog.cancel() }
                .show()
        }
    }
}
