package R0

import androidx.navigation.NavController

/*
 * navigation-compose names as the shrunk build left them (see ../../shared/gaps obfuscated.txt).
 */

/** NavController. */
typealias o_2 = NavController
