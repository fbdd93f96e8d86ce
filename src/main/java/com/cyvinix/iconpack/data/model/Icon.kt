/*
 * Pairs an icon's display title with the drawable resource name it loads.
 */
package com.cyvinix.iconpack.data.model

data class Icon(
    val title: String,
    val drawableName: String
)
