/* Stand-in for the backend2 client library's identity-provider Koin module. */
package com.privovio.backend2.identityprovider.di

import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.identityprovider.service.IdentityProviderWeb
import com.privovio.backend2.identityprovider.service.IdentityProviderWebImpl
import org.koin.dsl.module

val identityProviderServiceModule = module {
    single<IdentityProviderWeb> { IdentityProviderWebImpl(get(BACKEND2_SETTING)) }
}
