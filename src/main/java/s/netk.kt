/*
 * Captures pictures with the system camera. onCreate saves the intent's ID type, country and
 * transaction id in the repository, then starts the first capture. Each result is stored as Base64
 * JPEG under the picture type at the current index, and then the next capture starts or the screen
 * finishes with RESULT_OK. The index is kept in a Koin singleton.
 */
package s

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.util.Base64

import com.syrono.model.CaptureIdProperties
import com.syrono.model.IdType
import com.syrono.model.PictureType

import i.w_2

import java.io.ByteArrayOutputStream

import org.koin.java.KoinJavaComponent.get

object ntk {
    fun a(context: Context, idType: IdType, pictureType: PictureType, properties: CaptureIdProperties) =
        Intent(context, netk::class.java).putExtra("idType", idType.name).putExtra("pictures", arrayListOf(pictureType.name))
}

/** The capture screen: takes the pictures its intent asks for with the system camera */
class netk : Activity() {
    private val a: w_2 = get(w_2::class.java)
    private val b: y.CaptureState = get(y.CaptureState::class.java)
    private val c get() = intent.getStringArrayListExtra("pictures")!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation a camera result is still pending, so the index is not reset and no second
        // capture starts.
        if (savedInstanceState != null) return
        b.a = 0
        a.c = listOf("idType", "country", "transactionId").associateWith { intent.getStringExtra(it) }
        d()
    }

    private fun d() = startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), b.a)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A missing bitmap finishes without setResult, which gives RESULT_CANCELED; pictures
        // already stored stay in the repository.
        val bitmap = data?.extras?.get("data") as? Bitmap ?: return finish()
        val jpeg = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg)
        a.d[c[b.a]] = Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP)
        if (++b.a < c.size) return d()
        setResult(RESULT_OK)
        finish()
    }
}
