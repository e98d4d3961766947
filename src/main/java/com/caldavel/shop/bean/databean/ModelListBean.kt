/*
 * Immutable data holder whose icon and tid may be null, while name and content may not.
 */
package com.caldavel.shop.bean.databean

data class ModelListBean
    (
    val icon: String?,
    val tid: String?,
    val name: String,
    val content: String
)
