/*
 * Sends one event per call. sendEvent copies the stored context with DEFAULT priority and wraps
 * the given event in a record tagged "PLAY_BILLING_LIBRARY". It then passes that record, with the
 * copied context, to an A1.a_2 task that runs on the executor the environment holds.
 */
package app.baby.records

/**
 * The billing library's event logger that had been merged into GrowthRecordDao: sendEvent needs
 * the four-argument constructor.
 */
class BillingEventLogger {
    @JvmField
    val container: Any?

    @JvmField
    val option: Any?

    @JvmField
    val delegate: Any?

    constructor(context: b2.i_2?, format: Y1.b_2?, converter: q2.f_2?, environment: b2.n_2?) {
        container = context
        option = format
        delegate = environment
    }

    fun sendEvent(event: Y1.a_2) {
        val callback = B6.b_2(14)
        val context = container as b2.i_2
        val format = option as Y1.b_2
        val environment = delegate as b2.n_2
        val priority = Y1.c_2.DEFAULT
        // A new context is built from the stored one's fields, so the stored context is not
        // changed.
        val contextBuilder = b2.i_2.a()
        contextBuilder.h(context.a)
        contextBuilder.c = priority
        contextBuilder.b = context.b
        val scheduledContext = contextBuilder.b()
        val eventBuilder = J3.y_2(1)
        eventBuilder.g = HashMap()
        eventBuilder.e = environment.a.c()
        eventBuilder.f = environment.b.c()
        // The event's name is always "PLAY_BILLING_LIBRARY"; the format and the given event fill
        // in its payload.
        eventBuilder.b = "PLAY_BILLING_LIBRARY"
        eventBuilder.d = b2.k_2(format, event.a.b())
        eventBuilder.c = null
        val builtEvent = eventBuilder.c()
        val executorHolder = environment.c as g2.b_2
        val task = A1.a_2(executorHolder, scheduledContext, callback, builtEvent)
        // The task goes to the executor, so when the send actually runs depends on that executor.
        executorHolder.b.execute(task)
    }
}
