package com.syrono.model

import com.syrono.data.transactions.model.Option

/** The identity API; production's address, the default, is not part of this build */
data class Environment(val baseUrl: String = "https://api.example.com")

enum class ErrorType { CONFIGURATION_ERROR, NETWORK_ERROR, API_ERROR, CAPTURE_ERROR }

enum class PictureType { FRONT, BACK, SELFIE }

enum class IdType(val isPublic: Boolean, internal val pictureTypes: List<PictureType>) {
    PASSPORT(true, listOf(PictureType.FRONT)),
    DRIVERS_LICENSE(true, listOf(PictureType.FRONT, PictureType.BACK)),
    BIOMETRICS(false, listOf(PictureType.SELFIE))
}

data class IdCountry(val code: String)

enum class AdditionalDataField { FIRST_NAME, LAST_NAME, EMAIL }

class CaptureIdProperties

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
