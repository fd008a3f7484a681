package net.sellaro.common.formatters

private val MAGNITUDES = mapOf('k' to 1e3, 'm' to 1e6, 'b' to 1e9, 't' to 1e12)

/**
 * Reads a number with a one-letter magnitude suffix, k, m, b or t in either case: "1.5k" gives
 * 1500.0. Anything else gives null.
 */
fun String.parseSuffix(): Double? {
    val magnitude = MAGNITUDES[lastOrNull()?.lowercaseChar()] ?: return null
    return dropLast(1).toDoubleOrNull()?.times(magnitude)
}

@JvmName("parseSuffixOf")
fun parseSuffix(text: String) = text.parseSuffix()
