package app.monitor

/** A monitor that can be shut down. */
interface ConnectionMonitor {
    fun shutdown()
}
