package app.model

/** The item that ActionDispatchLambda kind 15 hands to its callback (an option picked from a list). */
class OptionItem

/** The item that ActionDispatchLambda kind 18 hands to its callback (a record picked from a list). */
class RecordItem
