/*
 * Two-value enum for whether internet connectivity is present or absent.
 */
package com.daltanor.cherry.model;

public enum INTERNET_STATE {
    CONNECTED,
    DISCONNECTED
}
