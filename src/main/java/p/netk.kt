/*
 * Starts Koin with the SDK's singletons. Any earlier instance is stopped first, so each call
 * builds fresh singletons for the given environment.
 */
package p

import android.content.Context

import com.syrono.model.Environment

import org.koin.core.KoinApplication
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

object ntki {
    var a: KoinApplication? = null
}

object netk {
    fun a(context: Context, environment: Environment?) {
        stopKoin()
        val app = context.applicationContext
        ntki.a = startKoin {
            modules(module {
                single { i.w_2(app) }
                single { b.ntk() }
                // A null environment falls back to the default base URL.
                single { o.e_2(environment ?: Environment(), get(), get()) }
                single { r.ntk(get()) }
                single { r.syrono(app, get()) }
            }, y.ntk.a)
        }
    }
}
