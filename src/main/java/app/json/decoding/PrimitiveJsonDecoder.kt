/*
 * Decodes a single JSON primitive through the tree decoder, exposing it as the only element under
 * a fixed tag.
 */
package app.json.decoding

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

class PrimitiveJsonDecoder(json: Json, private val primitive: JsonElement) : AbstractJsonTreeDecoder(json) {
    init {
        // The single primitive value is addressed by the fixed "primitive" tag.
        tags.add("primitive")
    }

    override fun decodeElementIndex(descriptor: SerialDescriptor): Int {
        return 0
    }

    override fun currentElement(tag: String): JsonElement {
        // === compares references, so only the same interned "primitive" literal passes.
        require(tag === "primitive") { "This input can only handle primitives with 'primitive' tag" }
        return primitive
    }

    override fun getCurrentElement(): JsonElement = primitive
}
