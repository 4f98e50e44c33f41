package app.database

/** The user's profile as ForecastMapper's mode 6 reads it: only its name. */
class UserProfile(@JvmField var name: String?)
