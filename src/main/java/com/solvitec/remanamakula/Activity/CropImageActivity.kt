/*
 * Lets the user crop, flip and rotate a picture in a CropImageView, reading it from the path in
 * SingleTon.imageUri. Each crop request is asynchronous: a button calls getCroppedImageAsync, and
 * the completion listener does the work once the cropped bitmap arrives, keeping it in cropBitmap.
 * The "first_time" extra sets the mode and defaults to 1. With 1, the crop is written to the cache
 * and handed to PhotoEditActivity, and the SingleTon values are updated. With any other value,
 * saveImage stores the crop as a PNG and may share it, choosing by the type field that the save
 * and share buttons set.
 */
package com.solvitec.remanamakula.Activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import com.solvitec.remanamakula.R
import com.theartofdev.edmodo.cropper.CropImageView
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Random

/**
 * Crops the image whose location is held in SingleTon.imageUri, then either hands it to
 * PhotoEditActivity or saves/shares it, depending on the "first_time" extra.
 */
class CropImageActivity : AppCompatActivity() {

    /**
     * Records which flip icon is showing. It starts false and every tap toggles it along with the
     * horizontal flip, so an even number of taps returns both to where they began.
     */
    var isFlipped=false
    /**
     * Stays 0 until a button sets it: 1 from save, 2 from share. Outside mode 1 the listener saves
     * only for 1, and any other value, including the initial 0, shares.
     */
    private var type=0
    /**
     * Holds the latest cropped result from the listener, and saveImage reads it. While it is null
     * the compress call is skipped and the written file has zero bytes.
     */
    private var cropBitmap: Bitmap? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crop_image)

        // Without a stored uri, the view gets no image and the save, flip and share listeners are
        // never set. Only back, ivCropSave and the rotate buttons below are wired.
        if (SingleTon.imageUri!=null){

            // Mode 0 shows the save/share bar and hides the single confirm icon. Any nonzero value
            // does the opposite.
            var first_time: Int = intent.getIntExtra("first_time", 1)

            if (first_time==0){
                 findViewById<AppCompatImageView>(R.id.ivCropSave).visibility=View.GONE
                 findViewById<ConstraintLayout>(R.id.constraintLayout).visibility=View.VISIBLE
            }else{
                findViewById<AppCompatImageView>(R.id.ivCropSave).visibility=View.VISIBLE
                findViewById<ConstraintLayout>(R.id.constraintLayout).visibility=View.GONE
            }


            findViewById<AppCompatImageView>(R.id.ivSaveCrop).setOnClickListener{

                // This only starts the crop. The result comes back through the completion
                // listener, which reads type to decide between saving and sharing.
                findViewById<CropImageView>(R.id.crop_panel).getCroppedImageAsync()
                type=1

            }

            findViewById<AppCompatImageView>(R.id.ivImageFlip).setOnClickListener{

                // Flips the image itself. The icon swap below only reflects the new state.
                findViewById<CropImageView>(R.id.crop_panel).flipImageHorizontally()

                if (!isFlipped){
                    findViewById<AppCompatImageView>(R.id.ivImageFlip).setImageDrawable(resources.getDrawable(R.drawable.ic_flip_right_filled))
                    isFlipped=true
                } else{
                    findViewById<AppCompatImageView>(R.id.ivImageFlip).setImageDrawable(resources.getDrawable(R.drawable.ic_flip_left_filled))
                    isFlipped=false
                }

            }

            findViewById<AppCompatImageView>(R.id.ivShareCrop).setOnClickListener{

                findViewById<CropImageView>(R.id.crop_panel).getCroppedImageAsync()
                type=2

            }


            Log.w("Uri.parse(filePath)",SingleTon.imageUri.toString())
            findViewById<CropImageView>(R.id.crop_panel).setImageBitmap(BitmapFactory.decodeFile(SingleTon.imageUri.toString().replace("file://","")))

            // Lets the crop window take any width-to-height ratio.
            findViewById<CropImageView>(R.id.crop_panel).setFixedAspectRatio(false)
            // Runs for every getCroppedImageAsync call, whether from the save and share buttons
            // above or ivCropSave below.
            findViewById<CropImageView>(R.id.crop_panel).setOnCropImageCompleteListener { view, result ->
                cropBitmap = result.bitmap

                if (first_time==1){
                    // The file is named "Selfie" plus a number from 0 to 998, with no extension,
                    // in the app's external cache directory. If that name already exists,
                    // createNewFile leaves the file in place and it is overwritten below.
                    val file: File =File(this.getExternalCacheDir(), "Selfie" + Random().nextInt(999));
                    file.createNewFile()

                    val bos = ByteArrayOutputStream()
                    // PNG is lossless, so the quality argument 0 has no effect. The whole image is
                    // encoded in memory before it is written.
                    result.bitmap?.compress(Bitmap.CompressFormat.PNG, 0, bos)
                    val bitmapdata = bos.toByteArray()

                    //write the bytes in file
                    val fos = FileOutputStream(file)
                    fos.write(bitmapdata)
                    fos.flush()
                    fos.close()

                    // The cached file reaches the next screen both as the intent data and through
                    // SingleTon.imageUri. The cropped bitmap goes as SingleTon.originalBitmap, and
                    // the upload type is carried over.
                    val i = Intent(this, PhotoEditActivity::class.java)
                    i.data = Uri.fromFile(file)
                    i.putExtra("TYPE",SingleTon.uploadType)
                    startActivity(i)
                    SingleTon.imageUri=Uri.fromFile(file)
                    SingleTon.originalBitmap=cropBitmap
                    Log.d("cropBitmap:cropBitmap",result.bitmap.toString())
                }else{

                    // Reached only when first_time is not 1.
                    if (type==1){
                        saveImage("save")

                    }else{

                        saveImage("share")

                    }
                }
            }
        }

        // The uri and upload type are cleared right after onBackPressed is called. In mode 0 they
        // are therefore cleared even if the exit dialog is then answered with no.
        findViewById<AppCompatImageView>(R.id.ivBackCrop).setOnClickListener{
                onBackPressed()
            SingleTon.imageUri=null
            SingleTon.uploadType=null

        }
        // Sets no type. In mode 1 the listener ignores type and opens PhotoEditActivity; in any
        // other nonzero mode the crop is shared.
        findViewById<AppCompatImageView>(R.id.ivCropSave).setOnClickListener{

                findViewById<CropImageView>(R.id.crop_panel).getCroppedImageAsync()
        }
        findViewById<AppCompatImageView>(R.id.rotate_left).setOnClickListener{
            // Each tap changes the current angle by 90 degrees, e.g. from 0 to -90, and the right
            // button adds 90 instead.
            findViewById<CropImageView>(R.id.crop_panel).rotatedDegrees=findViewById<CropImageView>(R.id.crop_panel).rotatedDegrees.minus(90)
        }
        findViewById<AppCompatImageView>(R.id.rotate_right).setOnClickListener{
            findViewById<CropImageView>(R.id.crop_panel).rotatedDegrees=findViewById<CropImageView>(R.id.crop_panel).rotatedDegrees.plus(90)
        }
    }

    /**
     * Both "save" and "share" write to a folder named after app_name at the external storage root,
     * as "<millis>.png". Any other value writes to the cache as the listener does. Only "share"
     * opens the chooser; every other value shows the saved toast. A failure to open the file is
     * not caught here.
     */
    fun saveImage(share: String) {

        val file: File
        if (TextUtils.equals(share, "save") || TextUtils.equals(share, "share")) {

            val dest = File(Environment.getExternalStorageDirectory().toString()  + File.separator + resources.getString(R.string.app_name))
            // The mkdirs result is not checked. If the folder cannot be made, the FileOutputStream
            // below throws.
            if (!dest.exists()) {
                dest.mkdirs()
            }
            file = File(
                Environment.getExternalStorageDirectory().toString()+"/" +
                        resources.getString(R.string.app_name)+ File.separator +
                        System.currentTimeMillis() + ".png"
            )
        } else {
            file = File(this@CropImageActivity.getExternalCacheDir(), "Selfie" + Random().nextInt(999))
        }

        val bos = ByteArrayOutputStream()
        cropBitmap?.compress(Bitmap.CompressFormat.PNG, 0, bos)
        val bitmapdata = bos.toByteArray()

        //write the bytes in file

        val fos = FileOutputStream(file)
        fos.write(bitmapdata)
        fos.flush()
        fos.close()

        if (TextUtils.equals(share, "share")) {
            val mImageUri = Uri.fromFile(file)
            shareImage(mImageUri)
        } else {
            Toast.makeText(this@CropImageActivity, resources.getString(R.string.save_img), Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * In mode 0 the user is asked before leaving. "Yes" calls the superclass directly so the
     * dialog does not reappear, and "no" only dismisses it. Other modes go back at once.
     */
    public override fun onBackPressed() {
        val first_time = intent.getIntExtra("first_time", 1)

        if (first_time==0) {
            AlertDialog.Builder(this)
                .setTitle(resources.getString(R.string.alert))
                .setMessage(resources.getString(R.string.exit_question))
                .setPositiveButton(
                    resources.getString(R.string.yes)
                ) { dialog, which -> super@CropImageActivity.onBackPressed() }
                .setNegativeButton(
                    resources.getString(R.string.no)
                ) { dialog, which -> dialog.dismiss() }.show()
        }else{
            super.onBackPressed()
        }
    }

    /**
     * Turns a file Uri into a content Uri under the app's provider authority so another app can
     * read it. FileProvider throws IllegalArgumentException for a file outside the provider's
     * configured paths.
     */
    private fun buildFileProviderUri(uri: Uri): Uri {
        return FileProvider.getUriForFile(
            applicationContext,
            "com.solvitec.remanamakula.provider",
            File(uri.path)
        )
    }


    /**
     * The grant flags let the chosen app open the content Uri. The chooser title is a string
     * resource with a store page for packageName appended.
     */
    private fun shareImage(mSaveImageUri: Uri) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "image/*"
        shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        shareIntent.putExtra(Intent.EXTRA_STREAM, buildFileProviderUri(mSaveImageUri))
        startActivity(
            Intent.createChooser(
                shareIntent,
                resources.getString(R.string.msg_share_image) + "  https://play.google.com/store/apps/details?id=" + packageName
            )
        )
    }
}
