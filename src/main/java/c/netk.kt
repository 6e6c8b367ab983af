/*
 * Builds one transaction request from what the capture screen stored and posts it. The workflow
 * manager and its repository are looked up through Koin on each call. The request joins the intent
 * fields with the pictures, client record, extra data, logged events and liveness settings.
 * Pictures and events are cleared only after the API answers 200.
 */
package c

import com.syrono.model.AdditionalDataField
import com.syrono.model.ErrorType
import com.syrono.model.ResultInfo

import org.koin.java.KoinJavaComponent

object netk {
    var a = false

    val b: Lazy<r.ntk> get() = KoinJavaComponent.inject(r.ntk::class.java)

    val c: Lazy<r.syrono> get() = KoinJavaComponent.inject(r.syrono::class.java)

    /** Submits the capture, client record, [additionalData], events and liveness */
    suspend fun a(additionalData: HashMap<AdditionalDataField, String>): ResultInfo {
        val api = b.value.a
        val repository = api.b
        if (repository.d.isEmpty()) return ResultInfo.error(ErrorType.CAPTURE_ERROR, "No picture taken")
        val body = repository.c + mapOf("pictures" to repository.d, "client" to repository.f().a,
            "additionalData" to additionalData, "events" to api.d.a, "liveness" to repository.b.get()?.e)
        val id = repository.c["transactionId"]
        // With no transactionId in the saved intent fields, a new transaction is created;
        // otherwise the pictures go to that transaction, so id t0 posts to
        // /transactions/t0/biometrics.
        return api.c(if (id == null) "/transactions" else "/transactions/$id/biometrics", body) {
            // This runs only in the success callback, after the body has been serialized, so a
            // failed post keeps the pictures and events for another try.
            repository.d.clear()
            api.d.a.clear()
            ResultInfo(true, transactionId = it["transactionId"].asString)
        }
    }
}
