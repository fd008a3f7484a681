package net.sellaro.conversation.calculator

import net.sellaro.common.misc.msg
import net.sellaro.conversation.Question
import org.bukkit.entity.Player

/**
 * An [AnswerCalculator] for Byte questions.
 * @see Question.calculator
 */
public open class ByteCalculator(public val invalidNumber: String = "<#F1194E>Insert a valid number in range -128 to 127."): AnswerCalculator {
    /**
     * Calculates the user answer and assigns consequences to a [Question].
     * Use the [player] to send message about invalid answers.
     * @return The calculated result, if successful, or `null` if not.
     * @see Question
     * @see IntCalculator
     */
    override fun calculate(question: Question, player: Player, answer: String): Byte? {
        // toByteOrNull returns null for values outside -128..127 instead of wrapping, so "200" is
        // rejected like text.
        val number = answer.toByteOrNull()
        if (number == null) player.msg(invalidNumber)
        return number
    }

    /**
     * The companion inherits the default message, so `ByteCalculator` itself can be passed
     * wherever an AnswerCalculator is expected.
     */
    public companion object: ByteCalculator()
}
