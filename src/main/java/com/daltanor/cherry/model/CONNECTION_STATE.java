/*
 * Enum of connection states that keeps DISCONNECTED_BY_DEVICE apart from plain DISCONNECTED.
 */
package com.daltanor.cherry.model;

public enum CONNECTION_STATE {
    CONNECTING,
    CONNECTED,
    DISCONNECTED,
    DISCONNECTED_BY_DEVICE
}
