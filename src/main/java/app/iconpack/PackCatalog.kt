/*
 * Supplies the list of icon packs shown to the user, either from a fixed built-in list or from a
 * JSON catalog fetched over HTTP when a catalog_json_url string resource is present. loadCatalog
 * picks the source, runs the network call on the IO dispatcher and publishes the result, a loading
 * flag and an error message through three state flows. Both the built-in list and parsed remote
 * entries mark a pack installed when its package name equals this app's own package. parseCatalog
 * accepts either a bare JSON array or an object that wraps the array under one of three keys.
 */
package app.iconpack

import android.content.Context
import com.cyvinix.iconpack.data.model.CatalogPack
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import java.io.IOException

/**
 * Catalog of available icon packs and remote JSON catalog parsing.
 */
class PackCatalog(
    private val context: Context,
    private val httpClient: OkHttpClient
) {
    /**
     * Starts empty, so observers see no packs until the first loadCatalog call assigns a list.
     */
    private val packsState = MutableStateFlow<List<CatalogPack>>(emptyList())
    /**
     * Exposed under the read-only StateFlow type so only this class assigns new lists.
     */
    val packs: StateFlow<List<CatalogPack>> = packsState

    /**
     * Set true at the start of loadCatalog and reset in its finally block, so it returns to false
     * even when the request throws.
     */
    private val loadingState = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = loadingState

    /**
     * Null means no error; it is cleared at the start of each loadCatalog call so a message from
     * an earlier failure does not linger after a retry.
     */
    private val errorState = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = errorState

    /**
     * Builds the fixed pack list with no network or file access; each call creates new objects.
     */
    fun buildCatalog(): List<CatalogPack> {
        // Compared with each entry's packageName to flag the pack that is this app itself.
        val currentPackage = context.packageName
        // iconCount is stored as text, matching the remote parser, which reads it with optString.
        // These entries set a resource prefix and preview resource name but no preview URL,
        // thumbnails or store URL, so those fields keep the defaults CatalogPack declares.
        val builtInPacks = listOf(
            CatalogPack(name = "Vera", description = "Colorful rounded icons with vibrant fills", iconCount = "7656", packageName = "cs14.pixelperfect.iconpack.vera", resourcePrefix = "vera", previewResName = "preview_home_vera"),
            CatalogPack(name = "Vera Outline", description = "Clean outlined icons with a modern edge", iconCount = "7656", packageName = "cs14.pixelperfect.iconpack.veraoutline", resourcePrefix = "veraoutline", previewResName = "preview_home_veraoutline"),
            CatalogPack(name = "Vera Material You", description = "Dynamic Material You themed icons", iconCount = "7542", packageName = "cyvinix.iconpack.veramaterialyou", resourcePrefix = "vera_material_you", previewResName = "preview_home_veramaterialyou"),
            CatalogPack(name = "Vera Outline Black", description = "Sharp outlined icons on dark fills", iconCount = "7542", packageName = "cs14.pixelperfect.iconpack.veraoutlineblack", resourcePrefix = "veraoutlineblack", previewResName = "preview_home_veraoutlineblack"),
            CatalogPack(name = "Vera Outline White", description = "Crisp outlined icons on white fills", iconCount = "7542", packageName = "cs14.pixelperfect.iconpack.veraoutlinewhite", resourcePrefix = "veraoutlinewhite", previewResName = "preview_home_veraoutlinewhite"),
            CatalogPack(name = "Hera", description = "Sleek circular icons with bold colors", iconCount = "6475", packageName = "studio14.application.hera", resourcePrefix = "hera", previewResName = "preview_home_hera"),
            CatalogPack(name = "Hera Dark", description = "Dark variant of the Hera icon pack", iconCount = "6475", packageName = "cs14.pixelperfect.iconpack.heradark", resourcePrefix = "hera_dark", previewResName = "preview_home_heradark"),
            CatalogPack(name = "Nova", description = "Vibrant icons with a fresh look", iconCount = "6475", packageName = "cs14.pixelperfect.iconpack.nova", resourcePrefix = "nova", previewResName = "preview_home_nova"),
            CatalogPack(name = "Nova Dark", description = "Dark variant of the Nova icon pack", iconCount = "6475", packageName = "cs14.pixelperfect.iconpack.novadark", resourcePrefix = "nova_dark", previewResName = "preview_home_novadark"),
            CatalogPack(name = "Ares", description = "Bold adaptive icons with strong lines", iconCount = "5716", packageName = "cyvinix.iconpack.ares", resourcePrefix = "ares", previewResName = "preview_home_ares"),
            CatalogPack(name = "Ares Black", description = "Ares icons with a dark theme", iconCount = "5716", packageName = "cyvinix.iconpack.aresblack", resourcePrefix = "ares_black", previewResName = "preview_home_aresblack"),
            CatalogPack(name = "Ares Dark", description = "Ares icons with muted dark tones", iconCount = "5716", packageName = "cyvinix.iconpack.aresdark", resourcePrefix = "ares_dark", previewResName = "preview_home_aresdark"),
            CatalogPack(name = "Ares Light", description = "Ares icons with a clean light theme", iconCount = "5716", packageName = "cyvinix.iconpack.areslight", resourcePrefix = "ares_light", previewResName = "preview_home_areslight"),
            CatalogPack(name = "Ares Arctic", description = "Icy cool take on the Ares style", iconCount = "5580", packageName = "cyvinix.iconpack.aresarctic", resourcePrefix = "ares_arctic", previewResName = "preview_home_aresarctic"),
            CatalogPack(name = "Lena", description = "Elegant icons with smooth gradients", iconCount = "5716", packageName = "cyvinix.iconpack.lena", resourcePrefix = "lena", previewResName = "preview_home_lena"),
            CatalogPack(name = "Lena Adaptive", description = "Adaptive shaped Lena icons", iconCount = "5580", packageName = "cyvinix.iconpack.lenaadaptive", resourcePrefix = "lena_adaptive", previewResName = "preview_home_lenaadaptive"),
            CatalogPack(name = "Lena Black", description = "Dark themed Lena icons", iconCount = "5580", packageName = "cyvinix.iconpack.lenablack", resourcePrefix = "lena_black", previewResName = "preview_home_lenablack"),
            CatalogPack(name = "Lena Dark", description = "Lena icons with subtle dark tones", iconCount = "5580", packageName = "cyvinix.iconpack.lenadark", resourcePrefix = "lena_dark", previewResName = "preview_home_lenadark"),
            CatalogPack(name = "Lena White", description = "Light themed Lena icons", iconCount = "5580", packageName = "cyvinix.iconpack.lenawhite", resourcePrefix = "lena_white", previewResName = "preview_home_lenawhite"),
            CatalogPack(name = "Caelus", description = "Sky-inspired icons with soft colors", iconCount = "4135", packageName = "studio14.application.caelus", resourcePrefix = "caelus", previewResName = "preview_home_caelus"),
            CatalogPack(name = "Caelus Duotone", description = "Two-tone Caelus icon style", iconCount = "4135", packageName = "cyvinix.iconpack.caelusduotone", resourcePrefix = "caelus_duotone", previewResName = "preview_home_caelusduotone"),
            CatalogPack(name = "Caelus Adaptive", description = "Adaptive shaped Caelus icons", iconCount = "4015", packageName = "cyvinix.iconpack.caelusadaptive", resourcePrefix = "caelus_adaptive", previewResName = "preview_home_caelusadaptive"),
            CatalogPack(name = "Caelus Black", description = "Dark themed Caelus icons", iconCount = "4015", packageName = "studio14.application.caelusblack", resourcePrefix = "caelusblack", previewResName = "preview_home_caelusblack"),
            CatalogPack(name = "Caelus White", description = "Light themed Caelus icons", iconCount = "4015", packageName = "studio14.application.caeluswhite", resourcePrefix = "caeluswhite", previewResName = "preview_home_caeluswhite"),
            CatalogPack(name = "Aline", description = "Linear icons with pixel-perfect detail", iconCount = "3290", packageName = "cyvinix.pixelperfect.iconpack.aline", resourcePrefix = "aline", previewResName = "preview_home_aline"),
            CatalogPack(name = "Aline T", description = "Aline icons with transparent backgrounds", iconCount = "3290", packageName = "cyvinix.pixelperfect.iconpack.alinet", resourcePrefix = "alinet", previewResName = "preview_home_alinet"),
            CatalogPack(name = "Aline Black", description = "Dark themed Aline icons", iconCount = "3163", packageName = "cyvinix.pixelperfect.iconpack.alineblack", resourcePrefix = "aline_black", previewResName = "preview_home_alineblack"),
            CatalogPack(name = "Aline Blue", description = "Blue accented Aline icons", iconCount = "3163", packageName = "cyvinix.pixelperfect.iconpack.alineblue", resourcePrefix = "aline_blue", previewResName = "preview_home_alineblue"),
            CatalogPack(name = "Aline Green", description = "Green accented Aline icons", iconCount = "3163", packageName = "cyvinix.pixelperfect.iconpack.alinegreen", resourcePrefix = "aline_green", previewResName = "preview_home_alinegreen"),
            CatalogPack(name = "Aline Orange", description = "Orange accented Aline icons", iconCount = "3163", packageName = "cyvinix.pixelperfect.iconpack.alineorange", resourcePrefix = "aline_orange", previewResName = "preview_home_alineorange"),
            CatalogPack(name = "Aline Pink", description = "Pink accented Aline icons", iconCount = "3163", packageName = "cyvinix.pixelperfect.iconpack.alinepink", resourcePrefix = "aline_pink", previewResName = "preview_home_alinepink"),
            CatalogPack(name = "Aline Purple", description = "Purple accented Aline icons", iconCount = "3163", packageName = "cyvinix.pixelperfect.iconpack.alinepurple", resourcePrefix = "aline_purple", previewResName = "preview_home_alinepurple"),
            CatalogPack(name = "Aline Red", description = "Red accented Aline icons", iconCount = "3163", packageName = "cyvinix.pixelperfect.iconpack.alinered", resourcePrefix = "aline_red", previewResName = "preview_home_alinered"),
            CatalogPack(name = "Aline White", description = "White themed Aline icons", iconCount = "3163", packageName = "cyvinix.pixelperfect.iconpack.alinewhite", resourcePrefix = "aline_white", previewResName = "preview_home_alinewhite"),
            CatalogPack(name = "Aline Yellow", description = "Yellow accented Aline icons", iconCount = "3163", packageName = "cyvinix.pixelperfect.iconpack.alineyellow", resourcePrefix = "aline_yellow", previewResName = "preview_home_alineyellow"),
            CatalogPack(name = "Aura", description = "Glowing icons with aurora-inspired colors — Free", iconCount = "3245", packageName = "studio14.application.auraicons", resourcePrefix = "aura", previewResName = "preview_home_aura"),
            CatalogPack(name = "Circons", description = "Circular flat icons with bold fills — Free", iconCount = "3245", packageName = "studio14.application.circons", resourcePrefix = "circons", previewResName = "preview_home_circons"),
            CatalogPack(name = "Juno", description = "Minimal icons with a geometric style — Free", iconCount = "3245", packageName = "studio14.application.juno", resourcePrefix = "juno", previewResName = "preview_home_juno")
        )
        // copy changes only isInstalled; since the package names in this list are distinct, at
        // most one entry can be marked installed.
        return builtInPacks.map { it.copy(isInstalled = it.packageName == currentPackage) }
    }

    /**
     * Sets packs to the remote catalog when catalog_json_url is set, else to the built-in list. A
     * failed request sets error and leaves packs as they were. isLoading is true while it runs.
     */
    suspend fun loadCatalog() {
        // Raised before any work, so observers see it even on the quick built-in path.
        loadingState.value = true
        errorState.value = null
        try {
            // An empty string means no catalog URL is configured.
            val url = getCatalogJsonUrl()
            // Only the network branch switches to Dispatchers.IO; the built-in list is built on
            // the caller's dispatcher. packsState is assigned only after the whole expression
            // returns, so a throw leaves it untouched.
            packsState.value = if (url.isEmpty()) buildCatalog() else withContext(Dispatchers.IO) {
                // execute blocks the thread, which is why it runs inside withContext; use closes
                // the response whether parsing returns or throws.
                httpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                    // Non-2xx statuses were already turned into an IOException carrying the code,
                    // e.g. a 404 gives the error text "Catalog request failed: HTTP 404".
                    // parseCatalog catches its own JSON errors, so malformed content yields a
                    // short or empty list here rather than an error.
                    parseCatalog(response.body!!.string())
                }
            }
        } catch (e: IOException) {
            // Only IOException is handled here; OkHttp reports network failures with this type,
            // and the status check above throws it too.
            errorState.value = "Catalog request failed: ${e.message}"
        } finally {
            // Runs on success, on the handled error and on any other exception, so isLoading does
            // not stay true after the call ends.
            loadingState.value = false
        }
    }

    /**
     * Looks the resource up by name at runtime, so a build that defines no catalog_json_url still
     * compiles and falls back to the built-in list.
     */
    fun getCatalogJsonUrl(): String {
        val res = context.resources
        // getIdentifier returns 0 when no string resource with that name exists in this package.
        val id = res.getIdentifier("catalog_json_url", "string", context.packageName)
        // A defined but empty resource also yields an empty string, which loadCatalog treats the
        // same as a missing one.
        return if (id != 0) res.getString(id) else ""
    }

    /**
     * Returns whatever entries were parsed before any error; malformed input yields a partial or
     * empty list instead of an exception.
     */
    fun parseCatalog(json: String): List<CatalogPack> {
        val packs = mutableListOf<CatalogPack>()
        val currentPackage = context.packageName
        try {
            // Leading whitespace is ignored when choosing the shape; e.g. "  [{...}]" is read as a
            // bare array, while "{"packs":[...]}" goes to the object branch.
            val arr: JSONArray = if (json.trimStart().startsWith("[")) {
                JSONArray(json)
            } else {
                val obj = JSONObject(json)
                // Keys are tried in this order, so an object holding both packs and catalog uses
                // packs. An object with none of the three returns the empty list at once.
                when {
                    obj.has("packs") -> obj.getJSONArray("packs")
                    obj.has("iconPacks") -> obj.getJSONArray("iconPacks")
                    obj.has("catalog") -> obj.getJSONArray("catalog")
                    else -> return packs
                }
            }

            // An element that is not an object makes getJSONObject throw, which ends the loop;
            // entries added before it are kept.
            for (i in 0 until arr.length()) {
                val item = arr.getJSONObject(i)
                // The opt getters supply the given default for a missing key, so absent fields
                // become empty strings instead of throwing.
                val pkg = item.optString("packageName", "")
                val thumbnails = mutableListOf<String>()
                // Thumbnails are optional; an absent key or a value that is not an array leaves
                // the list empty.
                item.optJSONArray("thumbnails")?.let { tarr ->
                    for (j in 0 until tarr.length()) {
                        // Thumbnails keep the order they have in the JSON array.
                        thumbnails.add(tarr.getString(j))
                    }
                }
                // Remote entries carry preview and store URLs but no resource prefix or preview
                // resource name, the reverse of the built-in entries.
                packs.add(
                    CatalogPack(
                        name = item.optString("name", ""),
                        description = item.optString("description", ""),
                        iconCount = item.optString("iconCount", ""),
                        previewUrl = item.optString("previewUrl", ""),
                        thumbnails = thumbnails,
                        playStoreUrl = item.optString("playStoreUrl", ""),
                        packageName = pkg,
                        isInstalled = pkg == currentPackage
                    )
                )
            }
        } catch (_: Exception) {
        }
        // An empty result can mean either an empty catalog or input that failed before the first
        // entry; callers cannot tell these apart.
        return packs
    }
}
