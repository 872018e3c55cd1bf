package com.valtafen.langbang.ui.common

/**
 * Where [form] starts to differ from this base form (the ending that changes), e.g. "dobry" and
 * "dobrego" give 4; null when the form adds nothing to the shared start.
 */
fun String.variableStartForPolishForm(form: String): Int? =
    commonPrefixWith(form, ignoreCase = true).length.takeIf { it < form.length }

/** The end of [form]'s changing part: the end of the word, or null when nothing changes. */
fun String.variableEndForPolishForm(form: String): Int? = variableStartForPolishForm(form)?.let { form.length }
