package com.daltanor.cherry.di

import android.bluetooth.BluetoothManager
import android.content.Context
import androidx.room.Room
import com.daltanor.bluetooth.BleScanner
import com.daltanor.cherry.AndroidApplication
import com.daltanor.cherry.constants.AppConstants
import com.daltanor.cherry.core.mapper.AudioStatusMapper
import com.daltanor.cherry.core.mapper.BatteryStatusMapper
import com.daltanor.cherry.core.mapper.DeviceStatusMapper
import com.daltanor.cherry.core.mapper.FirmwareDataMapper
import com.daltanor.cherry.core.mapper.OTAStatusMapper
import com.daltanor.cherry.core.mapper.SerialNumberDataMapper
import com.daltanor.cherry.repository.BLEDeviceRepository
import com.daltanor.cherry.repository.BLEScannerRepository
import com.daltanor.cherry.repository.BTRepository
import com.daltanor.cherry.repository.HeadSetRepository
import com.daltanor.cherry.repository.IBTRepository
import com.daltanor.cherry.repository.IDeviceRepository
import com.daltanor.cherry.repository.IHeadSetRepository
import com.daltanor.cherry.repository.ILocationRepository
import com.daltanor.cherry.repository.IPrefRepository
import com.daltanor.cherry.repository.IScannerRepository
import com.daltanor.cherry.repository.LocationRepository
import com.daltanor.cherry.repository.PrefRepository
import com.daltanor.cherry.repository.mapper.BLEDeviceMapper
import com.daltanor.cherry.repository.mapper.HeadSetDataMapper
import com.daltanor.database.AppDb
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton

/**
 * The module for the app related dependencies
 *
 * @param application: the Android application component
 */
@Module
class AppModule(private val application: AndroidApplication)
{
    /**
     * Provides the Android's application [Context]
     *
     * @return the Android's application [Context]
     */
    @Provides
    @Singleton
    fun provideApplicationContext(): Context {
        // The application object is the Context, so singletons that hold it never keep an Activity
        // alive.
        return application
    }

    /**
     * Provides Bluetooth Le Manager
     *
     * @param: context: Android context
     * @return: Bluetooth Manager
     */
    @Provides
    @Singleton
    fun provideBluetoothManager(context: Context): BluetoothManager {
        // If getSystemService returns null because Bluetooth is unavailable, this non-null cast
        // throws during injection.
        return context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    }

    /**
     * Provides Bluetooth Scanner Wrapper
     *
     * @param: bluetoothManager: Bluetooth Manager
     * @return: Bluetooth Scanner Wrapper
     */
    @Provides
    @Singleton
    fun provideBleScanner(bluetoothManager: BluetoothManager): BleScanner {
        return BleScanner(bluetoothManager)
    }

    /**
     * Provides a [ILocationRepository]
     *
     * @param context: the Android's context
     * @return the LocationRepository
     */
    @Provides
    fun provideLocationRepository(context: Context): ILocationRepository {
        // This provider has no scope, so each injection point receives a new LocationRepository.
        return LocationRepository(context)
    }

    /**
     * Provides the implementation for Bluetooth Repository
     *
     * @param context: the Android's context
     * @return the Bluetooth Repository
     */
    @Provides
    fun provideBTRepository(context: Context, bluetoothManager: BluetoothManager): IBTRepository {
        // This provider has no scope, so each injection point receives its own BTRepository, even
        // though the BluetoothManager it gets is shared.
        return BTRepository(context, bluetoothManager)
    }

    /**
     * One database is shared app-wide. fallbackToDestructiveMigration drops and recreates the
     * tables whenever the schema version changes without a migration, so stored rows are lost.
     * Renaming the file opens a fresh empty database.
     */
    @Provides
    @Singleton
    internal fun provideAppDatabase(context: Context): AppDb {
        return Room.databaseBuilder(context, AppDb::class.java, "cherry2.db")
            .fallbackToDestructiveMigration()
            .build()

    }

    /**
     * [HeadSetRepository] - this is the interface to database backed repository
     */
    @Provides
    @Singleton
    fun provideHeadSetRepository(context: Context, appDb: AppDb, headSetDataMapper: HeadSetDataMapper) : IHeadSetRepository {
        return HeadSetRepository(context, appDb, headSetDataMapper)
    }


    /**
     * [PrefRepository] - this is the interface to local backed repository
     */
    @Provides
    @Singleton
    fun providePrefRepository(context: Context, @Named(DaggerNames.FILE_NAME) fileName: String): IPrefRepository {
        // fileName resolves through the @Named qualifier to provideFileName. Without the
        // qualifier, Dagger would need an unqualified String binding, which this module does not
        // provide.
        return PrefRepository(context, fileName)
    }

    /**
     * [IScannerRepository] - this is the interface to Bluetooth Scanner implementation
     */
    @Provides
    @Singleton
    fun provideScanner(bluetoothManager: BluetoothManager, bleScanner: BleScanner, bleDeviceMapper: BLEDeviceMapper) : IScannerRepository {
        return BLEScannerRepository(bluetoothManager, bleScanner, bleDeviceMapper)
    }

    /**
     * [IDeviceRepository] - this is the interface to Bluetooth LE Device implementation
     */
    @Provides
    @Singleton
    fun provideDeviceRepository(context: Context, bluetoothManager: BluetoothManager, firmwareDataMapper: FirmwareDataMapper, serialNumberDataMapper: SerialNumberDataMapper, deviceStatusMapper: DeviceStatusMapper, batteryStatusMapper: BatteryStatusMapper, audioStatusMapper: AudioStatusMapper, otaStatusMapper: OTAStatusMapper) : IDeviceRepository {
        // The mappers have @Inject constructors and @Singleton scope, so Dagger builds and shares
        // them without provider methods here.
        return BLEDeviceRepository(context, bluetoothManager, firmwareDataMapper, serialNumberDataMapper, deviceStatusMapper, batteryStatusMapper, audioStatusMapper, otaStatusMapper)
    }

    @Named(DaggerNames.FILE_NAME)
    @Provides
    @Singleton
    fun provideFileName() = AppConstants.FILE_NAME
}
