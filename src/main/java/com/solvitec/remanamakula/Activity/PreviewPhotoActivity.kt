/*
 * Shows a finished image and lets the user save it to shared storage or share it. Both images come
 * from SingleTon: imageUri feeds the preview and imageBitmap is what gets written, so both must be
 * set before this screen opens. saveImageToArchive encodes the bitmap as a PNG into a new
 * timestamped file and records it in archivefile. Sharing calls it first, then passes that file
 * through FileProvider to a share chooser. The toolbar arrow goes back and the home icon opens
 * MainActivity.
 */
package com.solvitec.remanamakula.Activity

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import com.solvitec.remanamakula.R
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Shows the image at SingleTon.imageUri and saves or shares SingleTon.imageBitmap as a PNG.
 */
class PreviewPhotoActivity : AppCompatActivity() {
    /**
     * Copied from SingleTon in onCreate. It stays uninitialised when no uri is stored, but then no
     * save listener exists to read it.
     */
    private lateinit var imageBitmap: Bitmap
    private lateinit var imageUri: Uri
    /**
     * The file most recently written by saveImageToArchive, replaced on every call.
     */
    private lateinit var archivefile: File
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview_photo)
        setSupportActionBar(findViewById(R.id.toolbar))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(View.OnClickListener {
            onBackPressed()
        })
        // Starts MainActivity with CLEAR_TOP and CLEAR_TASK set. This activity does not call
        // finish itself here.
        findViewById<AppCompatImageView>(R.id.ivGoToHome).setOnClickListener{
            var intent= Intent(this,MainActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
        }

        // When no uri is stored, the preview stays empty and the save and share buttons get no
        // listeners.
        if (SingleTon.imageUri!=null){
            imageUri = SingleTon.imageUri!!
            // Throws if imageBitmap is null even though imageUri is set, so both must be
            // stored before this screen opens.
            imageBitmap=SingleTon.imageBitmap!!

            // The preview is drawn from the uri, while saving writes imageBitmap, so what is shown
            // and what is saved come from different sources.
            findViewById<AppCompatImageView>(R.id.ivPreviewPhoto).setImageURI(imageUri)

            findViewById<AppCompatImageView>(R.id.ivSavePreview).setOnClickListener{
                if (saveImageToArchive()) {
                    Toast.makeText(this@PreviewPhotoActivity, resources.getString(R.string.save_img), Toast.LENGTH_SHORT).show()
                }

            }

            findViewById<AppCompatImageView>(R.id.ivSharePreview).setOnClickListener{
                // Each share writes a new timestamped copy first, since archivefile is set only by
                // saveImageToArchive and reading it before that throws; nothing is shared when the
                // copy cannot be written.
                if (saveImageToArchive()) {
                    val mImageUri = Uri.fromFile(archivefile)
                    shareImage(mImageUri)
                }
            }
        }
    }

    /**
     * Returns false, after telling the user, when the file cannot be written.
     */
    fun saveImageToArchive(): Boolean {
        // A folder named after app_name at the external storage root. The mkdirs result is not
        // checked; if the folder is missing, the open below fails and is reported as a failed
        // save.
        val dest = File(Environment.getExternalStorageDirectory().toString()  + File.separator + resources.getString(
            R.string.app_name))
        if (!dest.exists()) {
            dest.mkdirs()
        }
        // The name is the current millis, as "<millis>.png". Two saves in the same millisecond get
        // the same name, and the later one overwrites the earlier.
        archivefile = File(
            Environment.getExternalStorageDirectory().toString()+"/" +resources.getString(
                R.string.app_name)+ File.separator +
                    System.currentTimeMillis() + ".png"
        )


        val bos = ByteArrayOutputStream()
        // PNG ignores the quality argument. The whole image is encoded in memory first.
        imageBitmap.compress(Bitmap.CompressFormat.PNG, 0, bos)
        val bitmapdata = bos.toByteArray()

        //write the bytes in file

        try {
            // use closes the stream even when write throws. A failure to open is a
            // FileNotFoundException, which is an IOException, so it is caught too.
            FileOutputStream(archivefile).use { it.write(bitmapdata) }
            return true
        } catch (e: IOException) {
            Toast.makeText(this, resources.getString(R.string.save_failed), Toast.LENGTH_SHORT).show()
            return false
        }

    }

    private fun buildFileProviderUri(uri: Uri): Uri {
        return FileProvider.getUriForFile(
            applicationContext,
            "com.solvitec.remanamakula.provider",
            File(uri.path)
        )
    }


    /**
     * The grant flags let the chosen app read the content Uri built from the archived file.
     */
    private fun shareImage(mSaveImageUri: Uri) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "image/*"
        shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        shareIntent.putExtra(Intent.EXTRA_STREAM, buildFileProviderUri(mSaveImageUri))
        startActivity(
            Intent.createChooser(
                shareIntent,
                "Please download the application from https://play.google.com/store/apps/details?id=" + packageName
            )
        )
    }

    /**
     * Adds nothing to the default back behaviour.
     */
    public override fun onBackPressed() {
        super.onBackPressed()

    }

}
