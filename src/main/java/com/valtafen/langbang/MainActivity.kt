/*
 * Runs the whole UI in one activity, handing the application object to every screen and showing
 * the screens as a scrollable row of tabs. The tabs sit under a Material theme coloured from
 * LbColors. Only the selected tab's screen is composed, so switching tabs drops the previous
 * screen's composition state.
 */
package com.valtafen.langbang

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import com.valtafen.langbang.ui.PlayPhrasesScreen
import com.valtafen.langbang.ui.lessons.AdjectivesScreen
import com.valtafen.langbang.ui.lessons.AdverbsScreen
import com.valtafen.langbang.ui.lessons.NounsScreen
import com.valtafen.langbang.ui.lessons.VerbsScreen
import com.valtafen.langbang.ui.numbers.NumbersScreen
import com.valtafen.langbang.ui.phrases.PhrasesScreen
import com.valtafen.langbang.ui.pronunciation.PronunciationScreen
import com.valtafen.langbang.ui.quizzes.PracticeScreen
import com.valtafen.langbang.ui.settings.SettingsScreen
import com.valtafen.langbang.ui.theme.LbColors

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the process's Application is not LangbangApplication, and every
        // screen below needs its collaborators.
        val app = application as LangbangApplication
        setContent {
            MaterialTheme(lightColorScheme(primary = LbColors.primary, onPrimary = LbColors.onPrimary)) { Surface { MainTabs(app) } }
        }
    }
}

/** A plain tab row, one tab a screen. */
@Composable
private fun MainTabs(app: LangbangApplication) {
    // The position in this list is the index stored in selected, so reordering it changes which
    // screen a restored index opens.
    val tabs: List<Pair<String, @Composable () -> Unit>> = listOf(
        "Verbs" to { VerbsScreen(app) },
        "Adjectives" to { AdjectivesScreen(app) },
        "Adverbs" to { AdverbsScreen(app) },
        "Nouns" to { NounsScreen(app) },
        "Numbers" to { NumbersScreen(app) },
        "Pronunciation" to { PronunciationScreen(app) },
        "Practice" to { PracticeScreen(app) },
        "Phrases" to { PhrasesScreen(app) },
        "Play" to { PlayPhrasesScreen(app) },
        "Settings" to { SettingsScreen(app) },
    )
    // rememberSaveable keeps the chosen tab across configuration changes and recreation; it starts
    // at index 0, which is Verbs.
    var selected by rememberSaveable { mutableIntStateOf(0) }
    Column {
        ScrollableTabRow(selectedTabIndex = selected) {
            tabs.forEachIndexed { i, (title, _) -> Tab(selected = i == selected, onClick = { selected = i }, text = { Text(title) }) }
        }
        // getOrNull shows nothing rather than crashing when a restored index no longer fits the
        // list, for example 10 after the list shrinks to 9 entries.
        tabs.getOrNull(selected)?.second?.invoke()
    }
}
