package app.csv.export

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/** The content URI other apps read an exported file through (the manifest's FileProvider). */
fun exportFileUri(context: Context, file: File): Uri =
    FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
