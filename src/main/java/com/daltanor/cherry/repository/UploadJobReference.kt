/*
 * Exposes the repository's uploadJob as a mutable property reference, reading and writing it on
 * the receiver passed in.
 */
package com.daltanor.cherry.repository

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

import kotlinx.coroutines.Job

private class UploadJobReference(repository: BLEDeviceRepository) : MutablePropertyReference0(repository) {
    override fun get(): Any? {
        return (this.receiver as BLEDeviceRepository).uploadJob
    }

    override val name: String
        get() = "uploadJob"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(BLEDeviceRepository::class.java)
    }

    /**
     * JVM signature of the uploadJob getter.
     */
    override fun getSignature(): String {
        return "getUploadJob()Lkotlinx/coroutines/Job;"
    }

    /**
     * Casts the value to Job, so null or any other type throws.
     */
    override fun set(value: Any?) {
        (this.receiver as BLEDeviceRepository).uploadJob = value as Job
    }
}
