/*
 * Checks phrase sync and AI quota requests against the stub cloud. Sign-in uses the code the stub
 * recorded for the email. The tests cover merging local and server phrases, an edit replacing the
 * server's set, and quota requests that need a session and name the selected instance.
 */
package com.valtafen.langbang

import com.valtafen.langbang.cloud.AuthStore
import com.valtafen.langbang.cloud.CloudAiPhraseQuota
import com.valtafen.langbang.data.model.PhraseGroup
import com.valtafen.langbang.data.model.SentenceExample
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CloudSyncTest {
    @get:Rule val stub = StubRule()

    /**
     * Builds a single group with id "trip" whose sentences carry the given Polish text and empty
     * English.
     */
    private fun trip(vararg pl: String) = listOf(PhraseGroup("trip", "Trip", sentences = pl.map { SentenceExample(it, "") }))

    private suspend fun signIn(email: String): String {
        stub.app.cloudBackend.startEmailSignIn(email).getOrThrow()
        // Reads the code straight from the stub's sent codes, then saves the auth so later syncs
        // run signed in.
        val auth = stub.app.cloudBackend.verifyEmailSignIn(email, stub.server.cloud.codes.getValue(email), "langbang-pl").getOrThrow()
        stub.app.authStore.saveAuth(auth)
        return auth.sessionToken
    }

    @Test
    fun syncMergesWithTheServerAndAnEditReplacesTheServersSet() = runBlocking {
        val app = stub.app
        app.lessonRepo.setUserPhraseGroups(trip("Gdzie jest dworzec?"))
        app.starredPhrases.toggle("Gdzie jest dworzec?")
        app.phraseSync.syncNow()
        // Before sign-in, syncNow sends no request at all.
        assertTrue(stub.server.cloud.requests.isEmpty())
        val token = signIn("ola@example.com")
        // A fresh AuthStore reads back the same state, which shows saveAuth persists it.
        assertEquals(app.authStore.state.value, AuthStore(app).state.value)
        // Another device synced first.
        app.cloudBackend.syncUserPhrases("langbang", trip("Ile to kosztuje?"), listOf("Ile to kosztuje?"), false, token).getOrThrow()

        app.phraseSync.syncNow()
        // Merging places the server's sentence ahead of the local one in the single group, and the
        // starred sets are united.
        assertEquals(listOf("Ile to kosztuje?", "Gdzie jest dworzec?"), app.lessonRepo.userPhraseGroups().single().sentences.map { it.pl })
        assertEquals(setOf("Ile to kosztuje?", "Gdzie jest dworzec?"), app.starredPhrases.starred.value)

        app.lessonRepo.setUserPhraseGroups(trip("Gdzie jest przystanek?"))
        // After an edit the push replaces rather than merges: a later empty sync returns only the
        // edited group, without the other device's sentence.
        app.phraseSync.pushLocalAfterEdit()
        val server = app.cloudBackend.syncUserPhrases("langbang", emptyList(), emptyList(), false, token).getOrThrow()
        assertEquals(trip("Gdzie jest przystanek?"), server.groups)
    }

    @Test
    fun quotaRequestIsRecordedForTheSelectedInstanceAndNeedsSignIn() = runBlocking {
        val app = stub.app
        // Putting an instance at the head of the stub's list makes it the selected one after
        // refresh.
        stub.server.cloud.instances.add(0, "pl-school")
        app.cloudConfig.refresh()
        val id = app.cloudConfig.state.value.selectedInstanceId
        assertEquals("pl-school", id)
        // A stale token is rejected with the stub's 401 message.
        assertEquals("HTTP 401: not signed in", app.cloudBackend.requestAiPhraseQuota(id, "more", "stale").exceptionOrNull()?.message)
        val token = signIn("ola@example.com")
        stub.server.cloud.aiUsed[id] = 50
        val answer = app.cloudBackend.requestAiPhraseQuota(id, null, token).getOrThrow()
        assertTrue(answer.ok && answer.sent)
        assertEquals(CloudAiPhraseQuota(0, 50), answer.quota)
        // The single recorded request is the instance id, a bar, and an empty note for the null
        // passed above.
        assertEquals(listOf("pl-school|"), stub.server.cloud.quotaRequests)
    }
}
