/*
 * Supplies a value of type T on demand through one method.
 */
package spike

fun interface Provider<T> {

    fun get(): T
}
