/*
 * Keeps one composable call together with its arguments and runs it when invoked with a composer,
 * choosing the call by kind. The first two constructors fix the kind at 3 and 4. The third lets
 * the caller choose the kind. invoke casts target and source back to the types that call expects
 * and passes enabled as given. Its last Int comes from C.v_2.a0 applied to a stored field ORed
 * with 1.
 */
package app.alarm.ui

import androidx.compose.ui.Modifier
import app.login.StateHolderVm
import app.core.StateHolder
import app.ui.main.LoginScreens
import app.ui.screens3.VolumeSettings
import java.time.LocalDateTime
import kotlin.jvm.internal.Lambda
import app.scope.m5
import C.*

class ScreenLambda : Lambda<Any?>, Function2<Any?, Any?, Any?> {
    private val kind: Int
    private val target: Any?
    private val changedBits: Int
    private val enabled: Boolean
    private val source: Any?
    private val flags: Int

    // For kind 3, value is passed back unchanged and 1 is ORed into changed, so changed 0 is
    // passed as a0(1).
    constructor(modifier: Modifier, value: Int, enabled: Boolean, onClick: Function0<Any?>, changed: Int) : super(2) {
        kind = 3
        target = modifier
        changedBits = value
        this.enabled = enabled
        source = onClick
        flags = changed
    }

    constructor(modifier: Modifier, colors: y.r_2, value: Int, enabled: Boolean, changed: Int) : super(2) {
        kind = 4
        target = modifier
        source = colors
        changedBits = value
        this.enabled = enabled
        flags = changed
    }

    // Kinds 0 to 2 OR 1 into changedBits and pass flags unchanged. Any kind other than 0 to 3
    // takes the last branch.
    constructor(target: Any?, source: Any?, enabled: Boolean, changedBits: Int, flags: Int, kind: Int) : super(2) {
        this.kind = kind
        this.target = target
        this.source = source
        this.enabled = enabled
        this.changedBits = changedBits
        this.flags = flags
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as C.p_2
        when (kind) {
            // changedBits 4 is passed as a0(5), and 5 is also passed as a0(5).
            0 -> ProfileScreen.ProfileContent(target as StateHolder, source as androidx.navigation.NavHostController, enabled, composer, C.v_2.a0(changedBits or 1), flags)
            1 -> TimeTexts.relativeDateText(target as LocalDateTime, source as TimeSettings, enabled, composer, C.v_2.a0(changedBits or 1), flags)
            2 -> LoginScreens.LoginScreen(target as StateHolderVm, source as androidx.navigation.NavHostController, enabled, composer, C.v_2.a0(changedBits or 1), flags)
            3 -> VolumeSettings.SelectionOption(target as Modifier, changedBits, enabled, source as Function0<Any?>, composer, C.v_2.a0(flags or 1))
            else -> m5.m(target as Modifier, source as y.r_2, changedBits, enabled, composer, C.v_2.a0(flags or 1))
        }
        return Unit
    }
}
