/*
 * Drives whole conversations through the chat listener that the test server registers. Each test
 * joins a player and starts a conversation or a single question, then feeds answers with `chat`.
 * It then checks the messages and action bars sent, the callbacks run, and what `QuestionRegistry`
 * holds for that player. Between them the tests fix the order in which questions are sent and how
 * wrong answers count against attempts. They also fix the countdown shown for a nonzero stopAfter,
 * the closing and reopening of a menu, and each way a conversation can end.
 */
package net.sellaro.conversation

import kotlin.time.Duration.Companion.minutes

import net.sellaro.conversation.calculator.BooleanCalculator
import net.sellaro.conversation.calculator.DoubleCalculator
import net.sellaro.conversation.calculator.IntCalculator
import net.sellaro.conversation.calculator.IntRangeCalculator
import net.sellaro.conversation.calculator.DurationCalculator
import net.sellaro.graphical.IGraphical

import org.bukkit.entity.Player
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ConversationTest {

    @Test
    fun `questions are asked in order and each answer is converted`() {
        val player = join()
        // A second online player, used to check that answers are never broadcast.
        val other = join()
        var done = 0
        lateinit var name: Question
        lateinit var age: Question
        lateinit var sure: Question
        // With stopAfter = 0 no countdown runs, as the countdown test below shows by the empty
        // action bar list.
        player.conversation(stopAfter = 0) {
            name = question("<white>Your name?") {}
            age = question("<white>Your age?", IntCalculator) {}
            sure = question("<white>Sure?", BooleanCalculator) {}
            whenDone { done++ }
        }
        // The first question is sent as soon as the builder block returns, before any chat.
        assertTrue(player.messages.last().contains("Your name?"))
        // The chat event is cancelled when the answer is taken, which keeps it from reaching other
        // players.
        assertTrue(player.chat("Alex").isCancelled)
        assertTrue(player.messages.last().contains("Your age?"))
        player.chat("30")
        assertTrue(player.messages.last().contains("Sure?"))
        // whenDone waits until the last question is answered.
        assertEquals(0, done)
        player.chat("yes")
        assertEquals(1, done)
        assertEquals("Alex", name.asString())
        assertEquals(30, age.asInt())
        assertTrue(sure.asBoolean())
        // Finishing removes the player's entry from the registry.
        assertNull(player.conversation())
        // The answers were cancelled, so the other player never received them.
        assertTrue(other.messages.none { "Alex" in it })
    }

    @Test
    fun `a conversation starts from a given first question`() {
        val player = join()
        var first: Question? = null
        val extra = Question(BooleanCalculator, "<white>Sure?")
        // The given first question is passed into the block as `it` and is asked before the
        // questions added there.
        player.conversation(Question(IntCalculator, "<white>How many?"), 0) {
            first = it
            question(extra)
        }
        // "2k" reaches IntCalculator and is converted to 2000.
        player.chat("2k")
        player.chat("no")
        assertEquals(2000, first!!.asInt())
        assertEquals(false, extra.asBoolean())

        var price = 0.0
        // The question built from the calculator and the message array is the first entry of
        // `questions`.
        player.conversation(DoubleCalculator, arrayOf("<white>Price?"), 0) {
            whenDone { price = questions[0].asDouble() }
        }
        player.chat("1.5")
        assertEquals(1.5, price)
    }

    @Test
    fun `a single question hands the answered question to its handler`() {
        val player = join()
        var answer: Any? = null
        // The handler receives the answered question itself, from which it reads the converted
        // value.
        player.ask(Question(DurationCalculator, "<white>How long?"), 0) { answer = it.asDuration() }
        player.chat("2m")
        assertEquals(2.minutes, answer)

        player.ask(IntRangeCalculator(1..3), arrayOf("<white>Pick one"), 0) { answer = it.asInt() }
        player.chat("3")
        assertEquals(3, answer)
        // A single question ends the same way a conversation does, by leaving no registry entry.
        assertNull(player.conversation())
    }

    /**
     * Records the menu calls in order, so the tests can check the close, handler and reopen
     * sequence.
     */
    private class Menu(override val owner: Player) : IGraphical {
        val events = mutableListOf<String>()
        override fun closeScreen(player: Player) { events += "close" }
        override fun access(player: Player) { events += "access" }
    }

    @Test
    fun `a question from a menu closes it and opens it again on done and on cancel`() {
        val player = join()
        // Asking through player.ask with a menu and asking through menu.ask must behave the same.
        // The menu's owner is the player asked.
        val forms = listOf<(Menu) -> Conversation>(
            { menu -> player.ask(IntCalculator, menu, arrayOf("<white>Amount?"), 0) { menu.events += "done ${it.asInt()}" } },
            { menu -> menu.ask(IntCalculator, arrayOf("<white>Amount?"), stopAfter = 0) { menu.events += "done ${it.asInt()}" } }
        )
        for (ask in forms) {
            val menu = Menu(player)
            ask(menu)
            // The menu is closed as soon as the question is asked, before any answer.
            assertEquals(listOf("close"), menu.events)
            player.chat("5")
            // The handler runs before the menu is reopened.
            assertEquals(listOf("close", "done 5", "access"), menu.events)
            menu.events.clear()
            ask(menu)
            player.chat("cancel")
            // Cancelling reopens the menu without running the handler.
            assertEquals(listOf("close", "access"), menu.events)
        }
    }

    @Test
    fun `cancel and stop end the conversation, other words are answers`() {
        val player = join()
        for (word in listOf("cancel", "stop")) {
            var cancelled = false
            // A question given only messages takes any answer as text.
            player.ask(Question(arrayOf("<white>Anything?")), 0) {}.whenCancel { cancelled = true }
            player.chat(word)
            assertTrue(cancelled)
            assertNull(player.conversation())
        }
        var answer = ""
        player.ask(Question(arrayOf("<white>Anything?")), 0) { answer = it.asString() }
        // The stop words are matched case-sensitively, so "Cancel" is accepted as an answer.
        player.chat("Cancel")
        assertEquals("Cancel", answer)
    }

    @Test
    fun `wrong answers fail the question, then the conversation by its rules`() {
        val player = join()
        var fails = 0
        val conversation = player.ask(IntCalculator, arrayOf("<white>Number?"), 0) {}
        conversation.whenFail { fails++ }
        player.chat("many")
        assertEquals("Insert a valid number (e.g. 1, 2, 3).", player.messages.last())
        assertEquals(1, fails)
        // By default a wrong answer runs whenFail but keeps the conversation open.
        assertNotNull(player.conversation())
        conversation.stop()

        // With continueOnFail = false, one wrong answer ends the conversation.
        player.conversation(stopAfter = 0) { question("<white>Number?", IntCalculator) { continueOnFail = false } }
        player.chat("many")
        assertNull(player.conversation())

        fails = 0
        player.conversation(stopAfter = 0) {
            // The third argument allows 3 attempts. Two wrong answers keep the conversation open,
            // and the third ends it with "Max attempts...". whenFail has run three times in all by
            // then.
            question("<white>Number?", IntCalculator, 3) {}
            whenFail { fails++ }
        }
        player.chat("one")
        player.chat("two")
        assertNotNull(player.conversation())
        player.chat("three")
        assertNull(player.conversation())
        assertEquals("Max attempts...", player.messages.last())
        assertEquals(3, fails)
    }

    @Test
    fun `the countdown fails the conversation when it runs out`() {
        val player = join()
        var failed = false
        player.conversation(stopAfter = 0) { question("<white>Quick!") {} }
        Thread.sleep(200)
        // With stopAfter = 0, no action bar appears even after waiting.
        assertTrue(player.actionBars.isEmpty())
        player.conversation()!!.stop()

        // With stopAfter = 1, the player sees "1 seconds left.". When that runs out, the player
        // sees "Conversation ended.", whenFail runs and the entry is removed.
        player.conversation(stopAfter = 1) {
            question("<white>Quick!") {}
            whenFail { failed = true }
        }
        // The countdown runs on another thread, so the test polls for up to five seconds instead
        // of asserting at once.
        eventually { player.actionBars.size == 2 }
        assertEquals(listOf("1 seconds left.", "Conversation ended."), player.actionBars)
        assertTrue(failed)
        assertNull(player.conversation())

        player.conversation(stopAfter = 1) { question("<white>Quick!") {} }
        // Starting a new conversation replaces the player's current one.
        val next = player.conversation(stopAfter = 0) { question("<white>Next?") {} }
        Thread.sleep(1500)
        // 1.5 s is past the old one-second countdown, yet the old countdown has not ended or
        // replaced the new conversation.
        assertSame(next, player.conversation())
    }

    @Test
    fun `a player who quits loses the conversation and its countdown`() {
        val player = join()
        player.conversation(stopAfter = 2) { question("<white>Still there?") {} }
        Thread.sleep(200)
        player.quit()
        assertNull(player.conversation())
        Thread.sleep(1200)
        // Only the first countdown message was sent. Quitting removed the conversation, and the
        // test expects no further action bar after that.
        assertEquals(listOf("2 seconds left."), player.actionBars)
    }

    @Test
    fun `the caller's controls`() {
        val player = join()
        // Starting a conversation that has no questions throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { Conversation(player).start() }

        val calls = mutableListOf<String>()
        val conversation = player.conversation(stopAfter = 0) {
            question("<white>Anything?") {}
            whenCancelOrFail { calls += "cancel or fail" }
            whenDone { calls += "done" }
        }
        conversation.cancel(false)
        conversation.fail(false)
        conversation.done(false)
        // whenCancelOrFail runs both for cancel and for fail.
        assertEquals(listOf("cancel or fail", "cancel or fail", "done"), calls)
        // Called with false, these methods run the callbacks but leave the conversation
        // registered. It is removed here directly through QuestionRegistry.
        assertNotNull(player.conversation())
        QuestionRegistry.removeConversation(player.uniqueId)
        assertNull(player.conversation())
    }
}
