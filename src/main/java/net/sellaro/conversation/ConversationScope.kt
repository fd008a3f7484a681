/*
 * Supplies a coroutine scope that runs on the Default dispatcher, with one shared Job that is the
 * parent of every coroutine it launches.
 */
package net.sellaro.conversation

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

internal class ConversationScope : CoroutineScope {
	/**
	 * Because this is a plain Job rather than a SupervisorJob, one failed child cancels the scope
	 * and all its other children.
	 */
	override val coroutineContext: CoroutineContext = Dispatchers.Default + Job() + CoroutineName("Conversation Scope")
}
