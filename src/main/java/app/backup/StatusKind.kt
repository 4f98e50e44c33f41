package app.backup

import com.obreno.apps.baby.R

/**
 * The status overlay of the join screen (LoginScreen's StatusPlaceholder): NONE shows nothing, the
 * others a box with the icon and a text.
 */
enum class StatusKind(val iconRes: Int?) {
    NONE(null),
    JOINING(R.drawable.cloud),
    WRITING(R.drawable.ic_save),
    SYNCING(R.drawable.cloud),
    SUCCESS(R.drawable.ic_check_circle_24px),
    FAILURE(R.drawable.ic_cancel),
}
