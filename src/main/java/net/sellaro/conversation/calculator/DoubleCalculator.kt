package net.sellaro.conversation.calculator

import net.sellaro.common.formatters.parseSuffix
import net.sellaro.common.misc.msg
import net.sellaro.conversation.Question
import org.bukkit.entity.Player

/**
 * An [AnswerCalculator] for Double questions.
 * @see Question.calculator
 */
public open class DoubleCalculator(public val invalidNumber: String = "<#F1194E>Insert a valid number (e.g. 1.0, 2.0, 3.0)."): AnswerCalculator {
    /**
     * Calculates the user answer and assigns consequences to a [Question].
     * Use the [player] to send message about invalid answers.
     * @return The calculated result, if successful, or `null` if not.
     * @see Question
     * @see IntCalculator
     */
    override fun calculate(question: Question, player: Player, answer: String): Double? {
        // Plain numbers are parsed first. Only text that fails is passed to parseSuffix, and a
        // null from both rejects the answer.
        val number = answer.toDoubleOrNull() ?: parseSuffix(answer)
        if (number == null) player.msg(invalidNumber)
        return number
    }

    /**
     * The companion lets `DoubleCalculator` be used directly as a calculator with the default
     * message.
     */
    public companion object: DoubleCalculator()
}
