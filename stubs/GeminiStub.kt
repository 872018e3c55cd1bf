// Stand-in for Gemini's generateContent: a plain stand-in that builds the sentence JSON the app's
// parser reads from the prompt's own "Meaning:" and "Forms:" lines, one sentence per form.
package com.valtafen.langbang.stubs

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class GeminiStub {
    /** Prompts received, in order. */
    val prompts = mutableListOf<String>()

    fun register(server: StubServer) {
        // Any API key, or none, is accepted here. Gemini's API rejects a call that has no valid
        // key.
        server.route("POST", "/v1beta/models/gemini-2.0-flash:*") { req ->
            val prompt = Json.parseToJsonElement(req.body).jsonObject["contents"]!!.jsonArray[0].jsonObject["parts"]!!
                .jsonArray[0].jsonObject["text"]!!.jsonPrimitive.content
            synchronized(prompts) { prompts += prompt }
            val text = answer(prompt)
            val body = buildJsonObject {
                put("candidates", buildJsonArray {
                    add(buildJsonObject { put("content", buildJsonObject {
                        put("parts", buildJsonArray { add(buildJsonObject { put("text", "```json\n$text\n```") }) })
                    }) })
                })
            }
            StubServer.json(200, body.toString())
        }
    }

    private fun answer(prompt: String): String {
        val meaning = Regex("Meaning: (.*)").find(prompt)?.groupValues?.get(1)?.trim().orEmpty()
        val forms = Regex("Forms: (\\{.*\\})").find(prompt)?.groupValues?.get(1)
            ?.let { Json.parseToJsonElement(it).jsonObject }.orEmpty()
        return buildJsonArray {
            forms.forEach { (key, value) ->
                val form = value.jsonPrimitive.content
                add(buildJsonObject {
                    put("pl", "Teraz $form bardzo dobrze.")
                    put("en", "Now ($key) $meaning very well.")
                    put("literal", "Now $meaning very well")
                    put("person", key)
                    put("words", buildJsonArray {
                        listOf("Teraz" to "now", form to meaning, "bardzo" to "very", "dobrze." to "well").forEach { (pl, en) ->
                            add(buildJsonObject { put("pl", pl); put("en", en) })
                        }
                    })
                })
            }
        }.toString()
    }
}

