package app.billing2

/**
 * A view model's flow of rows mapped by mode; the mapper stands in the tree as DeviceCountFlow
 * (mode 1: the list of children as ChildUiState).
 */
typealias MappedFlow = DeviceCountFlow<Any?>
