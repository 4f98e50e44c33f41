/*
 * Tracks whether any network offers internet access and stores the answer in a NetworkState. The
 * constructor registers an InternetCallback for networks with the internet capability.
 * hasActiveNetwork asks ConnectivityManager on each call. shutdown unregisters that same callback,
 * and updateInternetState recomputes the flag under the NetworkState's lock.
 */
package app.baby.records

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import app.image3.NetworkState
import network.ConnectionMonitor
import network.InternetCallback

/** The network connectivity monitor (type 1) that had been merged into RecordRepository. */
class ConnectivityMonitor : ConnectionMonitor {
    /**
     * Always 1 here; owner, holder and extra hold the ConnectivityManager, the NetworkState and
     * the registered callback, and the other methods cast them back.
     */
    @JvmField
    val type: Int

    @JvmField
    val owner: Any

    @JvmField
    val holder: Any

    @JvmField
    var extra: Any

    constructor(connectivityManager: ConnectivityManager, networkState: NetworkState) {
        type = 1
        owner = connectivityManager
        holder = networkState
        val networkCallback = InternetCallback(0, this)
        extra = networkCallback
        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build(),
            networkCallback
        )
    }

    /**
     * True once any listed network reports the internet capability; a network with null
     * capabilities counts as false, and an empty list gives false.
     */
    override fun hasActiveNetwork(): Boolean {
        val manager = owner as ConnectivityManager
        return manager.allNetworks.any { network: Network? ->
            val capabilities = manager.getNetworkCapabilities(network)
            capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        }
    }

    override fun shutdown() {
        (owner as ConnectivityManager).unregisterNetworkCallback(extra as InternetCallback)
    }

    companion object {
        /** Recomputes whether any network has internet, treating [network] as [isAvailable]. */
        @JvmStatic
        fun updateInternetState(monitor: ConnectivityMonitor, network: Network, isAvailable: Boolean) {
            val allNetworks = (monitor.owner as ConnectivityManager).allNetworks
            var isOnline = false
            for (candidate in allNetworks) {
                val hasInternet: Boolean
                // The given network takes isAvailable instead of its reported capabilities: with
                // network A passed as false and B still reporting internet, the loop reaches B and
                // isOnline becomes true.
                if (candidate == network) {
                    hasInternet = isAvailable
                } else {
                    val capabilities = (monitor.owner as ConnectivityManager).getNetworkCapabilities(candidate)
                    hasInternet = capabilities != null &&
                        capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                }
                if (hasInternet) {
                    isOnline = true
                    break
                }
            }
            val networkState = monitor.holder as NetworkState
            synchronized(networkState) {
                // When ownerRef yields null, the state is shut down instead of updated.
                if (networkState.ownerRef.get() != null) {
                    networkState.isOnline = isOnline
                } else {
                    networkState.shutdown()
                }
            }
        }
    }
}
