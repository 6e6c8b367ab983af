/*
 * Public types the SDK hands to the host app: the API environment, error kinds, picture and ID
 * types, the call result and the business configuration.
 */
package com.syrono.model

import com.syrono.data.transactions.model.Option

/** The identity API; the default is production, whose address this build lacks */
data class Environment(val baseUrl: String = "https://api.example.com")

enum class ErrorType { CONFIGURATION_ERROR, NETWORK_ERROR, API_ERROR, CAPTURE_ERROR }

enum class PictureType { FRONT, BACK, SELFIE }

/**
 * pictureTypes sets which pictures the capture screen takes and in what order, since r.syrono
 * passes them in this order as the "pictures" extra.
 */
enum class IdType(val isPublic: Boolean, internal vararg val pictureTypes: PictureType) {
    PASSPORT(true, PictureType.FRONT),
    /**
     * Two picture types, so the capture screen starts the camera twice: FRONT at index 0, then
     * BACK at index 1.
     */
    DRIVERS_LICENSE(true, PictureType.FRONT, PictureType.BACK),
    BIOMETRICS(false, PictureType.SELFIE)
}

data class IdCountry(val code: String)

enum class AdditionalDataField { FIRST_NAME, LAST_NAME, EMAIL }

class CaptureIdProperties

/**
 * A success carries no errorType. error() builds a failure whose transactionId stays null.
 */
data class ResultInfo(
    val isSuccessful: Boolean, val errorType: ErrorType? = null, val message: String? = null, val transactionId: String? = null
) {
    companion object {
        fun error(type: ErrorType, message: String?) = ResultInfo(false, type, message)
    }
}

data class IdRequiredField(
    val name: String?, val label: String?, val type: String?, val options: List<Option>, val children: List<IdRequiredField>
)

data class BusinessConfiguration(
    val businessName: String?, val businessId: String?, val logoUrl: String?, val primaryColor: String?,
    val requiredFields: List<IdRequiredField>?, val locationRequired: Boolean?, val privacyPolicyUrl: String?,
    val termsUrl: String?, val supportEmail: String?, val clientGuid: String?, val secondaryColor: String?,
    val welcomeText: String?, val allowCodeBypass: Boolean
)
