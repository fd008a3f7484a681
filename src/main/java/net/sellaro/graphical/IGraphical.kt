package net.sellaro.graphical

import org.bukkit.entity.Player

/**
 * A player's menu, handed in by the library's caller.
 */
interface IGraphical {
    val owner: Player

    fun closeScreen(player: Player)

    fun access(player: Player)
}
