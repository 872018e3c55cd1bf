/*
 * Builds prompts that ask Gemini for one Polish sentence per word form, posts them to the
 * generateContent endpoint, and parses the JSON array in the reply into SentenceExample items. The
 * adjective and adverb requests run prompt, postPrompt and parseSentenceResponse inside
 * runCatching, so any exception becomes a failed Result. The API key comes from the
 * "langbang.geminiKey" system property and the host from ServiceUrls.
 */
package com.valtafen.langbang.integrations

import com.valtafen.langbang.data.model.AdjectiveEntry
import com.valtafen.langbang.data.model.AdverbEntry
import com.valtafen.langbang.data.model.SentenceExample
import com.valtafen.langbang.data.model.VerbEntry
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/** Gemini: example sentences for the lessons' words, answered as a JSON array of [SentenceExample]. */
class GeminiClient {
    /**
     * ignoreUnknownKeys lets replies carry fields that SentenceExample lacks without failing the
     * decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Verb requests ask for at least three Polish words and name no extra components.
     */
    suspend fun generateSentences(verb: VerbEntry, personKeys: Set<String>, tense: String): Result<List<SentenceExample>> =
        generateSentencesResult(tense, verb, personKeys, requiredComponents = emptySet(), minimumPolishWordCount = 3)

    /**
     * Accusative keys get an "acc_" prefix, so a nominative key k and an accusative key k both
     * survive in the merged map, as k and acc_k.
     */
    suspend fun generateAdjectiveSentences(adj: AdjectiveEntry): Result<List<SentenceExample>> =
        generateWordSentences("adjective", adj.lemma, adj.en, adj.nom + adj.acc.mapKeys { "acc_${it.key}" })

    /**
     * An adverb has a single form, its lemma, under the key "adv".
     */
    suspend fun generateAdverbSentences(adv: AdverbEntry): Result<List<SentenceExample>> =
        generateWordSentences("adverb", adv.lemma, adv.en, mapOf("adv" to adv.lemma))

    /**
     * Word requests always ask for at least three Polish words and add no extra line to the
     * prompt.
     */
    private suspend fun generateWordSentences(kind: String, lemma: String, en: String, forms: Map<String, String>) =
        runCatching { parseSentenceResponse(postPrompt(prompt("the $kind \"$lemma\"", en, forms, "", 3))) }

    fun buildSentencePrompt(
        verb: VerbEntry,
        allowedPersonKeys: Set<String>,
        tense: String,
        requiredComponents: Set<String>,
        minimumPolishWordCount: Int,
    ): String {
        // Missing past forms give an empty map, and the prompt then lists no forms.
        val all = if (tense == "past") verb.past_forms.orEmpty() else verb.forms
        // An empty person set keeps every form; otherwise only the listed person keys are sent.
        val forms = if (allowedPersonKeys.isEmpty()) all else all.filterKeys { it in allowedPersonKeys }
        // For example, {"adverb", "noun"} adds the line "Each sentence also contains: adverb,
        // noun."
        val extra = if (requiredComponents.isEmpty()) "" else "Each sentence also contains: ${requiredComponents.joinToString(", ")}.\n"
        return prompt("the verb \"${verb.lemma}\" in the $tense tense", verb.en, forms, extra, minimumPolishWordCount)
    }

    /**
     * The forms go in as a JSON object, and the reply is asked to return each form's key as
     * "person", which ties a sentence to its form.
     */
    private fun prompt(subject: String, en: String, forms: Map<String, String>, extra: String, minWords: Int) =
        "Write natural Polish example sentences for $subject.\n" +
            "Meaning: $en\n" +
            "Forms: ${json.encodeToString(JsonObject.serializer(), buildJsonObject { forms.forEach { (k, v) -> put(k, v) } })}\n" +
            "Write one sentence for each form, using that exact form, with at least $minWords Polish words.\n" + extra +
            "Answer with a JSON array only; each item: {\"pl\", \"en\", \"literal\" (word-by-word English), " +
            "\"person\" (the form's key), \"words\": [{\"pl\", \"en\"}]}."

    /** Sends [prompt] to Gemini and returns the model's text. Throws on an HTTP error. */
    suspend fun postPrompt(prompt: String): String = withContext(Dispatchers.IO) {
        // The body is {"contents":[{"parts":[{"text": prompt}]}]}.
        val body = buildJsonObject {
            putJsonArray("contents") { addJsonObject { putJsonArray("parts") { addJsonObject { put("text", prompt) } } } }
        }
        val conn = URL("${ServiceUrls.gemini}/v1beta/models/gemini-2.0-flash:generateContent").openConnection() as HttpURLConnection
        try {
            conn.requestMethod = "POST"
            conn.doOutput = true
            conn.connectTimeout = 15_000
            conn.readTimeout = 60_000
            conn.setRequestProperty("Content-Type", "application/json")
            // Without the property, no key header is sent.
            System.getProperty("langbang.geminiKey")?.let { conn.setRequestProperty("x-goog-api-key", it) }
            conn.outputStream.use { it.write(body.toString().toByteArray()) }
            // error throws IllegalStateException carrying the status code.
            if (conn.responseCode !in 200..299) error("Gemini HTTP ${conn.responseCode}")
            val response = json.parseToJsonElement(conn.inputStream.bufferedReader().use { it.readText() })
            // Only the first candidate is read, and the texts of its parts are concatenated. A
            // missing candidates, content or parts field makes !! throw.
            response.jsonObject["candidates"]!!.jsonArray[0].jsonObject["content"]!!.jsonObject["parts"]!!
                .jsonArray.joinToString("") { it.jsonObject["text"]?.jsonPrimitive?.content.orEmpty() }
        } finally {
            conn.disconnect()
        }
    }

    /** Reads the JSON array from the model's text, fenced in ``` or not; sentences without Polish are dropped. */
    fun parseSentenceResponse(raw: String): List<SentenceExample> {
        // Slicing from the first '[' to the last ']' drops any prose or ``` fence around the
        // array.
        val start = raw.indexOf('[')
        val end = raw.lastIndexOf(']')
        // With no '[', or with ']' before it, this throws IllegalArgumentException.
        require(start >= 0 && end > start) { "Gemini answered no JSON array" }
        // Malformed JSON inside the slice makes the decode throw.
        return json.decodeFromString(ListSerializer(SentenceExample.serializer()), raw.substring(start, end + 1))
            .filter { it.pl.isNotBlank() }
    }
}
