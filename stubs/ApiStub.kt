// Stand-in for the identity API, not to be had here: an HTTP server on 127.0.0.1 with one business;
// the code it issues for a phone stays in [codes], in place of an SMS.
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpServer

import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap

class ApiStub {
    val codes = ConcurrentHashMap<String, String>()
    val transactions = ConcurrentHashMap<String, JsonObject>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            val body = Gson().fromJson(exchange.requestBody.reader(), JsonObject::class.java)
            fun text(name: String) = body[name].asString
            val id = exchange.requestURI.path.split("/").getOrElse(2) { "t${transactions.size}" }
            val answer = when (exchange.requestURI.path) {
                "/configurations" -> CONFIGURATION.takeIf { text("token") == TOKEN && text("accessCode") == ACCESS_CODE }
                "/codes" -> "{}".also { codes[text("phone")] = "%06d".format((0..999999).random()) }
                "/codes/verify" -> "{}".takeIf { codes.remove(text("phone"), text("code")) }
                "/transactions" -> """{"transactionId":"$id"}""".also { transactions[id] = body }
                else -> transactions[id]?.let { it.add("biometrics", body); """{"transactionId":"$id"}""" }
            }
            exchange.sendResponseHeaders(if (answer == null) 400 else 200, 0)
            exchange.responseBody.use { it.write(answer.orEmpty().toByteArray()) }
        }
        server.start()
    }
}

const val TOKEN = "token"
const val ACCESS_CODE = "2468"
const val CONFIGURATION = """{"a":{"a":"id","b":"name"},"b":{"o":true,"p":true},
    "c":{"h":"h","i":"i","k":"k","l_3":"l_3","m":"m","p":"p","q":"q"},
    "d":[{"code":"US"}],"e":{"a":0.8,"c":3,"enabled":true},
    "g":[{"a":{"a":"f","c":"l","d":"t"},"b":[{"a":"o","i":"s"}],"c":[{"a":"c"}]}]}"""
