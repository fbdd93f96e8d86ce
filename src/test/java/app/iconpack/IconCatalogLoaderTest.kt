/*
 * Checks that IconCatalogLoader publishes the categories from drawable.xml, a flattened icon list
 * and search text. It also checks that the loader skips parsing after a success but parses again
 * after a failure. A mutable package name, read by the wrapped context at each lookup, switches
 * drawable.xml between found and missing during a test.
 */
package app.iconpack

import android.content.ContextWrapper
import android.content.res.Resources
import app.iconpack.parser.DrawableXmlParser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class IconCatalogLoaderTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Answers with packageName, so drawable.xml is found only under the app's own package. */
    private var packageName = app.packageName
    /**
     * The parser gets a wrapper rather than app, so a later change to packageName takes effect at
     * the next resource lookup.
     */
    private val loader = IconCatalogLoader(DrawableXmlParser(object : ContextWrapper(app) {
        override fun getPackageName() = this@IconCatalogLoaderTest.packageName
    }))

    @Test
    fun loadsCategoriesAndIconsInFileOrderOnce() = runBlocking {
        loader.loadIcons()
        assertEquals(listOf("Google", "System"), loader.categories.value.map { it.title })
        assertEquals(listOf("google_maps", "gmail"), loader.categories.value[0].icons.map { it.drawableName })
        assertEquals(listOf("google_maps", "gmail", "phone", "camera"), loader.icons.value.map { it.drawableName })
        assertEquals("Google Maps", loader.icons.value[0].title)
        // For Google Maps and google_maps, the search text is the lowercased title followed by the
        // drawable name.
        assertEquals("google maps google_maps", loader.searchableIcons[0].second)
        // A second parse would now throw, since drawable.xml is no longer found.
        packageName = "missing.package"
        loader.loadIcons()
        // There are still four icons and nothing was thrown, so the loader kept its earlier result
        // and skipped the parse.
        assertEquals(4, loader.icons.value.size)
    }

    @Test
    fun failedLoadPublishesNothingAndIsRetried() = runBlocking {
        packageName = "missing.package"
        assertThrows(Resources.NotFoundException::class.java) { runBlocking { loader.loadIcons() } }
        // Both lists stay empty, so a load that throws leaves no partial categories behind.
        assertTrue(loader.categories.value.isEmpty() && loader.icons.value.isEmpty())
        packageName = app.packageName
        loader.loadIcons()
        // Two categories again, so the failure did not mark the loader as done.
        assertEquals(2, loader.categories.value.size)
    }
}
