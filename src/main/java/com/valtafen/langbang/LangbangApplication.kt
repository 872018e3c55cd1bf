package com.valtafen.langbang

import android.app.Application
import com.valtafen.langbang.data.LessonRepository
import com.valtafen.langbang.data.PracticePrefs
import com.valtafen.langbang.data.RandomConfigStore
import com.valtafen.langbang.domain.AudioCache
import com.valtafen.langbang.domain.AudioPlayer
import com.valtafen.langbang.domain.AudioPrefetch
import com.valtafen.langbang.integrations.GeminiClient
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

    /** Starts the worker that caches the audio of every unit the app speaks. */
    fun kickPrefetchWorker(): Job = prefetch.kick()
}
