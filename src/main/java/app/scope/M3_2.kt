package app.scope

import androidx.compose.material3.SheetState

/** material3's SheetState under its shrunk name. */
typealias M3_2 = SheetState

/** SheetState.hide() under its shrunk name: the callers close the sheet with it. */
suspend fun SheetState.b() = hide()
