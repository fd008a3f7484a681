package net.sellaro.conversation

import kotlin.time.Duration.Companion.seconds

import net.sellaro.common.Open
import net.sellaro.common.collections.IndexList
import net.sellaro.conversation.calculator.AnswerCalculator
import net.sellaro.conversation.calculator.MessageCalculator

import org.bukkit.entity.Player

@Open
open class Conversation(val player: Player) {

  val scope = ConversationScope()
  val questions = IndexList<Question>()

  val currentQuestion get() = questions.current() as Question

  private var whenDone: (() -> Unit)? = null
  private var whenFail: (() -> Unit)? = null
  private var whenCancel: (() -> Unit)? = null

  /**
   * True while the current question is the last one, since only the presence of a next entry is
   * checked.
   */
  val hasEnded get() = !questions.hasNext

  /**
   * Needs at least one question added first, or it throws; a stopAfter of zero or less starts with
   * no timeout.
   */
  fun start(stopAfter: Int = 30) {
    if (questions.isEmpty())
      throw IllegalStateException("No question in conversation to be started")

    QuestionRegistry.active[player.uniqueId] = this
    currentQuestion.notify(player)

    // Fails the conversation once the given number of seconds has passed
    if (stopAfter > 0)
      withTimeoutFail(stopAfter.seconds)
  }

  fun stop() = QuestionRegistry.removeConversation(player.uniqueId)

  /**
   * Passing false runs the callback but leaves the conversation registered; fail and done behave
   * the same way.
   */
  fun cancel(stop: Boolean = true) {
    if (stop) stop()
    whenCancel?.invoke()
  }

  fun fail(stop: Boolean = true) {
    if (stop) stop()
    whenFail?.invoke()
  }

  fun done(stop: Boolean = true) {
    if (stop) stop()
    whenDone?.invoke()
  }

  fun question(question: Question): Question {
    questions.add(question)
    return question
  }

  fun question(
    message: Array<String>,
    calculator: AnswerCalculator = MessageCalculator,
    maxAttempts: Byte = (-1)
  ) = question(Question(message, calculator, maxAttempts))

  fun question(
    calculator: AnswerCalculator,
    message: Array<String>,
    maxAttempts: Byte = (-1)
  ) = question(Question(message, calculator, maxAttempts))

  /**
   * The builder runs before the question is added to the list.
   */
  inline fun question(
    message: Array<String>,
    calculator: AnswerCalculator = MessageCalculator,
    maxAttempts: Byte = (-1),
    builder: (Question).() -> Unit
  ): Question = Question(message, calculator, maxAttempts).apply(builder).let(::question)

  inline fun question(
    message: String,
    calculator: AnswerCalculator = MessageCalculator,
    maxAttempts: Byte = (-1),
    builder: (Question).() -> Unit
  ): Question = question(arrayOf(message), calculator, maxAttempts, builder)

  /**
   * Each handler holds a single callback, so a later call replaces the earlier one.
   */
  fun whenDone(callback: () -> Unit) {
    whenDone = callback
  }

  fun whenFail(callback: () -> Unit) {
    whenFail = callback
  }

  fun whenCancel(callback: () -> Unit) {
    whenCancel = callback
  }

  /**
   * Sets both handlers; a later whenCancel or whenFail replaces only its own side.
   */
  fun whenCancelOrFail(callback: () -> Unit) {
    whenCancel = callback
    whenFail = callback
  }

  companion object {
    val CANCEL_VALUES = listOf("cancel", "stop")
  }
}
