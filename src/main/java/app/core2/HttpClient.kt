/*
 * Holds HTTP client settings that are all fixed when the object is built. Retry and both redirect
 * flags are on, and the three timeouts are 10000 each. Connection specs, protocols, the
 * certificate pinner and the DNS resolver come from shared defaults, and the dispatcher gets fresh
 * empty queues. Only the timeouts are var, so they are the only settings that can change
 * afterwards.
 */
package app.core2

import app.cache.CacheHandle
import app.diary.TrendsRepository
import app.security.PinningPolicy
import java.util.ArrayDeque
import java.util.ArrayList
import javax.net.SocketFactory

class HttpClient {
    val dispatcher: TrendsRepository
    val connectionPool: ConnectionStore
    val interceptors: ArrayList<Any?>
    val networkInterceptors: ArrayList<Any?>
    val cache: CacheHandle = CacheHandle(21)
    val retryOnConnectionFailure: Boolean = true
    val authenticator: GrowthReferenceData
    val followRedirects: Boolean = true
    val followSslRedirects: Boolean = true
    val proxyAuthenticator: GrowthReferenceData
    val cookieJar: GrowthReferenceData
    val authenticatorAlias: GrowthReferenceData
    val socketFactory: SocketFactory
    val connectionSpecs: List<Any?>
    val protocols: List<Any?>
    val certificatePinner: PinningPolicy
    val dns: HostResolver
    var connectTimeout: Int = 10000
    var readTimeout: Int = 10000
    var writeTimeout: Int = 10000

    init {
        val trendsRepository = TrendsRepository()

        // Each client gets three new queues of its own, so queued state is not shared between
        // instances.
        trendsRepository.medicationDao = ArrayDeque()
        trendsRepository.symptomDao = ArrayDeque()
        trendsRepository.temperatureDao = ArrayDeque()

        this.dispatcher = trendsRepository
        this.connectionPool = ConnectionStore(0)
        this.interceptors = ArrayList()
        this.networkInterceptors = ArrayList()
        this.authenticator = GrowthReferenceData.AUTHENTICATOR
        this.proxyAuthenticator = GrowthReferenceData.PROXY_AUTHENTICATOR
        this.cookieJar = GrowthReferenceData.COOKIE_JAR
        // Points to the same object as authenticator rather than to a separate value.
        this.authenticatorAlias = authenticator
        val default = SocketFactory.getDefault()
        this.socketFactory = default
        this.connectionSpecs = ConnectionDefaults.DEFAULT_CONNECTION_SPECS
        this.protocols = ConnectionDefaults.DEFAULT_PROTOCOLS
        this.certificatePinner = PinningPolicy.INSTANCE
        this.dns = HostResolver.DEFAULT
    }
}
