/*
 * Drives the real app from a command line. main starts the stub server, publishes its URL as the
 * langbang.baseUrl system property and runs the launch test through JUnitCore. The test fakes
 * media playback, sign-in and connectivity, replays any scripted steps and waits for idle after
 * each one, then prints the whole semantics tree. After the run, main prints what the stub
 * recorded, stops the server and exits with 0 on success and 1 on any failure.
 */
package com.valtafen.langbang

import android.os.Looper
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.printToString
import com.valtafen.langbang.stubs.GoogleSignInStub
import com.valtafen.langbang.stubs.StubServer
import java.net.URL
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities
import android.net.ConnectivityManager
import android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET
import org.robolectric.shadows.util.DataSource
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess

/**
 * The start: launches MainActivity under Robolectric against the stub server and prints what the
 * screen shows. LANGBANG_STEPS, if set, is a ';'-separated list run first:
 * "click:Text" (the last node showing Text; "Text@n" the n-th, from 0), "tap:Description" (the last node so described),
 * "input:Label=value", "wait:ms", "scroll:Text" (scrolls the first lazy list to Text). In a value, {code:EMAIL} stands for the sign-in code the cloud
 * stub last emailed to EMAIL.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchApp {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun launch() {
        // The device's media player plays the stub's clips as 300 ms of sound.
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(300, 0) }
        (rule.activity.application as LangbangApplication).googleIdTokens = GoogleSignInStub()
        // The device is online: its active network reaches the internet.
        val net = rule.activity.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(net).setNetworkCapabilities(net.activeNetwork, ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NET_CAPABILITY_INTERNET) })
        rule.waitForIdle()
        System.getenv("LANGBANG_STEPS").orEmpty().split(';').filter { it.isNotBlank() }.forEach { step ->
            val (kind, arg) = step.split(':', limit = 2)
            println("> $step")
            when (kind) {
                "click" -> rule.onAllNodesWithText(arg.substringBefore('@'))
                    .let { it[arg.substringAfter('@', "").toIntOrNull() ?: (it.fetchSemanticsNodes().size - 1)] }
                    .also { runCatching { it.performScrollTo() } }.performClick()
                "tap" -> rule.onAllNodesWithContentDescription(arg).let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
                "input" -> rule.onAllNodes(hasSetTextAction() and hasText(arg.substringBefore('=')))[0]
                    .performTextReplacement(arg.substringAfter('=').replace(Regex("\\{code:([^}]*)\\}")) {
                        // Each {code:EMAIL} is replaced by the text that the stub's /stub/inbox:
                        // endpoint returns for that address, read over HTTP from the base URL that
                        // main set.
                        URL(System.getProperty("langbang.baseUrl") + "/stub/inbox:" + it.groupValues[1]).readText() })
                "scroll" -> rule.onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(hasText(arg))
                "wait" -> { val end = System.currentTimeMillis() + arg.toLong()
                    // Virtual time runs ahead of real time: each pass advances both clocks by 100
                    // ms but sleeps only 20 ms, so wait:1000 can advance them by up to about five
                    // seconds.
                    while (System.currentTimeMillis() < end) { rule.mainClock.advanceTimeBy(100); shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS); Thread.sleep(20) } }
            }
            rule.waitForIdle()
        }
        // A depth of Int.MAX_VALUE prints the full tree instead of cutting it off.
        println(rule.onRoot().printToString(maxDepth = Int.MAX_VALUE))
    }

    companion object {
        /**
         * Set by main and read there again after the run, to report what the server saw and to
         * stop it.
         */
        var server: StubServer? = null

        @JvmStatic
        fun main(args: Array<String>) {
            server = StubServer().start()
            System.setProperty("langbang.baseUrl", server!!.url)
            System.setProperty("robolectric.usePreinstrumentedJars", "false")
            // runClasses blocks until the test finishes, so the server stays up for every scripted
            // step.
            val result = JUnitCore.runClasses(LaunchApp::class.java)
            result.failures.forEach { System.err.println(it.trace) }
            server!!.let { println("Stub server saw: speech ${it.speech.spoken}, Gemini prompts ${it.gemini.prompts}, cloud ${it.cloud.requests}, phrase store ${it.cloud.groups}"); it.stop() }
            // The exit status carries the test result, so a calling script can read success from
            // it.
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
