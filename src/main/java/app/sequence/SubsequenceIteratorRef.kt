/*
 * Returns a new iterator of the sequence passed in.
 */
package app.sequence

object SubsequenceIteratorRef : Function1<Sequence<Any?>, Iterator<Any?>> {
    override fun invoke(value: Sequence<Any?>): Iterator<Any?> = value.iterator()
}
