/*
 * Runs an image editing screen that takes a bitmap from SingleTon, shows it in a PhotoEditor view,
 * and lets the user pick a filter thumbnail, shift brightness, add text or emoji, or crop.
 * Cropping is a round trip: the current editor composite is saved to a cache file and loaded into
 * the crop panel, and the crop result then replaces bitmap and the thumbnail strip is rebuilt from
 * it. toolType holds the last chosen tool and decides whether back asks before leaving. Finishing
 * saves the composite to the external cache, puts its URI and bitmap into SingleTon and opens
 * PreviewPhotoActivity.
 */
package com.solvitec.remanamakula.Activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.SeekBar
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solvitec.remanamakula.AdmobAds.AdmobAds
import com.solvitec.remanamakula.Models.ThumbnailItem
import com.solvitec.remanamakula.R
import com.solvitec.remanamakula.Utils.EmojiBSFragment
import com.solvitec.remanamakula.Utils.TextEditorDialogFragment
import com.solvitec.remanamakula.tools.EditingToolsAdapter
import com.solvitec.remanamakula.tools.ToolType
import com.google.android.gms.ads.AdView
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.zomato.photofilters.SampleFilters
import com.zomato.photofilters.imageprocessors.Filter
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubFilter
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubFilter
import com.zomato.photofilters.imageprocessors.subfilters.VignetteSubFilter

import ja.burhanrashid52.photoeditor.PhotoEditor
import ja.burhanrashid52.photoeditor.TextStyleBuilder

import kotlinx.android.synthetic.main.activity_photo_filter.*

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Random

/**
 * Receives filter picks from the thumbnail strip through ThumbnailCallback, because
 * bindDataToAdapter passes this activity to ThumbnailsAdapter.
 */
class PhotoFilterActivity : AppCompatActivity(), ThumbnailCallback {

    /**
     * URI of the newest cache file written by either save path or by the crop completion listener;
     * photoFilterView is pointed at this file right after each write.
     */
    private var mSaveImageUri: Uri?=null
    var textEditorDialogFragment:TextEditorDialogFragment?=null
    var mPhotoEditor: PhotoEditor?=null
    var mEmojiBSFragment:EmojiBSFragment?=null
    /**
     * Last tool picked in the tools strip. It is set before the tool runs, so CROP is already in
     * place while the crop panel is up, and it goes back to null when a crop completes or the
     * pre-crop save fails.
     */
    var toolType: ToolType?=null

    /**
     * Unfiltered base image for all filters: taken from SingleTon in onCreate and replaced by the
     * crop result. Both the thumbnails and onThumbnailClick read it, so a missing value makes
     * their non-null assertions throw.
     */
    private var bitmap: Bitmap? = null
    /**
     * Taken from SingleTon; in this class it only decides, together with bitmap, whether the
     * thumbnail strip is built in onCreate.
     */
    var originalBitmap: Bitmap? = null
    private var thumbnails: RecyclerView? = null

    private var cropBitmap: Bitmap? = null

    /**
     * While toolType is CROP, back asks whether to discard the crop. Only the positive button
     * falls through to the default back handling, and cancel keeps the user on the crop panel.
     */
    override fun onBackPressed() {
        if(toolType == ToolType.CROP){
            AlertDialog.Builder(this)
                .setTitle(resources.getString(R.string.alert))
                .setMessage(resources.getString(R.string.discard_question)) // Specifying a listener allows you to take an action before dismissing the dialog.
                // The dialog is automatically dismissed when a dialog button is clicked.
                .setPositiveButton(resources.getString(R.string.discard)) { dialog, which ->
                    super.onBackPressed()
                }
                .setNegativeButton(resources.getString(R.string.cancel)){dialog, which ->
                    dialog.dismiss()
                }
                .show()
        }
        else {
            super.onBackPressed()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AdmobAds.ShowInterstitialAds(this)
        setContentView(R.layout.activity_photo_filter)
        thumbnails = findViewById(R.id.thumbnails)

        // Routes the header back icon through onBackPressed so it shows the same discard prompt
        // during a crop.
        ivCBack.setOnClickListener {
            onBackPressed()
        }

        // Runs after getCroppedImageAsync finishes. A null result bitmap leaves the crop panel
        // showing and toolType unchanged.
        ivCropPanel.setOnCropImageCompleteListener { view, result ->
            if (result.bitmap != null) {
                // The crop is done, so leaving no longer asks to discard it.
                toolType = null
                cropBitmap = result.bitmap
                // From here on, filters start from the cropped image instead of the image handed
                // in through SingleTon.
                bitmap = result.bitmap
                // Random().nextInt(999) gives 0 to 998, so the cache file name is one of 999 names
                // under externalCacheDir.
                var newImage=File(externalCacheDir, "Selfie" + Random().nextInt(999))

                newImage.createNewFile()

                val bos = ByteArrayOutputStream()
                // PNG is lossless, so Android ignores the quality argument of 0 here.
                result.bitmap?.compress(Bitmap.CompressFormat.PNG, 0 , bos)
                val bit = bos.toByteArray()
                FileOutputStream(newImage).use { it.write(bit) }
                Log.e("PhotoEditor", "Image Saved Successfully")
                mSaveImageUri=Uri.fromFile(newImage)
                // Loading the written file into the view means the view and mSaveImageUri describe
                // the same cropped image.
                photoFilterView?.source?.setImageURI(mSaveImageUri)

                // Reverses the layout swap made in saveImageBeforeCrop: the editor and bottom
                // tools return, and the crop panel and its header are hidden.
                linearLayout.visibility = View.VISIBLE
                ivCropPanel.visibility = View.GONE
                photoFilterView.visibility = View.VISIBLE
                clHeader.visibility = View.GONE

                // Rebuilds the eleven thumbnails so that their previews show the cropped image.
                initHorizontalList()
            }
        }

        // Starts the crop only after confirmation. The result arrives in the completion listener
        // set above.
        ivApply.setOnClickListener {
            AlertDialog.Builder(this)
                .setTitle(resources.getString(R.string.alert))
                .setMessage(resources.getString(R.string.crop_question)) // Specifying a listener allows you to take an action before dismissing the dialog.
                // The dialog is automatically dismissed when a dialog button is clicked.
                .setPositiveButton(resources.getString(R.string.yes)) { dialog, which ->
                    ivCropPanel.getCroppedImageAsync()
                }
                .setNegativeButton(resources.getString(R.string.no)){dialog, which ->
                    dialog.dismiss()
                }
                .show()

        }

        sbBrightness?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only drags by the user change the filter, so setting progress from code does not
                // touch the image.
                if(fromUser){
                    // Sets a colour filter on the view rather than changing bitmap, so it is drawn
                    // over whichever bitmap the view shows next. For example, progress 40 adds 40
                    // to each of red, green and blue, and a channel of 100 is drawn as 140.
                    photoFilterView?.source?.colorFilter =brightness(progress.toFloat())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Hides the slider one second after the user lifts a finger. The Handler is made
                // on the main thread, so the runnable runs there.
                Handler().postDelayed({
                    sbBrightness?.visibility = View.GONE
                },1000)
            }
        })

        mEmojiBSFragment=EmojiBSFragment()
        // The callback calls mPhotoEditor with a non-null assertion. This works only because
        // mPhotoEditor is built later in onCreate, before any emoji can be tapped.
        mEmojiBSFragment!!.setEmojiListener(object: EmojiBSFragment.EmojiListener {
            override fun onEmojiClick(emojiUnicode: String?) {
                mPhotoEditor!!.addEmoji(emojiUnicode)
            }
        })

        AdmobAds.AdmobBanner(AdView(this),framelayout)

        val llmTools=LinearLayoutManager(this,RecyclerView.HORIZONTAL, false)
        rvFilterTools?.setLayoutManager( llmTools)

        var mEditingToolsAdapter=EditingToolsAdapter(object : EditingToolsAdapter.OnItemSelected{
            override fun onToolSelected(toolType: ToolType?) {
                // Stored before the switch so that onBackPressed sees CROP as soon as the crop
                // save begins.
                this@PhotoFilterActivity.toolType=toolType
                when(toolType){
                    ToolType.BRIGHTNESS-> {
                        cvFilter.visibility = View.VISIBLE
                        ivCropPanel.visibility = View.GONE
                        photoFilterView.visibility = View.VISIBLE
                        sbBrightness.visibility = View.VISIBLE
                    }
                    ToolType.TEXT->{
                        cvFilter.visibility = View.VISIBLE
                        ivCropPanel.visibility = View.GONE
                        photoFilterView.visibility = View.VISIBLE
                        // The dialog returns the typed text and a colour. onDone adds them as a
                        // new text layer through mPhotoEditor, styled with only that text colour.
                        textEditorDialogFragment=TextEditorDialogFragment.show(this@PhotoFilterActivity)
                        textEditorDialogFragment?.setOnTextEditorListener(object: TextEditorDialogFragment.TextEditor {
                            override fun onDone(inputText: String?, colorCode: Int) {
                                val styleBuilder=TextStyleBuilder()
                                styleBuilder.withTextColor(colorCode)
                                mPhotoEditor!!.addText(inputText, styleBuilder)
                            }
                        })
                        sbBrightness?.visibility = View.GONE

                    }
                    ToolType.CROP->{
                        // Crop first bakes in the current edits by saving the composite, then
                        // switches layouts inside that save's success callback.
                        saveImageBeforeCrop()
                    }
                    ToolType.EMOJI->{
                        cvFilter.visibility = View.VISIBLE
                        ivCropPanel.visibility = View.GONE
                        photoFilterView.visibility = View.VISIBLE
                        mEmojiBSFragment!!.show(supportFragmentManager, mEmojiBSFragment!!.tag)
                        sbBrightness?.visibility = View.GONE
                    }
                }
            }
        })
        rvFilterTools?.setAdapter(mEditingToolsAdapter)

        // PhotoEditor draws text and emoji over photoFilterView, and its saveAsFile is what both
        // save paths use to write the composite.
        mPhotoEditor=PhotoEditor.Builder(this, photoFilterView)
            .setPinchTextScalable(true) // set flag to make text scalable when pinch
            .build()

        // Each SingleTon value is copied only when present, so a null value there leaves the field
        // as it was.
        if (SingleTon.imageBitmap != null) {
            bitmap = SingleTon.imageBitmap
        }

        if (SingleTon.originalBitmap != null) {
            originalBitmap = SingleTon.originalBitmap
        }

        photoFilterView?.source?.setImageBitmap(bitmap)

        // Without both images the strip stays empty, because bindDataToAdapter dereferences bitmap
        // with a non-null assertion.
        if (bitmap != null && originalBitmap != null) {
            initHorizontalList()
        }

        ivSaveFilter?.setOnClickListener {
            AlertDialog.Builder(this)
                .setMessage(resources.getString(R.string.finish_edit))
                .setPositiveButton(resources.getString(R.string.yes)) { dialog, which ->
                    saveImageAfterFilter()
                }
                .setNegativeButton(resources.getString(R.string.no)) { dialog, which ->
                    dialog.dismiss()
                }
                .show()
        }

    }

    /**
     * Writes the editor composite, including text and emoji, to a cache file. On success it hands
     * the result to PreviewPhotoActivity through SingleTon. On failure it logs, shows a toast and
     * stays on this screen.
     */
    fun saveImageAfterFilter() {
        var newImage=File(externalCacheDir, "Selfie" + Random().nextInt(999))

        mPhotoEditor?.saveAsFile(newImage.absolutePath, object:
            PhotoEditor.OnSaveListener {
            override fun onSuccess(imagePath: String) {
                if (newImage != null) {
                    // Asks the media scanner to index the new file. The completion callback does
                    // nothing, so the code does not wait for the scan.
                    MediaScannerConnection.scanFile(
                        this@PhotoFilterActivity,
                        arrayOf(newImage.toString()),
                        null,
                        object : MediaScannerConnection.OnScanCompletedListener{
                            override fun onScanCompleted(path: String?, uri: Uri?) {

                            }
                        })
                }
                Log.e("PhotoEditor", "Image Saved Successfully" )
                mSaveImageUri=Uri.fromFile(newImage)
                photoFilterView?.source?.setImageURI(mSaveImageUri)
                // Keeps the crop panel in step with the saved image. The cast assumes the view's
                // drawable is a BitmapDrawable after setImageURI.
                ivCropPanel.setImageBitmap((photoFilterView?.source?.drawable as (BitmapDrawable)).bitmap)
                // PreviewPhotoActivity reads the saved image from SingleTon, so both values must
                // be set before startActivity.
                SingleTon.imageUri = mSaveImageUri
                SingleTon.imageBitmap = (photoFilterView?.source?.drawable as BitmapDrawable).bitmap
                startActivity(Intent(this@PhotoFilterActivity,PreviewPhotoActivity::class.java))
            }
            override fun onFailure(exception: Exception) {
                Log.e("PhotoEditor", "Failed to save Image" )
                Toast.makeText(this@PhotoFilterActivity, resources.getString(R.string.save_failed), Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Saves the composite so that text, emoji and any chosen filter become part of the pixels
     * being cropped. Only on success does the crop panel get that image and replace the editor on
     * screen.
     */
    fun saveImageBeforeCrop() {
        var newImage=File(externalCacheDir, "Selfie" + Random().nextInt(999))

        mPhotoEditor?.saveAsFile(newImage.absolutePath, object:
            PhotoEditor.OnSaveListener {
            override fun onSuccess(imagePath: String) {
                if (newImage != null) {
                    MediaScannerConnection.scanFile(
                        this@PhotoFilterActivity,
                        arrayOf(newImage.toString()),
                        null,
                        object : MediaScannerConnection.OnScanCompletedListener{
                            override fun onScanCompleted(path: String?, uri: Uri?) {

                            }
                        })
                }
                Log.e("PhotoEditor", "Image Saved Successfully" )
                mSaveImageUri=Uri.fromFile(newImage)
                photoFilterView?.source?.setImageURI(mSaveImageUri)
                // The crop panel receives the bitmap the view decoded from the file just saved, so
                // what is cropped is the flattened image.
                ivCropPanel.setImageBitmap((photoFilterView?.source?.drawable as (BitmapDrawable)).bitmap)

                // Switches to crop mode: the panel and its header with the apply button are shown,
                // and the editor and bottom tools are hidden until the crop completes.
                ivCropPanel.visibility = View.VISIBLE
                linearLayout.visibility = View.GONE
                photoFilterView.visibility = View.GONE
                clHeader.visibility = View.VISIBLE

            }
            override fun onFailure(exception: Exception) {
                Log.e("PhotoEditor", "Failed to save Image" )
                // No crop panel is shown, so no crop is in progress.
                toolType = null
                Toast.makeText(this@PhotoFilterActivity, resources.getString(R.string.save_failed), Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun buildFileProviderUri(uri: Uri): Uri {
        return FileProvider.getUriForFile(applicationContext , "com.solvitec.remanamakula.provider", File(uri.path))
    }

    private fun shareImage(uri: Uri?) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "image/*"

        shareIntent.flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
        shareIntent.putExtra(Intent.EXTRA_STREAM, buildFileProviderUri(uri!!))
        startActivity(
            Intent.createChooser(
            shareIntent,
            resources.getString(R.string.msg_share_image) + " https://play.google.com/store/apps/details?id=" + packageName
        ))
    }

    /**
     * Runs only on API 23 and above, and requests storage access through Dexter only when either
     * the write or the read permission is missing.
     */
    fun CheckPermissionAndSaveImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) !=
                PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                Dexter.withActivity(this)
                    .withPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ).withListener(object : MultiplePermissionsListener {
                        override fun onPermissionRationaleShouldBeShown(
                            permissions: MutableList<PermissionRequest>,
                            token: PermissionToken
                        ) {
                            // Continues straight to the system permission dialog without showing a
                            // custom rationale first.
                            token.continuePermissionRequest()
                        }

                        override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                        }
                    })
                    .withErrorListener { error ->
                        if (error.toString().equals("REQUEST_ONGOING")) {
                            // When Dexter reports a request already in progress, the user gets a
                            // toast and is sent to this app's system settings page to grant access
                            // manually.
                            Toast.makeText(
                                this@PhotoFilterActivity,
                                resources.getString(R.string.permission_error),
                                Toast.LENGTH_SHORT
                            ).show()

                            val intent = Intent()
                            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            val uri =
                                Uri.fromParts("package", this@PhotoFilterActivity.packageName, null)
                            intent.data = uri
                            startActivity(intent)
                        }
                    }
                    .check()
            }
        }
    }

    // Shifts the red, green and blue channels by the given offset
     fun brightness(value:Float): ColorMatrixColorFilter {
        val matrix = ColorMatrix().apply {
            set(
                floatArrayOf(
                    1f, 0f, 0f, 0f, value,
                    0f, 1f, 0f, 0f, value,
                    0f, 0f, 1f, 0f, value,
                    0f, 0f, 0f, 1f, 0f
                )
            )
        }
        return ColorMatrixColorFilter(matrix)
    }

    private fun goToCropScreen(uri: Uri) {
        SingleTon.imageUri = uri
        val cropIntent = Intent(this@PhotoFilterActivity, CropImageActivity::class.java)
        cropIntent.putExtra("first_time", 0)
        startActivity(cropIntent)
    }

    /**
     * Sets up a horizontal layout manager, scrolled to the first item, and then fills the strip.
     * It is called from onCreate and again after each crop, so it must run after bitmap is set.
     */
    private fun initHorizontalList() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL

        layoutManager.scrollToPosition(0)
        thumbnails!!.setLayoutManager(layoutManager)
        thumbnails!!.setHasFixedSize(true)

        bindDataToAdapter()
    }

    private fun bindDataToAdapter() {
        val context: Context = this.application

        // Posting to a Handler made on the main thread delays the thumbnail work until the current
        // message has finished, so this is called before the strip gets any items.
        val handler = Handler()
        handler.post(Runnable {
            // Uses the current value of bitmap at the moment the post runs, so a crop that has
            // replaced it is picked up.
            val bitmap =
                Bitmap.createScaledBitmap(bitmap!!, bitmap!!.width, bitmap!!.height, false)
            // Builds eleven items that all share the same source bitmap: the first has no filter,
            // and the others each get one preset or single sub-filter.
            val thumbImage1 = ThumbnailItem()
            val thumbImage2 = ThumbnailItem()
            val thumbImage3 = ThumbnailItem()
            val thumbImage4 = ThumbnailItem()
            val thumbImage5 = ThumbnailItem()
            val thumbImage6 = ThumbnailItem()
            val thumbImage7 = ThumbnailItem()
            val thumbImage8 = ThumbnailItem()
            val thumbImage9 = ThumbnailItem()
            val thumbImage10 = ThumbnailItem()
            val thumbImage11 = ThumbnailItem()
            thumbImage1.image = bitmap
            thumbImage2.image = bitmap
            thumbImage3.image = bitmap
            thumbImage4.image = bitmap
            thumbImage5.image = bitmap
            thumbImage6.image = bitmap
            thumbImage7.image = bitmap
            thumbImage8.image = bitmap
            thumbImage9.image = bitmap
            thumbImage10.image = bitmap
            thumbImage11.image = bitmap
            // Clearing first stops a rebuild after a crop from adding the eleven items a second
            // time on top of the old ones.
            ThumbnailsManager.clearThumbs()
            ThumbnailsManager.addThumb(thumbImage1)

            val filter1: Filter = SampleFilters.getStarLitFilter()
            thumbImage2.filter = filter1
            ThumbnailsManager.addThumb(thumbImage2)

            val filter2: Filter = SampleFilters.getBlueMessFilter()
            thumbImage3.filter = filter2
            ThumbnailsManager.addThumb(thumbImage3)

            val filter3: Filter = SampleFilters.getAweStruckVibeFilter()
            thumbImage4.filter = filter3
            ThumbnailsManager.addThumb(thumbImage4)

            val filter4: Filter = SampleFilters.getLimeStutterFilter()
            thumbImage5.filter = filter4
            ThumbnailsManager.addThumb(thumbImage5)

            val filter5: Filter = SampleFilters.getNightWhisperFilter()
            thumbImage6.filter = filter5
            ThumbnailsManager.addThumb(thumbImage6)

            val myFilter = Filter()
            myFilter.addSubFilter(ColorOverlaySubFilter(100, .2f, .2f, .0f))
            thumbImage7.filter = myFilter
            ThumbnailsManager.addThumb(thumbImage7)


            val filter6 = Filter()
            filter6.addSubFilter(SaturationSubFilter(1.3f))
            thumbImage8.filter = filter6
            ThumbnailsManager.addThumb(thumbImage8)

            val filter7 = Filter()
            filter7.addSubFilter(ContrastSubFilter(1.2f))
            thumbImage9.filter = filter7
            ThumbnailsManager.addThumb(thumbImage9)

            val filter8 = Filter()
            filter8.addSubFilter(BrightnessSubFilter(30))
            thumbImage10.filter = filter8
            ThumbnailsManager.addThumb(thumbImage10)

            val filter9 = Filter()
            filter9.addSubFilter(VignetteSubFilter(context, 100))
            thumbImage11.filter = filter9
            ThumbnailsManager.addThumb(thumbImage11)

            val thumbs: MutableList<ThumbnailItem> =
                ThumbnailsManager.processThumbs(context)
            // The activity is passed as the callback, so tapping a thumbnail ends in
            // onThumbnailClick with that item's filter.
            val adapter = ThumbnailsAdapter(thumbs, this)
            thumbnails!!.adapter = adapter
            adapter.notifyDataSetChanged()
        })
    }

    /**
     * Builds the shown image from bitmap rather than from the view's current image. The brightness
     * colour filter on the view is kept and drawn over the result.
     */
    override fun onThumbnailClick(filter: Filter) {
        val cropTmpImg = Bitmap.createScaledBitmap(
            bitmap!!,
            bitmap!!.width,
            bitmap!!.height,
            false
        )
        // Drawing bitmap onto a canvas requires cropTmpImg to be mutable, and processFilter then
        // receives that copy instead of the field.
        val myCanvas = Canvas(cropTmpImg)
        myCanvas.drawBitmap(bitmap!!, 0f, 0f, Paint())

        val processedBmp = filter.processFilter(cropTmpImg)
        photoFilterView!!.source.setImageBitmap(processedBmp)
    }

    companion object {
        const val FILE_PROVIDER_AUTHORITY = "om.solvitec.remanamakula.file_provider"

        /**
         * Returns a translucent overlay whose alpha is progress percent of 255. Positive values
         * blend white over the image and others blend black onto its pixels. For example, 40 gives
         * white at 40*255/100 = 102, and -20 gives black at 20*255/100 = 51. An input of 0 gives
         * alpha 0, and only -100 to 100 keeps alpha within 0 to 255.
         */
        fun applyLightness(progress: Int):PorterDuffColorFilter{
             var porterDuffColorFilter:PorterDuffColorFilter
            if (progress > 0) {
                val intValue = progress * 255 / 100
                porterDuffColorFilter=PorterDuffColorFilter(
                   Color.argb(intValue, 255, 255, 255),PorterDuff.Mode.SRC_OVER);
            }else {
                val intValue = progress * -1 * 255 / 100
                porterDuffColorFilter=PorterDuffColorFilter(
                    Color.argb(intValue, 0, 0, 0),PorterDuff.Mode.SRC_ATOP);
            }
            return porterDuffColorFilter;

        }

        /**
         * Multiplies red, green and blue by contrast and then adds brightness, leaving alpha
         * unchanged. With contrast 1.2 and brightness 10, a channel of 100 becomes 130. The input
         * is drawn into a new bitmap of the same size and config, so mBitmap itself is left as it
         * was.
         */
        fun enhanceImage(mBitmap: Bitmap, contrast: Float, brightness: Float): Bitmap {
            val cm = ColorMatrix(
                floatArrayOf(
                    contrast, 0f, 0f, 0f, brightness,
                    0f, contrast, 0f, 0f, brightness,
                    0f, 0f, contrast, 0f, brightness,
                    0f, 0f, 0f, 1f, 0f
                )
            )
            val ret = Bitmap.createBitmap(mBitmap.width, mBitmap.height, mBitmap.config)
            val canvas = Canvas(ret)
            val paint = Paint()
            paint.colorFilter = ColorMatrixColorFilter(cm)
            canvas.drawBitmap(mBitmap, 0f, 0f, paint)
            return ret
        }

        /**
         * Enlarges an image to fit a maxImageSize square while keeping its aspect ratio, using the
         * smaller of the two ratios. For example, 400x200 with 800 gives min(2, 4) = 2, so the
         * result is 800x400.
         */
        fun scaleUp(realImage: Bitmap, maxImageSize: Float,
                    filter: Boolean): Bitmap? {
            val ratio = Math.min(
                maxImageSize / realImage.width,
                maxImageSize / realImage.height
            )
            val width = Math.round(ratio * realImage.width)
            val height = Math.round(ratio * realImage.height)

            // Returns null instead of shrinking: 1000x500 with 800 gives a ratio of 0.8. A ratio
            // of exactly 1 returns a copy at the same size.
            return if(ratio < 1) null else  Bitmap.createScaledBitmap(realImage, width,
                height, filter)

        }
    }
}
