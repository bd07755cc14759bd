/*
 * Auto-shutoff choices whose value equals the minutes in the name, with DISABLED as 0.
 */
package com.daltanor.cherry.model

enum class AUTO_SHUTOFF(val value: Int) {
    DISABLED(0),
    FIVE_MINS(5),
    FIFTEEN_MINS(15),
    THIRTY_MINS(30),
    FOURTY_FIVE_MINS(45),
    SIXTY_MINS(60)
}
