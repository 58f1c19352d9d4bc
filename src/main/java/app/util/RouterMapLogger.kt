/*
 * Renders three router registries as a bordered text table and sends each line to the debug log
 * under the tag Router. logRouterMaps builds every line into one list, in this order: a header, a
 * three-column SingleRoute section, a four-column MultiplyRoute section and a three-column Logger
 * section, each closed off by separator lines. buildSectionRows lays out one labelled group and
 * puts its label at the group's middle. buildRow and buildSeparator join cells whose text
 * formatCell centers, and RouterMaps supplies the column widths.
 */
package app.util

import app.util.SeparatorCell.Joint
import app.util.SeparatorCell.Plain
import com.common.common.utils.Logger

/**
 * Prints the registered routes as a text table, only when logging is enabled.
 */
fun logRouterMaps(
    mapOfSingleRoute: Map<Class<out Router>, Router>,
    mapOfMultiplyRoute: Map<Class<out Router>, Map<String, Router>>,
    mapOfLoggerRoute: Map<Class<out Router>, Router>
) {
    // Returns before any table work when logging is off, so the maps are never walked.
    if (!Logger.isShowLog()) return
    try {
        // Every column width below comes from this object, so rows and separators line up only
        // while each column keeps using the same width field.
        val maps = RouterMaps(mapOfSingleRoute, mapOfMultiplyRoute, mapOfLoggerRoute)
        val overallValues = mutableListOf<String>()
        overallValues.add(buildSeparator(Joint(maps.providerWidth)))
        overallValues.add(buildRow(TableCell("IProvider Impl", maps.providerWidth)))
        overallValues.add(
            buildSeparator(
                Joint(maps.nameWidth), Joint(maps.keyWidth), Joint(maps.loggerWidth)
            )
        )

        // A class without a canonical name maps to an empty string, and toMap keeps only the last
        // value for each key, so two such classes collapse into one row.
        overallValues.addAll(
            buildSectionRows(
                sectionName = "SingleRoute",
                data = mapOfSingleRoute.map { (key, value) ->
                    (key.canonicalName ?: "") to (value.javaClass.canonicalName ?: "")
                }.toMap(),
                firstWidth = maps.nameWidth,
                secondWidth = maps.keyWidth,
                thirdWidth = maps.loggerWidth
            )
        )
        overallValues.add(
            buildSeparator(
                Joint(maps.nameWidth), Joint(maps.keyWidth), Joint(maps.valueWidth), Joint(maps.classWidth)
            )
        )

        // An empty map still yields one row, so the MultipleRoute label appears.
        if (mapOfMultiplyRoute.isEmpty()) {
            overallValues.add(
                buildRow(
                    TableCell("MultipleRoute", maps.nameWidth),
                    TableCell.Empty(maps.keyWidth),
                    TableCell.Empty(maps.valueWidth),
                    TableCell.Empty(maps.classWidth)
                )
            )
        } else {
            // current counts the groups processed so far, so a separator goes between groups but
            // not after the last one.
            var current = 0
            var rows = mutableListOf<String>()
            for ((key, value) in mapOfMultiplyRoute.entries) {
                val tableKey = key.canonicalName
                val dataList = value.entries.map { (implKey, implValue) ->
                    implKey to (implValue.javaClass.canonicalName ?: "")
                }.toMap()
                // Each interface's implementations fill the three right-hand columns, and the
                // interface name labels that group.
                rows.addAll(
                    buildSectionRows(
                        sectionName = tableKey!!,
                        data = dataList,
                        firstWidth = maps.keyWidth,
                        secondWidth = maps.valueWidth,
                        thirdWidth = maps.classWidth
                    )
                )
                current++
                if (current != mapOfMultiplyRoute.size) {
                    rows.add(
                        buildSeparator(
                            Joint(maps.keyWidth), Joint(maps.valueWidth), Joint(maps.classWidth)
                        )
                    )
                }
            }

            println(mapOfMultiplyRoute)

            current = 0
            // The MultiplyRoute label goes on row index rows.size / 2, so 7 rows put it on index
            // 3. rows is never empty here because each group yields at least one row.
            val datum = rows.size / 2
            for (row in rows) {
                // Each collected row already starts with its own border character, so adding a bar
                // and the name column makes it four columns wide.
                overallValues.add(
                    if (current == datum) {
                        "|${formatCell(TableCell("MultiplyRoute", maps.nameWidth))}$row"
                    } else {
                        "|${formatCell(TableCell.Empty(maps.nameWidth))}$row"
                    }
                )
                current++
            }
        }
        overallValues.add(
            buildSeparator(
                Joint(maps.nameWidth), Joint(maps.keyWidth), Joint(maps.valueWidth), Joint(maps.classWidth)
            )
        )
        overallValues.addAll(
            buildSectionRows(
                sectionName = "Logger",
                data = mapOfLoggerRoute.map { (key, value) ->
                    (key.canonicalName ?: "") to (value.javaClass.canonicalName ?: "")
                }.toMap(),
                firstWidth = maps.nameWidth,
                secondWidth = maps.keyWidth,
                thirdWidth = maps.loggerWidth
            )
        )

        overallValues.add(
            buildSeparator(
                Joint(maps.nameWidth), Joint(maps.keyWidth), Joint(maps.loggerWidth)
            )
        )

        // Lines are logged only after the whole table is built, so an exception midway logs none
        // of them.
        for (overallValue in overallValues) {
            logLine(overallValue)
        }
    } catch (e: Exception) {
        // The failure is printed and replaced by a single log line, so it never reaches the
        // caller.
        e.printStackTrace()
        logLine("logRouterMaps error, please check it.")
    }
}

/**
 * For an odd entry count the label sits on the middle row: 3 entries give datum 1 and the label on
 * row index 1. For an even count it goes into the separator after row datum - 1, so 4 entries put
 * it between the second and third rows. An empty map gives one label row.
 */
private fun buildSectionRows(
    sectionName: String,
    data: Map<String, String>,
    firstWidth: Int,
    secondWidth: Int,
    thirdWidth: Int
): List<String> {
    val result = arrayListOf<String>()
    if (data.isEmpty()) {
        result.add(
            buildRow(
                TableCell(sectionName, firstWidth),
                TableCell.Empty(secondWidth),
                TableCell.Empty(thirdWidth)
            )
        )
    } else {
        val datum = data.size / 2
        val isEven = data.size % 2 == 0
        var current = 0
        for ((key, value) in data) {
            if (current == datum && !isEven) {
                result.add(
                    buildRow(
                        TableCell(sectionName, firstWidth),
                        TableCell(key, secondWidth),
                        TableCell(value, thirdWidth)
                    )
                )
            } else {
                result.add(
                    buildRow(
                        TableCell.Empty(firstWidth),
                        TableCell(key, secondWidth),
                        TableCell(value, thirdWidth)
                    )
                )
            }
            // No separator follows the last entry, because the caller adds the closing border.
            if (current != data.size - 1) {
                if (current == datum - 1 && isEven) {
                    result.add(
                        buildSeparator(
                            SeparatorCell(sectionName, firstWidth),
                            Joint(secondWidth),
                            Joint(thirdWidth)
                        )
                    )
                } else {
                    result.add(
                        buildSeparator(
                            Plain(firstWidth),
                            Joint(secondWidth),
                            Joint(thirdWidth)
                        )
                    )
                }
            }
            current++
        }
    }
    return result
}

fun logLine(charSequence: CharSequence) {
    Logger.LogD("Router", charSequence.toString())
}

/**
 * Writes a leading bar and then each centered cell followed by a bar, so two cells give |a|b|.
 */
private fun buildRow(vararg cells: TableCell): String {
    val value = StringBuilder("|")
    for (cell in cells) {
        value.append("${formatCell(cell)}|")
    }
    return value.toString()
}

// Centers the cell text within a field of blanks of the cell's width.
private fun formatCell(item: TableCell): String {
    val temp = item.text.length
    // Text "abc" in width 10 gives startIndex (10 - 3) / 2 = 3, so three blanks go before it and
    // four after, and the odd blank lands on the right. Text longer than the width gives a
    // negative index, which makes replaceRange throw.
    val startIndex = (item.width - temp) / 2
    return " ".repeat(item.width).replaceRange(startIndex, startIndex + temp, item.text)
}

/**
 * Each cell starts with a plus for a Joint and a bar for any other cell. A one-character text is
 * repeated across the width and longer text is centered, which is how a section label appears
 * inside a separator line.
 */
private fun buildSeparator(vararg cells: SeparatorCell): String {
    val stringBuilder = java.lang.StringBuilder()
    for (cell in cells) {
        stringBuilder.append(
            if (cell is Joint) "+" else "|"
        )
        if (cell.text.length == 1) {
            stringBuilder.append(cell.text.repeat(cell.width))
        } else {
            stringBuilder.append(formatCell(TableCell(cell.text, cell.width)))
        }
    }
    stringBuilder.append("+")
    return stringBuilder.toString()
}
