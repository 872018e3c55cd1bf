// Stand-in server for the app's outside services (see README): one small HTTP server on 127.0.0.1
// with a free port, started in-process by the tests and by the launcher. Each service's handlers
// live in their own file here; this file only routes.
package com.valtafen.langbang.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

class StubServer {
    class Request(val method: String, val path: String, val body: String, val auth: String?)
    class Response(val status: Int, val body: ByteArray, val type: String = "application/json")

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val routes = mutableMapOf<String, (Request) -> Response>()
    val speech = SpeechStub().also { it.register(this) }
    val gemini = GeminiStub().also { it.register(this) }
    val cloud = CloudStub().also { it.register(this) }
    val phraseAi = PhraseAiStub(cloud).also { it.register(this) }

    /**
     * Plain HTTP on loopback, whereas the Gemini and Azure speech endpoints it answers for are
     * reached over HTTPS.
     */
    val url: String get() = "http://127.0.0.1:${server.address.port}"

    fun route(method: String, path: String, handler: (Request) -> Response) { routes["$method $path"] = handler }

    fun start(): StubServer = apply {
        server.createContext("/") { ex -> serve(ex) }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun serve(ex: HttpExchange) {
        val req = Request(ex.requestMethod, ex.requestURI.path, ex.requestBody.readBytes().toString(Charsets.UTF_8),
            ex.requestHeaders.getFirst("Authorization"))
        val handler = routes["${req.method} ${req.path}"] ?: routes["${req.method} ${req.path.substringBefore(':')}:*"]
        val res = handler?.let { runCatching { it(req) }.getOrElse { e -> json(400, """{"error":"${e.message}"}""") } }
            ?: json(404, """{"error":"no route"}""")
        ex.responseHeaders.add("Content-Type", res.type)
        ex.sendResponseHeaders(res.status, res.body.size.toLong().takeIf { it > 0 } ?: -1)
        ex.responseBody.use { it.write(res.body) }
    }

    companion object {
        fun json(status: Int, body: String) = Response(status, body.toByteArray())
    }
}
