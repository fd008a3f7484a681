/*
 * Accepts an answer only as a plain Long inside range, sending invalidNumber or outOfRange to the
 * player and returning null otherwise; no suffix parsing is tried.
 */
package net.sellaro.conversation.calculator

import net.sellaro.common.misc.msg
import net.sellaro.conversation.Question
import org.bukkit.entity.Player

open class LongRangeCalculator(
    val range: LongRange,
    val invalidNumber: String = "<#F1194E>Insert a valid number (e.g. 1, 2, 3).",
    val outOfRange: String = "<#F1194E>The number must be between $range"
) : AnswerCalculator {

    override fun calculate(question: Question, player: Player, answer: String): Long? {
        val number = answer.toLongOrNull()
        if (number == null) {
            player.msg(invalidNumber)
            return null
        }
        // Both ends are inclusive, so with 1..10 the answers 1 and 10 pass.
        if (number !in range) {
            player.msg(outOfRange)
            return null
        }
        return number
    }

}
