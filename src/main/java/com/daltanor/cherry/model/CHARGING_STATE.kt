/*
 * Charging flag with integer codes: 0 is not charging and 1 is charging.
 */
package com.daltanor.cherry.model

enum class CHARGING_STATE(val value: Int) {
    NOT_CHARGING(0),
    CHARGING(1)
}
