package net.sellaro.conversation.calculator

import kotlin.ranges.IntRange
import net.sellaro.common.misc.msg
import net.sellaro.conversation.Question
import org.bukkit.entity.Player

/**
 * An [AnswerCalculator] for Int questions within a range of values.
 * @see Question.calculator
 */
public open class IntRangeCalculator(
    public val range: IntRange,
    public val invalidNumber: String = "<#F1194E>Insert a valid number (e.g. 1, 2, 3).",
    public val outOfRange: String = "<#F1194E>The number must be between $range",
): AnswerCalculator {
    /**
     * Calculates the user answer and assigns consequences to a [Question].
     * Use the [player] to send message about invalid answers.
     * @return The calculated result, if successful, or `null` if not.
     * @see Question
     * @see IntCalculator
     */
    override fun calculate(question: Question, player: Player, answer: String): Int? {
        // There is no suffix fallback here. "1.5" or values beyond Int give the invalid-number
        // message.
        val number = answer.toIntOrNull()
        if (number == null) {
            player.msg(invalidNumber)
            return null
        }

        // IntRange is inclusive, so 1..10 accepts both 1 and 10. A reversed range such as 5..1 is
        // empty and rejects every answer.
        if (number !in range) {
            player.msg(outOfRange)
            return null
        }
        return number
    }
}
