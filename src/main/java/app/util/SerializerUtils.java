/*
 * Static pass-throughs to SerializersResolver for kotlinx.serialization lookups. They cover
 * contextual serializers for a class, serializers for a list of KTypes or a single KType, and a
 * lookup by class alone. Each method forwards its arguments unchanged and returns the resolver's
 * result, so nullability and failure behaviour are whatever SerializersResolver does.
 */
package app.util;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KClass;
import kotlin.reflect.KClassifier;
import kotlin.reflect.KType;

import kotlinx.serialization.InternalSerializationApi;
import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SerializerUtils {

    @Nullable
    public static KSerializer<?> findContextual(
            @NotNull KClass<Object> kClass,
            @NotNull List<? extends KSerializer<Object>> typeParamsSerializers,
            @NotNull Function0<? extends KClassifier> failOnMissingTypeArgSerializer) {
        // The failOnMissingTypeArgSerializer function is handed on as it is; this method does not
        // call it.
        return SerializersResolver.findContextual(kClass, typeParamsSerializers, failOnMissingTypeArgSerializer);
    }

    @Nullable
    public static List<KSerializer<Object>> serializersForTypes(
            @NotNull SerializersModuleRegistry moduleRegistry,
            @NotNull List<? extends KType> types,
            boolean failBackOnArray) {
        return SerializersResolver.serializersForTypes(moduleRegistry, types, failBackOnArray);
    }

    @Nullable
    public static KSerializer<Object> serializerForType(
            @NotNull SerializersModuleRegistry moduleRegistry,
            @NotNull KType type) {
        return SerializersResolver.serializerForType(moduleRegistry, type);
    }

    /**
     * Carries the library's InternalSerializationApi opt-in marker.
     */
    @InternalSerializationApi
    @Nullable
    public static <T> KSerializer<T> serializerOrNull(@NotNull KClass<T> kClass) {
        return SerializersResolver.serializerOrNull(kClass);
    }

    /**
     * Declared non-null, unlike serializerForType(), which takes the same arguments and is
     * declared nullable.
     */
    @NotNull
    public static KSerializer<Object> serializerFor(
            @NotNull SerializersModuleRegistry moduleRegistry,
            @NotNull KType type) {
        return SerializersResolver.serializerFor(moduleRegistry, type);
    }
}
