/*
 * Resets all answer-playback state in one call. The token is bumped first, so a job that still
 * completes will not clear the active id; the id is cleared here directly instead. The job is then
 * cancelled and dropped and the audio player stopped. The badge request goes to 0, which hides the
 * badge and ends its timer.
 */
package com.valtafen.langbang.ui.quizzes

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.valtafen.langbang.LangbangApplication
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job

/** Stops the answer being heard: a new token outdates its job, which is cancelled, and the voice badge hides. */
fun stopPracticeAudio(
    answerPlaybackToken: AtomicInteger,
    activeAnswerId: AtomicReference<String?>,
    app: LangbangApplication,
    answerPlaybackJob: MutableState<Job?>,
    answerVoiceBadgeRequest: MutableIntState,
    answerVoiceBadgeVisible: MutableState<Boolean>,
) {
    answerPlaybackToken.incrementAndGet()
    activeAnswerId.set(null)
    answerPlaybackJob.value?.cancel()
    answerPlaybackJob.value = null
    app.audioPlayer.stop()
    answerVoiceBadgeRequest.intValue = 0
    answerVoiceBadgeVisible.value = false
}
