/*
 * Keeps a binary min-heap of nodes in an array. Each node records which heap holds it and its
 * current slot, so a node can be removed directly without searching. Every move goes through swap,
 * which keeps those stored slots in step with the array. add, siftUp and siftDown take no lock,
 * while poll, peekLocked and remove synchronize on the heap instance.
 */
package viet.dev.apps.beautifulgirl

import java.util.Arrays

internal class IndexedHeap<T> where T : HeapNode, T : Comparable<T> {

    /**
     * Heap-ordered backing array: the children of slot i are at 2i+1 and 2i+2, and every slot from
     * size onward is null; it stays null until the first add.
     */
    @JvmField
    var items: Array<T?>? = null

    @Volatile
    private var _size: Int = 0

    fun setSize(value: Int) {
        _size = value
    }

    val size: Int get() = _size

    val isEmpty: Boolean get() = size == 0

    @Suppress("UNCHECKED_CAST")
    fun ensureCapacity(): Array<T?> {
        val items = items
        if (items == null) {
            val newItems = arrayOfNulls<HeapNode>(4) as Array<T?>
            this.items = newItems
            return newItems
        }
        if (size >= items.size) {
            val newItems = Arrays.copyOf(items, size * 2)
            this.items = newItems
            return newItems
        }
        return items
    }

    /**
     * Size is raised before the node is stored so that siftUp treats the new last slot as part of
     * the heap.
     */
    fun add(node: T) {
        node.heap = this
        val items = ensureCapacity()
        val insertIndex = size
        setSize(insertIndex + 1)
        items[insertIndex] = node
        node.setIndex(insertIndex)
        siftUp(insertIndex)
    }

    fun peek(): T? {
        return items?.get(0)
    }

    /**
     * Returns null when the heap is empty; otherwise removes and returns the smallest node.
     */
    fun poll(): T? {
        synchronized(this) {
            if (size > 0) {
                return removeAt(0)
            }
        }
        return null
    }

    fun peekLocked(): T? {
        synchronized(this) {
            return peek()
        }
    }

    /**
     * A node whose heap field is null is not held, so false is returned; otherwise the slot stored
     * in the node locates it in one step.
     */
    fun remove(node: T): Boolean {
        synchronized(this) {
            if (node.heap == null) {
                return false
            } else {
                removeAt(node.getIndex())
                return true
            }
        }
    }

    /**
     * Moves the last node into the gap and repairs order in the one direction it can be broken: up
     * if it is now smaller than its parent, otherwise down. Example: removing slot 4 of 7 moves
     * slot 6 to 4 and compares it with parent slot 1. The removed node is then detached, its index
     * set to -1, and the old last slot nulled.
     */
    fun removeAt(index: Int): T {
        val items = items!!
        setSize(size - 1)
        if (index < size) {
            swap(index, size)
            val parent = (index - 1) / 2
            if (index > 0 && items[index]!! < items[parent]!!) {
                swap(index, parent)
                siftUp(parent)
            } else {
                siftDown(index)
            }
        }
        val removed = items[size]!!
        removed.heap = null
        removed.setIndex(-1)
        items[size] = null
        return removed
    }

    /**
     * Stops once the parent is less than or equal, so equal keys are never swapped; slot 5 is
     * compared with slot 2, then slot 0.
     */
    fun siftUp(index: Int) {
        var currIdx = index
        while (currIdx > 0) {
            val items = items!!
            val parentIdx = (currIdx - 1) / 2
            if (items[parentIdx]!!.compareTo(items[currIdx]!!) <= 0) break
            swap(currIdx, parentIdx)
            currIdx = parentIdx
        }
    }

    fun siftDown(index: Int) {
        var currIdx = index
        while (true) {
            var minIdx = currIdx * 2 + 1
            if (minIdx >= size) break
            val items = items!!
            // Takes the right child only when it is strictly smaller, so ties go to the left
            // child.
            if (minIdx + 1 < size && items[minIdx + 1]!! < items[minIdx]!!) {
                minIdx++
            }
            if (items[currIdx]!!.compareTo(items[minIdx]!!) <= 0) break
            swap(currIdx, minIdx)
            currIdx = minIdx
        }
    }

    /**
     * Both nodes get their new slots so that later remove(node) calls still find them.
     */
    fun swap(a: Int, b: Int) {
        val items = items!!
        val t = items[a]!!
        items[a] = items[b]!!
        items[b] = t
        items[a]!!.setIndex(a)
        t.setIndex(b)
    }
}
