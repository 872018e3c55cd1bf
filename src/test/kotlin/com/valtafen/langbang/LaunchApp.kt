package com.valtafen.langbang

import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.printToString
import com.valtafen.langbang.stubs.StubServer
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import kotlin.system.exitProcess

/**
 * The start: launches MainActivity under Robolectric against the stub server and prints what the
 * screen shows. LANGBANG_STEPS, if set, is a ';'-separated list run first:
 * "click:Text" (the last node showing Text), "input:Label=value", "wait:ms".
 */
@RunWith(RobolectricTestRunner::class)
class LaunchApp {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun launch() {
        // The device's media player plays the stub's clips as 300 ms of sound.
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(300, 0) }
        rule.waitForIdle()
        System.getenv("LANGBANG_STEPS").orEmpty().split(';').filter { it.isNotBlank() }.forEach { step ->
            val (kind, arg) = step.split(':', limit = 2)
            println("> $step")
            when (kind) {
                "click" -> rule.onAllNodesWithText(arg).let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
                "input" -> rule.onAllNodes(hasSetTextAction() and hasText(arg.substringBefore('=')))[0]
                    .performTextReplacement(arg.substringAfter('='))
                "wait" -> { val end = System.currentTimeMillis() + arg.toLong()
                    while (System.currentTimeMillis() < end) { rule.mainClock.advanceTimeBy(100)
                        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); Thread.sleep(20) } }
            }
            rule.waitForIdle()
        }
        println(rule.onRoot().printToString(maxDepth = Int.MAX_VALUE))
    }

    companion object {
        var server: StubServer? = null

        @JvmStatic
        fun main(args: Array<String>) {
            server = StubServer().start()
            System.setProperty("langbang.baseUrl", server!!.url)
            System.setProperty("robolectric.usePreinstrumentedJars", "false")
            val result = JUnitCore.runClasses(LaunchApp::class.java)
            result.failures.forEach { System.err.println(it.trace) }
            server!!.let { println("Stub server saw: speech ${it.speech.spoken}, Gemini prompts ${it.gemini.prompts}"); it.stop() }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
