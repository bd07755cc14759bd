/*
 * Auto-pause setting as disabled or enabled, with integer codes 0 and 1.
 */
package com.daltanor.cherry.model

enum class AUTO_PAUSE(val value: Int) {
    DISABLED(0x00),
    ENABLED(0x01),
}
