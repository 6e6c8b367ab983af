/*
 * Calls the identity API. Each call posts a JSON body to the environment's base URL plus a path on
 * the IO dispatcher. A success callback turns the JSON answer into a ResultInfo and updates the
 * repository where needed. Without a callback, any 200 answer counts as success.
 */
package o

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.syrono.model.Environment
import com.syrono.model.ErrorType
import com.syrono.model.ResultInfo
import com.syrono.model.internal.IntegrationInfo

import i.w_2

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import l.x_2

/** Workflow manager: the identity API at [a] */
class e_2(val a: Environment, val b: w_2, val d: b.ntk) {
    private val gson = Gson()

    /**
     * The configuration is set in memory, then saved with b.a(), so a repository built later
     * reloads it.
     */
    suspend fun a(token: String, accessCode: String) = c("/configurations", mapOf("token" to token, "accessCode" to accessCode)) {
        b.b.set(gson.fromJson(it, x_2::class.java))
        b.a()
        ResultInfo(true)
    }

    suspend fun a(phone: String) = c("/codes", mapOf("phone" to phone))

    suspend fun b(phone: String, code: String) = c("/codes/verify", mapOf("phone" to phone, "code" to code)) {
        // The phone is stored and marked verified only after the API accepts the code.
        b.e(b.f()) { it.copy(a = phone, b = true) }
        ResultInfo(true)
    }

    /**
     * Empty when no configuration is loaded or it lists no countries.
     */
    fun a() = b.b.get()?.d.orEmpty()

    /** Posts [body] as JSON; an HTTP failure or IOException gives an error */
    suspend fun c(path: String, body: Any, ok: (JsonObject) -> ResultInfo = { ResultInfo(true) }) = withContext(Dispatchers.IO) {
        try {
            val connection = URL(a.baseUrl + path).openConnection() as HttpURLConnection
            connection.doOutput = true
            connection.setRequestProperty("X-Integration", IntegrationInfo.value)
            connection.outputStream.use { it.write(gson.toJson(body).toByteArray()) }
            // Any status other than 200 gives API_ERROR with the status message, and the response
            // body is not read.
            if (connection.responseCode != 200) return@withContext ResultInfo.error(ErrorType.API_ERROR, connection.responseMessage)
            ok(gson.fromJson(connection.inputStream.reader(), JsonObject::class.java))
        } catch (e: IOException) {
            ResultInfo.error(ErrorType.NETWORK_ERROR, e.message)
        }
    }
}
