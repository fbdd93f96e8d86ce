/*
 * Loads icon categories once from the drawable parser, flattens them into one icon list, and
 * publishes both through state flows along with a lowercase search index. Concurrent callers share
 * one load behind a mutex.
 */
package app.iconpack

import app.iconpack.parser.DrawableXmlParser
import com.cyvinix.iconpack.data.model.Icon
import com.cyvinix.iconpack.data.model.IconCategory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.Locale

/**
 * Manages icon catalog loading from drawable XML files.
 */
class IconCatalogLoader(private val parser: DrawableXmlParser) {
    private val categoriesState = MutableStateFlow<List<IconCategory>>(emptyList())
    val categories: StateFlow<List<IconCategory>> = categoriesState

    private val iconsState = MutableStateFlow<List<Icon>>(emptyList())
    val icons: StateFlow<List<Icon>> = iconsState

    /** Each icon paired with its lowercase "title drawableName" search text. */
    var searchableIcons: List<Pair<Icon, String>> = emptyList()
        private set

    private var loaded = false
    private val loadMutex = Mutex()

    suspend fun loadIcons() {
        // Fast path skips the mutex once loading has finished.
        if (loaded) return
        loadMutex.withLock {
            // Checked again inside the lock so a caller that waited while another was loading does
            // not parse twice.
            if (loaded) return
            val loadedCategories = parser.loadDrawables()
            val loadedIcons = loadedCategories.flatMap { it.icons }
            categoriesState.value = loadedCategories
            iconsState.value = loadedIcons
            searchableIcons = loadedIcons.map { icon ->
                val query = "${icon.title.lowercase(Locale.ROOT)} ${icon.drawableName.lowercase(Locale.ROOT)}"
                Pair(icon, query)
            }
            // Set last, so if the parser throws, loaded stays false and the next call retries.
            loaded = true
        }
    }
}
