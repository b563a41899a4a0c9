/* Stand-in for the backend2 client library's notes Koin module; the app resolves nothing from it. */
package com.privovio.backend2.notes.di

import org.koin.core.module.Module
import org.koin.dsl.module

val notesServiceModule: Module = module { }
