/*
 * Wraps a given SSL socket factory so that every socket it creates goes through one
 * post-processing step, and offers a builder extension that installs the wrapper on an OkHttp
 * client. All five createSocket overloads pass their arguments straight to the delegate and then
 * leave TLSv1.2 as the only enabled protocol on the result. The extension builds the delegate from
 * an SSLContext that uses the platform's default trust manager, and it does so only on SDK levels
 * JELLY_BEAN through LOLLIPOP.
 */
package com.dalvirex.android.remoting.v2

import android.os.Build
import java.net.InetAddress
import java.net.Socket
import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

/**
 * Enables TLS 1.2 on the sockets of the given factory; Android 4.1 to 5.0 support it but leave it
 * off.
 */
class Tls12SocketFactory(private val delegate: SSLSocketFactory) : SSLSocketFactory() {

    /**
     * Cipher suite lists come unchanged from the delegate; only the protocol list is altered.
     */
    override fun getDefaultCipherSuites(): Array<String> = delegate.defaultCipherSuites

    override fun getSupportedCipherSuites(): Array<String> = delegate.supportedCipherSuites

    /**
     * This overload layers TLS over an already connected socket s and passes autoClose through.
     */
    override fun createSocket(s: Socket, host: String, port: Int, autoClose: Boolean) =
        enableTls12(delegate.createSocket(s, host, port, autoClose))

    override fun createSocket(host: String, port: Int) = enableTls12(delegate.createSocket(host, port))

    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int) =
        enableTls12(delegate.createSocket(host, port, localHost, localPort))

    override fun createSocket(host: InetAddress, port: Int) = enableTls12(delegate.createSocket(host, port))

    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int) =
        enableTls12(delegate.createSocket(address, port, localAddress, localPort))

    /**
     * A socket that is not an SSLSocket makes the safe cast yield null, so it is returned
     * untouched.
     */
    private fun enableTls12(socket: Socket): Socket {
        (socket as? SSLSocket)?.enabledProtocols = arrayOf("TLSv1.2")
        return socket
    }

    companion object {
        /**
         * On Android 4.1 to 5.0 the client gets a socket factory with TLS 1.2 on; later versions
         * have it on already and keep the client as it is.
         */
        fun OkHttpClient.Builder.enableTls12(): OkHttpClient.Builder {
            // The range is inclusive at both ends, so SDK 16 and SDK 21 both take this branch.
            if (Build.VERSION.SDK_INT in Build.VERSION_CODES.JELLY_BEAN..Build.VERSION_CODES.LOLLIPOP) {
                val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                // A null KeyStore makes the factory use the system's default CA certificates.
                trustManagerFactory.init(null as KeyStore?)
                // Only the first trust manager is used, and it must be an X509TrustManager or the
                // cast throws.
                val trustManager = trustManagerFactory.trustManagers[0] as X509TrustManager
                val sslContext = SSLContext.getInstance("TLSv1.2")
                sslContext.init(null, arrayOf(trustManager), null)
                // OkHttp takes the trust manager together with the factory, and the same instance
                // that initialised the context is passed.
                sslSocketFactory(Tls12SocketFactory(sslContext.socketFactory), trustManager)
            }
            // The builder comes back in both branches, so the call can sit in a builder chain on
            // any SDK level.
            return this
        }
    }
}
