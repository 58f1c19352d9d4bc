package app.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MathUtils {
    /**
     * dividend / divisor rounded half up to scale decimals: divide(600, 800, 2) is 0.75.
     */
    public static double divide(int dividend, int divisor, int scale) {
        return BigDecimal.valueOf(dividend).divide(BigDecimal.valueOf(divisor), scale, RoundingMode.HALF_UP).doubleValue();
    }
}
