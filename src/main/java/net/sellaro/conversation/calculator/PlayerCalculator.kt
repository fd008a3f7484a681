/*
 * Resolves the answer through player and returns the match only when it exists and is online;
 * otherwise it sends the offlinePlayer message and returns null.
 */
package net.sellaro.conversation.calculator

import net.sellaro.common.misc.msg
import net.sellaro.common.misc.player
import net.sellaro.conversation.Question
import org.bukkit.entity.Player

open class PlayerCalculator(
    val offlinePlayer: String = "<#F1194E>Player isn't online at the moment."
) : AnswerCalculator {

    override fun calculate(question: Question, player: Player, answer: String): Player? {
        val target = player(answer)
        if (target != null && target.isOnline) {
            return target
        }
        // The same message is sent when no match is found and when the match is offline.
        player.msg(offlinePlayer)
        return null
    }

    // Shared instance with the default message
    companion object : PlayerCalculator()

}
