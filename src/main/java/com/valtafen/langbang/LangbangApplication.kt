/*
 * Builds the app-wide collaborators once per process and exposes them as properties that the
 * screens read through the application object. Stores, repositories and audio helpers are lazy, so
 * each is created on first use. The player, the Gemini and backend clients, the cloud config and
 * phrase sync are built together with the application itself.
 */
package com.valtafen.langbang

import android.app.Application
import com.valtafen.langbang.cloud.AuthStore
import com.valtafen.langbang.cloud.CloudBackend
import com.valtafen.langbang.cloud.CloudConfig
import com.valtafen.langbang.cloud.GoogleIdTokenProvider
import com.valtafen.langbang.cloud.PhraseSync
import com.valtafen.langbang.data.LessonRepository
import com.valtafen.langbang.data.PracticePrefs
import com.valtafen.langbang.data.RandomConfigStore
import com.valtafen.langbang.data.StarredPhrases
import com.valtafen.langbang.domain.AudioCache
import com.valtafen.langbang.domain.AudioPlayer
import com.valtafen.langbang.domain.AudioPrefetch
import com.valtafen.langbang.integrations.GeminiClient
import com.valtafen.langbang.integrations.NetworkStatus
import kotlinx.coroutines.Job

/** The app's start: creates the collaborators that the screens reach through `app.`. */
class LangbangApplication : Application() {
    val lessonRepo by lazy { LessonRepository(this) }
    val practicePrefs by lazy { PracticePrefs(this) }
    val randomConfig by lazy { RandomConfigStore(this) }
    val audioCache by lazy { AudioCache(this) }
    val audioPlayer = AudioPlayer()
    val prefetch by lazy { AudioPrefetch(this) }
    val gemini = GeminiClient()
    val cloudBackend = CloudBackend()
    val authStore by lazy { AuthStore(this) }
    /**
     * Property initializers run in declaration order, so cloudBackend must stay above this line or
     * CloudConfig would receive null.
     */
    val cloudConfig = CloudConfig(cloudBackend)
    val phraseSync = PhraseSync(this)
    val starredPhrases by lazy { StarredPhrases(this) }
    val network by lazy { NetworkStatus(this) }

    /** Gets a Google id token for sign-in; unset where the device offers no Google sign-in. */
    var googleIdTokens: GoogleIdTokenProvider? = null

    /** Starts the worker that caches the audio of every unit the app speaks. */
    fun kickPrefetchWorker(): Job = prefetch.kick()

    override fun onTerminate() {
        // Cancels every running prefetch and the worker; reading prefetch here creates it if
        // nothing had used it yet.
        prefetch.cancel()
        super.onTerminate()
    }
}
