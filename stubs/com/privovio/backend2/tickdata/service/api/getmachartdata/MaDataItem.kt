/* Stand-in for the backend2 client library's tickdata answer item: the 20-bar moving average at a bar's time (ms). */
package com.privovio.backend2.tickdata.service.api.getmachartdata

data class MaDataItem(val time: Long?, val ma20: Double?)
