package com.privovio.freeman.model.realtime

import com.privovio.additionalinformation.AdditionalInformationManager

/**
 * Freeman推播管理抽象類別
 */
abstract class FreemanManager : AdditionalInformationManager()
