/*
 * Lets a DisposableEffect return an object whose dispose runs stopPracticeAudio, so leaving
 * composition or changing the effect's keys hands the playback token, active answer id, job and
 * voice badge state to it.
 */
package com.valtafen.langbang.ui.quizzes

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.valtafen.langbang.LangbangApplication
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job

/**
 * Keeps references, not values: the atomics and states are shared with the composable, so dispose
 * sees whatever they hold when it runs.
 */
class PracticeAnswerDisposable(
    private val answerPlaybackToken: AtomicInteger,
    private val activeAnswerId: AtomicReference<String?>,
    private val app: LangbangApplication,
    private val answerPlaybackJob: MutableState<Job?>,
    private val answerVoiceBadgeRequest: MutableIntState,
    private val answerVoiceBadgeVisible: MutableState<Boolean>,
) : DisposableEffectResult {
    override fun dispose() {
        stopPracticeAudio(
            answerPlaybackToken = answerPlaybackToken,
            activeAnswerId = activeAnswerId,
            app = app,
            answerPlaybackJob = answerPlaybackJob,
            answerVoiceBadgeRequest = answerVoiceBadgeRequest,
            answerVoiceBadgeVisible = answerVoiceBadgeVisible,
        )
    }
}
