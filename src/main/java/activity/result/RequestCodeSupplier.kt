package activity.result

import kotlin.random.Random

internal object RequestCodeSupplier : () -> Int {
    // Random request code from 65536 up to Int.MAX_VALUE
    override fun invoke(): Int {
        // The bound is Int.MAX_VALUE - 65535, so adding 65536 never overflows.
        return Random.nextInt(2147418112) + 65536
    }
}
