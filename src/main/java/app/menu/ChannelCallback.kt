package app.menu

/** Told when an operation on a [ChannelHolder] is done, and asked whether to skip one. */
interface ChannelCallback {
    fun onOperationDone(holder: ChannelHolder?, done: Boolean)

    fun shouldSkip(holder: ChannelHolder?): Boolean
}
