/*
 * Chart state: Success carries chart data and a list of chart data types that defaults to empty,
 * and CleanData carries nothing.
 */
package com.privovio.freeman.model.additionalinformation.candlestick

import com.privovio.freeman.model.ChartData
import com.privovio.freeman.model.chart.ChartDataType

sealed class ChartDataState {

    class Success(
        val data: ChartData,
        val chartDataTypeList: List<ChartDataType> = emptyList()
    ) : ChartDataState()

    object CleanData : ChartDataState()
}
