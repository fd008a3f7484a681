/*
 * Tracks active conversations by player UUID and feeds each player's chat into their conversation.
 * A chat line is cancelled, then checked against the cancel words, then parsed by the current
 * question's calculator. A valid value is stored and the next question is shown, and a parse
 * failure counts toward the attempt limit. A player who quits has their conversation removed.
 */
package net.sellaro.conversation

import io.papermc.paper.event.player.AsyncChatEvent

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.cancel

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer
import net.sellaro.common.misc.msg

import org.bukkit.event.EventHandler
import org.bukkit.event.EventPriority
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerQuitEvent

object QuestionRegistry : Listener {

    val active = ConcurrentHashMap<UUID, Conversation>(8)

    fun getConversation(id: UUID) = active[id]
    fun removeConversation(id: UUID) {
        // Cancelling the scope also stops any countdown coroutines launched by withTimeout.
        active.remove(id)?.scope?.cancel()
    }

    @EventHandler
    fun PlayerQuitEvent.onPlayerQuit(){
        removeConversation(player.uniqueId)
    }

    /**
     * Runs before listeners of other priorities, so the answer is taken from chat first.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    fun AsyncChatEvent.onChat() {
        val conversation = active[player.uniqueId] ?: return
        // Chat events arrive off the main thread, so this lock keeps one conversation's answers
        // from being handled concurrently.
        synchronized(conversation) {
            isCancelled = true
            val answer = PlainTextComponentSerializer.plainText().serialize(originalMessage())
            if (answer in Conversation.CANCEL_VALUES) {
                conversation.cancel()
                return
            }

            val question = conversation.currentQuestion
            val calculator = question.calculator
            val value = calculator.calculate(question, player, answer)
            if (value == null) {
                calculator.doCallback(question, player, answer, false)
                // Attempts are counted only when the question continues on failure and has a
                // limit. With maxAttempts 3, the third rejected answer ends the conversation.
                if (question.continueOnFail && question.hasAttemptLimit) {
                    question.attempts++
                    if (question.attempts >= question.maxAttempts) {
                        conversation.fail()
                        msg(player, "<#F1194E>Max attempts...")
                        return
                    }
                }
                return conversation.fail(!question.continueOnFail)
            }

            question.answer = value
            calculator.doCallback(question, player, answer, true)
            // Advancing the index decides whether the next question is shown or done() is called.
            conversation.questions.index++
            if (!conversation.hasEnded)
                conversation.currentQuestion.notify(player)
            else
                conversation.done()
        }
    }

}
