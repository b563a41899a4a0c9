/*
 * Wires a Koin module for the additional-information revisit feature. A named Retrofit instance is
 * built from the backend setting's domain URL, a local OkHttp client and the BACKEND2_GSON
 * converter. The service interface is generated from that Retrofit instance, and a separate Gson
 * is registered under its own name.
 */
package com.privovio.freeman.di

import com.privovio.backend2.additioninformationrevisit.service.AdditionalInformationRevisitService
import com.privovio.backend2.additioninformationrevisit.service.AdditionalInformationRevisitWeb
import com.privovio.backend2.additioninformationrevisit.service.AdditionalInformationRevisitWebImpl
import com.privovio.backend2.base.di.BACKEND2_GSON
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.model.setting.Setting
import com.google.gson.GsonBuilder
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Qualifiers separate these definitions from other Gson and Retrofit singletons of the same type.
 */
val FREEMAN_REQUEST_GSON = named("freeman_revisit_gson")
val FREEMAN_ADDITIONAL_REVISIT_RETROFIT = named("freeman_revisit_retrofit")


val customAdditionalInformationRevisitModule = module {
    single(FREEMAN_ADDITIONAL_REVISIT_RETROFIT) {
        Retrofit.Builder()
            .baseUrl(get<Setting>(BACKEND2_SETTING).domainUrl)
            .client(createOkHttpClient())
            .addConverterFactory(GsonConverterFactory.create(get(BACKEND2_GSON)))
            .build()
    }
    // Resolves the named Retrofit explicitly, since an unqualified Retrofit lookup would not match
    // it.
    single<AdditionalInformationRevisitService> {
        get<Retrofit>(FREEMAN_ADDITIONAL_REVISIT_RETROFIT)
            .create(AdditionalInformationRevisitService::class.java)
    }
    // The second argument is resolved by type alone.
    single<AdditionalInformationRevisitWeb> {
        AdditionalInformationRevisitWebImpl(
            get(BACKEND2_SETTING),
            get(),
        )
    }
    // Lenient parsing, explicit nulls in output, and NaN or Infinity written instead of throwing.
    single(FREEMAN_REQUEST_GSON) {
        GsonBuilder()
            .setLenient()
            .serializeNulls()
            .serializeSpecialFloatingPointValues()
            .create()
    }
}

internal fun createOkHttpClient(): OkHttpClient {
    // Permits both TLS and plain HTTP; callTimeout caps the whole call at 30 seconds, beyond the
    // per-phase limits.
    val builder = OkHttpClient.Builder()
        .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.CLEARTEXT))
        .connectTimeout(30L, TimeUnit.SECONDS)
        .callTimeout(30L, TimeUnit.SECONDS)
        .readTimeout(30L, TimeUnit.SECONDS)
        .writeTimeout(30L, TimeUnit.SECONDS)
    return builder.build()
}
