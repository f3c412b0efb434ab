/*
 * Every read of random returns whatever randomHolder's get() gives back.
 */
package app.random

import java.util.Random

class HolderRandomSource : RandomSourceBase() {
    val randomHolder: ThreadLocalRandomHolder = ThreadLocalRandomHolder()

    override val random: Random
        get() = randomHolder.get()
}
