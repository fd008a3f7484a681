/*
 * Runs a series of questions for one player and reports the outcome through optional done, fail
 * and cancel callbacks. Questions must be added before start, which stores the conversation in
 * QuestionRegistry under the player's UUID and shows the current question. When that entry
 * replaces an older conversation, the older one's scope is cancelled and its callbacks are not
 * invoked. The extension functions build a conversation, attach callbacks and start it in one
 * call. The graphical variants close the screen first and reopen it through access after done or
 * cancel.
 */
package net.sellaro.conversation

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.cancel

import net.sellaro.common.Open
import net.sellaro.common.collections.IndexList
import net.sellaro.conversation.calculator.AnswerCalculator
import net.sellaro.conversation.calculator.MessageCalculator
import net.sellaro.graphical.IGraphical

import org.bukkit.entity.Player

@Open
open class Conversation(val player: Player) {

  /**
   * Coroutine scope owned by this conversation; start cancels it on whichever conversation this
   * one replaces.
   */
  internal val scope = ConversationScope()
  /**
   * Keeps a current position, so currentQuestion follows the index rather than the first element.
   */
  val questions = IndexList<Question>()

  val currentQuestion get() = questions.current()

  /**
   * Each outcome holds one callback; setting it again replaces the old one, and null means nothing
   * runs.
   */
  private var whenDone: (() -> Unit)? = null
  private var whenFail: (() -> Unit)? = null
  private var whenCancel: (() -> Unit)? = null

  /**
   * True once the index has moved past the last question.
   */
  val hasEnded get() = !questions.hasNext

  /**
   * Throws on an empty question list, so at least one question must be added first.
   */
  fun start(stopAfter: Int = 30) {
    if (questions.isEmpty())
      throw IllegalStateException("No question in conversation to be started")

    // put returns the conversation previously registered for this UUID, if any, and cancelling its
    // scope stops its pending work before the new question is shown.
    QuestionRegistry.active.put(player.uniqueId, this)?.scope?.cancel()
    currentQuestion.notify(player)

    // Fails the conversation once the given number of seconds has passed
    if (stopAfter > 0)
      // A stopAfter of zero or below arms no timeout; the default of 30 gives 30 seconds.
      withTimeoutFail(stopAfter.seconds)
  }

  fun stop() = QuestionRegistry.removeConversation(player.uniqueId)

  /**
   * With stop set to false only the callback runs and the registry entry is left in place.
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

  /**
   * Appends to the end of the list and returns the same instance for chaining.
   */
  fun question(question: Question): Question {
    questions.add(question)
    return question
  }

  fun question(
    message: Array<String>,
    calculator: AnswerCalculator = MessageCalculator,
    maxAttempts: Byte = -1
  ) = question(Question(message, calculator, maxAttempts))

  /**
   * Same as the overload above with the first two parameters swapped, so the calculator can come
   * first.
   */
  fun question(
    calculator: AnswerCalculator,
    message: Array<String>,
    maxAttempts: Byte = -1
  ) = question(Question(message, calculator, maxAttempts))

  /**
   * Kotlin requires inline members to be final, so this cannot be overridden even in an open
   * class; the builder runs before the question is appended.
   */
  final inline fun question(
    message: Array<String>,
    calculator: AnswerCalculator = MessageCalculator,
    maxAttempts: Byte = -1,
    builder: Question.() -> Unit
  ): Question = Question(message, calculator, maxAttempts).apply(builder).let(::question)

  final inline fun question(
    message: String,
    calculator: AnswerCalculator = MessageCalculator,
    maxAttempts: Byte = -1,
    builder: Question.() -> Unit
  ): Question = question(arrayOf(message), calculator, maxAttempts, builder)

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
   * Stores one callback in both slots; a later whenCancel or whenFail replaces only its own slot.
   */
  fun whenCancelOrFail(callback: () -> Unit) {
    whenCancel = callback
    whenFail = callback
  }

  companion object {
    val CANCEL_VALUES = listOf("cancel", "stop")
  }
}

/**
 * A series of questions to be asked to the player.
 */
inline fun Player.conversation(stopAfter: Int = 30, builder: Conversation.() -> Unit) = Conversation(this)
	.also(builder)
	.also { it.start(stopAfter) }

/**
 * A series of questions to be asked to the player.
 */
inline fun Player.conversation(
	question: Question,
	stopAfter: Int = 30,
	builder: Conversation.(Question?) -> Unit
) = Conversation(this)
	.apply { question(question) }
	.apply { builder(question) }
	.also { it.start(stopAfter) }

/**
 * A series of questions to be asked to the player.
 */
inline fun Player.conversation(
	calculator: AnswerCalculator,
	message: Array<String>,
	stopAfter: Int = 30,
	maxAttempts: Byte = -1,
	builder: Conversation.(Question?) -> Unit
): Conversation = Question(calculator, *message, maxAttempts = maxAttempts)
	.let { question ->
		conversation(question, stopAfter, builder)
	}

/**
 * Asks a [Question] to a [Player].
 */
inline fun Player.ask(
	question: Question,
	stopAfter: Int = 30,
	crossinline whenDone: Conversation.(Question) -> Unit
): Conversation = Conversation(this)
		.apply { question(question) }
		.apply { whenDone { whenDone(question) } }
		.also { it.start(stopAfter) }

/**
 * Asks a [Question] to a [Player].
 */
inline fun Player.ask(
	calculator: AnswerCalculator,
	message: Array<String>,
	stopAfter: Int = 30,
	maxAttempts: Byte = -1,
	crossinline whenDone: Conversation.(Question) -> Unit
): Conversation = Question(
	calculator = calculator,
	message = message,
	maxAttempts = maxAttempts
)	.let { question ->
		ask(
			question = question,
			stopAfter = stopAfter,
			whenDone = whenDone
		)
	}

/**
 * Asks a [Question] to a [Player] in a graphical context.
 */
inline fun Player.ask(
	calculator: AnswerCalculator,
	graphical: IGraphical,
	message: Array<String>,
	stopAfter: Int = 30,
	maxAttempts: Byte = -1,
	crossinline whenDone: Conversation.(Question) -> Unit
): Conversation {

	// Only done and cancel reopen the graphical; fail, including a timeout fail, leaves it closed.
	graphical.closeScreen(this)

	return Question(
		calculator = calculator,
		message = message,
		maxAttempts = maxAttempts
	).let { question ->
		Conversation(this)
			.apply { question(question) }
			.apply { whenCancel { graphical.access(player) } }
			.apply {
				// The caller's callback runs before the graphical is reopened, so it sees the
				// answered question while the screen is still closed.
				whenDone {
					whenDone(question)
					graphical.access(player)
				}
			}
			.also { it.start(stopAfter) }
	}

}

/**
 * Asks a [Question] to a [Player] in a graphical context.
 */
inline fun IGraphical.ask(
	calculator: AnswerCalculator,
	message: Array<String>,
	player: Player = owner,
	stopAfter: Int = 30,
	maxAttempts: Byte = -1,
	crossinline whenDone: Conversation.(Question) -> Unit
): Conversation {

	// Same flow as the Player variant above, with player defaulting to this graphical's owner.
	closeScreen(player)

	return Question(
		calculator = calculator,
		message = message,
		maxAttempts = maxAttempts
	).let { question ->
		Conversation(player)
			.apply { question(question) }
			.apply { whenCancel { access(player) } }
			.apply {
				whenDone {
					whenDone(question)
					access(player)
				}
			}
			.also { it.start(stopAfter) }
	}

}
