/* Stand-in for the in-house additional-information library: the builder of the app's generated manager. */
package com.privovio.additionalinformation

import android.content.Context
import com.google.gson.Gson
import com.privovio.additionalinformation.model.datamanager.BaseDataManager
import com.privovio.additionalinformation.model.json.JsonParser
import com.privovio.additionalinformation.model.local.AdditionalInformationDatabase
import com.privovio.additionalinformation.model.remote.OkHttpWebSocketProvider
import com.privovio.backend2.additioninformationrevisit.service.AdditionalInformationRevisitWeb
import com.privovio.backend2.base.model.setting.Setting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors
import kotlin.reflect.KClass

/** How a type's first rows are had, and how its live rows are dealt with. */
object Information {
    enum class Recover { ALL, TARGET, MULTIPLE, NON }
    enum class DealWith { ALL, NON, TARGET }
}

object AdditionalInformation {
    fun <T : AdditionalInformationManager> managerBuilder(context: Context, clazz: Class<T>, setting: Setting): Builder<T> =
        Builder(context, clazz, setting)

    class Builder<T : AdditionalInformationManager> internal constructor(
        private val context: Context,
        private val clazz: Class<T>,
        private val setting: Setting
    ) {
        private var request: String? = null
        private var web: AdditionalInformationRevisitWeb? = null
        private val factories = LinkedHashMap<KClass<*>, BaseDataManager.Factory>()

        /** The realtime socket's URL. */
        fun setRequest(request: String) = apply { this.request = request }

        fun setWebImpl(web: AdditionalInformationRevisitWeb) = apply { this.web = web }

        fun addDataManagerFactory(vararg factory: BaseDataManager.Factory) = apply {
            factory.forEach { f -> f.supportKClass().forEach { factories[it] = f } }
        }

        /** The generated `<clazz>_Impl`, wired; it connects on its first subscription. */
        fun build(): T {
            @Suppress("UNCHECKED_CAST")
            val manager = Class.forName(clazz.name + "_Impl").getDeclaredConstructor().newInstance() as T
            val gson = Gson()
            val json = JsonParser(gson)
            val operator = Executors.newSingleThreadExecutor { Thread(it, "additional-information").apply { isDaemon = true } }
            manager.attach(
                OkHttpWebSocketProvider(checkNotNull(request) { "setRequest first" }, json),
                checkNotNull(web) { "setWebImpl first" },
                AdditionalInformationDatabase(context, gson),
                factories, json, operator.asCoroutineDispatcher(), Dispatchers.IO
            )
            return manager
        }
    }
}
