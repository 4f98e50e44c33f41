package app.core

/**
 * Runs [block] with a [SourceCollector] built from [source] and the context of [coroutineScope].
 */
suspend fun collectWithContext(
    block: suspend (SourceCollector) -> Unit,
    source: StateSource,
    coroutineScope: kotlinx.coroutines.CoroutineScope,
) {
    // block runs here, and only the collector carries coroutineScope's context.
    block(SourceCollector(source, coroutineScope.coroutineContext))
}
