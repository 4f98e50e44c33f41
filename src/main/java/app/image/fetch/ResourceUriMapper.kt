/*
 * Turns a request's data into another value, with `kind` choosing the conversion: a byte array
 * becomes a ByteBuffer that shares the array, a file-like Uri becomes a File, and a resource ID or
 * a name-based android.resource Uri becomes a numeric android.resource Uri. Kind 2 reads field i
 * of the data, and any other kind parses a String as a Uri. Kinds 1, 3 and 4 return null when the
 * data doesn't match, while a failed cast or lookup throws.
 */
package app.image.fetch

import O1.m_2
import S1.d_2
import android.content.ContentResolver
import android.content.res.Resources
import android.net.Uri
import app.core2.r_2
import java.io.File
import java.nio.ByteBuffer

// Converts request data into the value that is fetched; `kind` selects the conversion
class ResourceUriMapper(val kind: Int) {

  fun map(data: Any, options: m_2): Any? {
    when (kind) {
      0 -> return ByteBuffer.wrap(data as ByteArray)
      1 -> {
        val uri = data as Uri
        if (!d_2.c(uri)) {
          val scheme = uri.scheme
          if (scheme == null || scheme == "file") {
            val path = uri.path
            if ((path ?: "").startsWith('/') && uri.pathSegments.firstOrNull() != null) {
              if (uri.scheme != "file") {
                // With no scheme, the whole Uri string serves as the path; a file Uri uses its
                // decoded path instead.
                return File(uri.toString())
              }
              val filePath = uri.path
              if (filePath != null) {
                return File(filePath)
              }
            }
          }
        }
        return null
      }
      2 -> return (data as r_2).i
      3 -> {
        val context = options.a

        // Resolve resource ID
        val resId = (data as Number).toInt()
        val resources: Resources = context.resources
        try {
          val resourceName = resources.getResourceEntryName(resId)
          if (resourceName == null) {
            // Unknown ID.
            return null
          }
          // Valid ID.
        } catch (e: Resources.NotFoundException) {
          // Unknown ID.
          return null
        }

        // Create a new URI w/ authority.
        return Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${context.packageName}/$resId")
      }
      4 -> {
        val uri = data as Uri
        if (uri.scheme == "android.resource") {
          val authority = uri.authority
          // Only the two-segment type/name form is converted: the segments drawable and icon are
          // looked up as resource icon of type drawable. A numeric one-segment Uri returns null.
          if (authority != null && !authority.isBlank() && uri.pathSegments.size == 2) {
            val packageName = uri.authority ?: ""
            val resources = options.a.packageManager.getResourcesForApplication(packageName)
            val pathSegments = uri.pathSegments
            val type = pathSegments[0]
            val id = resources.getIdentifier(pathSegments[1], type, packageName)
            // getIdentifier returns 0 when nothing matches, and check turns that into an
            // IllegalStateException instead of a null result.
            check(id != 0) { "Invalid android.resource URI: $uri" }
            return Uri.parse("android.resource://$packageName/$id")
          }
        }
        return null
      }
      else -> return Uri.parse(data as String)
    }
  }
}
