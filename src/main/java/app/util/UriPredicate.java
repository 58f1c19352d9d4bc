/*
 * Tests objects as URIs through IntentSanitizer.Builder.WMf, while and, or and negate build
 * combined predicates through PredicateUtils with this instance as one operand.
 */
package app.util;

import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class UriPredicate implements Predicate {
    @Override
    public Predicate and(Predicate o) {
        return PredicateUtils.and(this, o);
    }

    @Override
    public Predicate negate() {
        return PredicateUtils.negate(this);
    }

    @Override
    public Predicate or(Predicate o) {
        return PredicateUtils.or(this, o);
    }

    /**
     * Any non-Uri argument throws ClassCastException at the cast.
     */
    @Override
    public final boolean test(Object t) {
        return IntentSanitizer.Builder.WMf((Uri) t);
    }
}
