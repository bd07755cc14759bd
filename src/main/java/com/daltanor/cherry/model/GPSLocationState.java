/*
 * Two-value enum for whether GPS location is enabled or disabled.
 */
package com.daltanor.cherry.model;

public enum GPSLocationState {
    ENABLED,
    DISABLED
}
