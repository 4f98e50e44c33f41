// Not built: DispatchLambda's cases of kotlinx-serialization-json (the JSON names map of a
// descriptor, case 0, and its listener holder, case 25), moved out of app/json/decoding/DispatchLambda.kt
// as they stand; the real library is used.
package app.json.decoding

import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNames
import callbacks.Holder
import listeners.Listener
import events.Event

/**
 * Runs one of two cases chosen by caseIndex on an untyped target and argument; any other index
 * returns Unit.
 */
class LibraryDispatchCases(val caseIndex: Int, val target: Any?, val argument: Any?) {
    fun invoke(): Any {
        return when (caseIndex) {
            0 -> {
                // Maps every alternative name from @JsonNames to its element index, rejecting duplicates.
                val names = linkedMapOf<String, Int>()
                // Case 0 needs target to be a SerialDescriptor and argument a Json instance;
                // otherwise these casts throw ClassCastException.
                val mode = argument as Json
                val configuration = mode.configuration
                (target as SerialDescriptor).validateJsonNames(mode)

                for (i in 0 until target.elementsCount) {
                    // singleOrNull skips an element with no JsonNames annotation, and also one
                    // with more than one.
                    val ann =
                        target.getElementAnnotations(i)
                            .filterIsInstance<JsonNames>()
                            .singleOrNull()
                    if (ann != null) {
                        val suggestions = ann.names
                        for (name in suggestions) {
                            val kind =
                                if (target.kind == SerialKind.ENUM) "enum value" else "property"
                            // A name already claimed by any element throws, including a name
                            // repeated on the same element; for example, two properties that both
                            // list "id" fail at the second one.
                            if (name in names) {
                                val previous = names.getValue(name)
                                throw SerializationException("The suggested name '${name}' for ${kind} ${target.getElementName(i)} is already one of the names for ${kind} ${target.getElementName(
                                    previous
                                )} in $target")
                            }
                            // Every alternative name of an element maps to that element's index i,
                            // and the linked map keeps the order in which names were found.
                            names[name] = i
                        }
                    }
                }
                // With no alternative names at all, an empty map from emptyMap() is returned in
                // place of the linked map.
                if (names.isEmpty()) {
                    emptyMap()
                } else {
                    names
                }
            }

            // Case 25 needs the target to be a Holder whose listener is a Listener; it passes the
            // argument to that listener as an Event.
            25 -> {
                ((target as Holder).listener as Listener).onEvent(argument as Event)
            }

            else -> Unit
        }
    }
}
