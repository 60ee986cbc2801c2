/*
 * Creates view models from entry-point providers, and falls back to the owner's default factory
 * for classes that have no provider. Each create call derives a SavedStateHandle from the extras
 * and builds a fresh entry point around it before the lookup.
 */
package spike.lifecycle.viewmodel

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

class ViewModelProviderFactory private constructor(
    private val entryPointFactory: ViewModelEntryPoint.Factory,
    private val defaultFactory: ViewModelProvider.Factory,
) : ViewModelProvider.Factory {

    companion object {

        /**
         * Returns null when the owner has no default factory, since the fallback path needs one.
         */
        fun from(owner: ViewModelStoreOwner, entryPoint: ViewModelEntryPoint.Factory): ViewModelProvider.Factory? {
            return when(owner) {
                is HasDefaultViewModelProviderFactory -> ViewModelProviderFactory(entryPoint, owner.defaultViewModelProviderFactory)
                else -> null
            }
        }
    }

    override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T {
        val handle = extras.createSavedStateHandle()
        // A new entry point is built on every call, tied to this call's handle.
        val entryPoint: ViewModelEntryPoint = entryPointFactory.create(handle)

        val provider = entryPoint.viewModels[modelClass]
        // View models without a bound provider are created by the owner's default factory.
        return when(provider) {
            null -> defaultFactory.create(modelClass, extras)
            else -> provider.get()
        } as T
    }
}
