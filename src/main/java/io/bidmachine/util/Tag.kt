/*
 * Formats the name with toHexHash() output lazily, once, on first toString.
 */
package io.bidmachine.util

class Tag(private val name: String) {

    private val lazyTag: Lazy<String> = lazy {
        "${name} @${toHexHash()}"
    }

    override fun toString(): String = lazyTag.value
}
