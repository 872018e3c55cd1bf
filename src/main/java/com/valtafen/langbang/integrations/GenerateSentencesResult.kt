/*
 * Requests example sentences for one verb and tense through the Gemini client and returns them as
 * a Result: it builds a prompt, posts it, parses the reply, and turns any thrown error into a
 * failure.
 */
package com.valtafen.langbang.integrations

import com.valtafen.langbang.data.model.SentenceExample
import com.valtafen.langbang.data.model.VerbEntry

internal suspend fun GeminiClient.generateSentencesResult(
    tense: String,
    verb: VerbEntry,
    allowedPersonKeys: Set<String>,
    requiredComponents: Set<String>,
    minimumPolishWordCount: Int,
): Result<List<SentenceExample>> {
    // Runs before any network call, so a past-tense request for a verb with null or empty
    // past_forms fails without posting.
    if (tense == "past" && verb.past_forms.isNullOrEmpty()) {
        return Result.failure(IllegalStateException("Verb ${verb.lemma} has no past_forms"))
    }
    return try {
        val prompt = buildSentencePrompt(
            verb = verb,
            allowedPersonKeys = allowedPersonKeys,
            tense = tense,
            requiredComponents = requiredComponents,
            minimumPolishWordCount = minimumPolishWordCount,
        )
        val raw = postPrompt(prompt)
        Result.success(parseSentenceResponse(raw))
    } catch (t: Throwable) {
        Result.failure(t)
    }
}
