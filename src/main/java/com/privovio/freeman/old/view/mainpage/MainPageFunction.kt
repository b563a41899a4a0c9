/*
 * Contract for a main-page tab: title, off and on icons, and its fragment.
 */
package com.privovio.freeman.old.view.mainpage

import androidx.fragment.app.Fragment

interface MainPageFunction {
    fun getTabTitle(): String
    fun getTabIcon(): Int
    fun getOnTabIcon(): Int
    fun createFragment(): Fragment
}
