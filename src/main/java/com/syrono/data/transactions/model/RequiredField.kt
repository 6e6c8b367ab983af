/*
 * Holds required-field and option data, and maps a field to the public IdRequiredField. The
 * mapping keeps name, label, type and options and converts the children recursively. Hint,
 * pattern, mask and the other properties are dropped.
 */
package com.syrono.data.transactions.model

import com.syrono.model.IdRequiredField

data class Option(
    val id: String?, val label: String?, val value: String?, val description: String?,
    val iconUrl: String?, val countryCode: String?, val parentId: String?, val sortOrder: String?
)

data class RequiredField(
    val name: String?, val options: List<Option>, val children: List<RequiredField>, val label: String?,
    val type: String?, val hint: String?, val defaultValue: String?, val pattern: String?,
    val errorMessage: String?, val mask: String?, val keyboard: String?, val dependsOn: String?, val section: String?
)

fun RequiredField.toIdRequiredField(): IdRequiredField =
    IdRequiredField(name, label, type, options, children.map { it.toIdRequiredField() })
