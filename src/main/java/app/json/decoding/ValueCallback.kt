package app.json.decoding

/**
 * The callback DispatchLambda's cases 5 and 21 hand a milestone or a child to: a one-argument
 * function object (app.ui.MultiLambda's, a file not built, or a plain lambda).
 */
typealias ValueCallback = (Any?) -> Any
