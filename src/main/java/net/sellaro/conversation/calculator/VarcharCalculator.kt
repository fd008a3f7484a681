/*
 * Accepts an answer of at most max characters, counted by String.length, and otherwise sends
 * outOfRange and returns null.
 */
package net.sellaro.conversation.calculator

import net.sellaro.common.misc.msg
import net.sellaro.conversation.Question
import org.bukkit.entity.Player

open class VarcharCalculator(
    val max: Int,
    val outOfRange: String = "<#F1194E>The message must have a maximum of $max characters."
) : AnswerCalculator {

    override fun calculate(question: Question, player: Player, answer: String): String? {
        // Exactly max is allowed: with max 16, 16 characters pass and 17 fail.
        if (answer.length > max) {
            player.msg(outOfRange)
            return null
        }
        return answer
    }

}
