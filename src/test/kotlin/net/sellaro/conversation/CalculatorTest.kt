/*
 * Tests each answer calculator against one joined test player. The helper `of` calls a
 * calculator's `calculate` on a throwaway question. When that returns null, `of` gives back the
 * last chat message the player was sent, prefixed with "rejected: ". So each assertion compares
 * either the converted value or the exact rejection text. One test goes through `ask` and `chat`
 * to show that a caller's own calculator hears of every attempt. Suffix parsing is checked both
 * through the numeric calculators and by calling `parseSuffix` directly.
 */
package net.sellaro.conversation

import kotlin.time.Duration.Companion.minutes

import net.sellaro.common.formatters.parseSuffix
import net.sellaro.conversation.calculator.AnswerCalculator
import net.sellaro.conversation.calculator.BooleanCalculator
import net.sellaro.conversation.calculator.ByteCalculator
import net.sellaro.conversation.calculator.DoubleCalculator
import net.sellaro.conversation.calculator.DoubleRangeCalculator
import net.sellaro.conversation.calculator.DurationCalculator
import net.sellaro.conversation.calculator.FloatCalculator
import net.sellaro.conversation.calculator.FloatRangeCalculator
import net.sellaro.conversation.calculator.IntCalculator
import net.sellaro.conversation.calculator.IntRangeCalculator
import net.sellaro.conversation.calculator.LongCalculator
import net.sellaro.conversation.calculator.LongRangeCalculator
import net.sellaro.conversation.calculator.MessageCalculator
import net.sellaro.conversation.calculator.OfflinePlayerCalculator
import net.sellaro.conversation.calculator.PlayerCalculator
import net.sellaro.conversation.calculator.ShortCalculator
import net.sellaro.conversation.calculator.VarcharCalculator

import org.bukkit.entity.Player
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

class CalculatorTest {

    /**
     * JUnit 5 makes a new instance of the class for each test method, so every test gets its own
     * freshly joined player and an empty message list.
     */
    private val player = join()

    /** The value the calculator gives, or the message it sends when it rejects the answer. */
    private fun AnswerCalculator.of(answer: String): Any? =
        calculate(Question(arrayOf("<white>?"), this), player, answer) ?: "rejected: ${player.messages.last()}"

    @Test
    fun `a caller's own calculator is called back on each answer`() {
        // Holds the isSuccessful flag of each doCallback call, in the order the answers were
        // typed.
        val results = mutableListOf<Boolean>()
        val even = object : AnswerCalculator {
            // Accepts only even integers. Null here means the answer is rejected and the question
            // stays open.
            override fun calculate(question: Question, player: Player, answer: String) =
                answer.toIntOrNull()?.takeIf { it % 2 == 0 }

            override fun doCallback(question: Question, player: Player, answer: String, isSuccessful: Boolean) {
                results += isSuccessful
            }
        }
        var answer = 0
        player.ask(even, arrayOf("<white>An even number?"), 0) { answer = it.asInt() }
        player.chat("3")
        player.chat("4")
        // "3" is odd, so the first attempt reports false and nothing reaches the handler. "4" then
        // reports true and its value reaches the handler.
        assertEquals(listOf(false, true), results)
        assertEquals(4, answer)
    }

    @Test
    fun `numbers and their suffixes`() {
        assertEquals(12.toByte(), ByteCalculator.of("12"))
        // 200 is past the Byte maximum, and the rejection message names the Byte bounds.
        assertEquals("rejected: Insert a valid number in range -128 to 127.", ByteCalculator.of("200"))
        // "2k" gives 2000, which fits in a Short. "40k" gives 40000, which is past 32767 and gets
        // the range message.
        assertEquals(2000.toShort(), ShortCalculator.of("2k"))
        assertEquals("rejected: Insert a valid number in range -32768 to 32767.", ShortCalculator.of("40k"))
        // "5b" is 5e9, which is too large for an Int. Unlike Byte and Short, it gets the generic
        // message rather than one naming the bounds.
        assertEquals("rejected: Insert a valid number (e.g. 1, 2, 3).", IntCalculator.of("5b"))
        // "10000000t" is 1e19, which is above the Long maximum of about 9.22e18.
        assertEquals("rejected: Insert a valid number (e.g. 1, 2, 3).", LongCalculator.of("10000000t"))
        // "1.5k" scales to the whole number 1500 and passes. A plain "1.5" keeps its fraction and
        // is rejected.
        assertEquals(1500, IntCalculator.of("1.5k"))
        assertEquals("rejected: Insert a valid number (e.g. 1, 2, 3).", IntCalculator.of("1.5"))
        // The suffix letter is read in either case: "3B" is 3e9, which fits in a Long.
        assertEquals(3_000_000_000L, LongCalculator.of("3B"))
        assertEquals(2.5f, FloatCalculator.of("2.5"))
        assertEquals(4e12, DoubleCalculator.of("4t"))
        assertEquals("rejected: Insert a valid number (e.g. 1.0, 2.0, 3.0).", DoubleCalculator.of("lots"))

        assertEquals(2_000_000.0, "2M".parseSuffix())
        assertEquals(7e3, parseSuffix("7K"))
        // "k" leaves no number before the suffix. "12" and "many" end in a letter or digit outside
        // k, m, b and t. "1.5x" has an unknown suffix. All four give null.
        for (text in listOf("k", "12", "1.5x", "many")) assertNull(text.parseSuffix(), text)
    }

    @Test
    fun `ranges take both ends`() {
        val ints = IntRangeCalculator(1..10)
        // Both ends of the range are accepted.
        assertEquals(listOf(1, 10), listOf(ints.of("1"), ints.of("10")))
        // The range message prints the range itself, as "1..10", with no closing period.
        assertEquals("rejected: The number must be between 1..10", ints.of("11"))
        // Had the suffix been read, "1k" would be 1000 and get the range message. It gets the
        // generic number message instead, so range calculators do not read suffixes.
        assertEquals("rejected: Insert a valid number (e.g. 1, 2, 3).", ints.of("1k"))
        val longs = LongRangeCalculator(1L..10L)
        assertEquals(listOf(1L, 10L), listOf(longs.of("1"), longs.of("10")))
        assertEquals("rejected: The number must be between 1..10", longs.of("0"))
        val floats = FloatRangeCalculator(0.5f..1f)
        assertEquals(listOf(0.5f, 1f), listOf(floats.of("0.5"), floats.of("1")))
        // A Float range prints its ends as decimals, so 1f shows as "1.0".
        assertEquals("rejected: The number must be between 0.5..1.0", floats.of("1.1"))
        val doubles = DoubleRangeCalculator(0.5..1.0)
        assertEquals(listOf(0.5, 1.0), listOf(doubles.of("0.5"), doubles.of("1")))
        // "NaN" parses as a double but lies in no range, so it gets the range message rather than
        // the number message.
        assertEquals("rejected: The number must be between 0.5..1.0", doubles.of("NaN"))
    }

    @Test
    fun `words, durations and lengths`() {
        // "Yes" is taken regardless of case, and the short form "n" counts as no.
        assertEquals(listOf(true, false), listOf(BooleanCalculator.of("Yes"), BooleanCalculator.of("n")))
        assertEquals("rejected: Please, answer with 'yes' or 'no'.", BooleanCalculator.of("maybe"))
        // Each unit part is added up: 1h plus 30m is 90 minutes.
        assertEquals(90.minutes, DurationCalculator.of("1h 30m"))
        assertEquals("rejected: Insert a valid duration (e.g. 1s, 1m, 1h, 1d).", DurationCalculator.of("soon"))
        assertEquals("abc", VarcharCalculator(3).of("abc"))
        // The maximum is inclusive: 3 characters pass and 4 are rejected.
        assertEquals("rejected: The message must have a maximum of 3 characters.", VarcharCalculator(3).of("abcd"))
        // An empty answer passes through unchanged.
        assertEquals("", MessageCalculator.of(""))
    }

    @Test
    fun `players online, offline and unknown`() {
        val online = join()
        // This player has joined and then quit, so the player is offline but has played before.
        val left = join().apply { quit() }
        // assertSame holds because the server hands back the same stored player object.
        assertSame(online, PlayerCalculator.of(online.name))
        assertEquals("rejected: Player isn't online at the moment.", PlayerCalculator.of(left.name))
        assertEquals("rejected: Player isn't online at the moment.", PlayerCalculator.of("Nobody"))
        assertSame(left, OfflinePlayerCalculator.of(left.name))
        // An unknown name gives a player who has never played, and OfflinePlayerCalculator rejects
        // that player.
        assertEquals("rejected: This player never played in the server.", OfflinePlayerCalculator.of("Nobody"))
    }
}
