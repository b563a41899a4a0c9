/*
 * Navigation shortcuts: one opens WebActivity as a normal web view of the given url and title, the
 * other switches MainPageActivity to the upgrade fragment and records the page it came from.
 */
package com.privovio.freeman.old.oldmodule

import android.content.Context
import com.privovio.freeman.model.WebViewType
import com.privovio.freeman.old.view.WebActivity
import com.privovio.freeman.old.view.mainpage.MainPage
import com.privovio.freeman.old.view.mainpage.MainPageActivity

class GoToPageMethod {
    companion object {
        fun goToWebViewPage(context: Context, url: String, title: String) {
            context.startActivity(WebActivity.createIntent(context, WebViewType.Normal(title, url)))
        }

        fun goToUpGradePage(activity: MainPageActivity, formPage: MainPage) {
            // Set before changeFragment, so the origin page is already recorded when the switch
            // runs.
            activity.previousPage = formPage
            activity.changeFragment(MainPage.Upgrade)
        }
    }
}
