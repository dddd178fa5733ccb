package viet.dev.apps.beautifulgirl

import java.nio.charset.Charset
import java.util.regex.Pattern

class DelimiterSplitter(regex: String) {
    private val pattern: Pattern = Pattern.compile(regex)

    fun split(input: CharSequence, limit: Int): List<String> = pattern.split(input, limit).asList()
}

object TextCharsets {
    @JvmField
    val DEFAULT: Charset = Charsets.UTF_8
}

fun String.hasMarker(marker: String): Boolean = contains(marker)
