/*
 * Holds a kind and, when invoked with a composer, draws one fixed piece of content for it. Kinds
 * 0, 1 and 3 to 6 each pass one string resource to app.scope.F4_2.b with the same remaining
 * arguments. Kind 2 passes an icon from u.e_2.a() plus a string to y.c2_2.b. Kind 7 calls
 * EntryRenderer.Content, and any higher kind calls FocusEffect.Content. Kinds 0 to 6 draw only
 * when the composerChanged test or x() allows it, and otherwise call L().
 */
package app.alarm.ui

import kotlin.jvm.internal.Lambda
import C.*

class StringResourceContent(
    arity: Int,
    @JvmField val kind: Int
) : Lambda<Unit>(arity), (C.p_2, Int) -> Unit {

    // The arity passed here is ignored; these lambdas always take two arguments.
    constructor(arity: Int, kind: Int, flag: Boolean) : this(2, kind)

    // Each of kinds 0 to 6 tests composerChanged with mask 0xB against 2. Kinds 7 and above ignore
    // composerChanged and pass C.v_2.a0(1).
    override fun invoke(composer: C.p_2, composerChanged: Int) {
        when (kind) {
            0 -> {
                // Skip when nothing changed and the composer allows skipping.
                if ((composerChanged and 0xB) != 2 || !(composer as C.t_2).x()) {
                    app.scope.F4_2.b(StringResources_androidKt.stringResource(2131821404, composer, 6), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    (composer as C.t_2).L()
                }
            }
            // Identical to kind 0 except for the resource id, as are kinds 3 to 6.
            1 -> {
                if ((composerChanged and 0xB) != 2 || !(composer as C.t_2).x()) {
                    app.scope.F4_2.b(StringResources_androidKt.stringResource(2131820685, composer, 6), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    (composer as C.t_2).L()
                }
            }
            2 -> {
                if ((composerChanged and 0xB) != 2 || !(composer as C.t_2).x()) {
                    // Uses the same resource id as kind 4, but here it is the icon's content
                    // description rather than displayed text; 12 is passed as the last argument.
                    y.c2_2.b(u.e_2.a(), StringResources_androidKt.stringResource(2131820855, composer, 6), null, 0L, composer, 0, 12)
                } else {
                    (composer as C.t_2).L()
                }
            }
            3 -> {
                if ((composerChanged and 0xB) != 2 || !(composer as C.t_2).x()) {
                    app.scope.F4_2.b(StringResources_androidKt.stringResource(2131821844, composer, 6), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    (composer as C.t_2).L()
                }
            }
            4 -> {
                if ((composerChanged and 0xB) != 2 || !(composer as C.t_2).x()) {
                    // Shows as text the string that kind 2 uses as its icon description.
                    app.scope.F4_2.b(StringResources_androidKt.stringResource(2131820855, composer, 6), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    (composer as C.t_2).L()
                }
            }
            5 -> {
                if ((composerChanged and 0xB) != 2 || !(composer as C.t_2).x()) {
                    app.scope.F4_2.b(StringResources_androidKt.stringResource(2131820845, composer, 6), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    (composer as C.t_2).L()
                }
            }
            6 -> {
                if ((composerChanged and 0xB) != 2 || !(composer as C.t_2).x()) {
                    app.scope.F4_2.b(StringResources_androidKt.stringResource(2131821207, composer, 6), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    (composer as C.t_2).L()
                }
            }
            // No companion instance exists for kind 7 or higher, so these branches run only for
            // objects built directly with a constructor.
            7 -> EntryRenderer.Content(
                composer,
                C.v_2.a0(1)
            )
            else -> FocusEffect.Content(
                composer,
                C.v_2.a0(1)
            )
        }
    }

    companion object {
        /**
         * The shared instances carry no per-use state, since invoke reads only kind. Each instance
         * is created with arity 2.
         */
        @JvmField val TEXT_KIND_0 = StringResourceContent(2, 0)
        @JvmField val TEXT_KIND_1 = StringResourceContent(2, 1)
        @JvmField val ICON_KIND_2 = StringResourceContent(2, 2)
        @JvmField val TEXT_KIND_3 = StringResourceContent(2, 3)
        @JvmField val TEXT_KIND_4 = StringResourceContent(2, 4)
        @JvmField val TEXT_KIND_5 = StringResourceContent(2, 5)
        @JvmField val TEXT_KIND_6 = StringResourceContent(2, 6)
    }
}
