// Stand-in for the cloud backend's phrase completion and AI phrase generation: plain stand-ins computed
// from the input. A blank side is the other side's words in reverse order (so the rule undoes itself),
// the literal is the Polish words one by one; AI phrases are the prompt's words, rotated and numbered, with no index.
// AI phrases go into the user's phrase store and count against the instance's quota, both in CloudStub.
package com.valtafen.langbang.stubs

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class PhraseAiStub(private val cloud: CloudStub) {
    fun register(server: StubServer) {
        server.route("POST", "/v1/phrases/complete") { req ->
            synchronized(cloud) { cloud.requests += "POST ${req.path}" }
            val body = Json.parseToJsonElement(req.body).jsonObject
            val pl = body.str("pl").ifBlank { flip(body.str("en")) }
            val en = body.str("en").ifBlank { flip(body.str("pl")) }
            StubServer.json(200, phrase(pl, en, body.str("literal").ifBlank { literal(pl) }).toString())
        }
        server.route("POST", "/v1/me/phrases/ai-generate") { req ->
            synchronized(cloud) {
                cloud.requests += "POST ${req.path}"
                val user = req.auth?.removePrefix("Bearer ")?.let { cloud.sessions[it] }
                    ?: return@route StubServer.json(401, """{"error":"not signed in"}""")
                val body = Json.parseToJsonElement(req.body).jsonObject
                val instance = body.str("instanceId")
                val count = body["count"]!!.jsonPrimitive.int
                val used = cloud.aiUsed[instance] ?: 0
                if (used + count > cloud.aiLimit) {
                    return@route StubServer.json(429, """{"error":"AI phrase quota spent: ${cloud.aiLimit - used} left"}""")
                }
                cloud.aiUsed[instance] = used + count
                val words = body.str("prompt").split(Regex("\\s+")).filter { it.isNotEmpty() }
                val mine = cloud.groups.getOrPut(user) { linkedMapOf() }
                val old = mine[body.str("groupId")]
                val sentences = old?.get("sentences")?.jsonArray.orEmpty()
                val phrases = (1..count).map { k ->
                    val en = (words.drop(k % words.size) + words.take(k % words.size) + "${sentences.size + k}").joinToString(" ")
                    phrase(flip(en), en, literal(flip(en)))
                }
                val group = buildJsonObject {
                    put("id", body.str("groupId")); put("title", body.str("title")); put("subtitle", body.str("subtitle"))
                    put("sentences", JsonArray(sentences + phrases))
                }
                mine[body.str("groupId")] = group
                StubServer.json(200, buildJsonObject {
                    if (old == null) put("group", group)
                    put("phrases", JsonArray(phrases))
                    put("quota", Json.parseToJsonElement(cloud.quota(instance)))
                }.toString())
            }
        }
    }

    private fun phrase(pl: String, en: String, literal: String) = buildJsonObject { put("pl", pl); put("en", en); put("literal", literal) }

    private fun flip(text: String) = text.trim().split(Regex("\\s+")).reversed().joinToString(" ")

    private fun literal(pl: String) = pl.trim().split(Regex("\\s+")).joinToString(" / ")

    private fun JsonObject.str(key: String) = get(key)!!.jsonPrimitive.content
}
