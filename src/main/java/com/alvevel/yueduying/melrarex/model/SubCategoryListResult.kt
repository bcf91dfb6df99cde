/*
 * Bundles a nullable subcategory list response with its libId and subcategoryType.
 */
package com.alvevel.yueduying.melrarex.model

data class SubCategoryListResult(
    val libId: Long,
    val subcategoryType: Int,
    val response: LibSubCategoryListResponse?
)
