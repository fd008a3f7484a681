/*
 * Holds one prompt of a conversation: its message lines, the calculator that turns chat text into
 * a value, and the attempt limit and counter. The chat listener stores the calculated value in
 * answer, and the typed accessors read it back.
 */
package net.sellaro.conversation

import kotlin.time.Duration

import net.sellaro.common.Open
import net.sellaro.common.misc.msg
import net.sellaro.conversation.calculator.AnswerCalculator
import net.sellaro.conversation.calculator.MessageCalculator

import org.bukkit.OfflinePlayer
import org.bukkit.entity.Player

@Open
class Question(
    val message: Array<String>,
    var calculator: AnswerCalculator = MessageCalculator,
    var maxAttempts: Byte = -1
) {
    constructor(calculator: AnswerCalculator, vararg message: String, maxAttempts: Byte = -1) : this(
        arrayOf(*message),
        calculator,
        maxAttempts
    )

    val hasAttemptLimit: Boolean
        get() = maxAttempts >= 0

    /**
     * Reading this before an answer is stored throws UninitializedPropertyAccessException.
     */
    lateinit var answer: Any
    var continueOnFail = true
    var attempts: Byte = 0

    fun notify(player: Player) = msg(
        player, """
        
        ${message.joinToString("\n")}
        
        <white>To cancel, type <#F1194E>'cancel'
        
    """.trimIndent()
    )

    /**
     * The cast to T is unchecked because of erasure, so a type mismatch shows up where the result
     * is used.
     */
    fun <T> answer(): T = answer as T
    fun asString() = answer<String>()
    /**
     * Accepts any stored Number and narrows it, so a stored 300 gives 44.
     */
    fun asByte() = answer<Number>().toByte()
    fun asShort() = answer<Number>().toShort()
    fun asInt() = answer<Number>().toInt()
    fun asLong() = answer<Number>().toLong()
    fun asFloat() = answer<Number>().toFloat()
    fun asDouble() = answer<Number>().toDouble()
    fun asPlayer() = answer<Player>()
    fun asOfflinePlayer() = answer<OfflinePlayer>()
    fun asBoolean() = answer<Boolean>()
    fun asDuration() = answer<Duration>()
}
