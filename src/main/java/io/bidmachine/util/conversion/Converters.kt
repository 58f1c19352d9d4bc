package io.bidmachine.util.conversion

/*
 * Converters from any value to one type: a value of the type, or a number for the number types,
 * converts; text converts when it parses (surrounding spaces allowed); anything else, null
 * included, gives the fallback.
 */

class StringConverter {
    fun string(value: Any?, fallback: String?): String? = value?.toString() ?: fallback
}

class BooleanConverter {
    fun boolean(value: Any?, fallback: Boolean?): Boolean? = when (value) {
        is Boolean -> value
        is String -> value.trim().lowercase().toBooleanStrictOrNull() ?: fallback
        else -> fallback
    }
}

class IntegerConverter {
    fun int(value: Any?, fallback: Int?): Int? = when (value) {
        is Number -> value.toInt()
        is String -> value.trim().toIntOrNull() ?: fallback
        else -> fallback
    }
}

class LongConverter {
    fun long(value: Any?, fallback: Long?): Long? = when (value) {
        is Number -> value.toLong()
        is String -> value.trim().toLongOrNull() ?: fallback
        else -> fallback
    }
}

class FloatConverter {
    fun float(value: Any?, fallback: Float?): Float? = when (value) {
        is Number -> value.toFloat()
        is String -> value.trim().toFloatOrNull() ?: fallback
        else -> fallback
    }
}

class DoubleConverter {
    fun double(value: Any?, fallback: Double?): Double? = when (value) {
        is Number -> value.toDouble()
        is String -> value.trim().toDoubleOrNull() ?: fallback
        else -> fallback
    }
}
