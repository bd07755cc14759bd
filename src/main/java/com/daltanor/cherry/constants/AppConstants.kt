/*
 * Holds shared constants: the preferences file name, edition ids (the device list compares
 * EDITION_BLACK with Product.eid), the top equalizer level, and a firmware version readable across
 * threads.
 */
package com.daltanor.cherry.constants

object AppConstants {
    const val FILE_NAME = "CHERRY_PREFS"
    const val EDITION_BLUE = 1
    const val EDITION_BLACK = 0x11

    const val FAQ = ""
    const val TERMS_OF_SERVICE = ""
    const val PRIVACY_POLICY = ""
    const val MASTER_GUIDE = ""

    const val EQ_MAX_LEVEL = 18

    @Volatile
    var FIRMWARE_VERSION = ""
}

val TITLE = "title"
val URL_STRING = "url_string"
val DATA = "data"
