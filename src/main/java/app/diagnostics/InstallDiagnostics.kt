package app.diagnostics

/** Receives the results and diagnostics of a baseline-profile install. */
interface InstallDiagnostics {
    fun onInstallResult(resultCode: Int, ex: Exception?)

    fun onCompressedProfileDiagnostic()
}
