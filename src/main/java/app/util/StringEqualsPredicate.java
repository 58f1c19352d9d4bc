/*
 * Predicate that matches values equal to a fixed string. test casts its argument to String, so a
 * non-String throws ClassCastException and a null argument yields false; a null value field throws
 * NullPointerException. and, or and negate delegate to PredicateUtils.
 */
package app.util;

import androidx.core.util.Predicate;

public final class StringEqualsPredicate implements Predicate {
    public final String value;

    public StringEqualsPredicate(String value) {
        this.value = value;
    }

    @Override
    public Predicate and(Predicate predicate) {
        return PredicateUtils.and(this, predicate);
    }

    @Override
    public Predicate negate() {
        return PredicateUtils.negate(this);
    }

    @Override
    public Predicate or(Predicate predicate) {
        return PredicateUtils.or(this, predicate);
    }

    @Override
    public final boolean test(Object obj) {
        return this.value.equals((String) obj);
    }
}
