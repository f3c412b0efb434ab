package activity.result

import contract.ResultContract

/**
 * Keeps a contract with the callback for its output. Both share O, so a parsed result always fits
 * the callback.
 */
internal class CallbackAndContract<O>(
    val contract: ResultContract<*, O>,
    val callback: ActivityResultCallback<O>
)
