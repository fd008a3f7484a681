package net.sellaro.example

import net.sellaro.common.misc.msg
import net.sellaro.conversation.Question
import net.sellaro.conversation.QuestionRegistry
import net.sellaro.conversation.calculator.BooleanCalculator
import net.sellaro.conversation.calculator.IntRangeCalculator
import net.sellaro.conversation.calculator.VarcharCalculator
import net.sellaro.conversation.conversation

import org.bukkit.Bukkit
import org.bukkit.entity.Player
import org.bukkit.plugin.Plugin

/**
 * The plugin's part: it registers the library's listener and asks a player a few questions.
 */
object ExamplePlugin : Plugin {

    fun onEnable() = Bukkit.getPluginManager().registerEvents(QuestionRegistry, this)

    fun welcome(player: Player) = player.conversation {
        val name = question(Question(VarcharCalculator(16), "<white>What is your name?"))
        val age = question(Question(IntRangeCalculator(1..120), "<white>How old are you? <gray>(1 to 120)"))
        val rules = question("<white>Do you accept the rules? <gray>(yes/no)", BooleanCalculator) { maxAttempts = 3 }
        whenDone {
            player.msg("<white>Welcome, ${name.asString()}: age ${age.asInt()}, rules accepted: ${rules.asBoolean()}.")
        }
        whenCancel { player.msg("<#F1194E>No welcome this time.") }
    }
}

/**
 * The server's part: one player of the stand-in server, whose chat is each line typed on standard
 * input. What the player is sent is printed.
 */
fun main() {
    ExamplePlugin.onEnable()
    val player = Bukkit.join("Steve")
    ExamplePlugin.welcome(player)
    generateSequence(::readLine).forEach { player.chat(it) }
}
