package com.daltanor.cherry.core.exception

/**
 * Base class for the failures use cases return as Either.Left. It is abstract rather than sealed,
 * so a when over it needs no else branch.
 */
abstract class Failure : Exception() {
    class ConnectionFailed : Failure()
    class BluetoothAdapterIsNotAvailable : Failure()
    class AllStatusUpdateFailed : Failure()
    class FirmwareUpToDate : Failure()
    class OTAStatusUpdateFailed : Failure()
    class EditionNotAvailable : Failure()
    class ProductNotAvailable : Failure()
}
