// Stand-in for the speech service: the backend's speech-token endpoint and Azure text-to-speech.
// A plain stand-in: the "audio" is bytes made from the request, not a real voice.
package com.valtafen.langbang.stubs

import java.util.UUID

class SpeechStub {
    /** Tokens issued so far. */
    var tokensIssued = 0
    /** When false, the token endpoint answers 503. */
    var tokensAvailable = true
    /** Each spoken text, in order, as "voice|text". */
    val spoken = mutableListOf<String>()

    fun register(server: StubServer) {
        server.route("POST", "/v1/azure/speech-token") {
            if (!tokensAvailable) return@route StubServer.json(503, """{"error":"unavailable"}""")
            tokensIssued++
            StubServer.json(200, """{"token":"${UUID.randomUUID()}","region":"stubregion"}""")
        }
        server.route("POST", "/cognitiveservices/v1") { req ->
            if (req.auth?.startsWith("Bearer ") != true) return@route StubServer.json(401, "{}")
            val voice = Regex("<voice name='([^']*)'>").find(req.body)?.groupValues?.get(1).orEmpty()
            val rate = Regex("rate='([^']*)'").find(req.body)?.groupValues?.get(1).orEmpty()
            val text = Regex("<prosody[^>]*>(.*)</prosody>").find(req.body)?.groupValues?.get(1).orEmpty()
            synchronized(spoken) { spoken += "$voice@$rate|$text" }
            StubServer.Response(200, "ID3 stub audio: $voice $rate $text".toByteArray(), "audio/mpeg")
        }
    }
}
