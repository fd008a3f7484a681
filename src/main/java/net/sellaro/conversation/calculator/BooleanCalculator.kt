package net.sellaro.conversation.calculator

import net.sellaro.common.misc.msg
import net.sellaro.conversation.Question
import org.bukkit.entity.Player

/**
 * An [AnswerCalculator] for Boolean questions.
 * @see Question.calculator
 */
public object BooleanCalculator: AnswerCalculator {
    /**
     * Calculates the user answer and assigns consequences to a [Question].
     * Use the [player] to send message about invalid answers.
     * @return The calculated result, if successful, or `null` if not.
     * @see Question
     * @see BooleanCalculator
     */
    override fun calculate(question: Question, player: Player, answer: String): Boolean? {
        // Matching ignores case but not surrounding spaces, so " yes" is rejected. Any word
        // outside both lists messages the player and yields null.
        return when(answer.lowercase()) {
            "yes", "y", "sim", "s", "1", "v", "true", "verdadeiro", "ss", "confirm" -> true
            "no", "n", "nao", "not", "0", "f", "false", "falso", "nn", "unconfirm" -> false
            else -> {
                player.msg("<#F1194E>Please, answer with 'yes' or 'no'.")
                null
            }
        }
    }
}
