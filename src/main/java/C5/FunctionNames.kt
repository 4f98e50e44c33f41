package C5

/** kotlin's Function1 under its shrunk name (a list builder implements it as LazyListScope.() -> Unit). */
typealias c_2<P1, R> = Function1<P1, R>
