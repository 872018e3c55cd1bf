/*
 * Drives the Settings tab of MainActivity on Robolectric against the stub server, covering email
 * sign-in, Google sign-in and agent tokens. Each test clicks or types, then waits for a status
 * text to appear. It then reads the StubServer's recorded state (issued codes, sessions, requests,
 * agent tokens) to confirm what actually reached the server. StubRule is the outer rule, so a
 * fresh server exists for every test before the activity starts.
 */
package com.valtafen.langbang

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.valtafen.langbang.stubs.GoogleSignInStub
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule(order = 0) val stub = StubRule()
    /**
     * The lower order on StubRule makes its before step run first. Reversed, MainActivity would
     * launch before the stub server is started and the base URL property is set.
     */
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Matches on a substring, so a status that continues past the expected words still counts.
     * waitUntil throws once the 5 s pass, which fails the test.
     */
    private fun show(text: String) =
        rule.waitUntil(5_000) { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }
    /**
     * Targets the node that accepts text and whose text includes the label. onNode demands exactly
     * one match, so the label must be unique among the tab's fields. The whole contents are
     * replaced, not appended to.
     */
    private fun type(label: String, value: String) = rule.onNode(hasSetTextAction() and hasText(label)).performTextReplacement(value)
    /**
     * Scrolls first so controls lower in the tab can be clicked. Unlike show, onNodeWithText
     * matches the whole text exactly.
     */
    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()

    @Test
    fun emailSignInRefusesAWrongCodeThenSignsInAndSyncs() {
        rule.openTab("Settings")
        // The surrounding spaces are deliberate. The status text and the stub's code map are
        // looked up by the bare address, so these steps only pass if the app trims the input.
        type("Email", " ala@example.com ")
        click("Send code"); show("Code sent to ala@example.com")
        // The stub issues six-digit codes from 100000..999999, so this five-digit value can never
        // match, and verify answers 401 "wrong code".
        type("Code", "12345")
        click("Verify"); show("Email verify failed: HTTP 401: wrong code")
        // Reads the code the stub issued for this exact address, as a user would from the inbox.
        type("Code", stub.server.cloud.codes.getValue("ala@example.com"))
        click("Verify"); show("Signed in as ala@example.com")
        // The stub logs each request as "METHOD path"; a phrase upload after sign-in shows up as
        // this PUT.
        rule.waitUntil(5_000) { "PUT /v1/me/phrases" in stub.server.cloud.requests }
    }

    @Test
    fun googleSignInNeedsTheDevicesTokenProvider() {
        rule.openTab("Settings")
        // No GoogleIdTokenProvider is installed yet, so the same button must report unavailable
        // rather than fail silently.
        click("Sign in with Google"); show("Google sign-in unavailable")
        // Set on the application object, so the already open screen picks it up on the next click.
        stub.app.googleIdTokens = GoogleSignInStub()
        click("Sign in with Google"); show("Signed in with Google")
        // single() also proves exactly one session was created. The stub stores Google users as
        // "google:" plus the id token, and GoogleSignInStub's tokens begin with "stub-id-".
        assertTrue(stub.server.cloud.sessions.values.single().startsWith("google:stub-id-"))
    }

    @Test
    fun agentTokenNeedsSignInThenIsCreatedAndRotated() {
        rule.openTab("Settings")
        // Without a session token, the stub's guard on /v1/me/ paths answers 401 "not signed in",
        // which the tab reports as the token failure.
        click("Create token"); show("Token failed: HTTP 401: not signed in")
        stub.app.googleIdTokens = GoogleSignInStub()
        click("Sign in with Google"); show("Signed in with Google")
        click("Create token"); show("Token ready")
        // The stub keys agent tokens by instance id, and "langbang-pl" is its only instance.
        val first = stub.server.cloud.agentTokens.getValue("langbang-pl")
        show("Token: $first"); show("/agent/instructions?instance=langbang-pl")
        // Rotation sends rotate=true, which makes the stub mint a new token even though one
        // exists; a plain create would return the same one.
        click("Rotate token"); show("Token rotated")
        val second = stub.server.cloud.agentTokens.getValue("langbang-pl")
        assertNotEquals(first, second)
        show("Token: $second")
    }
}
