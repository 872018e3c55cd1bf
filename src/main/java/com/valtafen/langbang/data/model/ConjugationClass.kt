package com.valtafen.langbang.data.model

/**
 * Derives the Polish conjugation class from the verb's present-tense forms.
 *
 * @return [ConjugationClass] inferred from the 1sg and 2sg endings.
 */
fun VerbEntry.conjugationClass(): ConjugationClass {
    // A missing form becomes empty, matches no ending, and falls through to IRREGULAR.
    val f1 = forms["1sg"] ?: ""   // e.g. "piszę"
    val f2 = forms["2sg"] ?: ""   // e.g. "piszesz"
    return when {
        f1.endsWith("am") && f2.endsWith("asz") -> ConjugationClass.CLASS_III
        f1.endsWith("em") && f2.endsWith("esz") -> ConjugationClass.CLASS_IV
        f1.endsWith("ę")  && f2.endsWith("isz") -> ConjugationClass.CLASS_II
        f1.endsWith("ę")  && f2.endsWith("ysz") -> ConjugationClass.CLASS_II
        // The example pair piszę/piszesz lands here as CLASS_I.
        f1.endsWith("ę")  && f2.endsWith("esz") -> ConjugationClass.CLASS_I
        else                                    -> ConjugationClass.IRREGULAR
    }
}

/** Polish present-tense conjugation classes, with the label shown above each group of verbs. */
enum class ConjugationClass(val label: String) {
    CLASS_I("Class I · -ę, -esz"),
    CLASS_II("Class II · -ę, -isz/-ysz"),
    CLASS_III("Class III · -am, -asz"),
    CLASS_IV("Class IV · -em, -esz"),
    IRREGULAR("Irregular"),
}
