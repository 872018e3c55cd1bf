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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import com.valtafen.langbang.ui.numbers.NumbersScreen

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val app = application as LangbangApplication
        setContent { MaterialTheme { Surface { MainTabs(app) } } }
    }
}

/** A plain tab row, one tab a screen. */
@Composable
private fun MainTabs(app: LangbangApplication) {
    val tabs: List<Pair<String, @Composable () -> Unit>> = listOf(
        "Practice" to { com.valtafen.langbang.ui.quizzes.PracticeScreen(app) },
        "Settings" to { com.valtafen.langbang.ui.settings.SettingsScreen(app) },
        "Numbers" to { NumbersScreen(app) },
        "Pronunciation" to { com.valtafen.langbang.ui.pronunciation.PronunciationScreen(app) },
        "Adjectives" to { com.valtafen.langbang.ui.lessons.AdjectivesScreen(app) },
        "Adverbs" to { com.valtafen.langbang.ui.lessons.AdverbsScreen(app) },
        "Nouns" to { com.valtafen.langbang.ui.lessons.NounsScreen(app) },
        "Phrases" to { com.valtafen.langbang.ui.phrases.PhrasesScreen(app) },
        "Play" to { com.valtafen.langbang.ui.PlayPhrasesScreen(app) },
    )
    var selected by rememberSaveable { mutableIntStateOf(0) }
    Column {
        ScrollableTabRow(selectedTabIndex = selected) {
            tabs.forEachIndexed { i, (title, _) -> Tab(selected = i == selected, onClick = { selected = i }, text = { Text(title) }) }
        }
        tabs.getOrNull(selected)?.second?.invoke()
    }
}
