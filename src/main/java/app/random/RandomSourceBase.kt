/*
 * Adapts a java.util.Random to the kotlin.random.Random API, so a subclass only supplies which
 * Random to draw from. The draws listed here go straight to that Random, and nextBits builds its
 * result from a single nextInt draw.
 */
package app.random

import kotlin.random.Random

/**
 * A kotlin.random.Random whose every draw goes through the java.util.Random that [random] gives.
 */
abstract class RandomSourceBase : Random() {
    abstract val random: java.util.Random

    /**
     * Keeps the top bitCount bits of one 32-bit draw: with bitCount 8, ushr 24 leaves a value in
     * 0..255. Zero is handled separately because a JVM int shift by 32 is a shift by 0, which
     * would return the whole int.
     */
    override fun nextBits(bitCount: Int): Int = if (bitCount == 0) 0 else random.nextInt() ushr (32 - bitCount)

    override fun nextInt(): Int = random.nextInt()

    override fun nextInt(until: Int): Int = random.nextInt(until)

    override fun nextLong(): Long = random.nextLong()

    override fun nextBoolean(): Boolean = random.nextBoolean()

    override fun nextDouble(): Double = random.nextDouble()

    override fun nextFloat(): Float = random.nextFloat()

    override fun nextBytes(array: ByteArray): ByteArray = array.also { random.nextBytes(it) }
}
