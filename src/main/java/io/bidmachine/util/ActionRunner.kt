@file:JvmName("ActionRunner")

package io.bidmachine.util

import androidx.annotation.CallSuper

@Throws(Throwable::class)
fun onError(action: ThrowingAction, throwable: Throwable) {
    // Errors are ignored by default.
}

@CallSuper
fun runSafely(action: ThrowingAction) {
    // Never throws. Errors from onRun go to onError, and errors from onError are dropped.
    try {
        action.onRun()
    } catch (error: Throwable) {
        try {
            action.onError(error)
        } catch (handlerError: Throwable) {
            // Failures of the error handler are ignored.
        }
    }
}
