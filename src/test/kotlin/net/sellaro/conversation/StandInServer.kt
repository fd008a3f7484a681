package net.sellaro.conversation

import java.util.concurrent.atomic.AtomicInteger

import org.bukkit.Bukkit
import org.bukkit.StandInPlayer
import org.bukkit.plugin.Plugin

// The tests join the library as a plugin does: QuestionRegistry registered once with the plugin
// manager, when this file is first used.
private val plugin = object : Plugin {}.also { Bukkit.getPluginManager().registerEvents(QuestionRegistry, it) }
private val names = AtomicInteger()

fun join(): StandInPlayer = Bukkit.join("Player${names.incrementAndGet()}")

fun StandInPlayer.conversation() = QuestionRegistry.getConversation(uniqueId)

/** Waits, five seconds at most, for what another thread does. */
fun eventually(check: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!check() && System.currentTimeMillis() < end) Thread.sleep(50)
}
