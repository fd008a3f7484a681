package net.sellaro.common.misc

import net.kyori.adventure.text.minimessage.MiniMessage
import org.bukkit.Bukkit
import org.bukkit.OfflinePlayer
import org.bukkit.entity.Player

/**
 * Sends the text, read as MiniMessage, as a chat message.
 */
fun msg(player: Player, text: String) = player.sendMessage(MiniMessage.miniMessage().deserialize(text))

@JvmName("msgTo")
fun Player.msg(text: String) = msg(this, text)

/**
 * Sends the text, read as MiniMessage, to the action bar.
 */
fun actionBar(player: Player, text: String) = player.sendActionBar(MiniMessage.miniMessage().deserialize(text))

/**
 * The online player of that name, or null.
 */
fun player(name: String): Player? = Bukkit.getPlayerExact(name)

fun offlinePlayer(name: String): OfflinePlayer = Bukkit.getOfflinePlayer(name)
