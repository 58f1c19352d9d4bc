/*
 * Builds combined predicates as lambdas; and and or short-circuit, so second is tested only when
 * first passed (and) or failed (or).
 */
package app.util;

import androidx.core.util.Predicate;

/**
 * Combines androidx predicates: both, either, or the opposite.
 */
final class PredicateUtils {

    static <T> Predicate<T> and(Predicate<T> first, Predicate<? super T> second) {
        return t -> first.test(t) && second.test(t);
    }

    static <T> Predicate<T> or(Predicate<T> first, Predicate<? super T> second) {
        return t -> first.test(t) || second.test(t);
    }

    static <T> Predicate<T> negate(Predicate<T> predicate) {
        return t -> !predicate.test(t);
    }
}
