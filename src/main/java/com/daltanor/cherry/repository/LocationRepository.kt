/*
 * Answers whether fine location permission is granted and whether a location provider is on, and
 * publishes GPS on/off changes. onCreate registers a receiver for provider-change broadcasts that
 * re-reads the GPS provider and offers ENABLED or DISABLED to a conflated channel. onDestroy
 * unregisters it and closes the channel, after which the instance cannot publish again.
 */
package com.daltanor.cherry.repository

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.content.ContextCompat
import com.daltanor.cherry.model.GPS_LOCATION_STATE
import javax.inject.Inject
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.ConflatedBroadcastChannel

class LocationRepository @Inject constructor(private val context: Context) : ILocationRepository {
    /**
     * Holds no value until the first provider change, so a new subscriber waits for a broadcast;
     * the one-off query is isGPSNetworkLocationEnabled.
     */
    private val channel: BroadcastChannel<GPS_LOCATION_STATE> = ConflatedBroadcastChannel()

    /**
     * Any exception from the permission check is printed and treated as not granted.
     */
    override fun isLocationPermissionGranted(): Boolean = try {
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }


    override fun isGPSNetworkLocationEnabled(): Boolean {
        return try {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            val networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            // Either provider suffices here, e.g. GPS off with network location on returns true.
            gpsEnabled || networkEnabled
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }


    override fun getGpsLocationStateLiveData(): BroadcastChannel<GPS_LOCATION_STATE> = channel

    override fun onCreate() {
        context.registerReceiver(broadcastReceiver, IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION))
    }

    override fun onDestroy() {
        context.unregisterReceiver(broadcastReceiver)
        channel.close()
    }

    private var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == LocationManager.PROVIDERS_CHANGED_ACTION) {
                val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                // Only the GPS provider is checked, so in that same case, GPS off with network on,
                // the channel receives DISABLED.
                when (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    true -> channel.offer(GPS_LOCATION_STATE.DISABLED)
                    else -> channel.offer(GPS_LOCATION_STATE.ENABLED)
                }
            }
        }
    }

}
