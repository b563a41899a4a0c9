/*
 * Shows a non-cancellable banner dialog for a SerialSetting passed in through newInstance. When
 * its enter button is tapped, it moves the auth expiry forward by the setting's day count and then
 * dismisses.
 */
package com.privovio.freeman.view.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.privovio.freeman.R
import com.privovio.freeman.databinding.DialogSerialBinding
import com.privovio.freeman.model.SerialSetting
import com.privovio.freeman.old.oldmodule.variable.AppSetting
import java.util.Date
import kotlin.math.max

class SerialDialogFragment : DialogFragment() {

    private var setting: SerialSetting? = null

    private var _binding: DialogSerialBinding? = null
    private val binding get() = _binding!!
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setting = arguments?.getParcelable(SERIAL_SETTING_KEY)
        // setStyle must run before the dialog is created, which is why it is called in onCreate
        // rather than onViewCreated.
        setStyle(STYLE_NO_TITLE, R.style.dialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogSerialBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //固定一開始初始化
        dialog?.setCancelable(false)
        dialog?.window?.decorView?.setBackgroundResource(android.R.color.transparent)
        Glide.with(requireContext()).load(setting?.serialNum2Image).into(binding.bannerImageView)
        binding.enterButton.setOnClickListener {
            val authSetting = AppSetting.authSetting
            // Days are added to the later of the stored expiry and now, so a lapsed expiry
            // restarts from the present. For example, with the expiry in the past and
            // serialNumDays 7, the new expiry is now plus 604,800,000 ms. The 24L literal keeps
            // the product in Long arithmetic, and a missing setting adds zero days.
            val authExpTime = max(authSetting.authExpTime.time, System.currentTimeMillis())
            authSetting.changeAuth(
                1,
                Date(authExpTime + (setting?.serialNumDays ?: 0) * 24L * 60 * 60 * 1000)
            )
            dismiss()
        }
    }

    override fun onDestroyView() {
        // Clears the binding so the fragment holds no view after it is destroyed; binding must not
        // be read after this point.
        _binding = null
        super.onDestroyView()
    }


    companion object {
        /**
         * [SerialSetting]
         */
        private const val SERIAL_SETTING_KEY = "serialSetting"

        /**
         * The setting travels in the arguments Bundle so it is restored with the fragment, and
         * onCreate reads it back under the same key.
         */
        fun newInstance(setting: SerialSetting) = SerialDialogFragment().apply {
            arguments = Bundle().apply {
                putParcelable(SERIAL_SETTING_KEY, setting)
            }
        }
    }
}
