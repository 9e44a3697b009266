package com.philips.lighting.hue2.common.homemanager

import com.philips.lighting.hue.sdk.wrapper.appcore.home.Home
import com.philips.lighting.hue.sdk.wrapper.appcore.home.HomeManager
import com.philips.lighting.hue.sdk.wrapper.appcore.home.Message
import com.philips.lighting.hue.sdk.wrapper.appcore.home.MessageSink
import com.philips.lighting.hue.sdk.wrapper.appcore.home.messages.OperationFinished
import kotlinx.coroutines.CompletableDeferred

/**
 * Starts a call of the SDK that reports to a MessageSink and waits for its end: the
 * OperationFinished message (OperationFailed when it did not succeed).
 */
suspend fun awaitOperation(start: (MessageSink) -> Unit): Message {
    val end = CompletableDeferred<Message>()
    start(MessageSink { message -> if (message is OperationFinished) end.complete(message) })
    return end.await()
}

/** Removes the home from the manager and waits until that is done. */
suspend fun removeHome(homeManager: HomeManager, home: Home): Message =
    awaitOperation { sink -> homeManager.removeHome(home, sink) }
