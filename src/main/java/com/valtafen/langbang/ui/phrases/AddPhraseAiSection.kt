/*
 * Renders a Compose panel where a signed-in user asks for AI-generated phrases on a topic and,
 * once quota runs out, requests more. The prompt, count and quota message are MutableState owned
 * by the caller and written here on each edit. Quota, busy flag, sign-in, status and error are
 * fixed at construction, so a new instance is needed for changes to them to show. Actions leave
 * only through onGenerateAi and onRequestAiQuota, each with trimmed text. While aiBusy is true,
 * every field and button here is disabled.
 */
package com.valtafen.langbang.ui.phrases

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtafen.langbang.cloud.CloudAiPhraseQuota
import com.valtafen.langbang.ui.theme.LbColors

internal class AddPhraseAiSection(
    private val aiQuota: CloudAiPhraseQuota?,
    private val aiBusy: Boolean,
    private val signedIn: Boolean,
    private val aiStatus: String?,
    private val aiError: String?,
    private val onRequestAiQuota: (String) -> Unit,
    private val aiPrompt: MutableState<String>,
    private val onGenerateAi: (String, Int) -> Unit,
    private val aiCount: MutableState<Int>,
    private val quotaMessage: MutableState<String>,
) {
    @Composable
    fun AiSection() {
        Column(
            modifier = Modifier.padding(10.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text("AI phrase generation", color = LbColors.primary, fontSize = 12.sp, fontWeight = FontWeight.ExtraBold)
            // Shows remaining over limit when the quota is known, so remaining 7 of limit 20 reads
            // "Quota: 7/20 generated phrases left."; with a null quota the fixed hint is shown
            // instead.
            Text(
                if (aiQuota != null) "Quota: ${aiQuota.remaining}/${aiQuota.limit} generated phrases left."
                else "Generate up to 50 custom phrases before requesting more quota.",
                color = LbColors.textMuted,
                fontSize = 11.sp,
            )
            OutlinedTextField(
                value = aiPrompt.value,
                onValueChange = { aiPrompt.value = it },
                enabled = !aiBusy,
                label = { Text("Topic") },
                minLines = 2,
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Count", fontSize = 12.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.width(8.dp))
                // The count stays within 1 to 10: the minus button is disabled at 1, and the
                // coerce keeps the value at 1 even if a click lands there.
                TextButton(onClick = { aiCount.value = (aiCount.value - 1).coerceAtLeast(1) }, enabled = !aiBusy && aiCount.value > 1) { Text("-") }
                Text(aiCount.value.toString(), modifier = Modifier.padding(horizontal = 8.dp), fontSize = 14.sp, fontFamily = FontFamily.Monospace)
                // Mirrors the minus step: at 10 the button is disabled, and coerceAtMost caps any
                // increment at 10.
                TextButton(onClick = { aiCount.value = (aiCount.value + 1).coerceAtMost(10) }, enabled = !aiBusy && aiCount.value < 10) { Text("+") }
                Spacer(Modifier.weight(1f))
                // Generation needs sign-in, no request in flight and a topic that is non-blank
                // after trimming; the trimmed topic is sent, so "  food  " goes out as "food".
                TextButton(
                    onClick = { onGenerateAi(aiPrompt.value.trim(), aiCount.value) },
                    enabled = signedIn && !aiBusy && aiPrompt.value.trim().isNotEmpty(),
                ) { AddPhraseAiSendLabel(aiBusy) }
            }
            if (!signedIn) Text("Sign in to use AI phrase generation.", color = LbColors.stop, fontSize = 11.sp, fontWeight = FontWeight.Bold)
            // Status and error are independent, so both lines can appear at once, with status
            // first.
            aiStatus?.let { Text(it, color = LbColors.success, fontSize = 11.sp, fontWeight = FontWeight.Bold) }
            aiError?.let { Text(it, color = LbColors.stop, fontSize = 11.sp, fontWeight = FontWeight.Bold) }
            // Offer a quota request once the quota is used up or the server reported a quota error.
            if ((aiQuota?.remaining == 0 || aiError?.contains("quota", ignoreCase = true) == true) && signedIn) {
                // Signed-out users never see this form; with a null quota it appears only when the
                // error text mentions quota in any case, such as "Quota exceeded".
                OutlinedTextField(
                    value = quotaMessage.value,
                    onValueChange = { quotaMessage.value = it },
                    enabled = !aiBusy,
                    label = { Text("Request message") },
                    minLines = 2,
                )
                // The message is trimmed but may be empty; the button checks only aiBusy.
                TextButton(onClick = { onRequestAiQuota(quotaMessage.value.trim()) }, enabled = !aiBusy) { Text("Request quota") }
            }
        }
    }
}
