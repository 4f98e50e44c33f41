package app.database

/**
 * A child's sex as stored in Child.gender: 0 male, 1 female.
 */
enum class Gender(val value: Int) {
    MALE(0),
    FEMALE(1);

    companion object {
        /** The Gender stored as value; anything other than 1 reads as MALE, the default. */
        @JvmStatic
        fun fromValue(value: Int?): Gender = if (value == FEMALE.value) FEMALE else MALE
    }
}
