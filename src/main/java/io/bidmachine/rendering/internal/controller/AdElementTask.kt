/*
 * Wraps an AdElement as a Task whose run calls execute and logs any Throwable through DebugLog
 * instead of letting it propagate.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.AdElement
import io.bidmachine.rendering.internal.DebugLog
import io.bidmachine.rendering.utils.taskmanager.Task

class AdElementTask(private val adElement: AdElement) : Task() {

    override fun run() {
        try {
            adElement.execute()
        } catch (error: Throwable) {
            DebugLog.log(error)
        }
    }

}
