package net.sellaro.conversation.calculator

import kotlin.time.Duration
import net.sellaro.common.misc.msg
import net.sellaro.conversation.Question
import org.bukkit.entity.Player

/**
 * An [AnswerCalculator] for [Duration] questions.
 * @see Question.calculator
 */
public open class DurationCalculator(public val invalidDuration: String = "<#F1194E>Insert a valid duration (e.g. 1s, 1m, 1h, 1d)."): AnswerCalculator {
    /**
     * Calculates the user answer and assigns consequences to a [Question].
     * Use the [player] to send message about invalid answers.
     * @return The calculated result, if successful, or `null` if not.
     * @see Question
     */
    override fun calculate(question: Question, player: Player, answer: String): Duration? {
        // parseOrNull accepts Kotlin's own format ("1h 30m") and ISO-8601 ("PT1H30M"). Any other
        // text gives null.
        val duration = Duration.parseOrNull(answer)
        if (duration == null) player.msg(invalidDuration)
        return duration
    }

    /**
     * The companion lets `DurationCalculator` be used directly as a calculator with the default
     * message.
     */
    public companion object: DurationCalculator()
}
