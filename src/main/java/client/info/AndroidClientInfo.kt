/*
 * Holds twelve nullable device and build fields as a value object whose equality, hash and text
 * form all cover the same fields in the same order. Two instances are equal when every field
 * matches, and the hash mixes in each field so equal instances hash alike.
 */
package client.info

class AndroidClientInfo(
    val sdkVersion: Int?,
    val model: String?,
    val hardware: String?,
    val device: String?,
    val product: String?,
    val osBuild: String?,
    val manufacturer: String?,
    val fingerprint: String?,
    val locale: String?,
    val country: String?,
    val mccMnc: String?,
    val applicationBuild: String?,
) : ClientInfo() {

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        // Any ClientInfo passes this check and is cast to AndroidClientInfo. Fields are compared
        // with Kotlin ==, so two nulls count as equal.
        if (other is ClientInfo) {
            val that = other as AndroidClientInfo
            return sdkVersion == that.sdkVersion &&
                model == that.model &&
                hardware == that.hardware &&
                device == that.device &&
                product == that.product &&
                osBuild == that.osBuild &&
                manufacturer == that.manufacturer &&
                fingerprint == that.fingerprint &&
                locale == that.locale &&
                country == that.country &&
                mccMnc == that.mccMnc &&
                applicationBuild == that.applicationBuild
        }
        // Null and objects that are not a ClientInfo are never equal.
        return false
    }

    override fun hashCode(): Int {
        // Every field is mixed in with the multiplier 1000003, starting from 1000003.
        var hash = 1000003
        // A null field contributes 0, so the step reduces to a multiply. A field hashing to 1
        // turns 1000003 into 1000002 before the multiply, and the products wrap on Int overflow.
        hash = (hash xor (sdkVersion?.hashCode() ?: 0)) * 1000003
        hash = (hash xor (model?.hashCode() ?: 0)) * 1000003
        hash = (hash xor (hardware?.hashCode() ?: 0)) * 1000003
        hash = (hash xor (device?.hashCode() ?: 0)) * 1000003
        hash = (hash xor (product?.hashCode() ?: 0)) * 1000003
        hash = (hash xor (osBuild?.hashCode() ?: 0)) * 1000003
        hash = (hash xor (manufacturer?.hashCode() ?: 0)) * 1000003
        hash = (hash xor (fingerprint?.hashCode() ?: 0)) * 1000003
        hash = (hash xor (locale?.hashCode() ?: 0)) * 1000003
        hash = (hash xor (country?.hashCode() ?: 0)) * 1000003
        hash = (hash xor (mccMnc?.hashCode() ?: 0)) * 1000003
        // The last field is only xored in, not multiplied.
        return hash xor (applicationBuild?.hashCode() ?: 0)
    }

    override fun toString(): String =
        "AndroidClientInfo{sdkVersion=$sdkVersion, model=$model, hardware=$hardware, device=$device, " +
            "product=$product, osBuild=$osBuild, manufacturer=$manufacturer, fingerprint=$fingerprint, " +
            "locale=$locale, country=$country, mccMnc=$mccMnc, applicationBuild=$applicationBuild}"
}
