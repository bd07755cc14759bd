package com.daltanor.cherry.core.utils

/**
 * Dotted version number such as "1.2.-3.4", compared segment by segment as integers. A missing
 * segment counts as 0, so "1.2" equals "1.2.0". Null is kept as an empty version, and a segment
 * that is not an integer also counts as 0.
 */
class Version(version: String?) : Comparable<Version> {

    private val version: String = version ?: ""

    private val segments: List<Int> =
        this.version.split(".").map { it.trim().toIntOrNull() ?: 0 }

    fun get(): String = version

    /**
     * Returns exactly -1, 0 or 1.
     */
    override fun compareTo(other: Version): Int {
        val length = maxOf(segments.size, other.segments.size)
        for (i in 0 until length) {
            val thisSegment = segments.getOrElse(i) { 0 }
            val otherSegment = other.segments.getOrElse(i) { 0 }
            if (thisSegment < otherSegment) return -1
            if (thisSegment > otherSegment) return 1
        }
        return 0
    }

    override fun toString(): String = version
}
