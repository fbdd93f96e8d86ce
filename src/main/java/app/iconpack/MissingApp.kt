/*
 * Holds one app's display name, component identifiers and optional icon.
 */
package app.iconpack

import android.graphics.drawable.Drawable

data class MissingApp(
    val appName: String,
    val packageName: String?,
    val activityName: String?,
    val componentName: String,
    val icon: Drawable?
)
