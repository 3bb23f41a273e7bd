package text

/**
 * A configuration string without the whitespace around it.
 */
fun normalize(input: String): String = input.trim()
