/*
 * Turns the app's drawable XML resource into icon categories in a single pass over the pull-parser
 * events. Each item goes under the category seen most recently. Categories are gathered as mutable
 * pairs while parsing and become IconCategory values only once the whole document has been read.
 */
package app.iconpack.parser

import android.content.Context
import com.cyvinix.iconpack.data.model.Icon
import com.cyvinix.iconpack.data.model.IconCategory
import org.xmlpull.v1.XmlPullParser

/**
 * Reads res/xml/drawable.xml, where each <category title="…"/> is followed by the
 * <item drawable="…"/> icons that belong to it.
 */
class DrawableXmlParser(private val context: Context) {

    /**
     * Returns the categories in file order, each with its icons. The resource is looked up by name
     * at runtime; when it is absent, getXml throws Resources.NotFoundException.
     */
    fun loadDrawables(): List<IconCategory> {
        val res = context.resources
        val categories = mutableListOf<Pair<String, MutableList<Icon>>>()
        // use closes the parser even when parsing throws.
        res.getXml(res.getIdentifier("drawable", "xml", context.packageName)).use { xml ->
            while (xml.next() != XmlPullParser.END_DOCUMENT) {
                // Only start tags count; text and end tags are skipped, and start tags with other
                // names, such as the root, match no branch.
                if (xml.eventType != XmlPullParser.START_TAG) continue
                when (xml.name) {
                    "category" -> categories.add(xml.getAttributeValue(null, "title") to mutableListOf())
                    "item" -> {
                        val name = xml.getAttributeValue(null, "drawable")
                        // An item that comes before any category has no list to join, so it is
                        // dropped silently.
                        categories.lastOrNull()?.second?.add(Icon(titleOf(name), name))
                    }
                }
            }
        }
        // This conversion waits until parsing ends, so each category holds every item that
        // followed it.
        return categories.map { (title, icons) -> IconCategory(title, icons) }
    }

    /** "google_maps" gives "Google Maps". */
    private fun titleOf(drawableName: String): String =
        drawableName.split('_').joinToString(" ") { word -> word.replaceFirstChar { it.titlecase() } }
}
