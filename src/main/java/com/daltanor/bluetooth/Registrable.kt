package com.daltanor.bluetooth

/**
 * Something that has to be started (register) and later stopped (unregister), such as a scan.
 */
interface Registrable {
    fun register()
    fun unregister()
}
