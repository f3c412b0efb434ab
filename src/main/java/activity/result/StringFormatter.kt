/*
 * Joins an index label, index, size label and size into one message string, putting the size label
 * between the two numbers.
 */
package activity.result

/**
 * Builds bounds messages, e.g. format("Index:", 5, 3, ", Size:") gives "Index:5, Size:3".
 */
object StringFormatter {
    @JvmStatic
    fun format(indexLabel: String, index: Int, size: Int, sizeLabel: String): String =
        indexLabel + index + sizeLabel + size
}
