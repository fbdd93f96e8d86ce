/*
 * Covers PackCatalog's built-in pack list, the branches of its JSON parsing and the loading state
 * it publishes. A local MockWebServer serves the remote catalog. Contexts are wrapped so that each
 * test can choose the package name or the catalog_json_url string, and the server is shut down
 * after every test.
 */
package app.iconpack

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PackCatalogTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a fresh instance for each test, so each test gets its own server and enqueues
     * its responses in the order its requests arrive.
     */
    private val server = MockWebServer()

    @After
    fun stopServer() = server.shutdown()

    /**
     * Only getPackageName changes; resources and everything else come from app.
     */
    private fun withPackage(pkg: String) = object : ContextWrapper(app) {
        override fun getPackageName() = pkg
    }

    /** A context whose resources answer catalog_json_url with this test's own server. */
    private fun withCatalogUrl(): Context {
        val url = server.url("/catalog.json").toString()
        val base = app.resources
        // Any other resource name resolves to 0, and getString returns the server URL for any id,
        // so only the catalog_json_url lookup matters.
        val res = object : Resources(base.assets, base.displayMetrics, base.configuration) {
            override fun getIdentifier(name: String, defType: String, defPackage: String) =
                if (name == "catalog_json_url") 1 else 0
            override fun getString(id: Int) = url
        }
        return object : ContextWrapper(app) {
            override fun getResources() = res
        }
    }

    @Test
    fun buildCatalogMarksOnlyTheOwnPackageInstalled() {
        val packs = PackCatalog(withPackage("studio14.application.juno"), OkHttpClient()).buildCatalog()
        // The built-in list has 38 packs, and the package name of the Juno entry marks that pack
        // alone as installed.
        assertEquals(38, packs.size)
        assertEquals(listOf("Juno"), packs.filter { it.isInstalled }.map { it.name })
        assertEquals("vera", packs[0].resourcePrefix)
        // The test app's own package matches no built-in entry, so nothing is installed.
        assertEquals(0, PackCatalog(app, OkHttpClient()).buildCatalog().count { it.isInstalled })
    }

    @Test
    fun parseCatalogBranches() {
        val catalog = PackCatalog(withPackage("p.b"), OkHttpClient())
        val entry = """{"name":"A","iconCount":7656,"packageName":"p.a","thumbnails":["t1","t2"]}"""
        // Leading whitespace before the array is accepted. The second entry has no name or
        // description and a thumbnails value that is not an array, and all three come back empty;
        // its packageName p.b equals the context's, so only that entry is installed.
        val parsed = catalog.parseCatalog("\n  [$entry, {\"packageName\":\"p.b\",\"thumbnails\":3}]")
        assertEquals(listOf("A", ""), parsed.map { it.name })
        // A numeric iconCount comes back as the string 7656.
        assertEquals("7656", parsed[0].iconCount)
        assertEquals(listOf("t1", "t2"), parsed[0].thumbnails)
        assertEquals(listOf(false, true), parsed.map { it.isInstalled })
        assertTrue(parsed[1].thumbnails.isEmpty() && parsed[1].description.isEmpty())
        // Wrapper keys in order; the first present wins.
        assertEquals("p.a", catalog.parseCatalog("""{"packs":[$entry],"catalog":[]}""").single().packageName)
        assertEquals(1, catalog.parseCatalog("""{"iconPacks":[$entry]}""").size)
        assertEquals(1, catalog.parseCatalog("""{"catalog":[$entry]}""").size)
        // An object with none of the known wrapper keys, or a known key whose value is not an
        // array, gives an empty list.
        assertTrue(catalog.parseCatalog("""{"other":[$entry]}""").isEmpty())
        assertTrue(catalog.parseCatalog("""{"packs":{}}""").isEmpty())
        // A non-object element ends the loop; earlier entries stay.
        assertEquals(1, catalog.parseCatalog("[$entry, 5, $entry]").size)
        // Text that is not JSON gives an empty list, not an exception.
        assertTrue(catalog.parseCatalog("not json").isEmpty())
    }

    @Test
    fun loadCatalogWithoutUrlGivesBuiltInList() = runBlocking {
        // No responses are enqueued here, so the published packs must equal buildCatalog's list,
        // with no error and loading finished.
        val catalog = PackCatalog(app, OkHttpClient())
        catalog.loadCatalog()
        assertEquals(catalog.buildCatalog(), catalog.packs.value)
        assertNull(catalog.error.value)
        assertFalse(catalog.isLoading.value)
    }

    @Test
    fun loadCatalogServedThenHttpErrorKeepsPacksThenClears() = runBlocking {
        // Three responses for three loads, in order: a wrapped packs list, an HTTP 500, then an
        // empty array.
        server.enqueue(MockResponse().setBody("""{"packs":[{"name":"Remote","packageName":"r.p"}]}"""))
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setBody("[]"))
        val catalog = PackCatalog(withCatalogUrl(), OkHttpClient())
        catalog.loadCatalog()
        assertEquals(listOf("Remote"), catalog.packs.value.map { it.name })
        assertNull(catalog.error.value)
        catalog.loadCatalog()
        // After the 500, the packs from the first load stay published while error is set.
        assertEquals(listOf("Remote"), catalog.packs.value.map { it.name })
        assertNotNull(catalog.error.value)
        assertFalse(catalog.isLoading.value)
        catalog.loadCatalog()
        // A successful empty array replaces the packs and clears the earlier error.
        assertTrue(catalog.packs.value.isEmpty())
        assertNull(catalog.error.value)
    }
}
