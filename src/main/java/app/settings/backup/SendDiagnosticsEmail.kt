/*
 * Prepares and launches a diagnostics e-mail through the given intent. It fills in the recipient,
 * the subject and a body with device and version lines. It then writes the UI state's plist plus
 * recent logs as a binary plist in the cache directory, and attaches that file by a FileProvider
 * URI before opening a chooser.
 */
package app.settings.backup

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.content.FileProvider
import androidx.core.content.pm.PackageInfoCompat
import app.backup.MoreUIState as MoreUiState
import app.logs.LogRepository
import org.apache.commons.io.FileUtils
import app.sync.PlistWriter
import app.util.AppUtils
import java.io.File
import java.io.FileOutputStream
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

suspend fun sendDiagnosticsEmail(context: Context, intent: Intent, uiState: MoreUiState) {
    var deviceAppIdMaybe: String?
    deviceAppIdMaybe = "${Build.MANUFACTURER} ${Build.MODEL} (${Build.VERSION.SDK_INT})"
    val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
    // The version text is the version name followed by the long version code in brackets, for
    // example "1.2 [42]".
    var versionAppIdMaybe = "${packageInfo.versionName} [${PackageInfoCompat.getLongVersionCode(
        packageInfo
    )}]"
    var openMailToMaybe = """


Device: $deviceAppIdMaybe
Version: $versionAppIdMaybe"""
    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(context.getString(R.string.conf_email_app_report)))
    // The variable is reused for the app title, which serves as both the subject and the chooser
    // title.
    versionAppIdMaybe = context.getString(R.string.conf_app_title_all)
    intent.putExtra(Intent.EXTRA_SUBJECT, versionAppIdMaybe)
    intent.putExtra(Intent.EXTRA_TEXT, openMailToMaybe)
    val file = File(context.cacheDir, "diagnostics")
    // mkdirs returns false when the directory already exists as well as on failure, so
    // forceMkdir covers both cases.
    if (!file.mkdirs()) FileUtils.forceMkdir(file)
    val file2 = File(file, "diagnostics.plist")
    if (!file2.exists()) file2.createNewFile()
    val fileOutputStream = FileOutputStream(file2)
    // The map plus lets this logs entry replace any logs key already in appPlist. Only log sources
    // with recent entries appear, keyed by type name, and each entry carries its type, a short
    // localized date and its message.
    PlistWriter().writeBinaryPlist(
        (uiState.appPlist + mapOf(
            "logs" to LogRepository.instance.value.cache.toList()
                .filter { it.recent.isNotEmpty() }.associate { s ->
                    s.type.name to mapOf(
                        "type" to s.type.name,
                        "log" to s.recent.map { t ->
                            mapOf(
                                "type" to t.type,
                                "date" to DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT).format(t.date),
                                "message" to t.message,
                            )
                        }
                    )
                }
        )).toMap(),
        fileOutputStream
    )
    fileOutputStream.flush()
    fileOutputStream.close()
    val uriMaybe = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file2)
    intent.clipData = ClipData.newRawUri("", uriMaybe)
    intent.putExtra(Intent.EXTRA_STREAM, uriMaybe)
    // Assigning flags replaces any the caller had set; the grants apply to the URI attached
    // through clipData and EXTRA_STREAM.
    intent.flags = (Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    context.startActivity(Intent.createChooser(intent, versionAppIdMaybe))
}
