/*
 * Reports whether the device's active network uses a cellular or Wi-Fi transport, and always
 * returns the answer as a Right value, so this check never yields a failure.
 */
package com.daltanor.cherry.ui.main.settings

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

import com.daltanor.cherry.core.exception.Failure
import com.daltanor.cherry.core.functional.Either
import com.daltanor.cherry.core.interactor.UseCase

import javax.inject.Inject

class GetInternetConnectionUseCase @Inject constructor(
    private val context: Context,
) : UseCase<Boolean, UseCase.None>() {
    override suspend fun run(params: None): Either<Failure, Boolean> {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork
        val isConnected = if (activeNetwork != null) {
            val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
            // Other transports, such as Ethernet, give false. Null capabilities also give false,
            // because each safe call is compared with true.
            networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true ||
                    networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
        } else false

        return Either.Right(isConnected)
    }

}
