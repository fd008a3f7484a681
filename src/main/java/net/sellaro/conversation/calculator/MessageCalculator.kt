/*
 * Accepts any answer unchanged as a String, never rejecting it or messaging the player.
 */
package net.sellaro.conversation.calculator

import net.sellaro.conversation.Question
import org.bukkit.entity.Player

object MessageCalculator : AnswerCalculator {
    override fun calculate(question: Question, player: Player, answer: String): String {
        return answer
    }
}
