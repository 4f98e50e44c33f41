package app.sync

import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * Builds the Retrofit [SyncApi] that SyncDefaults keeps lazily. The server's base URL is a setting:
 * the system property [BASE_URL_PROPERTY] (a URL ending with a slash), read when the service is
 * first built; unset, it is this machine's port 8080.
 */
object ServiceFactory {
    const val BASE_URL_PROPERTY = "app.sync.baseUrl"

    @JvmField
    val API_SERVICE: () -> SyncApi = {
        Retrofit.Builder()
            .baseUrl(System.getProperty(BASE_URL_PROPERTY) ?: "http://localhost:8080/")
            .client(OkHttpClient())
            .build()
            .create(SyncApi::class.java)
    }
}
