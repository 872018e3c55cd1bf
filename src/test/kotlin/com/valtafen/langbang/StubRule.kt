/*
 * Shared fixture for the Robolectric tests: a JUnit rule that starts a new StubServer before each
 * test and stops it after, plus a helper that runs the main looper until a job ends and an
 * extension that opens a tab. before() also resets process-wide state, a system property, a
 * private cached field and MediaPlayer's shadow setup, that would otherwise carry over from one
 * test to the next in the same JVM.
 */
package com.valtafen.langbang

import android.os.Looper
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import com.valtafen.langbang.integrations.AzureSpeechAuth
import com.valtafen.langbang.stubs.StubServer
import kotlinx.coroutines.Job
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.util.concurrent.TimeUnit

/** Starts the stub server for a test, points the app's setting at it, and forgets any cached speech token. */
class StubRule : ExternalResource() {
    /**
     * Assigned only in before(), so reading it from a field initializer of a test class throws.
     */
    lateinit var server: StubServer
    /**
     * A getter rather than a stored value, so it always returns the application Robolectric
     * created for the current test.
     */
    val app: LangbangApplication get() = ApplicationProvider.getApplicationContext()

    override fun before() {
        // StubServer binds port 0, so each test gets a free port and a different URL.
        server = StubServer().start()
        System.setProperty("langbang.baseUrl", server.url)
        // The field is private, hence reflection; AzureSpeechAuth lives for the whole JVM, so
        // without this a token from an earlier test's server would be reused.
        AzureSpeechAuth::class.java.getDeclaredField("cached").apply { isAccessible = true }.set(AzureSpeechAuth, null)
        // Gives every data source a 300 ms duration and no preparation delay, so each spoken clip
        // prepares and completes within a few looper passes.
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(300, 0) }
    }

    override fun after() = server.stop()

    /** Runs the main looper until [job] ends (audio plays and completes on the main thread). */
    fun await(job: Job, timeoutMs: Long = 10_000) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!job.isCompleted && System.currentTimeMillis() < end) {
            // Each pass advances the paused main looper by 50 ms of fake time. The 5 ms real sleep
            // lets the HTTP calls to the stub on other threads progress. The timeout counts real
            // time, not fake time.
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
        // Throws IllegalStateException "timed out" if the job is still running at the deadline.
        check(job.isCompleted) { "timed out" }
    }
}

/** Opens a tab of MainActivity's tab row, scrolling the row to it first. */
fun ComposeTestRule.openTab(title: String) {
    // Text alone could also match other nodes with the same title, so the Tab role narrows it to
    // the tab row. Scrolling first reaches tabs that start off screen.
    onNode(hasText(title) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)).performScrollTo().performClick()
    waitForIdle()
}
