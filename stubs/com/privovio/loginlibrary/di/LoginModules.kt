/*
 * Stand-in for the sign-in library's Koin modules. The app reads MemberProfileCache and
 * LoginLibrarySharedPreferenceManager; the service and guest-binding modules hold nothing here
 * (the stand-in sign-in screen talks to the stand-in server itself).
 */
package com.privovio.loginlibrary.di

import com.privovio.loginlibrary.util.LoginLibrarySharedPreferenceManager
import com.privovio.loginlibrary.util.MemberProfileCache
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val memberProfileCacheModule = module {
    single { MemberProfileCache(get()) }
}

val loginSharedPreferencesModule = module {
    single { LoginLibrarySharedPreferenceManager(androidContext()) }
}

val loginServiceModule = module { }

val visitBindRepositoryModule = module { }

val visitBindViewModelModule = module { }
