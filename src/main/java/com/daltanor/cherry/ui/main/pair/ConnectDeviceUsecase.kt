/*
 * Connects to a product through the device repository, stores its eid in shared preferences, pairs
 * it as a Bluetooth headset when it is not already bonded, compares firmware versions and saves
 * the product in the headset repository. A null status or any thrown error ends in
 * Left(ConnectionFailed), and success returns Right(true). Pairing waits on a CountDownLatch for
 * the headset profile proxy. It then starts bonding and the reflective connect in a main-thread
 * coroutine that run does not wait for.
 */
package com.daltanor.cherry.ui.main.pair

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.Context
import androidx.preference.PreferenceManager
import com.daltanor.cherry.core.exception.Failure
import com.daltanor.cherry.core.functional.Either
import com.daltanor.cherry.core.interactor.UseCase
import com.daltanor.cherry.core.utils.Version
import com.daltanor.cherry.model.Product
import com.daltanor.cherry.repository.IDeviceRepository
import com.daltanor.cherry.repository.IHeadSetRepository
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber

class ConnectDeviceUsecase @Inject constructor(
    private val deviceRepository: IDeviceRepository,
    private val headSetRepository: IHeadSetRepository,
    private val context: Context
) : UseCase<Boolean, ConnectDeviceUsecase.Params>() {

    data class Params(val device: Product)

    override suspend fun run(params: Params): Either<Failure, Boolean> {
        try {
            // Any throw here skips every step below and lands in the catch, so nothing is saved.
            deviceRepository.connect(params.device, 6000L, true)


            // commit writes synchronously, so the eid is stored before pairing even if a later
            // step fails.
            PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt("edition",params.device.eid)
                .commit()

            var isBonded = false
            // An exact string match of the product address against any bonded device marks it
            // bonded and skips the pairing block entirely.
            if (BluetoothAdapter.getDefaultAdapter().bondedDevices.isNotEmpty()) {
                for (d in BluetoothAdapter.getDefaultAdapter().bondedDevices){
                    if(params.device.address.contentEquals(d.address)){
                        isBonded=true
                        break
                    }
                }
            }

            // Pair a headset
            var bluetoothHeadsetProfile: BluetoothHeadset? = null
            var latch: CountDownLatch? = null
            if(!isBonded) {
                val bluetoothHeadsetServiceListener =
                    object : BluetoothProfile.ServiceListener {
                        override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
                            // Counting down releases the timed wait below once the proxy has been
                            // stored.
                            bluetoothHeadsetProfile = proxy as BluetoothHeadset
                            latch?.countDown()
                        }

                        override fun onServiceDisconnected(profile: Int) {

                            TODO("not implemented")
                        }
                    }
                // The latch is created before requesting the proxy because the callback counts it
                // down through a safe call.
                latch = CountDownLatch(1)
                BluetoothAdapter.getDefaultAdapter().getProfileProxy(
                    context, bluetoothHeadsetServiceListener,
                    BluetoothProfile.HEADSET
                )
                // Waits up to 2000 ms for onServiceConnected to set bluetoothHeadsetProfile before
                // the coroutine below reads it.
                latch.await(2000, TimeUnit.MILLISECONDS)
                // The coroutine is launched and not joined, so run carries on and may return
                // before bonding or the connect call finishes.
                GlobalScope.launch(Dispatchers.Main) {
                    val macAddress = params.device.address
                    val device =
                        BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress)
                    // The hidden connect method is tried only when createBond reports true, and
                    // any exception from the reflective call is printed and swallowed.
                    if (device?.createBond() == true) {
                        try {
                            val method = BluetoothHeadset::class.java.getDeclaredMethod(
                                "connect",
                                BluetoothDevice::class.java
                            )
                            method.isAccessible = true
                            method.invoke(bluetoothHeadsetProfile, device)
                            println("")
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                    // The proxy is closed whether or not bonding started.
                    bluetoothHeadsetProfile?.let {
                        BluetoothAdapter.getDefaultAdapter().closeProfileProxy(BluetoothProfile.HEADSET, it)
                    }
                }
            }

            // A null status returns Left(ConnectionFailed) here, before the firmware check and
            // before the product is saved.
            val freshStatus = deviceRepository.getAllStatus() ?: return Either.Left(Failure.ConnectionFailed())

                val latestFwVersion = Version( deviceRepository.latestFirmwareVersion())
                Timber.i("latestFwVersion: $latestFwVersion")

                val currentFwVersion = Version( deviceRepository.allStatus()?.firmwareVersion)
                Timber.i("currentFwVersion: $currentFwVersion")

                val versionOrder = currentFwVersion.compareTo(latestFwVersion)
                Timber.i("versionOrder: $versionOrder")

                // The OTA status is queried only when the comparison is exactly -1, and its result
                // is only logged.
                if(versionOrder == -1) {
                   val otaStatus =  deviceRepository.getOTAStatus()
                    Timber.i("otaStatus: $otaStatus")

                }

            // Each field calls allStatus() separately and copies the result onto the product
            // before addProduct stores it.
            with(params.device){
                firmwareVersion = deviceRepository.allStatus()?.firmwareVersion
                serialNumber = deviceRepository.allStatus()?.serialNumber
            }
            headSetRepository.addProduct(params.device)
            Timber.i("addProduct: ${params.device}")
            Timber.i("saving skin: ${params.device.eid}")
            return Either.Right(true)
        }catch (e:Throwable){
            e.printStackTrace()
        }
        return Either.Left(Failure.ConnectionFailed())
    }
}
