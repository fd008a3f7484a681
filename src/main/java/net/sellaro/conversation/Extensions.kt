/*
 * Adds countdown timeouts to a Conversation: a coroutine in the conversation's scope shows the
 * remaining seconds on the player's action bar once a second, then runs the given action if the
 * conversation has not ended by then.
 */
package net.sellaro.conversation

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import net.sellaro.common.misc.actionBar

fun Conversation.withTimeout(duration: Duration, action: Conversation.() -> Unit): Conversation {
    scope.launch {
        // Shadows the parameter so the countdown can be decremented. A fractional part is dropped:
        // 2.5 s shows 2 and then 1, and the loop exits when 0.5 s remains.
        var duration = duration
        while (isActive && duration.inWholeSeconds > 0) {
            actionBar(player, "<#F1194E>${duration.inWholeSeconds} seconds left.")
            delay(1.seconds)
            duration -= 1.seconds
        }
        // Skipped if the conversation ended during the countdown.
        if (!hasEnded) {
            action.invoke(this@withTimeout)
            actionBar(player, "<#F1194E>Conversation ended.")
        }
    }
    return this
}

fun Conversation.withTimeoutFail(duration: Duration): Conversation = withTimeout(duration, Conversation::fail)
fun Conversation.withTimeoutStop(duration: Duration): Conversation = withTimeout(duration, Conversation::stop)
fun Conversation.withTimeoutDone(duration: Duration): Conversation = withTimeout(duration, Conversation::done)
