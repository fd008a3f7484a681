/*
 * Turns a chat answer into a Long, or messages the player and yields null when it cannot; the
 * companion is a shared instance with the default message.
 */
package net.sellaro.conversation.calculator

import net.sellaro.common.formatters.parseSuffix
import net.sellaro.common.misc.msg
import net.sellaro.conversation.Question
import org.bukkit.entity.Player

open class LongCalculator(
    val invalidNumber: String = "<#F1194E>Insert a valid number (e.g. 1, 2, 3)."
) : AnswerCalculator {

    override fun calculate(question: Question, player: Player, answer: String): Long? {
        // Plain digits are tried first, and parseSuffix is used only when that fails.
        val number = answer.toLongOrNull() ?: answer.parseSuffix()?.takeIf { it >= Long.MIN_VALUE && it <= Long.MAX_VALUE }
        if (number == null) {
            player.msg(invalidNumber)
        }
        return number?.toLong()
    }

    // Shared instance with the default message
    companion object : LongCalculator()

}
