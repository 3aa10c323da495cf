// Stand-in for the app's reservations server, which cannot be had here: a small working server on
// loopback for the tests and the README start. It keeps each user's reserved, waitlisted and
// expired reservations and cart in memory, seeded from JSON (see reservations.json).
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Seed: { email: { "reserved": [...], "waitlisted": [...], "expired": [...] } }. An item's
 * "endsInSeconds" becomes its "reservationEndTime", counted from the server's start; a relative
 * product "image" is served from this server (every image is the one placeholder file).
 */
class ReservationServer(seed: String) {
    val users: JsonObject = JsonParser.parseString(seed).asJsonObject
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val url = "http://${http.address.address.hostAddress}:${http.address.port}/"

    init {
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        val now = System.currentTimeMillis()
        for ((_, user) in users.entrySet()) {
            user.asJsonObject.add("cart", JsonArray())
            for (list in LISTS) user.asJsonObject.getAsJsonArray(list)?.forEach {
                val item = it.asJsonObject
                item.remove("endsInSeconds")?.let { s ->
                    item.addProperty("reservationEndTime", format.format(Date(now + s.asLong * 1000)))
                }
                val product = item.getAsJsonObject("productDetail")
                val image = product?.get("image")?.asString
                if (image != null && !image.startsWith("http")) product.addProperty("image", url + image)
            }
        }
        http.createContext("/") { exchange -> synchronized(users) { handle(exchange) } }
        http.start()
    }

    fun stop() = http.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val method = exchange.requestMethod
        when {
            path.startsWith("/images/") ->
                reply(exchange, 200, File("stubs/product.png").readBytes(), "image/png")
            method == "GET" && path == "/reservations" -> list(exchange)
            method == "POST" && path == "/reservations/claim" ->
                claim(exchange, JsonParser.parseString(exchange.requestBody.reader().readText()).asJsonObject)
            method == "DELETE" && path.startsWith("/reservations/") ->
                delete(exchange, path.removePrefix("/reservations/"))
            else -> error(exchange, 404, "No such request: $method $path")
        }
    }

    private fun list(exchange: HttpExchange) {
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").associate {
            URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
        }
        val user = users.getAsJsonObject(query["email"].orEmpty())
        if (query["appId"].isNullOrEmpty() || user == null) {
            return error(exchange, 200, "No reservations found for ${query["email"]}")
        }
        val data = JsonObject()
        for (list in LISTS) data.add(list, user.get(list))
        success(exchange, data)
    }

    private fun delete(exchange: HttpExchange, id: String) {
        for ((_, user) in users.entrySet()) for (list in LISTS) {
            val items = user.asJsonObject.getAsJsonArray(list) ?: continue
            val item = items.firstOrNull { it.asJsonObject.get("reservationId")?.asString == id }
            if (item != null) {
                items.remove(item)
                return success(exchange, null)
            }
        }
        error(exchange, 404, "Reservation $id not found")
    }

    /** Moves the user's reserved item of that product and variant into the user's cart. */
    private fun claim(exchange: HttpExchange, request: JsonObject) {
        val user = users.getAsJsonObject(request.get("email")?.asString.orEmpty())
        val product = request.getAsJsonObject("product")
        val reserved = user?.getAsJsonArray("reserved")
        val item = reserved?.firstOrNull {
            val detail = it.asJsonObject.getAsJsonObject("productDetail")
            detail.get("productId") == product.get("productId") && detail.get("variantId") == product.get("variantId")
        } ?: return error(exchange, 404, "No reservation of this product for ${request.get("email")}")
        reserved.remove(item)
        user.getAsJsonArray("cart").add(request)
        success(exchange, null)
    }

    private fun success(exchange: HttpExchange, data: JsonObject?) {
        val body = JsonObject()
        body.addProperty("status", "success")
        body.add("data", data)
        reply(exchange, 200, body.toString().toByteArray(), "application/json")
    }

    private fun error(exchange: HttpExchange, code: Int, message: String) {
        val body = JsonObject()
        body.addProperty("status", "error")
        body.addProperty("message", message)
        reply(exchange, code, body.toString().toByteArray(), "application/json")
    }

    private fun reply(exchange: HttpExchange, code: Int, body: ByteArray, type: String) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(code, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    companion object {
        private val LISTS = listOf("reserved", "waitlisted", "expired")
    }
}
