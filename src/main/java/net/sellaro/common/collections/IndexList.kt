package net.sellaro.common.collections

/**
 * A list with a cursor: [index] points at the [current] entry, from 0.
 */
class IndexList<T> : ArrayList<T>() {
    var index = 0

    fun current(): T = get(index)

    /**
     * True while the index still points at an entry.
     */
    val hasNext get() = index < size
}
