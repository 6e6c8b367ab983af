package com.syrono.model.internal

import android.content.Context

/** The host app, sent with every API request */
object IntegrationInfo {
    var value = ""

    fun initialize(context: Context) {
        value = context.packageName + "/" + context.packageManager.getPackageInfo(context.packageName, 0).versionName
    }
}
