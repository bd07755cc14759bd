package com.daltanor.bluetooth.core

import java.util.concurrent.CancellationException

/**
 * Thrown by an operation on a connection that has been closed, or that was waiting when the
 * connection was closed. It is a CancellationException, so a coroutine ending with it counts as
 * cancelled rather than failed.
 */
class ConnectionClosedException(
    message: String = "The GATT connection has been closed"
) : CancellationException(message)
