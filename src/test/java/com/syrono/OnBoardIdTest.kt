/*
 * Robolectric tests of the OnBoardId calls against the local ApiStub. sdk() initializes against a
 * URL and runs a block with OnBoardId as the receiver. capture() drives the capture screen by
 * feeding it camera results. Example prints a full flow. OnBoardIdTest checks the failure results
 * and the identification path, down to the request body the stub received.
 */
package com.syrono

import android.app.Activity.*
import android.content.Intent
import android.graphics.Bitmap

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.syrono.data.transactions.model.Option
import com.syrono.model.*
import com.syrono.model.ErrorType.*
import com.syrono.model.IdType.*

import i.Client

import kotlinx.coroutines.runBlocking

import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.*
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf

import stubs.ACCESS_CODE
import stubs.TOKEN

/**
 * One server for the whole test run, started on first use.
 */
val api by lazy { stubs.ApiStub() }

/** Runs the capture screen; the camera gives a picture for each true */
fun capture(intent: Intent, vararg shots: Boolean) = shadowOf(Robolectric.buildActivity(s.netk::class.java, intent).setup().get()).run {
    for (shot in shots) {
        // A true shot feeds an 8×8 bitmap; a false one feeds none, which ends the screen.
        receiveResult(nextStartedActivityForResult.intent, RESULT_OK, Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).takeIf { shot }))
    }
    // This is RESULT_OK only when the shots covered every picture the intent asked for.
    resultCode
}

/** Initializes the SDK against [url] and runs [test] */
@OptIn(ExperimentalPermissionsApi::class)
fun sdk(url: String = api.url, test: suspend OnBoardId.() -> Unit) = runBlocking {
    OnBoardId.initialize(getApplication(), Environment(url))
    OnBoardId.test()
}

/** The example: a host app's calls, printed */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() = sdk {
        println(configureWithToken(TOKEN, ACCESS_CODE))
        println(requestSecurityCode("555"))
        // The stub keeps the issued code in codes, so the test reads it back from there.
        println(confirmSecurityCode("555", api.codes["555"]!!))
        // Two shots, one each for the license's FRONT and BACK.
        capture(getIdentificationIntent(DRIVERS_LICENSE, IdCountry("US")), true, true)
        val result = submitIdentification()
        println(result)
        capture(getBiometricsIntent(result.transactionId!!), true)
        println(submitBiometrics())
        println(getBusinessConfiguration())
    }
}

@RunWith(RobolectricTestRunner::class)
class OnBoardIdTest {
    /**
     * Reads the current client record from the repository singleton.
     */
    private val client get() = get<i.w_2>(i.w_2::class.java).f().a

    @Test
    fun startAndFailures() = sdk {
        c.netk.a = false
        assertEquals(CONFIGURATION_ERROR to false, requestSecurityCode("1").errorType to isInitialized())
        sdk { sdk { enableAsyncMode() } }
        assertEquals(listOf(true, "QW5h", listOf(PASSPORT, DRIVERS_LICENSE)), listOf(isInitialized(), nameToBase64("Ana"), getAvailableIdTypes()))
        setLivenessSettings(true)
        assertEquals(null to false, getBusinessConfiguration().run { businessName to allowCodeBypass })
        // A wrong token, a wrong access code and a code never issued each get a 400 from the stub,
        // so they give API_ERROR; nothing has been captured yet, so submitting gives
        // CAPTURE_ERROR.
        val results = listOf(configureWithToken("x", ACCESS_CODE), configureWithToken(TOKEN, "x"), confirmSecurityCode("1", "x"), submitIdentification())
        assertEquals(listOf(API_ERROR, API_ERROR, API_ERROR, CAPTURE_ERROR), results.map { it.errorType })
        // The second shot has no bitmap, so the screen ends with RESULT_CANCELED.
        assertEquals(RESULT_CANCELED, capture(getIdentificationIntent(DRIVERS_LICENSE, IdCountry("MX")), true, false))
        capture(getBiometricsIntent("x"), true)
        // The stub knows no transaction x and answers 400.
        assertEquals(API_ERROR, submitBiometrics().errorType)
        // Nothing listens on port 1, so the connection fails with an IOException, which gives
        // NETWORK_ERROR.
        sdk("http://127.0.0.1:1") { assertEquals(NETWORK_ERROR, configureWithToken(TOKEN, ACCESS_CODE).errorType) }
    }

    @Test
    fun identification() = sdk {
        assertTrue(configureWithToken(TOKEN, ACCESS_CODE).isSuccessful && requestSecurityCode("555").isSuccessful)
        assertTrue(confirmSecurityCode("555", api.codes["555"]!!).isSuccessful && client.b)
        setLivenessSettings(false)
        setClientGuid("g")
        // Initializing again rebuilds the singletons, so the checks below also cover state
        // reloaded from preferences.
        sdk {
            val child = IdRequiredField("c", null, null, listOf(), listOf())
            val field = IdRequiredField("f", "l", "t", listOf(Option("o", null, null, null, null, null, null, "s")), listOf(child))
            val business = BusinessConfiguration("name", "id", "p", "h", listOf(field), true, "k", "l_3", "m", "g", "i", "q", true)
            assertEquals(business to listOf(IdCountry("US")), getBusinessConfiguration() to getAvailableCountries())
            bypassSecurityCode("1234")
            setBusinessMetadata(mapOf("m" to "7"))
            setLocation("1", "2")
            // Client updates may land later, so this polls up to 100 times, 20 ms apart; the
            // comparison after the sleep is false, so the sleep only adds the wait.
            assertTrue((0..99).any { client == Client("1234", false, mapOf("m" to "7"), "1", "2", "g") || Thread.sleep(20) != Unit })
            assertEquals(RESULT_OK, capture(getCaptureIdIntent(DRIVERS_LICENSE, PictureType.BACK), true))
            assertEquals(RESULT_OK, capture(getIdentificationIntent(PASSPORT, IdCountry("MX")), true))
            // Pictures add up across captures: BACK comes from the single-picture intent and FRONT
            // from the passport, whose intent also set the idType and country.
            val id = submitIdentification(hashMapOf(AdditionalDataField.EMAIL to "e")).transactionId!!
            val sent = api.transactions[id].toString()
            // The code bypass logged this event, which the submission carries and then clears.
            val events = """[{"name":"Phone number: code bypassed","properties":{"phone_number":"1234","result":"successful"}}]"""
            // enabled is false because of setLivenessSettings(false) above.
            val rest = """"client":{"a":"1234","b":false,"c":{"m":"7"},"d":"1","e":"2","i":"g"},"additionalData":{"EMAIL":"e"},"events":$events,"liveness":{"a":0.8,"c":3,"enabled":false}"""
            assertTrue(sent, sent.contains(Regex("""^\{"idType":"PASSPORT","country":"MX","pictures":\{"BACK":"\S+","FRONT":""")) && rest in sent)
            capture(getBiometricsIntent(id), true)
            // The stub adds the biometrics body to the stored transaction.
            assertTrue(submitBiometrics().isSuccessful && "SELFIE" in api.transactions[id]!!["biometrics"].toString())
        }
    }
}
