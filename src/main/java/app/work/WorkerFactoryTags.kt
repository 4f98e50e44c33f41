/*
 * Holds the WorkerFactory log tag, built once through WorkLogger.tagWithPrefix.
 */
package app.work

object WorkerFactoryTags {
    val TAG: String = WorkLogger.tagWithPrefix("WorkerFactory")
}
