package app.util;

import java.util.UUID;

/**
 * The id holds 32 random bits written as eight lowercase hex digits.
 */
public abstract class RandomIdBase extends IdentifiedObject {
    public RandomIdBase() {
        this(false);
    }

    public RandomIdBase(boolean flag) {
        // The id is the first eight characters of a random UUID
        super(UUID.randomUUID().toString().substring(0, 8), false, flag);
    }
}
