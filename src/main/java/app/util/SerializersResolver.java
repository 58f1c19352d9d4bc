package app.util;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KClass;
import kotlin.reflect.KClassifier;
import kotlin.reflect.KType;
import kotlin.reflect.KTypeProjection;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializationException;
import kotlinx.serialization.SerializersKt;
import kotlinx.serialization.builtins.BuiltinSerializersKt;

/**
 * Finds the serializer of a Kotlin type: the class's own or built-in one first, then the one the
 * module registry holds for it, with the serializers of its type arguments (SerializerUtils).
 */
final class SerializersResolver {

    /** The built-in serializer of a generic class (a list, a map, an array ...) over these arguments. */
    static KSerializer<?> findContextual(KClass<Object> kClass, List<? extends KSerializer<Object>> typeArgumentsSerializers,
            Function0<? extends KClassifier> elementClassifierIfArray) {
        return SerializersKt.parametrizedSerializerOrNull(kClass, typeArgumentsSerializers, elementClassifierIfArray);
    }

    /** The serializers of the types, or null if one is missing (or an exception, if failOnMissing). */
    static List<KSerializer<Object>> serializersForTypes(SerializersModuleRegistry registry, List<? extends KType> types,
            boolean failOnMissing) {
        List<KSerializer<Object>> serializers = new ArrayList<>();
        for (KType type : types) {
            KSerializer<Object> serializer = failOnMissing ? serializerFor(registry, type) : serializerForType(registry, type);
            if (serializer == null) {
                return null;
            }
            serializers.add(serializer);
        }
        return serializers;
    }

    @SuppressWarnings("unchecked")
    static KSerializer<Object> serializerForType(SerializersModuleRegistry registry, KType type) {
        KClass<Object> kClass = (KClass<Object>) type.getClassifier();
        List<KType> arguments = new ArrayList<>();
        for (KTypeProjection projection : type.getArguments()) {
            arguments.add(projection.getType());
        }
        List<KSerializer<Object>> argumentSerializers = serializersForTypes(registry, arguments, false);
        if (argumentSerializers == null) {
            return null;
        }
        KSerializer<?> serializer = arguments.isEmpty() ? serializerOrNull(kClass)
                : findContextual(kClass, argumentSerializers, () -> arguments.get(0).getClassifier());
        if (serializer == null) {
            serializer = registry.getContextual(kClass, argumentSerializers);
        }
        if (serializer != null && type.isMarkedNullable()) {
            serializer = BuiltinSerializersKt.getNullable(serializer);
        }
        return (KSerializer<Object>) serializer;
    }

    static <T> KSerializer<T> serializerOrNull(KClass<T> kClass) {
        return SerializersKt.serializerOrNull(kClass);
    }

    static KSerializer<Object> serializerFor(SerializersModuleRegistry registry, KType type) {
        KSerializer<Object> serializer = serializerForType(registry, type);
        if (serializer == null) {
            throw new SerializationException("Serializer for type '" + type + "' is not found");
        }
        return serializer;
    }
}
