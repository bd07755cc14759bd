package com.daltanor.cherry.constants

/**
 * Without const these aren't compile-time constants, so annotations can't use them.
 */
val TITLE = "title"
val URL_STRING = "url_string"
val DATA = "data"
