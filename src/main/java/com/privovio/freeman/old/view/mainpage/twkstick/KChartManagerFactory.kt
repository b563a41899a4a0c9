/*
 * Builds a KChartManager from the fragment's two CombinedChart views and its highlight-line view,
 * then hooks the cost-price callback so it updates the top cost-price label. It reads
 * fragment.view with a non-null assertion, so it must be invoked only after the fragment's view
 * exists.
 */
package com.privovio.freeman.old.view.mainpage.twkstick

import android.widget.TextView
import com.privovio.freeman.R
import com.privovio.freeman.module.kchart.HighLightLineView
import com.privovio.freeman.module.kchart.KChartManager
import com.privovio.freeman.module.kchart.KChartSetting
import com.github.mikephil.charting.charts.CombinedChart

/**
 * K Chart 元件實體化工廠，於KChartManager屬性by時呼叫使用
 */
internal class KChartManagerFactory(val fragment: TwKStickFragment) : Function0<KChartManager> {
    override fun invoke(): KChartManager {
        // KChartSetting captures the fragment's currentMinuteInterval once, when the manager is
        // built; later interval changes are not read here.
        val kChartManager = KChartManager(
            fragment.view!!.findViewById<CombinedChart>(R.id.upChart),
            fragment.view!!.findViewById<CombinedChart>(R.id.downChart),
            fragment.view!!.findViewById<HighLightLineView>(R.id.highLightLineView),
            KChartSetting(
                fragment.currentMinuteInterval,
                840,
                10,
                60
            )
        )

        kChartManager.onCostPriceChangedListener = object :
            KChartManager.OnCostPriceChangedListener {
            override fun onCostPriceChange(costPrice: Float) {
                val formattedCostPrice =
                    fragment.costPriceFormat.format(costPrice)
                // The label is rewritten and the yellow highlight started only when the formatted
                // text differs, so repeated callbacks with the same price cause no flash.
                if (fragment.view!!.findViewById<TextView>(R.id.txvTopCostPr).text != formattedCostPrice) {
                    fragment.view!!.findViewById<TextView>(R.id.txvTopCostPr).text =
                        formattedCostPrice
                    fragment.beginYellowHighlight()
                }
            }
        }
        return kChartManager
    }
}
