package net.sellaro.conversation

import net.sellaro.conversation.calculator.AnswerCalculator
import net.sellaro.graphical.IGraphical
import org.bukkit.entity.Player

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
	message = *message,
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

	// The screen is closed before the question starts, and both cancellation and completion below
	// call graphical.access, so either ending leads the player back to it.
	graphical.closeScreen(this)

	return Question(
		calculator = calculator,
		message = *message,
		maxAttempts = maxAttempts
	).let { question ->
		Conversation(this)
			.apply { question(question) }
			.apply { whenCancel { graphical.access(player) } }
			.apply {
				whenDone {
					// The caller's handler runs first, so it sees the answered question before the
					// graphical is accessed again.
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

	// Player defaults to owner and is both the one asked and the one whose screen is closed here
	// and accessed on either ending.
	closeScreen(player)

	return Question(
		calculator = calculator,
		message = *message,
		maxAttempts = maxAttempts
	).let { question ->
		Conversation(player)
			.apply { question(question) }
			.apply { whenCancel { access(player) } }
			.apply {
				whenDone {
					// The handler runs before access, matching the order in the Player extension.
					whenDone(question)
					access(player)
				}
			}
			.also { it.start(stopAfter) }
	}

}
