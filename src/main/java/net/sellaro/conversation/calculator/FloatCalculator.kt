package net.sellaro.conversation.calculator

import net.sellaro.common.formatters.parseSuffix
import net.sellaro.common.misc.msg
import net.sellaro.conversation.Question
import org.bukkit.entity.Player

/**
 * An [AnswerCalculator] for Float questions.
 * @see Question.calculator
 */
public open class FloatCalculator(public val invalidNumber: String = "<#F1194E>Insert a valid number (e.g. 1.0, 2.0, 3.0)."): AnswerCalculator {
    /**
     * Calculates the user answer and assigns consequences to a [Question].
     * Use the [player] to send message about invalid answers.
     * @return The calculated result, if successful, or `null` if not.
     * @see Question
     * @see IntCalculator
     */
    override fun calculate(question: Question, player: Player, answer: String): Float? {
        // Plain floats are tried first. parseSuffix is only consulted when that fails.
        val number = answer.toFloatOrNull() ?: parseSuffix(answer)
        if (number == null) player.msg(invalidNumber)
        // toFloat narrows the suffix result, keeping only about seven significant digits.
        return number?.toFloat()
    }

    public companion object: FloatCalculator()
}
