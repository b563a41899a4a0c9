/*
 * Stand-in for the forum library's Koin modules and its sign-out hook. The app resolves nothing
 * from the modules; CommunityHelper.logout() drops the forum's cached member state.
 */
package com.privovio.community.di

import org.koin.dsl.module

object CommunityHelper {
    /** The last forum answer per community, for the member signed in now. */
    internal val cache = HashMap<Long, com.privovio.community.page.main.ForumPage>()

    fun logout() {
        synchronized(cache) { cache.clear() }
    }
}

val communityBaseModule = module { }
val communityViewModelModule = module { }
val communityRepositoryModule = module { }
val communityLocalDataSourceModule = module { }
val communityRemoteDataSourceModule = module { }
val communityDatabaseModule = module { }
val communityRemoteServiceModule = module { }
val communityHelperModule = module { }
val communityUseCaseModule = module { }
val communityParserModule = module { }
