/*
 * Keeps SDK state in the private "onboardid" preferences. The business configuration and the
 * client record are stored as Gson JSON and reloaded when the repository is built. The intent
 * fields (c) and the captured pictures (d) stay in memory only. Every client change goes through
 * e, which locks the ClientInfo holder so parallel read-modify-write steps don't lose updates,
 * then saves the whole record. The suspend function classes each wrap one client change, a
 * liveness-settings change or a configuration save, so they can run in a coroutine.
 */
package i

import android.content.Context

import com.google.gson.Gson

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference

import kotlin.coroutines.Continuation

import kotlinx.coroutines.CoroutineScope

import l.o_2
import l.x_2

/** The client: phone, verified, business metadata, latitude, longitude, GUID */
data class Client(
    val a: String? = null, val b: Boolean = false, val c: Map<String, String> = mapOf(),
    val d: String? = null, val e: String? = null, val i: String? = null
)

class ClientInfo(@Volatile var a: Client)

/** Repository: configuration, client record, capture, JPEG pictures */
class w_2(context: Context) {
    private val a = context.getSharedPreferences("onboardid", Context.MODE_PRIVATE)
    private val gson = Gson()
    val b = AtomicReference<x_2?>()
    var c = mapOf<String, String?>()
    val d = ConcurrentHashMap<String, String>()
    /**
     * With no saved client, Gson returns null for the missing string, so a blank Client is used.
     */
    private val h = ClientInfo(gson.fromJson(a.getString("client", null), Client::class.java) ?: Client())

    init {
        b()
    }

    /**
     * With no saved configuration this sets null, which callers treat as not configured.
     */
    fun b() = b.set(gson.fromJson(a.getString("configuration", null), x_2::class.java))

    fun f() = h

    fun a() = a.edit().putString("configuration", gson.toJson(b.get())).apply()

    fun e(record: ClientInfo, change: (Client) -> Client) = synchronized(record) {
        record.a = change(record.a)
        a.edit().putString("client", gson.toJson(record.a)).apply()
    }
}

open class ClientUpdate(val a: w_2, val b: ClientInfo, val c: (Client) -> Client) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) = a.e(b, c)
}

class r_2(a: w_2, b: ClientInfo, c: Boolean, d: Continuation<*>?) : ClientUpdate(a, b, { it.copy(b = c) })

class t_2(a: w_2, b: ClientInfo, c: String, d: Continuation<*>?) : ClientUpdate(a, b, { it.copy(a = c) })

class m_2(a: w_2, c: Map<String, String>, b: ClientInfo, d: Continuation<*>?) : ClientUpdate(a, b, { it.copy(c = c) })

class s_2(a: w_2, b: ClientInfo, c: String, d: String, e: Continuation<*>?) : ClientUpdate(a, b, { it.copy(d = c, e = d) })

class h_2(a: w_2, b: Client, c: Continuation<*>?) : ClientUpdate(a, a.f(), { b })

class j_2(val a: w_2, val b: o_2, c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // With no configuration loaded the reference stays null and the settings are lost. The
        // change is in memory until a() writes it out.
        a.b.updateAndGet { it?.copy(e = b) }
    }
}

class f_2(val a: w_2, b: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) = a.a()
}
