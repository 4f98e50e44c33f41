package periods

import app.baby.ui.Category

/** The name the health history's view model gives the chart category its base class builds (buildUiState). */
typealias NetworkConfig = Category
