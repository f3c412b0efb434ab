// Stand-in for the app's HTTPS back-ends (TMDB proxy, subtitle proxy, admin API, plan seller,
// receipt verifier): one local HTTPS server on 127.0.0.1:443 that routes by Host header and
// answers from the files in stubs/data.
package stubs.server

import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.json.JSONArray
import org.json.JSONObject
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.File
import java.io.InputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URLDecoder
import java.security.KeyStore
import java.util.Base64
import java.util.concurrent.Executors
import java.util.function.Consumer
import javax.net.ssl.SSLContext
import kotlin.concurrent.thread

object StubServers {
    val HOSTS = listOf(
        "tmdb-proxy.example", "media-api.example", "api.subtitle-proxy.example",
        "admin-api.example", "plan-seller.example", "receipt-verifier.example"
    )

    /** Only a test flips these; while false the billing stand-ins answer 402 (unpaid). */
    @Volatile var planSellerAccepts = false
    @Volatile var receiptVerifierAccepts = false

    private val PLANS = setOf("DAILY", "WEEKLY", "MONTHLY")
    private const val SOCKET_KEY = "stub.server.socket"
    private const val HANDLER_KEY = "stub.server.handler"
    private val pool = Executors.newFixedThreadPool(4) { r -> Thread(r, "stub-https").apply { isDaemon = true } }

    private val dataDir by lazy { File(System.getProperty("stub.data") ?: "stubs/data") }
    private val catalog by lazy { TmdbCatalog(File(dataDir, "catalog.json")) }
    private val subtitles by lazy { JSONArray(File(dataDir, "subtitles.json").readText()) }
    private val admins by lazy {
        val arr = JSONArray(File(dataDir, "admins.json").readText())
        (0 until arr.length()).map { arr.getString(it).lowercase() }.toSet()
    }

    private class Call(
        val method: String, val path: String, val query: Map<String, String>,
        val headers: Map<String, String>, val body: String
    )

    /**
     * Starts the server once per JVM; later calls only make this copy of the class the one that
     * answers. Each Robolectric sandbox loads its own copy, so the newest caller's accept flags
     * apply. The listening socket and the handler live in the system properties, shared by all
     * class loaders.
     *
     * A plain SSLServerSocket rather than com.sun HttpsServer: the app sends a raw '|' in query
     * strings, which HttpsServer rejects with 400 before any handler runs.
     */
    fun start() = synchronized(System.getProperties()) {
        val props = System.getProperties()
        props[HANDLER_KEY] = Consumer<Socket> { pool.execute { serve(it) } }
        if (props[SOCKET_KEY] != null) return@synchronized
        val server = newSslContext().serverSocketFactory.createServerSocket()
        server.reuseAddress = true
        server.bind(InetSocketAddress("127.0.0.1", 443), 50)
        props[SOCKET_KEY] = server
        thread(isDaemon = true, name = "stub-https-accept") {
            while (true) {
                val client = server.accept()
                @Suppress("UNCHECKED_CAST")
                (props[HANDLER_KEY] as Consumer<Socket>).accept(client)
            }
        }
    }

    /** One certificate for every host; its trust store goes where the JVM's trustStore points. */
    private fun newSslContext(): SSLContext {
        val cert = HeldCertificate.Builder().commonName("stub-servers")
            .apply { HOSTS.forEach { addSubjectAlternativeName(it) } }.build()
        val path = System.getProperty("stub.trustStore") ?: error("stub.trustStore is not set")
        val store = KeyStore.getInstance("PKCS12").apply {
            load(null, null)
            setCertificateEntry("stub-servers", cert.certificate)
        }
        File(path).absoluteFile.parentFile.mkdirs()
        File(path).outputStream().use { store.store(it, "stubpass".toCharArray()) }
        return HandshakeCertificates.Builder().heldCertificate(cert).build().sslContext()
    }

    /** One HTTP/1.1 request per connection, answered with a JSON body. */
    private fun serve(client: Socket) = client.use {
        it.soTimeout = 15_000
        val input = BufferedInputStream(it.getInputStream())
        val (code, body) = try {
            val request = input.line()?.split(' ') ?: return@use
            val headers = generateSequence { input.line()?.takeIf { h -> h.isNotEmpty() } }
                .associate { h -> h.substringBefore(':').trim().lowercase() to h.substringAfter(':').trim() }
            val content = ByteArray(headers["content-length"]?.toIntOrNull() ?: 0)
            DataInputStream(input).readFully(content)
            val target = request.getOrElse(1) { "/" }
            route(Call(request[0], target.substringBefore('?'), params(target.substringAfter('?', "")),
                headers, content.decodeToString()))
        } catch (e: Exception) {
            500 to JSONObject().put("error", "Stub server error: $e").toString()
        }
        val bytes = body.toByteArray()
        val head = "HTTP/1.1 $code ${REASONS[code].orEmpty()}\r\nContent-Type: application/json; charset=utf-8\r\n" +
            "Content-Length: ${bytes.size}\r\nConnection: close\r\n\r\n"
        it.getOutputStream().run {
            write(head.toByteArray())
            write(bytes)
            flush()
        }
    }

    private val REASONS = mapOf(
        200 to "OK", 400 to "Bad Request", 401 to "Unauthorized", 402 to "Payment Required",
        404 to "Not Found", 405 to "Method Not Allowed", 500 to "Internal Server Error"
    )

    private fun InputStream.line(): String? {
        val out = ByteArrayOutputStream()
        while (true) {
            val b = read()
            if (b == -1) return if (out.size() == 0) null else out.toString(Charsets.UTF_8)
            if (b == '\n'.code) return out.toString(Charsets.UTF_8).trimEnd('\r')
            out.write(b)
        }
    }

    private fun route(call: Call): Pair<Int, String> {
        val user = caller(call) ?: return error(401, "Unauthorized: missing or unreadable ID token")
        val q = call.query
        val post = call.method == "POST"
        val result: Pair<Int, Any> = when (call.headers["host"]?.substringBefore(':')?.lowercase()) {
            "tmdb-proxy.example", "media-api.example" ->
                if (call.path == "/tmdb") catalog.answer(q) else return error(404, "Not found")
            "api.subtitle-proxy.example" -> if (call.path == "/subs") subtitles(q) else return error(404, "Not found")
            "admin-api.example" -> if (call.path == "/isAdmin") 200 to JSONObject()
                .put("isAdmin", user.optString("email").lowercase() in admins) else return error(404, "Not found")
            "plan-seller.example" -> if (post) sellPlan(call.body) else return error(405, "POST required")
            "receipt-verifier.example" -> if (post) verifyReceipt(call.body)
            else return error(405, "POST required", "message")
            else -> return error(404, "Unknown host")
        }
        return result.first to result.second.toString()
    }

    /** The ID token's payload, or null unless it is a readable stand-in token naming a user. */
    private fun caller(call: Call): JSONObject? {
        val header = call.headers["authorization"] ?: return null
        if (!header.startsWith("Bearer ")) return null
        val parts = header.removePrefix("Bearer ").trim().split('.')
        if (parts.size < 2) return null
        val payload = try {
            JSONObject(String(Base64.getUrlDecoder().decode(parts[1])))
        } catch (e: Exception) {
            return null
        }
        val uid = payload.optString("user_id").ifEmpty { payload.optString("sub") }
        return payload.takeIf { it.optString("iss") == "stub-auth" && uid.isNotEmpty() }
    }

    private fun params(raw: String): Map<String, String> = raw.split('&').filter { it.isNotEmpty() }
        .associate { p -> p.substringBefore('=').decode() to p.substringAfter('=', "").decode() }

    private fun String.decode() = URLDecoder.decode(this, Charsets.UTF_8)

    /** Entries for the IMDb id and language(s); with s and e, other episodes are left out. */
    private fun subtitles(q: Map<String, String>): Pair<Int, Any> {
        val id = q["id"] ?: return 400 to JSONObject().put("error", "id is required")
        val languages = q["language"]?.lowercase()?.split(',')?.map { it.trim() }
        val wanted = q["s"]?.toIntOrNull()?.let { s -> q["e"]?.toIntOrNull()?.let { e -> s to e } }
        val out = JSONArray()
        for (i in 0 until subtitles.length()) {
            val sub = subtitles.getJSONObject(i)
            if (sub.optString("imdb_id") != id) continue
            if (languages != null && sub.optString("language").lowercase() !in languages) continue
            val episode = if (wanted != null) episodeOf(sub) else null
            if (episode != null && episode != wanted) continue
            out.put(JSONObject().put("url", sub.getString("url")).put("language", sub.getString("language"))
                .put("display", sub.getString("display")))
        }
        return 200 to out
    }

    private fun episodeOf(sub: JSONObject): Pair<Int, Int>? {
        if (sub.has("season") && sub.has("episode")) return sub.getInt("season") to sub.getInt("episode")
        val pattern = Regex("""s(\d{1,2})[ ._-]?e(\d{1,3})""", RegexOption.IGNORE_CASE)
        val m = pattern.find(sub.optString("display")) ?: pattern.find(sub.optString("url")) ?: return null
        return m.groupValues[1].toInt() to m.groupValues[2].toInt()
    }

    private fun sellPlan(body: String): Pair<Int, Any> {
        val plan = try {
            JSONObject(body).getString("planType")
        } catch (e: Exception) {
            return 400 to JSONObject().put("error", "Malformed body: planType is required")
        }
        if (plan !in PLANS) return 400 to JSONObject().put("error", "Unknown planType: $plan")
        if (!planSellerAccepts) return 402 to JSONObject().put("error", "Payment required: no payment method on file")
        return 200 to JSONObject().put("success", true).put("planType", plan)
    }

    private fun verifyReceipt(body: String): Pair<Int, Any> {
        val ok = try {
            val json = JSONObject(body)
            json.get("amount") is Number && json.getString("date").isNotBlank() && json.has("senderNumber")
        } catch (e: Exception) {
            false
        }
        if (!ok) return 400 to JSONObject().put("message", "Malformed body: amount, date and senderNumber are required")
        if (!receiptVerifierAccepts) return 402 to JSONObject().put("message", "Receipt could not be verified")
        return 200 to JSONObject().put("success", true).put("message", "Receipt received")
    }

    private fun error(code: Int, message: String, key: String = "error") =
        code to JSONObject().put(key, message).toString()
}
