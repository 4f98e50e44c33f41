package app.transition

/**
 * The enter and exit animation resources of one navigation (-1: none), as RouteNavigationAction
 * fills them before building its NavOptions.
 */
class TransitionIds {
    var enter: Int = -1
    var exit: Int = -1
}
