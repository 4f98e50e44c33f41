package app.units

/**
 * A length in imperial units as the growth dialogs edit it: whole inches plus a fraction of an
 * inch (0.0, 0.25, 0.5 or 0.75), e.g. 27.75 in is FractionalInches(0.75, 27).
 */
data class FractionalInches(val fractionInches: Double, val wholeInches: Int)
