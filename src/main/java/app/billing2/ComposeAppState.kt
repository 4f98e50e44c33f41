package app.billing2

/**
 * What the launch shows, chosen by ordinal in MainContentLambda: the splash while the launch
 * state loads, the main screen for an existing account with access, or the welcome graph.
 */
enum class ComposeAppState {
    INITIAL,
    EXISTING,
    NEW,
}
