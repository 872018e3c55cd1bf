// Stand-in for the app's cloud backend: sign-in, instances, phrase sync, the AI phrase quota and agent
// API tokens. Sign-in is a plain stand-in (the email code is issued here and logged; any Google id token
// is accepted); phrases, quota requests and tokens do real work (stored, counted, random).
package com.valtafen.langbang.stubs

import java.util.UUID
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class CloudStub {
    /** The sign-in code last issued per email address, until it is used. */
    val codes = mutableMapOf<String, String>()
    /** The user (email, or "google:" and the id token) behind each session token. */
    val sessions = mutableMapOf<String, String>()
    val instances = mutableListOf("langbang-pl")
    /** Each user's phrase groups by id, and starred phrases. */
    val groups = mutableMapOf<String, LinkedHashMap<String, JsonObject>>()
    val starred = mutableMapOf<String, MutableSet<String>>()
    /** Quota requests as "instance|message", and AI phrases used per instance of [aiLimit]. */
    val quotaRequests = mutableListOf<String>()
    val aiUsed = mutableMapOf<String, Int>()
    var aiLimit = 50
    /** The current agent token per instance. */
    val agentTokens = mutableMapOf<String, String>()
    /** Requests received, as "METHOD path". */
    val requests = mutableListOf<String>()

    fun register(server: StubServer) {
        fun on(method: String, path: String, handler: (JsonObject, String?) -> StubServer.Response) = server.route(method, path) { req ->
            synchronized(this) {
                requests += "$method $path"
                val user = req.auth?.removePrefix("Bearer ")?.let { sessions[it] }
                if (path.startsWith("/v1/me/") && user == null) StubServer.json(401, """{"error":"not signed in"}""")
                else handler(if (req.body.isBlank()) JsonObject(emptyMap()) else Json.parseToJsonElement(req.body).jsonObject, user)
            }
        }
        on("POST", "/v1/auth/email/start") { body, _ ->
            val email = body.str("email")
            val code = (100000..999999).random().toString()
            codes[email] = code
            println("Cloud stub: sign-in code for $email is $code")
            StubServer.json(200, """{"sent":true}""")
        }
        // The user's inbox, for the launcher: the code last emailed to the address after the colon.
        server.route("GET", "/stub/inbox:*") { req -> StubServer.Response(200, codes[req.path.substringAfter(':')].orEmpty().toByteArray(), "text/plain") }
        on("POST", "/v1/auth/email/verify") { body, _ ->
            val email = body.str("email")
            if (codes[email] != body.str("code")) return@on StubServer.json(401, """{"error":"wrong code"}""")
            codes -= email
            signIn(email)
        }
        on("POST", "/v1/auth/google") { body, _ -> signIn("google:" + body.str("idToken")) }
        on("GET", "/v1/instances") { _, _ ->
            StubServer.json(200, buildJsonObject { put("instances", buildJsonArray { instances.forEach { add(buildJsonObject { put("id", it) }) } }) }.toString())
        }
        on("PUT", "/v1/me/phrases") { body, user ->
            val mine = groups.getOrPut(user!!) { linkedMapOf() }
            val stars = starred.getOrPut(user) { mutableSetOf() }
            if (body["replace"]!!.jsonPrimitive.content == "true") { mine.clear(); stars.clear() }
            body["groups"]!!.jsonArray.map { it.jsonObject }.forEach { g ->
                val old = mine[g.str("id")]?.get("sentences")?.jsonArray.orEmpty()
                val added = g["sentences"]?.jsonArray.orEmpty().filter { s -> old.none { it.jsonObject.str("pl") == s.jsonObject.str("pl") } }
                mine[g.str("id")] = JsonObject(g + ("sentences" to JsonArray(old + added)))
            }
            stars += body["starredPhrases"]!!.jsonArray.map { it.jsonPrimitive.content }
            StubServer.json(200, buildJsonObject {
                put("groups", JsonArray(mine.values.toList()))
                put("starredPhrases", JsonArray(stars.map { JsonPrimitive(it) }))
            }.toString())
        }
        on("POST", "/v1/me/phrases/ai-quota-request") { body, _ ->
            val instance = body.str("instanceId")
            quotaRequests += "$instance|${body.str("message")}"
            StubServer.json(200, """{"ok":true,"sent":true,"quota":${quota(instance)}}""")
        }
        on("POST", "/v1/me/agent-token") { body, _ ->
            val instance = body.str("instanceId")
            if (body["rotate"]?.jsonPrimitive?.content == "true" || instance !in agentTokens) agentTokens[instance] = "lbat_" + UUID.randomUUID().toString().replace("-", "")
            StubServer.json(200, """{"token":"${agentTokens[instance]}","instructionsUrl":"${server.url}/agent/instructions?instance=$instance"}""")
        }
    }

    /** The AI phrases [instance] has left, as the app's quota JSON. */
    fun quota(instance: String) = """{"remaining":${aiLimit - (aiUsed[instance] ?: 0)},"limit":$aiLimit}"""

    private fun signIn(user: String): StubServer.Response {
        val token = UUID.randomUUID().toString()
        sessions[token] = user
        val email = if (user.startsWith("google:")) "null" else "\"$user\""
        return StubServer.json(200, """{"sessionToken":"$token","email":$email}""")
    }

    private fun JsonObject.str(key: String) = get(key)!!.jsonPrimitive.content
}
