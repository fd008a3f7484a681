/*
 * Declares an empty class with no members or behaviour.
 */
package net.sellaro.conversation.calculator

class MessageCalculatorKt {
}
