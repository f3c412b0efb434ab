/*
 * Backs RandomSourceBase with the calling thread's ThreadLocalRandom, looked up on each call;
 * nextInt excludes until and rejects from >= until.
 */
package app.random.threadlocal

import app.random.RandomSourceBase
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : RandomSourceBase() {
    override val random: Random
        get() = ThreadLocalRandom.current()

    override fun nextInt(from: Int, until: Int): Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }
}
