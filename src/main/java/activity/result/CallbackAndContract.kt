/*
 * Pairs a result contract with the callback that receives its output of type O.
 */
package activity.result

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContract as ResultContract

internal class CallbackAndContract<O>(
    val contract: ResultContract<*, O>,
    val callback: ActivityResultCallback<O>
)
