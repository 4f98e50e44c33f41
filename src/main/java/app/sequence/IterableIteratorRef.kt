/*
 * Casts its argument to Iterable and returns that iterable's iterator.
 */
package app.sequence

object IterableIteratorRef : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? = (value as Iterable<*>).iterator()
}
