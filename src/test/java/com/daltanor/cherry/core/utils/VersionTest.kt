/*
 * Version compares segment by segment as numbers, so 10 ranks above 9, and missing trailing
 * segments count as zero.
 */
package com.daltanor.cherry.core.utils

import org.junit.Assert.assertEquals
import org.junit.Test

class VersionTest {

    @Test
    fun comparesSegmentBySegmentGivingMinusOneZeroOrOne() {
        assertEquals(-1, Version("1.0.0.1").compareTo(Version("1.0.0.2")))
        assertEquals(1, Version("1.10.0.0").compareTo(Version("1.9.9.9")))
        assertEquals(0, Version("1.2").compareTo(Version("1.2.0.0")))
        assertEquals(-1, Version("1.-1").compareTo(Version("1.0")))
        // A null version is expected to rank below the smallest nonzero version.
        assertEquals(-1, Version(null).compareTo(Version("0.0.0.1")))
    }
}
