package com.dalvirex.android

import androidx.core.content.FileProvider
import com.dalvirex.android.remoting.WebService
import com.dalvirex.stub.CourierStubServer
import com.google.firebase.FirebaseApp
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method

/**
 * Runs a test on Robolectric, the app's host, with the stub courier server (stubs/server) running on this
 * machine. The server and this runner stay outside Robolectric's sandbox, so a test reads the same server that
 * the app talks to; the server starts before any app code runs, so its certificate exists before the first TLS
 * connection. Like Android, and unlike Robolectric's default, it creates the manifest's content providers
 * (Firebase's and WorkManager's initialisers) before Application.onCreate, and each test's Application starts
 * as in a new process, with no WebService, FileProvider roots or Firebase apps left from the test before, and a server in its
 * seed state, less the Remote Config entries that the test's [RemoteConfig] gives.
 */
class CourierTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {

    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquirePackage("com.dalvirex.stub")
            .doNotAcquireClass(CourierTestRunner::class.java)
            .doNotAcquireClass(CourierTestRunner.Companion::class.java)
            .build()

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
            .invoke(environment, true)
        sandbox.bootstrappedClass<Any>(WebService::class.java).getDeclaredField("instance")
            .apply { isAccessible = true }.set(null, null)
        (sandbox.bootstrappedClass<Any>(FileProvider::class.java).getDeclaredField("sCache")
            .apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        sandbox.bootstrappedClass<Any>(FirebaseApp::class.java).getMethod("clearInstancesForTest").invoke(null)
        restartServer().remoteConfig.putAll(method.getAnnotation(RemoteConfig::class.java)?.entries.orEmpty()
            .associate { it.substringBefore("=") to it.substringAfter("=") })
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    companion object {
        var server: CourierStubServer = CourierStubServer.start()
            private set

        /** A server in its seed state, for a test that changes what the server holds. */
        fun restartServer(): CourierStubServer {
            server.stop()
            server = CourierStubServer.start()
            return server
        }
    }
}

/** Remote Config entries ("key=value") that the server hands out, in place of the seed's, when the test's app starts. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class RemoteConfig(vararg val entries: String)
