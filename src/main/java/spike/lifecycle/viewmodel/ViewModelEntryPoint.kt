/*
 * Maps view model classes to providers, obtained for each saved-state handle through the nested
 * factory.
 */
package spike.lifecycle.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import kotlin.reflect.KClass
import spike.Provider

interface ViewModelEntryPoint {

    /**
     * Wildcard suppression keeps the Java map type exact.
     */
    val viewModels: Map<@JvmSuppressWildcards KClass<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>

    interface Factory {

        fun create(handle: SavedStateHandle): ViewModelEntryPoint
    }
}
