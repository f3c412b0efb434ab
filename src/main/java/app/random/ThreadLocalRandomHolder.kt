/*
 * Gives each calling thread its own java.util.Random, created on that thread's first get.
 */
package app.random

import java.util.Random

/**
 * One java.util.Random per thread, made on first use in that thread.
 */
class ThreadLocalRandomHolder : ThreadLocal<Random>() {
    override fun initialValue(): Random = Random()
}
