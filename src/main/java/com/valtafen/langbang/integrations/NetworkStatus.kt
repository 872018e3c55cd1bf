/*
 * Asks ConnectivityManager for the active network's capabilities and checks whether they include
 * internet access.
 */
package com.valtafen.langbang.integrations

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** Whether the device has a network that reaches the internet. */
class NetworkStatus(context: Context) {
    private val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * No active network gives null capabilities, and the == true comparison turns that null into
     * false.
     */
    fun isOnline(): Boolean =
        connectivity.getNetworkCapabilities(connectivity.activeNetwork)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
}
