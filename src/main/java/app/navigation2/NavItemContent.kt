/*
 * Provides three composable lambdas that take a scope, a p_2 and change bits. Variant 0 passes the
 * literal "1" to F4_2.b in a row scope. Variant 1 passes BackStackEntry.badgeContent to F_2.a in a
 * box scope. Any other variant passes a resource string to F4_2.b.
 */
package app.navigation2

import C.p_2
import C.t_2
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import kotlin.jvm.internal.Lambda
import app.scope.F4_2
import app.scope.F_2
import C.*

// Composable content lambdas; the variant selects badge text, badged box or button label.
class NavItemContent(arity: Int, val variant: Int) : Lambda<Unit>(arity), Function3<Any?, p_2?, Int, Unit> {
    override fun invoke(p0: Any?, p1: p_2?, p2: Int) {
        when (variant) {
            0 -> {
                (p0 as RowScope)
                // Masking with 0x51 keeps bits 0x01, 0x10 and 0x40. Only when the result is 16,
                // for example p2 = 0x10 or 0x30, is x() checked, and L() replaces the content when
                // x() returns true.
                if ((p2 and 0x51) == 16) {
                    if ((p1 as t_2).x()) {
                        p1.L()
                        return
                    }
                }
                F4_2.b("1", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, p1, 6, 0, 131070)
            }
            1 -> {
                (p0 as BoxScope)
                if ((p2 and 0x51) == 16) {
                    if ((p1 as t_2).x()) {
                        p1.L()
                        return
                    }
                }
                F_2.a(null, 0L, 0L, BackStackEntry.badgeContent, p1, 3072)
            }
            else -> {
                (p0 as RowScope)
                if ((p2 and 0x51) == 16) {
                    if ((p1 as t_2).x()) {
                        p1.L()
                        return
                    }
                }
                F4_2.b(StringResources_androidKt.stringResource(2131820793, p1, 6), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, p1, 0, 0, 131070)
            }
        }
    }

    companion object {
        @JvmField
        val BadgeContent: NavItemContent = NavItemContent(3, 0)

        @JvmField
        val BadgedBoxContent: NavItemContent = NavItemContent(3, 1)

        @JvmField
        val ButtonContent: NavItemContent = NavItemContent(3, 2)
    }
}
