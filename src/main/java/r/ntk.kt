/*
 * Gives access to the workflow manager, Base64-encodes a name's UTF-8 bytes, and builds the
 * capture-screen intent with the ID type, its picture types in order, the country code and the
 * transaction id.
 */
package r

import android.content.Context
import android.content.Intent
import android.util.Base64

import com.syrono.model.IdCountry
import com.syrono.model.IdType

import o.e_2

class ntk(val a: e_2) {
    fun a(name: String) = Base64.encodeToString(name.toByteArray(), Base64.NO_WRAP)
}

class syrono(val a: Context, val b: e_2) {
    fun a(idType: IdType, idCountry: IdCountry?, transactionId: String?) = Intent(a, s.netk::class.java)
        .putExtra("idType", idType.name).putExtra("pictures", ArrayList(idType.pictureTypes.map { it.name }))
        .putExtra("country", idCountry?.code).putExtra("transactionId", transactionId)
}
