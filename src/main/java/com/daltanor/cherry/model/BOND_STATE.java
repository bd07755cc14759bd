/*
 * Two-value enum telling whether a device is bonded or has no bond.
 */
package com.daltanor.cherry.model;

public enum BOND_STATE {
    BONDED,
    NONE
}
