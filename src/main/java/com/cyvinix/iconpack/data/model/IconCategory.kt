/*
 * Groups icons under one category title, in the order given.
 */
package com.cyvinix.iconpack.data.model

data class IconCategory(
    val title: String,
    val icons: List<Icon>
)
