package net.sellaro.conversation.calculator

import kotlin.ranges.ClosedFloatingPointRange
import net.sellaro.common.misc.msg
import net.sellaro.conversation.Question
import org.bukkit.entity.Player

/**
 * An [AnswerCalculator] for Double questions within a range of values.
 * @see Question.calculator
 */
public open class DoubleRangeCalculator(
    public val range: ClosedFloatingPointRange<Double>,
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
    override fun calculate(question: Question, player: Player, answer: String): Double? {
        // Unlike DoubleCalculator, there is no parseSuffix fallback here, so only plain numbers
        // are accepted.
        val number = answer.toDoubleOrNull()
        if (number == null) {
            player.msg(invalidNumber)
            return null
        }

        // Both bounds are inclusive. "NaN" parses but is never inside a closed range, so it gets
        // the out-of-range message. The default text prints the range, e.g. "1.0..5.0".
        if (number !in range) {
            player.msg(outOfRange)
            return null
        }
        return number
    }
}
