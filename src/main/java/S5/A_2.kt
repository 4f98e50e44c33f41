/*
 * Keeps Q_2 nodes in a binary min-heap stored in array a and ordered by compareTo, with the
 * element count in a volatile field that is read and written only through the updater b. Each
 * node's current slot is written to its j field, so b can remove any node by index without
 * searching. Insertion in a appends the node and sifts it up with c. Removal in b swaps the target
 * with the last slot, then sifts whichever way restores order. Every move goes through d, so slots
 * and j values stay in step.
 */
package S5

import N5.Q_2
import N5.S_2
import java.util.Arrays
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

open class A_2 {
    // accessed only through the updater b
    @Volatile
    private var `_size$volatile` = 0

    @JvmField
    var a: Array<Q_2?>? = null

    fun a(node: Q_2) {
        node.c(this as S_2)
        var heap = a
        if (heap == null) {
            heap = arrayOfNulls(4)
            this.a = heap
        } else if (b[this] >= heap.size) {
            // Capacity doubles when the array is full: at 4 elements, the array of 4 grows to 8.
            val copy: Array<Q_2?> = Arrays.copyOf(heap, b[this] * 2)
            heap = copy
            this.a = heap
        }
        val i = b[this]
        b[this] = i + 1
        heap[i] = node
        node.j = i
        c(i)
    }

    fun b(index: Int): Q_2 {
        val heap = a!!
        // Size drops first, so b[this] now names the slot of the last element, which fills the
        // gap.
        b[this] = b[this] - 1
        var index = index
        if (index < b[this]) {
            d(index, b[this])

            // Element has a parent
            val parent = (index - 1) / 2
            if (index > 0 && heap[index]!!.compareTo(heap[parent]!!) < 0) {
                d(index, parent)
                c(parent)
            } else {
                do {
                    var left: Int = 2 * index + 1
                    if (left >= b[this]) {
                        break
                    }
                    val right: Int = left + 1

                    // pick the smaller child
                    if (right < b[this] && heap[right]!!.compareTo(heap[left]!!) < 0) {
                        left = right
                    }
                    if (heap[index]!!.compareTo(heap[left]!!) <= 0) {
                        break
                    }
                    d(index, left)
                    index = left
                } while (true)
            }
        }
        // The removed node now sits in the freed last slot, where it is detached, its j set to -1
        // and the slot cleared.
        val result = heap[b[this]]!!
        result.c(null)
        result.j = -1
        heap[b[this]] = null
        return result
    }

    fun c(nodeIndex: Int) {
        var nodeIndex = nodeIndex
        while (true) {
            if (nodeIndex <= 0) break
            val heap = a!!
            val parent = (nodeIndex - 1) / 2
            if (heap[parent]!!.compareTo(heap[nodeIndex]!!) <= 0) break
            d(nodeIndex, parent)
            nodeIndex = parent
        }
    }

    fun d(i: Int, j: Int) {
        val heap = a!!
        val o = heap[j]!!
        val node = heap[i]!!
        heap[i] = o
        heap[j] = node
        o.j = i
        node.j = j
    }

    companion object {
        @JvmField
        val b: AtomicIntegerFieldUpdater<A_2> = AtomicIntegerFieldUpdater.newUpdater(A_2::class.java, "_size\$volatile")
    }
}
