/*
 * Element that records its owning IndexedHeap and its position there.
 */
package viet.dev.apps.beautifulgirl

internal interface HeapNode {
    var heap: IndexedHeap<*>?

    fun getIndex(): Int

    fun setIndex(index: Int)
}
