/*
 * Shows a notification settings screen whose switches read and write the mutable isNeedPush flags
 * on the NotificationSettingType entries, plus three alert switches kept in
 * SharedPreferenceManager. onViewCreated attaches the switch listeners and the success observer
 * first, then fills the switches from the current flags. Tapping the back area sends every entry
 * to NotificationSettingViewModel, and the hosting MainPageActivity moves to the
 * NotificationMessage page only after it reports success. Since enum entries are single instances,
 * these flags are process-wide state rather than state of this fragment.
 */
package com.privovio.freeman.old.view.mainpage.notificationsetting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Observer
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.freeman.R
import com.privovio.freeman.model.additionalinformation.message.NotificationSettingType
import com.privovio.freeman.module.SharedPreferenceManager
import com.privovio.freeman.old.baseclass.BaseFragment
import com.privovio.freeman.old.view.mainpage.MainPage
import com.privovio.freeman.old.view.mainpage.MainPageActivity
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class NotificationSettingFragment : BaseFragment() {

    /**
     * Scoped to this fragment, so an update launched in it keeps running across a configuration
     * change.
     */
    private val notificationSettingViewModel by viewModel<NotificationSettingViewModel>()

    private val sharedPreferenceManager by inject<SharedPreferenceManager>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The backend Setting gets the saved server URL in onCreate, before the view exists and so
        // before this screen can send any update request.
        val backend2Setting = getKoin().get<Setting>(BACKEND2_SETTING)
        backend2Setting.domainUrl = sharedPreferenceManager.serverUrl
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_notification_setting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The back area both saves and leaves: it submits all entries with their current flags,
        // and navigation waits for the success event observed in setIsNeedPushObserver.
        requireView().findViewById<ImageView>(R.id.backArea).setOnClickListener {
            val changeList = NotificationSettingType.values().toList()
            notificationSettingViewModel.updateNotificationSetting(changeList)
        }

        // Listeners are attached before the isChecked assignments below, so the main switch's
        // listener also sets the sub-switches' enabled state when the value differs from the
        // layout's initial state.
        setAlertPhoneSwitchOnCheckChangedListener()
        setIsNeedPushObserver()

        NotificationSettingType.values().forEach {
            // Every entry's viewResId must exist in this layout, since a null result from
            // findViewById makes the isChecked access throw.
            val mSwitch = view.findViewById<SwitchCompat>(it.viewResId)
            mSwitch.isChecked = it.isNeedPush
        }
        // The main switch's listener runs only on a change, so the sub-switches take its state
        // here too.
        listOf(R.id.switchKeyPrice, R.id.switchCostPrice, R.id.switchRange, R.id.huge_amount_switch).forEach {
            view.findViewById<SwitchCompat>(it).isEnabled = NotificationSettingType.MAIN.isNeedPush
        }
    }

    private fun setAlertPhoneSwitchOnCheckChangedListener() {
        // Turning the main switch off only greys out the four sub-switches; their checked state
        // and their entries' flags stay as they were, so the old sub-settings are still sent on
        // save.
        requireView().findViewById<SwitchCompat>(R.id.alert_phone_switch)
            .setOnCheckedChangeListener { _, isNeedPush ->
                NotificationSettingType.MAIN.isNeedPush = isNeedPush
                requireView().findViewById<SwitchCompat>(R.id.switchKeyPrice).isEnabled =
                    isNeedPush
                requireView().findViewById<SwitchCompat>(R.id.switchCostPrice).isEnabled =
                    isNeedPush
                requireView().findViewById<SwitchCompat>(R.id.switchRange).isEnabled = isNeedPush
                requireView().findViewById<SwitchCompat>(R.id.huge_amount_switch).isEnabled =
                    isNeedPush
            }

        // Each sub-switch writes only its own entry's flag, and nothing reaches the server until
        // the back area is tapped.
        requireView().findViewById<SwitchCompat>(R.id.switchKeyPrice)
            .setOnCheckedChangeListener { _, isNeedPush ->
                NotificationSettingType.CHECK_POINT.isNeedPush = isNeedPush
            }
        requireView().findViewById<SwitchCompat>(R.id.switchCostPrice)
            .setOnCheckedChangeListener { _, isNeedPush ->
                NotificationSettingType.COST.isNeedPush = isNeedPush
            }
        requireView().findViewById<SwitchCompat>(R.id.switchRange)
            .setOnCheckedChangeListener { _, isNeedPush ->
                NotificationSettingType.LONG_SHORT.isNeedPush = isNeedPush
            }
        requireView().findViewById<SwitchCompat>(R.id.huge_amount_switch)
            .setOnCheckedChangeListener { _, isNeedPush ->
                NotificationSettingType.HUGE_AMOUNT.isNeedPush = isNeedPush
            }

        // These three switches are filled from preferences before their listeners exist, so the
        // initial fill writes nothing back; unlike the push flags, they save at once on each
        // toggle and are not part of the back-area request.
        requireView().findViewById<SwitchCompat>(R.id.switchAlertWindow).isChecked =
            sharedPreferenceManager.isAlertWindow
        requireView().findViewById<SwitchCompat>(R.id.switchAlertSound).isChecked =
            sharedPreferenceManager.isAlertSound
        requireView().findViewById<SwitchCompat>(R.id.switchAlertVibrate).isChecked =
            sharedPreferenceManager.isAlertVibrate
        requireView().findViewById<SwitchCompat>(R.id.switchAlertWindow)
            .setOnCheckedChangeListener { _, isOn ->
                sharedPreferenceManager.isAlertWindow = isOn
            }
        requireView().findViewById<SwitchCompat>(R.id.switchAlertSound)
            .setOnCheckedChangeListener { _, isOn ->
                sharedPreferenceManager.isAlertSound = isOn
            }
        requireView().findViewById<SwitchCompat>(R.id.switchAlertVibrate)
            .setOnCheckedChangeListener { _, isOn ->
                sharedPreferenceManager.isAlertVibrate = isOn
            }
    }

    private fun setIsNeedPushObserver() {
        // Bound to viewLifecycleOwner, so the observer goes away with the view; the host must be a
        // MainPageActivity for the cast to succeed.
        notificationSettingViewModel.updateSuccessEvent.observe(
            viewLifecycleOwner,
            Observer<Unit> {
                (activity as MainPageActivity).changeFragment(MainPage.NotificationMessage)
            }
        )
    }

}
