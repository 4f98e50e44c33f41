/*
 * Checks the bundle that a purchase query of the given type returns and stops at the first failing
 * check: a null bundle, a response code other than OK, a missing key, then each of the three
 * string lists being null. The result is a T1.P_2, and only a bundle that passes every check gives
 * one built from T1.Y_2.j.
 */
package app.support

import android.os.Bundle
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.google.android.gms.internal.play_billing.p0

// Copy of a Play Billing internal (the check of the owned-items bundle), moved out of
// SharedHelpers, into which it had been merged; the real com.android.billingclient library is used
// and nothing in the app calls this.
fun parseOwnedItems(type: String, bundle: Bundle?): T1.P_2 {
    val errorResult = T1.Y_2.i
    if (bundle == null) {
        p0.g("BillingClient", "$type got null owned items list")
        return T1.P_2(errorResult, 54, 6)
    }
    val responseCode = p0.a("BillingClient", bundle)
    val debugMessage = p0.e("BillingClient", bundle)
    // The built result carries the bundle's own code and message, but only the non-OK branch
    // returns it; every other failure returns errorResult.
    val billingResult = BillingResult.newBuilder()
        .setResponseCode(responseCode)
        .setDebugMessage(debugMessage)
        .build()
    if (responseCode != BillingClient.BillingResponseCode.OK) {
        p0.g("BillingClient", type + " failed. Response code: " + responseCode)
        return T1.P_2(billingResult, 23, 6)
    }
    // containsKey only checks presence, so a key mapped to null or to a non-list value passes here
    // and is caught by the null checks below.
    if (!bundle.containsKey("INAPP_PURCHASE_ITEM_LIST")
        || !bundle.containsKey("INAPP_PURCHASE_DATA_LIST")
        || !bundle.containsKey("INAPP_DATA_SIGNATURE_LIST")
    ) {
        p0.g("BillingClient", "Bundle returned from $type doesn't contain required fields.")
        return T1.P_2(errorResult, 55, 6)
    }
    val ownedSkus: ArrayList<String>? =
        bundle.getStringArrayList("INAPP_PURCHASE_ITEM_LIST")
    val purchaseDataList: ArrayList<String>? =
        bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST")
    val signatureList: ArrayList<String>? =
        bundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST")
    if (ownedSkus == null) {
        p0.g(
            "BillingClient",
            "Bundle returned from $type contains null SKUs list.",
        )
        return T1.P_2(errorResult, 56, 6)
    }
    if (purchaseDataList == null) {
        p0.g(
            "BillingClient",
            "Bundle returned from $type contains null purchases list.",
        )
        return T1.P_2(errorResult, 57, 6)
    }
    if (signatureList == null) {
        p0.g(
            "BillingClient", "Bundle returned from $type contains null signatures list."
        )
        return T1.P_2(errorResult, 58, 6)
    }
    return T1.P_2(T1.Y_2.j, 1, 6)
}
