/*
 * Bit-level helpers on IEEE 754 doubles. They test whether a value is a whole number or an exact
 * power of two, and compute the base-2 logarithm of a positive finite value rounded up to an int.
 * ceilLog2 reads the unbiased exponent with Math.getExponent and first rescales subnormal values
 * into the normal range. It then adds one unless the value is already a power of two.
 */
package app.math;

import app.util.LocalPushParser;
import app.util.Scheduler;
import lib.math.DoubleUtils;

public abstract class DoubleLog2Utils {
    public static final int ZERO = 0;

    static {
        Math.log(2.0);
    }

    /**
     * x is whole when no set significand bit, counting the implicit leading 1, lies below the
     * binary point. 52 minus the trailing zeros gives the number of fraction bits needed, which
     * must not exceed the exponent. Example: 6.0 has 51 trailing zeros, so 1 <= 2 and it is whole;
     * 2.5 has 50, so 2 > 1 and it is not.
     */
    public static boolean isMathematicalInteger(double x) {
        return DoubleUtils.isFinite(x)
                && (x == 0.0
                        || 52 - Long.numberOfTrailingZeros(
                                (DoubleUtils.rawLongBits(x) & 0xfffffffffffffL) | 0x10000000000000L)
                                <= Math.getExponent(x));
    }

    /**
     * A positive finite double is a power of two when its significand has exactly one bit set,
     * counting the implicit bit for normal values. Subnormals get no implicit bit, so a single
     * fraction bit qualifies. Example: 8.0 leaves only the implicit bit and passes; 12.0 also has
     * fraction bit 51 and fails.
     */
    public static boolean isPowerOfTwo(double x) {
        if (x > 0.0 && DoubleUtils.isFinite(x)) {
            long j = (DoubleUtils.rawLongBits(x) & 0xfffffffffffffL)
                    | (Math.getExponent(x) >= Double.MIN_EXPONENT ? 0x10000000000000L : 0L);

            return (j & (j - 1L)) == ZERO;
        }
        return false;
    }

    public static int ceilLog2(double x) {

            // The condition admits only positive finite x, so zero, negatives, NaN and infinities
            // do not satisfy it.
            Scheduler.checkArgument("x must be positive and finite", x > 0.0 && DoubleUtils.isFinite(x));

            int exponent = Math.getExponent(x);
            // Math.getExponent returns one below Double.MIN_EXPONENT for subnormals. Example: for
            // 2^-1070, scaling gives 2^-1018, whose result is -1018, and subtracting 52 gives
            // -1070.
            if (Math.getExponent(x) < Double.MIN_EXPONENT) {
                // x is subnormal, to convert it to a normal value, we scale it by 2^52.
                return ceilLog2(x * 0x1.0p52) - 52;
            }
            boolean increment;
            // The mode is fixed at CEILING, so the result is the exponent, plus one unless x is an
            // exact power of two.
            switch (java.math.RoundingMode.CEILING) {
                case UNNECESSARY:
                    LocalPushParser.checkRounding(isPowerOfTwo(x));
                    // fall through
                case FLOOR:
                    increment = false;
                    break;
                case CEILING:
                    // Example: 5.0 has exponent 2 and is not a power of two, giving 3. 4.0 gives
                    // 2. 0.75 has exponent -1 and gives 0.
                    increment = !isPowerOfTwo(x);
                    break;
                case DOWN:
                    increment = exponent < 0 & !isPowerOfTwo(x);
                    break;
                case UP:
                    increment = exponent >= 0 & !isPowerOfTwo(x);
                    break;
                case HALF_EVEN:
                case HALF_UP:
                case HALF_DOWN:
                    // keeps the significand and sets the exponent to zero, giving a value in [1, 2)
                    double xScaled = Double.longBitsToDouble(
                            Double.doubleToRawLongBits(x) & 0xfffffffffffffL | 0x3ff0000000000000L);
                    // sqrt(2) is irrational, and the spec is relative to the "exact numerical result,"
                    // so log2(x) is never exactly exponent + 0.5.
                    increment = (xScaled * xScaled) > 2.0;
                    break;
                default:
                    throw new AssertionError();
            }
            return increment ? exponent + 1 : exponent;

    }
}
