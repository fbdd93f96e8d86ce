/*
 * Runs the app's pieces one after another under Robolectric: the configuration kept by the
 * application, the pack catalog, the icon categories parsed from drawable.xml, and the shared
 * service client. Each stage only prints what it holds and asserts nothing, so a broken load shows
 * up only as an exception or as odd output.
 */
import app.iconpack.IconCatalogLoader
import app.iconpack.PackCatalog
import app.iconpack.parser.DrawableXmlParser
import app.provider.ClientHolder
import cyvinix.iconpack.selenenoir.applications.CandyBar
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The app's start: Robolectric creates CandyBar from the manifest, then this builds the app's own
 * classes on it, loads them and prints what they hold. Run it with `mvn -q test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() = runBlocking {
        // The cast holds only if the test manifest names CandyBar as the application class;
        // otherwise it throws ClassCastException.
        val app = RuntimeEnvironment.getApplication() as CandyBar
        val config = app.configuration
        println("Application: ${app.javaClass.name}")
        println("Dashboard: flags ${config.a} ${config.b} ${config.c}, ${config.navigationIcon}")
        config.otherApps.forEach { println("  ${it.title} (${it.icon}): ${it.description} ${it.url}") }

        val catalog = PackCatalog(app, OkHttpClient())
        // The results are read afterwards from the packs and error values, not returned by the
        // call.
        catalog.loadCatalog()
        println("Packs (${catalog.packs.value.size}), error ${catalog.error.value}:")
        catalog.packs.value.forEach { println("  ${it.name}: ${it.iconCount} icons, ${it.packageName}") }

        val loader = IconCatalogLoader(DrawableXmlParser(app))
        loader.loadIcons()
        loader.categories.value.forEach { category ->
            println("Category ${category.title}: ${category.icons.joinToString { "${it.title} (${it.drawableName})" }}")
        }
        println("Icons: ${loader.icons.value.size}")

        // Repeated calls with the same app give back this same client, as ClientHolderTest checks.
        val client = ClientHolder.getClient(app)
        println("Client: version ${client.version}, context ${client.context.javaClass.name}")
    }
}
