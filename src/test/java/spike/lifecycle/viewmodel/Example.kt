/*
 * Drives a ViewModel factory built from Graph and a host's default factory. Screen is the
 * lifecycle, saved-state and store owner, and its creation extras seed each SavedStateHandle.
 * Graph binds only Bound, and main prints which source each class comes from.
 */
package spike.lifecycle.viewmodel

import androidx.lifecycle.*
import androidx.lifecycle.viewmodel.*
import androidx.savedstate.*
import kotlin.reflect.KClass
import spike.Provider

class Bound(val handle: SavedStateHandle) : ViewModel()

class Plain(val origin: String) : ViewModel()

class Screen(args: Map<String, String>) : ViewModelStoreOwner, SavedStateRegistryOwner, HasDefaultViewModelProviderFactory {

    private val controller = SavedStateRegistryController.create(this)
    override val lifecycle = LifecycleRegistry(this)
    override val savedStateRegistry = controller.savedStateRegistry
    override val viewModelStore = ViewModelStore()
    override val defaultViewModelProviderFactory = viewModelFactory { initializer { Plain("default factory") } }
    /**
     * These keys let androidx build a SavedStateHandle, and DEFAULT_ARGS_KEY sets its first
     * entries, so name=Ann gives handle["name"] == "Ann".
     */
    override val defaultViewModelCreationExtras = MutableCreationExtras().apply {
        set(SAVED_STATE_REGISTRY_OWNER_KEY, this@Screen)
        set(VIEW_MODEL_STORE_OWNER_KEY, this@Screen)
        set(DEFAULT_ARGS_KEY, savedState(args))
    }

    init {
        // Restoring with null starts empty while the lifecycle is still INITIALIZED, and
        // enableSavedStateHandles must come before any handle is created from the extras.
        controller.performRestore(null)
        enableSavedStateHandles()
    }
}

class Store : ViewModelStoreOwner {

    override val viewModelStore = ViewModelStore()
}

object Graph : ViewModelEntryPoint.Factory {

    override fun create(handle: SavedStateHandle) = object : ViewModelEntryPoint {
        override val viewModels = mapOf<KClass<out ViewModel>, Provider<ViewModel>>(Bound::class to Provider { Bound(handle) })
    }
}

/**
 * The !! throws when from returns null, which main shows it does for a Store without a default
 * factory.
 */
fun provider(screen: Screen) = ViewModelProvider.create(screen, ViewModelProviderFactory.from(screen, Graph)!!)

fun main(args: Array<String>) {
    // Each arg splits on '=', so "name=Ann" becomes "name" to "Ann", an arg without '=' throws at
    // it[1], and a repeated key keeps its last value.
    val provider = provider(Screen(args.map { it.split('=') }.associate { it[0] to it[1] }))
    val handle = provider[Bound::class].handle
    println("bound: " + handle.keys().associateWith { handle.get<String>(it) })
    println("unbound: " + provider[Plain::class].origin)
    println("no default factory: " + ViewModelProviderFactory.from(Store(), Graph))
}
