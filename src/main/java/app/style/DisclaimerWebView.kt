/*
 * Shows a bundled HTML disclaimer from the app's raw resources in a full-size WebView embedded in
 * Compose.
 */
package app.style

import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.Composable
import androidx.compose.ui.viewinterop.AndroidView

@Composable
internal fun DisclaimerWebView() {
    // The factory builds the WebView once, while update also runs on each recomposition and
    // reloads the same file every time.
    AndroidView(
        factory = { context ->
            WebView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )

                webViewClient = WebViewClient()
                settings.userAgentString = System.getProperty("http.agent")
                loadUrl("file:///android_res/raw/disclaimer.html")
            }
        }, update = {
        it.loadUrl("file:///android_res/raw/disclaimer.html")
    })
}
