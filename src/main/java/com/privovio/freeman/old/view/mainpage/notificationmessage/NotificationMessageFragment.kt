/*
 * Shows a list of messages in a RecyclerView, with two tappable areas that switch the hosting
 * MainPageActivity to the notification settings page or back to the TwKStick page. The
 * activity-shared DataSharedViewModel supplies the market type, which is passed into the
 * fragment-scoped MessageViewModel. Its messageList is then fed to the adapter. onActivityCreated,
 * which runs after onViewCreated, seeds the current market type and calls getUserSetting.
 */
package com.privovio.freeman.old.view.mainpage.notificationmessage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privovio.freeman.R
import com.privovio.freeman.old.baseclass.BaseFragment
import com.privovio.freeman.old.view.mainpage.MainPage
import com.privovio.freeman.old.view.mainpage.MainPageActivity
import com.privovio.freeman.view.main.DataSharedViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class NotificationMessageFragment : BaseFragment() {

    /**
     * Koin's sharedViewModel scopes this to the hosting activity, so other fragments of that
     * activity see the same instance.
     */
    private val dataSharedViewModel: DataSharedViewModel by sharedViewModel()

    /**
     * Scoped to this fragment alone.
     */
    private val messageViewModel: MessageViewModel by viewModel()

    /**
     * Assigned in onViewCreated; any use before that throws.
     */
    private lateinit var mMessageAdapter: MessageAdapter


    override fun changeViewToExpert() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_notification_message, container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment must be hosted by MainPageActivity; otherwise this cast throws.
        val mainPageActivity = activity as MainPageActivity
        requireView().findViewById<RecyclerView>(R.id.messageRecyclerView).apply{
            layoutManager = LinearLayoutManager(activity)
        }
        // Created before the messageList observer below is registered, because that observer uses
        // it.
        mMessageAdapter = MessageAdapter()
        requireView().findViewById<RecyclerView>(R.id.messageRecyclerView).adapter = mMessageAdapter

        requireView().findViewById<ConstraintLayout>(R.id.settingArea)
            .setOnClickListener{
                mainPageActivity.changeFragment(MainPage.NotificationSetting)
            }
        requireView().findViewById<ConstraintLayout>(R.id.backArea)
            .setOnClickListener {
                mainPageActivity.changeFragment(MainPage.TwKStick)
            }

        // The market type is copied into messageViewModel whenever it changes; LiveData delivers
        // it only once the view is started, so onActivityCreated copies the current one itself.
        dataSharedViewModel.marketType.observe(viewLifecycleOwner, Observer {
            messageViewModel.setMarketType(it)
        })

        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed and are not
        // delivered to a stale adapter.
        messageViewModel.messageList
            .observe(viewLifecycleOwner, Observer {
                mMessageAdapter.submitList(it)
            })


    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // If marketType has no value yet, nothing is copied and the observer supplies it later.
        dataSharedViewModel.marketType.value?.let { messageViewModel.setMarketType(it) }
        messageViewModel.getUserSetting()
    }
}
