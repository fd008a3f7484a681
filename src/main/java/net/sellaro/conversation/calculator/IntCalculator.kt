package net.sellaro.conversation.calculator

import net.sellaro.common.formatters.parseSuffix
import net.sellaro.common.misc.msg
import net.sellaro.conversation.Question
import org.bukkit.entity.Player

/**
 * An [AnswerCalculator] for Int questions.
 * @see Question.calculator
 */
public open class IntCalculator(public val invalidNumber: String = "<#F1194E>Insert a valid number (e.g. 1, 2, 3)."): AnswerCalculator {
    /**
     * Calculates the user answer and assigns consequences to a [Question].
     * Use the [player] to send message about invalid answers.
     * @return The calculated result, if successful, or `null` if not.
     * @see Question
     * @see IntCalculator
     */
    override fun calculate(question: Question, player: Player, answer: String): Int? {
        // toIntOrNull rejects decimals and values beyond Int, and then parseSuffix gets a chance.
        val number = answer.toIntOrNull() ?: parseSuffix(answer)?.takeIf { it >= Int.MIN_VALUE && it <= Int.MAX_VALUE }
        if (number == null) player.msg(invalidNumber)
        // A plain integer passes through unchanged. Only the parseSuffix result is actually
        // converted by toInt.
        return number?.toInt()
    }

    public companion object: IntCalculator()
}
