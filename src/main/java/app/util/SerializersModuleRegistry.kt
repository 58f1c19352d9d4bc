/*
 * Declares an abstract contract for a kotlinx.serialization registry. It reports whether anything
 * is registered, looks up contextual serializers, copies its registrations into a collector and
 * resolves polymorphic serializers by value or serialized name.
 */
package app.util

import kotlin.reflect.KClass

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.modules.SerializersModuleCollector as SerializersCollector

abstract class SerializersModuleRegistry private constructor() {

    abstract fun hasRegistrations(): Boolean

    /**
     * A null result means nothing matches, and typeArgumentsSerializers defaults to empty for
     * non-generic classes.
     */
    @ExperimentalSerializationApi
    abstract fun <T : Any> getContextual(kClass: KClass<T>, typeArgumentsSerializers: List<KSerializer<*>> = emptyList()): KSerializer<T>?

    @ExperimentalSerializationApi
    abstract fun registerTo(collector: SerializersCollector)

    @ExperimentalSerializationApi
    abstract fun <T : Any> findPolymorphic(baseClass: KClass<in T>, value: T): SerializationStrategy<T>?

    @ExperimentalSerializationApi
    abstract fun <T : Any> findPolymorphicByName(baseClass: KClass<in T>, serializedName: String?): DeserializationStrategy<T>?

}
