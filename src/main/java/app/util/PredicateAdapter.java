/*
 * Adapts a java.util.function.Predicate over clip items to the androidx Predicate interface. test
 * forwards to the wrapped predicate, while and, or and negate build combinations through
 * PredicateUtils with this adapter as the first operand.
 */
package app.util;

import android.content.ClipData;

import androidx.core.util.Predicate;

public final class PredicateAdapter implements Predicate<ClipData.Item> {
  public final java.util.function.Predicate<ClipData.Item> predicate;

  public PredicateAdapter(java.util.function.Predicate<ClipData.Item> predicate) {
    this.predicate = predicate;
  }

  @Override
  public boolean test(ClipData.Item item) {
    return predicate.test(item);
  }

  @Override
  public Predicate<ClipData.Item> and(Predicate<? super ClipData.Item> other) {
    return PredicateUtils.and(this, other);
  }

  @Override
  public Predicate<ClipData.Item> negate() {
    return PredicateUtils.negate(this);
  }

  @Override
  public Predicate<ClipData.Item> or(Predicate<? super ClipData.Item> other) {
    return PredicateUtils.or(this, other);
  }
}
