package app.billing

/** The gated actions as the dispatch lambdas name them (ADD_CHILD, ADD_RECORD): SubscriptionEvent. */
typealias AccountType = SubscriptionEvent
