/*
 * Checks that HolderRandomSource keeps one Random per thread and stays within its bounds. Also
 * checks that ThreadLocalRandomSource treats ranges as half-open and rejects empty or inverted
 * ones.
 */
package app.random

import app.random.threadlocal.ThreadLocalRandomSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.concurrent.thread

class RandomSourceTest {

    @Test
    fun holderRandomSourceDrawsFromOneRandomPerThread() {
        val source = HolderRandomSource()
        // The same thread sees the same instance, while the Random read on a second thread must
        // differ from it.
        assertSame(source.random, source.random)
        var other: java.util.Random? = null
        thread { other = source.random }.join()
        assertNotSame(source.random, other)
        // The upper bound is exclusive: nextInt(3, 7) only yields 3 to 6.
        repeat(200) { assertTrue(source.nextInt(3, 7) in 3 until 7) }
        repeat(200) { assertTrue(source.nextInt(10) in 0 until 10) }
    }

    @Test
    fun threadLocalRandomSourceIsHalfOpenAndRejectsAnEmptyRange() {
        val source = ThreadLocalRandomSource()
        // The range [5, 6) holds only 5, while [4, 4) is empty and [5, 4) is inverted, so both
        // throw.
        repeat(50) { assertEquals(5, source.nextInt(5, 6)) }
        assertThrows(IllegalArgumentException::class.java) { source.nextInt(4, 4) }
        assertThrows(IllegalArgumentException::class.java) { source.nextInt(5, 4) }
    }
}
