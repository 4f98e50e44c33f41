/*
 * Supplies ReportWriter instances to code that asks a Provider2 for them. It keeps a
 * ContextHolder, a ConfigProvider and an AxisModel, and reads all three only when get is called.
 */
package app.baby.feeding

import android.content.Context
import app.axis.AxisModel
import app.config.ReportConfig
import app.context.ContextHolder
import app.inject.Provider2
import app.provider.ConfigProvider
import app.report.ReportSink
import app.report.ReportWriter

/** The ReportWriter provider (kind 2) that had been merged into PumpingRecordStore. */
class ReportWriterProvider : Provider2 {
    @JvmField
    val kind: Int

    @JvmField
    val primary: Any

    @JvmField
    val secondary: Any

    @JvmField
    val tertiary: Any

    constructor(contextHolder: ContextHolder, configProvider: ConfigProvider, axisModel: AxisModel) {
        kind = 2
        primary = contextHolder
        secondary = configProvider
        tertiary = axisModel
    }

    /**
     * Each call builds a new ReportWriter from the current values. Each cast throws
     * ClassCastException if a source returns a value of another type.
     */
    override fun get(): Any {
        val context = (primary as ContextHolder).value as Context
        val config = (secondary as ConfigProvider).get() as ReportConfig
        val sink = (tertiary as AxisModel).get() as ReportSink
        return ReportWriter(context, config, sink)
    }
}
