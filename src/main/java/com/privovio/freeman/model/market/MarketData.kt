/*
 * Holds seven read-only LiveData streams of market data and wires each one to the matching
 * Observer field of a MarketDataObserver. setObserver attaches all seven observers under one
 * lifecycle owner, and removeObserver detaches them by instance, so the same MarketDataObserver
 * object must be passed to both for removal to work. Each observer field drops null values and
 * hands non-null ones to an abstract callback that subclasses implement. Data therefore flows from
 * a LiveData stream to its observer field and then to the matching onXxxChanged method.
 */
package com.privovio.freeman.model.market

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * 持有行情 LiveData，並將 [MarketDataObserver] 綁定到各資料上
 */
class MarketData (
        private val kStickDataList:LiveData<out List<KStickData>>,
        private val kStickData: LiveData<KStickData>,
        private val nowStockPrice:LiveData<Double>,
        private val referencePrice:LiveData<Double>,
        private val messageObjectList:LiveData<List<MessageObject>>,
        private val messageObject:LiveData<MessageObject>,
        private val waveLevel:LiveData<WaveLevel>) {


    /**
     * Each registration follows the owner's lifecycle: values are delivered only while the owner
     * is at least STARTED, and the current value arrives when it becomes active. The observers are
     * dropped automatically when the owner is destroyed. Registering an observer that is already
     * attached under a different owner makes LiveData throw IllegalArgumentException.
     */
    fun setObserver(owner: LifecycleOwner,observer: MarketDataObserver){
        kStickDataList.observe(owner,observer.kStickDataListObserver)
        kStickData.observe(owner,observer.kStickDataObserver)
        nowStockPrice.observe(owner,observer.nowStockPriceObserver)
        referencePrice.observe(owner,observer.referencePriceObserver)
        messageObjectList.observe(owner,observer.messageObjectListObserver)
        messageObject.observe(owner,observer.messageObjectObserver)
        waveLevel.observe(owner,observer.waveLevelObserver)
    }

    /**
     * Removal matches the exact observer field instances, so a different MarketDataObserver with
     * the same behaviour removes nothing. Call this to stop updates before the owner is destroyed.
     */
    fun removeObserver(observer: MarketDataObserver){
        kStickDataList.removeObserver(observer.kStickDataListObserver)
        kStickData.removeObserver(observer.kStickDataObserver)
        nowStockPrice.removeObserver(observer.nowStockPriceObserver)
        referencePrice.removeObserver(observer.referencePriceObserver)
        messageObjectList.removeObserver(observer.messageObjectListObserver)
        messageObject.removeObserver(observer.messageObjectObserver)
        waveLevel.removeObserver(observer.waveLevelObserver)
    }


    /**
     * MarketDataObserver，用在資料有更新時發出通知，並處理相關事件
     * 例如：[onKStickDataListChanged]、[onReferencePriceChanged]、[onNowStockPriceChanged]、[onMessageObjectChanged]
     */
    abstract class MarketDataObserver{

        /**
         * Each field is created once per MarketDataObserver instance, which gives stable
         * identities for both registering and removing. A null value is ignored, so the abstract
         * callback is never called with null. The list stream is declared with an out-projected
         * list type and still accepts this observer.
         */
        val kStickDataListObserver: Observer<List<KStickData>> = object : Observer<List<KStickData>> {
            override fun onChanged(kStickDataList: List<KStickData>?) {
                kStickDataList?.let {
                    onKStickDataListChanged(kStickDataList)
                }
            }
        }

        /**
         * Uses the same null filter as above, for single K-stick updates that arrive separately
         * from the full list.
         */
        val kStickDataObserver: Observer<KStickData> = object : Observer<KStickData> {
            override fun onChanged(kStickData: KStickData?) {
                kStickData?.let {
                    onKStickDataChanged(kStickData)
                }
            }
        }

        val nowStockPriceObserver: Observer<Double> = object : Observer<Double> {
            override fun onChanged(nowStockPrice: Double?) {
                nowStockPrice?.let {
                    onNowStockPriceChanged(nowStockPrice)
                }
            }
        }

        /**
         * Reference price and current price have separate observers, so their callbacks fire
         * independently.
         */
        val referencePriceObserver: Observer<Double> = object : Observer<Double> {
            override fun onChanged(referencePrice: Double?) {
                referencePrice?.let {
                    onReferencePriceChanged(referencePrice)
                }
            }
        }


        val messageObjectListObserver: Observer<List<MessageObject>> = object : Observer<List<MessageObject>> {
            override fun onChanged(messageObjectList: List<MessageObject>?) {
                messageObjectList?.let {
                    onMessageObjectListChanged(messageObjectList)
                }
            }
        }

        val messageObjectObserver: Observer<MessageObject> = object : Observer<MessageObject> {
            override fun onChanged(messageObject: MessageObject?) {
                messageObject?.let {
                    onMessageObjectChanged(messageObject)
                }
            }
        }

        /**
         * Wave level updates reach onWaveLevelChanged only when they are non-null.
         */
        val waveLevelObserver: Observer<WaveLevel> = object : Observer<WaveLevel> {
            override fun onChanged(waveLevel: WaveLevel?) {
                waveLevel?.let {
                    onWaveLevelChanged(waveLevel)
                }
            }
        }

        /**
         * 當有新的 [KStickData] 時呼叫
         */
        abstract fun onKStickDataListChanged(kStickDataList: List<KStickData>)
        /**
         * Called with one new or changed K-stick, independently of onKStickDataListChanged, which
         * receives the whole list.
         */
        abstract fun onKStickDataChanged(kStickData: KStickData)

        /**
         * 當參考價有異動時呼叫
         */
        abstract fun onReferencePriceChanged(referencePrice: Double)

        /**
         * 當現在價有異動時呼叫
         */
        abstract fun onNowStockPriceChanged(nowStockPrice: Double)

        /**
         * 當訊號有異動時呼叫
         */
        abstract fun onMessageObjectListChanged(messageObjectList: List<MessageObject>)

        /**
         * 當訊號有異動時呼叫
         */
        abstract fun onMessageObjectChanged(messageObject: MessageObject)

        /**
         * 當大小波浪有異動時呼叫
         */
        abstract fun onWaveLevelChanged(waveLevel: WaveLevel)

    }
}
