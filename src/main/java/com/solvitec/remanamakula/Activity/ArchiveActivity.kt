/*
 * Shows archived images one per page in a ViewPager, with delete and share actions for the page on
 * screen. On create it shows an interstitial ad, builds a GalleryModel, gives it to
 * GetImageFromGallery and calls GetImageUri. The pager adapter then takes its page count from
 * GetImageSize and each page's URI from the model by position. The first page shown comes from the
 * "pos" intent extra. Delete asks for confirmation and removes the current page's file, then
 * reloads the list and builds a new adapter. Share wraps the current URI in a FileProvider content
 * URI and opens a chooser.
 */
package com.solvitec.remanamakula.Activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.solvitec.remanamakula.Adapters.GalleryAdapter
import com.solvitec.remanamakula.AdmobAds.AdmobAds
import com.solvitec.remanamakula.Models.GalleryModel
import com.solvitec.remanamakula.R
import com.solvitec.remanamakula.Utils.GetImageFromGallery

import java.io.File

class ArchiveActivity : AppCompatActivity() {

    lateinit var toolbar: Toolbar
    var getImageFromGallery: GetImageFromGallery? = null
    var recyclerView: RecyclerView? = null
    var galleryAdapter: GalleryAdapter? = null
    var galleryModel: GalleryModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AdmobAds.ShowInterstitialAds(this)
        setContentView(R.layout.activity_archive)

        recyclerView = findViewById<RecyclerView>(R.id.recygallery)
        galleryModel = GalleryModel()
        getImageFromGallery = GetImageFromGallery(this, galleryModel)
        // GetImageUri has to run before setViewPager, because the adapter reads both GetImageSize
        // and galleryModel as soon as it is attached.
        getImageFromGallery?.GetImageUri();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        supportActionBar?.setDisplayHomeAsUpEnabled(true);
        // The up arrow goes through onBackPressed, so it acts the same as the system back button.
        toolbar.setNavigationOnClickListener { onBackPressed() }
        setViewPager()

        // The path is read from the page showing when Yes is tapped, not when the dialog opens. If
        // that file no longer exists, nothing happens and no message is shown.
        findViewById<LinearLayout>(R.id.ivDelete).setOnClickListener {
            AlertDialog.Builder(this)
                .setMessage(resources.getString(R.string.delete_question))
                .setPositiveButton(
                    resources.getString(R.string.yes)
                ) { dialog, whichButton ->
                    val file = File(
                        galleryModel?.let {
                            it.ReadImgFromArray(findViewById<ViewPager>(R.id.vpArchives).currentItem)?.path
                        })
                    if (file.exists()) {
                        if (file.delete()){
                            // The list is reloaded before the new adapter is built, so the page
                            // count drops by one. setViewPager jumps back to the "pos" extra:
                            // opened with pos 2, deleting page 5 returns the pager to page 2.
                            getImageFromGallery?.GetImageUri();
                            setViewPager()
                            // The message names the deleted file itself, not the image now at
                            // the current page, so it also works when no image is left.
                            Toast.makeText(this, "file Deleted :" + file.path, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(this, "file not Deleted :" + galleryModel?.let {
                                it.ReadImgFromArray(findViewById<ViewPager>(R.id.vpArchives).currentItem)?.path
                            }, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                .setNegativeButton(resources.getString(R.string.no), null)
                .show()
        }

        findViewById<LinearLayout>(R.id.ivShare).setOnClickListener {
            // getOrNull gives null when the current index is past the end of the array, for
            // example when the list is empty, so share then does nothing.
            galleryModel?.let { it.getGalleryArray().getOrNull(findViewById<ViewPager>(R.id.vpArchives).currentItem)?.let { uri -> shareImage(uri) } }
        }
    }

    fun setViewPager(){
        // Each call builds a new adapter, so fragments made for the old list are not reused after
        // a delete.
        val mPagerAdapter = ScreenSlidePagerAdapter(supportFragmentManager)
        findViewById<ViewPager>(R.id.vpArchives).adapter = mPagerAdapter

        findViewById<ViewPager>(R.id.vpArchives).setPageTransformer(true, DepthPageTransformer());
        // With no "pos" extra, the pager starts at page 0.
        findViewById<ViewPager>(R.id.vpArchives).currentItem= intent.getIntExtra("pos", 0)
    }

    /**
     * The file path is wrapped as a content URI under the "com.solvitec.remanamakula.provider"
     * authority, which must match the provider declared in the manifest, or getUriForFile throws.
     */
    private fun buildFileProviderUri(uri: Uri): Uri? {
        // The let only passes applicationContext on as the context for getUriForFile.
        return applicationContext.let {
            FileProvider.getUriForFile(
                it,"com.solvitec.remanamakula.provider", File(uri.path))
        }
    }

    private fun shareImage(imageUri: Uri) {

        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "image/*"
        // These flags grant the receiving app access to the content URI placed in EXTRA_STREAM.
        shareIntent.flags = (Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        shareIntent.putExtra(Intent.EXTRA_STREAM, buildFileProviderUri(imageUri))
        this@ArchiveActivity.startActivity(
            Intent.createChooser(
                shareIntent,
                "Please download the application from https://play.google.com/store/apps/details?id=" + this@ArchiveActivity.packageName
            )
        )
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * The adapter is an inner class so it can read the activity's getImageFromGallery and
     * galleryModel fields.
     */
    private inner class ScreenSlidePagerAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm) {
        override fun getCount(): Int = getImageFromGallery?.GetImageSize()!!
        /**
         * For every position below getCount, getItem expects ReadImgFromArray to return a URI,
         * which becomes that page's ArchiveItemFragment.
         */
        override fun getItem(position: Int): Fragment = galleryModel?.let {
            it.ReadImgFromArray(position)?.let { it1 -> ArchiveItemFragment(it1) }
        }!!
    }
}
