/*
 * Shares configuration blocks for navigation arguments: twenty-three instances, ArgumentSpec0 to
 * ArgumentSpec22, plus two aliases named after route arguments. Each block is applied to the
 * builder of one argument and leaves that argument nullable.
 */
package app.navigation2

import androidx.navigation.NavArgumentBuilder as h
import kotlin.jvm.internal.Lambda

// Navigation argument configuration; every variant applies the same setting.
class NavArgumentBuilder(arity: Int, val variant: Int) : Lambda<Unit>(arity), Function1<h, Unit> {
    /**
     * invoke never reads variant, so every ArgumentSpec instance makes its argument nullable (a
     * string, as no type is set) and has the same effect.
     */
    override fun invoke(p0: h) {
        // The flag is set on the builder passed in, so it applies only to the argument that this
        // block configures, and that argument may then hold null.
        p0.nullable = true
    }

    /**
     * Each spec is a separate instance with its own variant number. Because the behaviour is
     * identical, any one of them can be passed where another is expected.
     */
    companion object {
        /**
         * Arity 1 matches the single builder parameter that invoke takes.
         */
        @JvmField
        val ArgumentSpec0: NavArgumentBuilder = NavArgumentBuilder(1, 0)

        @JvmField
        val ArgumentSpec1: NavArgumentBuilder = NavArgumentBuilder(1, 1)

        @JvmField
        val ArgumentSpec2: NavArgumentBuilder = NavArgumentBuilder(1, 2)

        @JvmField
        val ArgumentSpec3: NavArgumentBuilder = NavArgumentBuilder(1, 3)

        @JvmField
        val ArgumentSpec4: NavArgumentBuilder = NavArgumentBuilder(1, 4)

        @JvmField
        val ArgumentSpec5: NavArgumentBuilder = NavArgumentBuilder(1, 5)

        @JvmField
        val ArgumentSpec6: NavArgumentBuilder = NavArgumentBuilder(1, 6)

        @JvmField
        val ArgumentSpec7: NavArgumentBuilder = NavArgumentBuilder(1, 7)

        @JvmField
        val ArgumentSpec8: NavArgumentBuilder = NavArgumentBuilder(1, 8)

        @JvmField
        val ArgumentSpec9: NavArgumentBuilder = NavArgumentBuilder(1, 9)

        @JvmField
        val ArgumentSpec10: NavArgumentBuilder = NavArgumentBuilder(1, 10)

        @JvmField
        val ArgumentSpec11: NavArgumentBuilder = NavArgumentBuilder(1, 11)

        @JvmField
        val ArgumentSpec12: NavArgumentBuilder = NavArgumentBuilder(1, 12)

        @JvmField
        val ArgumentSpec13: NavArgumentBuilder = NavArgumentBuilder(1, 13)

        @JvmField
        val ArgumentSpec14: NavArgumentBuilder = NavArgumentBuilder(1, 14)

        @JvmField
        val ArgumentSpec15: NavArgumentBuilder = NavArgumentBuilder(1, 15)

        @JvmField
        val ArgumentSpec16: NavArgumentBuilder = NavArgumentBuilder(1, 16)

        @JvmField
        val ArgumentSpec17: NavArgumentBuilder = NavArgumentBuilder(1, 17)

        @JvmField
        val ArgumentSpec18: NavArgumentBuilder = NavArgumentBuilder(1, 18)

        @JvmField
        val ArgumentSpec19: NavArgumentBuilder = NavArgumentBuilder(1, 19)

        @JvmField
        val ArgumentSpec20: NavArgumentBuilder = NavArgumentBuilder(1, 20)

        @JvmField
        val ArgumentSpec21: NavArgumentBuilder = NavArgumentBuilder(1, 21)

        @JvmField
        val ArgumentSpec22: NavArgumentBuilder = NavArgumentBuilder(1, 22)

        // The two arguments of development_tracker_group, under the names its route gives them.
        @JvmField
        val ArgumentSpecIsAgeGroup: NavArgumentBuilder = ArgumentSpec15

        /**
         * This alias points to the ArgumentSpec16 object itself rather than a new instance, so the
         * two compare equal by reference.
         */
        @JvmField
        val ArgumentSpecGroupId: NavArgumentBuilder = ArgumentSpec16
    }
}
