package app.util

/**
 * The column widths of the route table that logRouterMaps prints, each its longest entry with a
 * blank either side: the section labels (nameWidth), the route classes (keyWidth), the provider
 * classes of single and logger routes (loggerWidth), which span the keys (valueWidth) and provider
 * classes (classWidth) of keyed routes; the header (providerWidth) spans the whole table.
 */
class RouterMaps(
    single: Map<Class<out Router>, Router>,
    multiple: Map<Class<out Router>, Map<String, Router>>,
    logger: Map<Class<out Router>, Router>
) {
    val nameWidth = padded(listOf("SingleRoute", "MultipleRoute", "MultiplyRoute", "Logger").map { it.length })
    val keyWidth = padded((single.keys + multiple.keys + logger.keys).map { nameOf(it).length })
    val valueWidth = padded(multiple.values.flatMap { it.keys }.map { it.length })
    val loggerWidth = maxOf(
        padded((single.values + logger.values).map { nameOf(it.javaClass).length }),
        valueWidth + 1 + padded(multiple.values.flatMap { it.values }.map { nameOf(it.javaClass).length })
    )
    val classWidth = loggerWidth - valueWidth - 1
    val providerWidth = nameWidth + keyWidth + loggerWidth + 2

    private fun padded(lengths: List<Int>) = (lengths.maxOrNull() ?: 0) + 2

    private fun nameOf(type: Class<*>) = type.canonicalName ?: ""
}

/**
 * A cell of a table row: its text centred in width characters.
 */
open class TableCell(val text: String, val width: Int) {
    class Empty(width: Int) : TableCell("", width)
}

/**
 * A cell of a table's separator line: a one-character text fills the width, a longer one (a
 * section label) is centred. A Joint meets the column lines ("+") and rules across; any other cell
 * continues the line of the column before it ("|").
 */
open class SeparatorCell(val text: String, val width: Int) {
    class Joint(width: Int) : SeparatorCell("-", width)

    class Plain(width: Int) : SeparatorCell(" ", width)
}
