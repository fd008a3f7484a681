/*
 * Turns an answer into a Short, trying plain digits before parseSuffix, and on failure messages
 * the player and returns null; the companion is a shared instance with the default message.
 */
package net.sellaro.conversation.calculator

import net.sellaro.common.formatters.parseSuffix
import net.sellaro.common.misc.msg
import net.sellaro.conversation.Question
import org.bukkit.entity.Player

open class ShortCalculator(
    val invalidNumber: String = "<#F1194E>Insert a valid number in range -32768 to 32767."
) : AnswerCalculator {

    override fun calculate(question: Question, player: Player, answer: String): Short? {
        // Suffix results outside -32768..32767 are rejected, so the toShort narrowing below never
        // wraps them.
        val number = answer.toShortOrNull() ?: answer.parseSuffix()?.takeIf { it >= Short.MIN_VALUE && it <= Short.MAX_VALUE }
        if (number == null) {
            player.msg(invalidNumber)
        }
        return number?.toShort()
    }

    // Shared instance with the default message
    companion object : ShortCalculator()

}
