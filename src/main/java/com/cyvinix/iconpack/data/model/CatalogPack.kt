package com.cyvinix.iconpack.data.model

/**
 * One icon pack of the catalog. Built-in entries leave out previewUrl, thumbnails and
 * playStoreUrl; remote entries leave out resourcePrefix and previewResName.
 */
data class CatalogPack(
    val name: String,
    val description: String,
    val iconCount: String,
    val previewUrl: String = "",
    val thumbnails: List<String> = emptyList(),
    val playStoreUrl: String = "",
    val packageName: String,
    val resourcePrefix: String = "",
    val previewResName: String = "",
    val isInstalled: Boolean = false
)
