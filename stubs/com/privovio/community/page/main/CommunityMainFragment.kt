/*
 * Stand-in for the forum library's forum screen: a plain view built in code with two tabs
 * (0 articles, 1 videos), the posts the stand-in server lists for the community, and a write
 * button. The member's rights come with the list; without them (the default) opening a video or
 * writing posts the no-auth events through CommunityOutEventManager.
 */
package com.privovio.community.page.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.community.di.CommunityHelper
import com.privovio.community.model.outevent.CommunityOutEventManager
import com.privovio.community.variable.CommunityUseParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.koin.android.ext.android.get

data class ForumPost(val id: Long, val title: String, val author: String)

data class ForumPage(
    val canWatchVideo: Boolean = false,
    val canWrite: Boolean = false,
    val articles: List<ForumPost> = emptyList(),
    val videos: List<ForumPost> = emptyList()
)

class CommunityMainFragment : Fragment() {
    companion object {
        private const val PARAM = "community_use_param"

        fun newInstance(param: CommunityUseParam): Fragment =
            CommunityMainFragment().apply { arguments = Bundle().apply { putSerializable(PARAM, param) } }
    }

    private val param by lazy { requireArguments().getSerializable(PARAM) as CommunityUseParam }
    private var page = ForumPage()
    private var tab = 0
    private lateinit var list: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        tab = savedInstanceState?.getInt("tab") ?: param.communityTabSelect.defaultSelectedIndex
        val context = inflater.context
        list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val tabs = LinearLayout(context).apply {
            listOf("文章", "影音").forEachIndexed { index, title ->
                addView(Button(context).apply {
                    text = title; tag = "tab$index"
                    setOnClickListener { tab = index; showPosts() }
                })
            }
            addView(Button(context).apply {
                text = "發文"; tag = "write"
                setOnClickListener { if (!page.canWrite) CommunityOutEventManager.postWritingNoAuth() }
            })
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = runCatching { getString(param.style.titleTextSrc) }.getOrDefault("") })
            addView(tabs)
            addView(ScrollView(context).apply { addView(list) })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        synchronized(CommunityHelper.cache) { CommunityHelper.cache[param.communityId] }?.let { page = it }
        showPosts()
        viewLifecycleOwner.lifecycleScope.launch {
            withContext(Dispatchers.IO) { runCatching { load() } }.onSuccess {
                page = it
                synchronized(CommunityHelper.cache) { CommunityHelper.cache[param.communityId] = it }
                showPosts()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("tab", tab)
    }

    private fun showPosts() {
        list.removeAllViews()
        (if (tab == 1) page.videos else page.articles).forEach { post ->
            list.addView(TextView(list.context).apply {
                text = "${post.title}\n${post.author}"
                tag = "post${post.id}"
                setPadding(0, 16, 0, 16)
                if (tab == 1) setOnClickListener { if (!page.canWatchVideo) CommunityOutEventManager.postVideoNoAuth() }
            })
        }
    }

    private fun load(): ForumPage {
        val url = (get<Setting>(BACKEND2_SETTING).domainUrl.trimEnd('/') + "/community/posts").toHttpUrl()
            .newBuilder()
            .addQueryParameter("communityId", param.communityId.toString())
            .addQueryParameter("memberCode", param.memberCode)
            .build()
        return OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use {
            check(it.isSuccessful) { "forum: HTTP ${it.code}" }
            Gson().fromJson(it.body!!.string(), ForumPage::class.java)
        }
    }
}
