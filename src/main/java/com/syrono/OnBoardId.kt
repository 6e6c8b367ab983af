package com.syrono

import android.content.Context
import android.content.Intent

import c.netk

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.syrono.data.transactions.model.Option
import com.syrono.data.transactions.model.RequiredField
import com.syrono.data.transactions.model.toIdRequiredField
import com.syrono.model.AdditionalDataField
import com.syrono.model.BusinessConfiguration
import com.syrono.model.CaptureIdProperties
import com.syrono.model.Environment
import com.syrono.model.ErrorType
import com.syrono.model.IdCountry
import com.syrono.model.IdType
import com.syrono.model.PictureType
import com.syrono.model.ResultInfo
import com.syrono.model.internal.IntegrationInfo

import i.f_2
import i.h_2
import i.j_2
import i.m_2
import i.r_2
import i.t_2

import java.util.HashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import l.o_2

import org.koin.core.KoinApplication

/**
 * Public-facing singleton consisting of all methods needed to perform identification.
 * To start using these methods, call [initialize].
 */
object OnBoardId {
    /**
     * Function used to start the SDK
     * @param context context used to set up the SDK
     * @param environment optional [Environment]
     */
    @ExperimentalPermissionsApi
    @JvmOverloads
    fun initialize(
        context: Context,
        environment: Environment? = null
    ) {
        p.netk.a(context, environment)

        IntegrationInfo.initialize(context)

        netk.a = true
    }

    /**
     * Helper function for configuring business from configuration token
     * @param token Provided token from API
     * @param accessCode Access code sent along with the token
     */
    @JvmOverloads
    suspend fun configureWithToken(
        token: String,
        accessCode: String = ""
    ): ResultInfo {
        if (!netk.a) {
            return ResultInfo.error(
                ErrorType.CONFIGURATION_ERROR,
                "SDK not initialized, make sure to invoke `OnBoardId.shared.initialize()`"
            )
        }

        val configurationApi = netk.b.value.a
        return configurationApi.a(token, accessCode)
    }

    /**
     * Requests a security code for the given phone number.
     * [initialize] must be called before this method; an error result is returned otherwise.
     * @param phoneNumber Phone number of the user to authenticate
     * @return [ResultInfo] object with an outcome of the call
     */
    suspend fun requestSecurityCode(
        phoneNumber: String
    ): ResultInfo {
        if (!netk.a) {
            return ResultInfo.error(
                ErrorType.CONFIGURATION_ERROR,
                "SDK not initialized, make sure to invoke `OnBoardId.shared.initialize()`"
            )
        }
        val configurationApi = netk.b.value.a
        return configurationApi.a(phoneNumber)
    }

    /**
     * Bypasses the security code verification step for the given phone number
     * and records the bypass.
     * @param phoneNumber Phone number of the user to authenticate
     */
    fun bypassSecurityCode(
        phoneNumber: String
    ) {
        val workflowManager = netk.b.value.a
        val repository = workflowManager.b
        val clientInfo = repository.f()
        // The compiled coroutine bodies are launched as they are
        CoroutineScope(GlobalScope.coroutineContext).launch(
            block = r_2(repository, clientInfo, false, null) as suspend CoroutineScope.() -> Unit
        )
        val phoneClientInfo = repository.f()
        CoroutineScope(GlobalScope.coroutineContext).launch(
            block = t_2(repository, phoneClientInfo, phoneNumber, null) as suspend CoroutineScope.() -> Unit
        )
        val properties = mutableMapOf("phone_number" to phoneNumber.takeLast(4))
        properties["result"] = "successful"
        workflowManager.d.a("Phone number: code bypassed", properties)
    }


    /** Confirms the security code received for the given phone number.
     * @param phoneNumber Phone number of the user to authenticate.
     * @param securityCode Code received by the user
     * @return [ResultInfo] object with an outcome of the call
     */
    suspend fun confirmSecurityCode(
        phoneNumber: String,
        securityCode: String
    ): ResultInfo {
        if (!netk.a) {
            return ResultInfo.error(
                ErrorType.CONFIGURATION_ERROR,
                "SDK not initialized, make sure to invoke `OnBoardId.shared.initialize()`"
            )
        }
        val configurationApi = netk.b.value.a
        return configurationApi.b(phoneNumber, securityCode)
    }

    /**
     * Passes business metadata to the SDK
     * @param businessMetadata A key-value map of the required fields in the business configuration.
     */
    fun setBusinessMetadata(businessMetadata: Map<String, String>) {
        val transactionRepository = netk.b.value.a.b
        val business = transactionRepository.f()
        CoroutineScope(GlobalScope.coroutineContext).launch(
            block = m_2(transactionRepository, businessMetadata, business, null) as suspend CoroutineScope.() -> Unit
        )
    }

    /**
     * Get the intent that starts identification.
     * @param idType Identification method to use
     * @param idCountry Country of the ID to use
     * @return [Intent] needed to initiate ID capture
     */
    fun getIdentificationIntent(idType: IdType, idCountry: IdCountry): Intent {
        return netk.c.value.a(idType, idCountry, null)
    }

    /**
     * Finalize the ID submission and process it
     * @param additionalData A key-value map of additional data
     * @return [ResultInfo] object with an outcome of the call
     */
    @JvmOverloads
    suspend fun submitIdentification(
        additionalData: HashMap<AdditionalDataField, String> = HashMap()
    ): ResultInfo {
        return netk.a(additionalData)
    }

    /**
     * Get the intent that starts biometrics capture.
     * @param transactionId The transaction ID
     * @return [Intent] needed to initiate the front-facing capture
     */
    fun getBiometricsIntent(transactionId: String): Intent {
        return netk.c.value.a(IdType.BIOMETRICS, null, transactionId)
    }

    /**
     * @param additionalData A key-value map of additional data
     * @return [ResultInfo] object with an outcome of the call
     */
    @JvmOverloads
    suspend fun submitBiometrics(
        additionalData: HashMap<AdditionalDataField, String> = HashMap()
    ): ResultInfo {
        return netk.a(additionalData)
    }


    /**
     * Retrieve a list of the public ID types.
     * @return A list of [IdType]
     */
    fun getAvailableIdTypes(): List<IdType> {
        netk.c.value
        return IdType.values().toList().filter { it.isPublic }
    }

    /**
     * Retrieve a list of available countries.
     * @return A list of [IdCountry]
     */
    fun getAvailableCountries(): List<IdCountry> {
        return netk.c.value.b.a()
    }

    /**
     * Get business specific configuration
     * @return [BusinessConfiguration] built from the stored configuration
     */
    fun getBusinessConfiguration(): BusinessConfiguration {
        val repository = netk.c.value.b.b
        repository.b()
        val clientInfo = repository.f()
        val configuration = repository.b.get()
        val requiredFields = configuration?.g?.map { group ->
            val options = group.b.map { option ->
                Option(option.a, option.c, option.d, option.e, option.f, option.g, option.h, option.i)
            }
            val children = group.c.map { child ->
                RequiredField(
                    child.a, emptyList(), emptyList(), child.c, child.d, child.e, child.f, child.g,
                    child.h, child.i, child.j, child.k, child.l
                )
            }
            val field = group.a
            RequiredField(
                field.a, options, children, field.c, field.d, field.e, field.f, field.g,
                field.h, field.i, field.j, field.k, field.l_3
            )
        }?.map { it.toIdRequiredField() }
        return BusinessConfiguration(
            configuration?.a?.b,
            configuration?.a?.a,
            configuration?.c?.p,
            configuration?.c?.h,
            requiredFields,
            configuration?.b?.o,
            configuration?.c?.k,
            configuration?.c?.l_3,
            configuration?.c?.m,
            clientInfo?.a?.i,
            configuration?.c?.i,
            configuration?.c?.q,
            configuration?.b?.p ?: false
        )
    }

    /**
     * Send location for identity verification
     * @param lat String representation of the latitude
     * @param lon String representation of the longitude
     */
    fun setLocation(lat: String, lon: String) {
        val repository = netk.c.value.b.b
        val clientInfo = repository.f()
        CoroutineScope(GlobalScope.coroutineContext).launch(
            block = i.s_2(repository, clientInfo, lat, lon, null) as suspend CoroutineScope.() -> Unit
        )
    }

    /**
     * Overrides the remote control for turning liveness on or off.
     * @param enabled Boolean specifying whether we need to use liveness
     */
    fun setLivenessSettings(
        enabled: Boolean
    ) {
        val business = netk.c.value.b.b
        business.b()
        val livenessSettings = (business.b.get() ?: return).e
        val newLivenessSettings = o_2(livenessSettings.a, livenessSettings.c, enabled)
        runBlocking(block = j_2(business, newLivenessSettings, null) as suspend CoroutineScope.() -> Unit)
        runBlocking(block = f_2(business, null) as suspend CoroutineScope.() -> Unit)
    }


    /**
     * Stores the client GUID in the client info
     * @param clientGuid String representation of the client GUID
     */
    fun setClientGuid(clientGuid: String) {
        val manager = netk.c.value.b.b
        val updatedClientInfo = manager.f().a.copy(i = clientGuid)
        runBlocking(block = h_2(manager, updatedClientInfo, null) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * Get necessary intent to launch ID capture.
     * @param idType Identification method to use
     * @param pictureType Type of picture being taken
     * @param captureIdProperties Object with specific properties to run a capture
     * @return [Intent] needed to initiate ID capture
     */
    @JvmOverloads
    fun getCaptureIdIntent(
        idType: IdType,
        pictureType: PictureType,
        captureIdProperties: CaptureIdProperties = CaptureIdProperties()
    ): Intent {
        val context = netk.c.value.a
        val koinApplication: KoinApplication? = p.ntki.a
        if (koinApplication != null) {
            val module = y.ntk.a
            koinApplication.unloadModules(module)
            koinApplication.modules(module)
        }
        return s.ntk.a(context, idType, pictureType, captureIdProperties)
    }

    /**
     * Enables async mode; only resolves the identification dependencies, no further state is changed.
     */
    fun enableAsyncMode() {
        netk.c.value.b
    }

    /**
     * Get SDK version
     * @return SDK version
     */
    fun getSdkVersion(): String {
        return "11.4.0-beta.7"
    }

    /**
     * True if `initialize` has been called
     */
    fun isInitialized(): Boolean {
        return netk.a
    }

    /**
     * @param name The name to convert to Base64
     * @return The Base64 representation
     */
    fun nameToBase64(name: String): String {
        return netk.b.value.a(name)
    }
}
