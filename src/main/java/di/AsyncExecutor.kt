package di

import android.app.Application
import app.di.AppComponent
import app.di.SingletonC
import com.belsanix.ivory.LocoAppV3
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * The application's base: it holds the app's dependency graph (app.di.AppComponent), built once on
 * first use from the application context, and injects the application before its own onCreate
 * runs. The screens' and services' managers reach the graph through generatedComponent().
 */
abstract class AsyncExecutor : Application(), GeneratedComponentManagerHolder {

    private var injected = false

    private val components = ApplicationComponentManager {
        AppComponent.builder()
            .applicationContextModule(ApplicationContextModule(this))
            .build()
    }

    override fun componentManager(): ApplicationComponentManager = components

    override fun generatedComponent(): Any = components.generatedComponent()

    override fun onCreate() {
        inject()
        super.onCreate()
    }

    private fun inject() {
        if (!injected) {
            injected = true
            (generatedComponent() as SingletonC).inject(this as LocoAppV3)
        }
    }
}
