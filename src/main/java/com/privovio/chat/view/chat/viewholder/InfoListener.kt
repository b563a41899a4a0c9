/*
 * Joins the INeedOG and INeedUserProfile contracts into one listener type.
 */
package com.privovio.chat.view.chat.viewholder

import com.privovio.chat.view.chat.og.INeedOG
import com.privovio.chat.view.chat.userprofile.INeedUserProfile

interface InfoListener: INeedOG, INeedUserProfile
