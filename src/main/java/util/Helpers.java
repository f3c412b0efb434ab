/*
 * Static helpers that join three strings and apply integer scaling with an offset.
 */
package util;

/**
 * Small string and arithmetic helpers shared by the collection classes.
 */
public final class Helpers {

    private Helpers() {}

    public static String concatThree(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * value * multiplier / divisor + addend, e.g. scaleAndAdd(10, 3, 2, 1) gives 16.
     */
    public static int scaleAndAdd(int value, int multiplier, int divisor, int addend) {
        // Integer division truncates before the addend: scaleAndAdd(5, 3, 2, 1) gives 15 / 2 = 7,
        // then 8. The product wraps on int overflow, and a zero divisor throws
        // ArithmeticException.
        return value * multiplier / divisor + addend;
    }
}
