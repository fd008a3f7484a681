package net.sellaro.common

/**
 * Marks a class that Kotlin's all-open compiler plugin opens, with its members, for subclassing.
 */
@Target(AnnotationTarget.CLASS)
annotation class Open
