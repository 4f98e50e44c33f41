/*
 * Keeps the window, and builds a p_2 from the view and window only when a window is given.
 */
package app.system.bars

import android.view.View
import android.view.Window
import app.database.p_2

class SystemBarsHolder(view: View, window: Window?) {
    val window: Window?
    val controller: p_2?

    init {
        this.window = window
        controller = if (window != null) p_2(view, window) else null
    }
}
