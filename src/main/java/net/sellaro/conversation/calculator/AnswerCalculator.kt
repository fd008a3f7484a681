package net.sellaro.conversation.calculator

import net.sellaro.conversation.Question
import org.bukkit.entity.Player

/**
 * A functional interface responsible for calculating the user answer and assigning consequences to a [Question].
 * @see net.sellaro.conversation.Question implementation.
 * @see IntCalculator for ready-to-use int calculator.
 */
public interface AnswerCalculator {
    /**
     * Calculates the user [answer] and assigns consequences to a [Question].
     * Use the [player] to send message about invalid answers etc.
     * @return The calculated result, if successful, or `null` if not.
     */
    public fun calculate(question: Question, player: Player, answer: String): Any?

    /**
     * The post-procedures of the question handling.
     * */
    public fun doCallback(question: Question, player: Player, answer: String, isSuccessful: Boolean) {}
}
