/*
 * Two-value enum for GPS location, with the same values as GPSLocationState.
 */
package com.daltanor.cherry.model;

public enum GPS_LOCATION_STATE {
    ENABLED,
    DISABLED
}
