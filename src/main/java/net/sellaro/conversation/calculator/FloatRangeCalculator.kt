package net.sellaro.conversation.calculator

import kotlin.ranges.ClosedFloatingPointRange
import net.sellaro.common.misc.msg
import net.sellaro.conversation.Question
import org.bukkit.entity.Player

/**
 * An [AnswerCalculator] for Float questions within a range of values.
 * @see Question.calculator
 */
public open class FloatRangeCalculator(
    public val range: ClosedFloatingPointRange<Float>,
    public val invalidNumber: String = "<#F1194E>Insert a valid number (e.g. 1.0, 2.0, 3.0).",
    public val outOfRange: String = "<#F1194E>The number must be between $range",
): AnswerCalculator {
    /**
     * Calculates the user answer and assigns consequences to a [Question].
     * Use the [player] to send message about invalid answers.
     * @return The calculated result, if successful, or `null` if not.
     * @see Question
     * @see IntCalculator
     */
    override fun calculate(question: Question, player: Player, answer: String): Float? {
        // Unlike FloatCalculator, there is no parseSuffix fallback, so only plain numbers are
        // accepted.
        val number = answer.toFloatOrNull()
        if (number == null) {
            player.msg(invalidNumber)
            return null
        }

        // Both bounds are inclusive. A parsed "NaN" is never inside the range, so it gets the
        // out-of-range message.
        if (number !in range) {
            player.msg(outOfRange)
            return null
        }
        return number
    }
}
