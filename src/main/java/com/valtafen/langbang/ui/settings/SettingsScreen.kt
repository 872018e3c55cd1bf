/*
 * Builds the account screen: email-code sign-in, Google sign-in, and creating or rotating an agent
 * API token, each launched in the screen's coroutine scope. One busy flag disables the fields and
 * buttons. The send-code handler sets it, and it is passed to every other action. status holds the
 * last sign-in message and tokenStatus the last token message. Auth and cloud config are collected
 * as state, so the signed-in line, the token and the selected instance follow their stores.
 */
package com.valtafen.langbang.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

import com.valtafen.langbang.LangbangApplication

/** Account: email or Google sign-in (each followed by a phrase sync) and the agent API token. */
@Composable
fun SettingsScreen(app: LangbangApplication) {
    val scope = rememberCoroutineScope()
    val auth = app.authStore.state.collectAsState()
    val config = app.cloudConfig.state.collectAsState()
    val busy = remember { mutableStateOf(false) }
    val email = remember { mutableStateOf("") }
    val code = remember { mutableStateOf("") }
    val status = remember { mutableStateOf("") }
    val tokenStatus = remember { mutableStateOf("") }
    // Refreshes the cloud config once on entry, so token actions see a current selected instance.
    LaunchedEffect(Unit) { app.cloudConfig.refresh() }
    Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Account", fontWeight = FontWeight.Bold)
        // Prefers the saved email. With only a session token it shows a bare "Signed in", and
        // otherwise "Signed out".
        Text(auth.value.email?.let { "Signed in as $it" } ?: if (auth.value.sessionToken != null) "Signed in" else "Signed out")
        OutlinedTextField(email.value, { email.value = it }, enabled = !busy.value, label = { Text("Email") })
        // Busy is set before the request and cleared after the status is written, and the button
        // stays off while busy or while the email is blank.
        Button(onClick = {
            scope.launch {
                busy.value = true
                // fold turns either result into the status line. The sent flag chooses between the
                // two success texts, and a failure without a message shows the exception's class
                // name.
                status.value = app.cloudBackend.startEmailSignIn(email.value).fold(
                    { if (it.sent) "Code sent to ${email.value.trim()}" else "No code sent" },
                    { "Email start failed: ${it.message ?: it.javaClass.simpleName}" },
                )
                busy.value = false
            }
        }, enabled = !busy.value && email.value.isNotBlank()) { Text("Send code") }
        OutlinedTextField(code.value, { code.value = it }, enabled = !busy.value, label = { Text("Code") })
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Verify needs a non-blank code. The email and code states are passed whole, not as
            // their current text.
            Button(onClick = { scope.launch { accountSyncVerify(app, busy, email, code, status) } },
                enabled = !busy.value && code.value.isNotBlank()) { Text("Verify") }
            Button(onClick = { scope.launch { googleSignIn(app, busy, status) } }, enabled = !busy.value) { Text("Sign in with Google") }
        }
        if (status.value.isNotEmpty()) Text(status.value)
        Text("Agent API", fontWeight = FontWeight.Bold)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The selected instance id is read at tap time, so it reflects the latest refreshed
            // config.
            Button(onClick = { scope.launch { agentApiCreateToken(app, config.value.selectedInstanceId, busy, auth, tokenStatus) } },
                enabled = !busy.value) { Text("Create token") }
            Button(onClick = { scope.launch { agentApiRotateToken(app, config.value.selectedInstanceId, busy, auth, tokenStatus) } },
                enabled = !busy.value) { Text("Rotate token") }
        }
        if (tokenStatus.value.isNotEmpty()) Text(tokenStatus.value)
        // The token and the instructions link appear only once the auth state holds them.
        auth.value.agentToken?.let { Text("Token: $it") }
        auth.value.instructionsUrl?.let { AgentApiInstructionsUrlText(it) }
    }
}
