/*
 * Checks that Bound comes from Graph with the request's handle, that Plain comes from the default
 * factory, and that there is no factory without one.
 */
package spike.lifecycle.viewmodel

import kotlin.test.*

class ViewModelProviderFactoryTest {

    // The entry name=Ann becomes the handle value that Bound receives.
    private val provider = provider(Screen(mapOf("name" to "Ann")))

    @Test
    fun fromNeedsDefaultFactory() {
        assertNull(ViewModelProviderFactory.from(Store(), Graph))
    }

    @Test
    fun boundComesFromProviderWithRequestHandle() {
        assertEquals("Ann", provider[Bound::class].handle["name"])
    }

    @Test
    fun unboundComesFromDefaultFactory() {
        assertEquals("default factory", provider[Plain::class].origin)
    }
}
