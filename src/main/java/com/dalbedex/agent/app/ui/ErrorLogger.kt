/*
 * Provides one shared RxJava error consumer that prints each received throwable's stack trace.
 */
package com.dalbedex.agent.app.ui

import io.reactivex.functions.Consumer

class ErrorLogger : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }

    companion object {
        val instance = ErrorLogger()
    }
}
