/*
 * Resolves the answer through offlinePlayer and accepts it only if that player has joined before;
 * otherwise it sends a fixed message and returns null.
 */
package net.sellaro.conversation.calculator

import net.sellaro.common.misc.msg
import net.sellaro.common.misc.offlinePlayer
import net.sellaro.conversation.Question
import org.bukkit.OfflinePlayer
import org.bukkit.entity.Player

object OfflinePlayerCalculator : AnswerCalculator {
    override fun calculate(question: Question, player: Player, answer: String): OfflinePlayer? {
        val target = offlinePlayer(answer)
        if (!target.hasPlayedBefore()) {
            player.msg("<#F1194E>This player never played in the server.")
            return null
        }
        return target
    }
}
