/*
 * Builds the upgrade screen, where a free user can start a subscription purchase and a subscribed
 * user sees a professional-status layout. When the view is created, it opens the view model's
 * connection in a coroutine and picks the layout from the stored auth type. It then wires the
 * buttons and observes the view model's lock state, errors and authority events. A purchase
 * started from the upgrade button reports back only through those observers. On success, a dialog
 * passes the expiry date to the host `MainPageActivity`, and `changeViewToExpert` re-applies the
 * layout.
 */
package com.privovio.freeman.old.view.mainpage.morepage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.privovio.freeman.R
import com.privovio.freeman.databinding.FragmentUpgradeProfessionalBinding
import com.privovio.freeman.model.WindowsLock
import com.privovio.freeman.model.billing.AuthorityEvent
import com.privovio.freeman.module.EventHelper
import com.privovio.freeman.module.SharedPreferenceManager
import com.privovio.freeman.old.baseclass.BaseFragment
import com.privovio.freeman.old.oldmodule.GoToPageMethod
import com.privovio.freeman.old.view.mainpage.MainPageActivity
import com.privovio.freeman.old.view.mainpage.morepage.purchasemodule.UpdateViewModel
import com.privovio.loginlibrary.module.variable.loginlibraryenum.AuthType
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Date

class UpgradeFragment : BaseFragment() {
    private var _binding: FragmentUpgradeProfessionalBinding? = null
    /**
     * Throws if read before `onCreateView` has assigned `_binding`, so every helper that touches
     * views must run after inflation.
     */
    private val binding get() = _binding!!

    private val sharedPreferenceManager: SharedPreferenceManager by inject()

    private val updateViewModel: UpdateViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Passes `false` for attach because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentUpgradeProfessionalBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs in `lifecycleScope`, so the connection call does not block view setup and is
        // cancelled when the fragment's lifecycle is destroyed.
        lifecycleScope.launch {
            updateViewModel.startConnection(requireContext())
        }
        // Must come after inflation because `checkTrial` writes to `binding`.
        checkTrial()

        initViews()
        // `Lock` disables the upgrade button and `UnLock` re-enables it. Observing with
        // `viewLifecycleOwner` stops delivery once the view is destroyed, so `binding` is not
        // touched afterwards.
        updateViewModel.windowsLock.observe(viewLifecycleOwner) {
            when (it) {
                WindowsLock.Lock -> {
                    binding.upgradeBottom.isEnabled = false
                }
                WindowsLock.UnLock -> {
                    binding.upgradeBottom.isEnabled = true
                }
            }
        }

        updateViewModel.error.observe(viewLifecycleOwner) {
            showBuyFailAlert(it)
        }

        // Only `Success` events are acted on, and any other `AuthorityEvent` kind is ignored here.
        updateViewModel.authorityEvent.observe(viewLifecycleOwner) {
            if (it is AuthorityEvent.Success) {
                showSuccessAlert(it.authorization.expireTime)
            }
        }
    }

    private fun initViews() {
        binding.upgradeBottom.setOnClickListener {
            startUpGrade()
        }

        binding.upgradeRecoverBtn.setOnClickListener {
            showRecoverAlert()
        }

        binding.backArea.setOnClickListener {
            backToBeforePage()
        }

        binding.serviceBtn.setOnClickListener {
            GoToPageMethod.goToWebViewPage(
                requireContext(),
                getString(R.string.service_policy_url),
                "服務條款"
            )
        }

        binding.privacyBtn.setOnClickListener {
            GoToPageMethod.goToWebViewPage(
                requireContext(),
                getString(R.string.privacy_policy_url),
                "隱私權政策"
            )
        }

        binding.copyrightBtn.setOnClickListener {
            GoToPageMethod.goToWebViewPage(
                requireContext(),
                getString(R.string.author_policy_url),
                "著作權政策"
            )
        }
    }

    /**
     * Re-reads the stored auth type, so the layout switches to the professional state after an
     * upgrade.
     */
    override fun changeViewToExpert() {
        checkTrial()
    }

    private fun checkTrial() {
        // `FREE` and `UNKNOWN` both count as not subscribed and show the purchase and recover
        // buttons. Any other `AuthType` shows the professional layout and hides both buttons.
        if (sharedPreferenceManager.userAuthType == AuthType.FREE || sharedPreferenceManager.userAuthType == AuthType.UNKNOWN) {
            binding.subscribeInfoImageView.setImageResource(R.drawable.bg_android_update)
            binding.purchaseInfoTextView.visibility = View.VISIBLE
            binding.hasBeenProfessionalLayout.visibility = View.GONE
            binding.upgradeBottom.visibility = View.VISIBLE
            binding.upgradeRecoverBtn.visibility = View.VISIBLE
        } else {
            binding.subscribeInfoImageView.setImageResource(R.drawable.bg_android_perfession)
            binding.purchaseInfoTextView.visibility = View.GONE
            binding.hasBeenProfessionalLayout.visibility = View.VISIBLE
            binding.upgradeBottom.visibility = View.GONE
            binding.upgradeRecoverBtn.visibility = View.GONE
        }
    }

    private fun backToBeforePage() {
        // Requires the host to be `MainPageActivity`, because the cast throws otherwise. It then
        // returns to whatever page that activity recorded as previous.
        val activity = (activity as MainPageActivity)
        activity.changeFragment(activity.previousPage)
    }

    private fun startUpGrade() {
        // Gives the host activity to the view model, and the outcome returns asynchronously
        // through the `error` and `authorityEvent` observers.
        updateViewModel.purchase(requireActivity())
    }

    private fun showCannotBuyAlert() = activity?.runOnUiThread {
        AlertDialog.Builder(requireContext())
            .setTitle("通知")
            .setMessage("目前不能訂閱此商品喔")
            .setPositiveButton("確定", null)
            .show()
    }

    /**
     * Goes through `activity?`, so if the fragment is detached the activity is null and no dialog
     * is shown.
     */
    private fun showBuyFailAlert(message: String) = activity?.runOnUiThread {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.purchase_fail)
            .setMessage(message)
            .setNegativeButton("確認", null)
            .show()
    }

    /**
     * Not cancelable, so the dialog closes only through its button. That button hands
     * `authExpTime` to the host activity's `changeViewToExpert`.
     */
    private fun showSuccessAlert(authExpTime: Date) = activity?.runOnUiThread {
        AlertDialog.Builder(requireContext())
            .setCancelable(false)
            .setMessage("恭喜您成功訂閱此產品")
            .setPositiveButton("啟動權限") { _, _ ->
                (requireActivity() as MainPageActivity).changeViewToExpert(authExpTime)
            }
            .show()
    }

    private fun showRecoverAlert() = activity?.runOnUiThread {
        AlertDialog.Builder(requireContext()).apply {
            setCancelable(false)
            this.setMessage(R.string.upgradePage_recover_message)
            this.setNegativeButton("取消", null)
            // Confirming only logs an analytics event with `which` set to `stillnoright`, and
            // cancelling does nothing beyond closing the dialog.
            this.setPositiveButton("確認") { _, _ ->
                EventHelper.logEvent(
                    "upgradepage_button",
                    mapOf("which" to "stillnoright")
                )
            }
            show()
        }
    }

}
