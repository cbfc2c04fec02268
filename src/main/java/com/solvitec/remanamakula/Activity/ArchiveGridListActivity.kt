/*
 * Lists the archived images in a vertical grid three columns wide. The images are loaded the same
 * way as in ArchiveActivity: a new GalleryModel goes to GetImageFromGallery and GetImageUri is
 * called. A GalleryAdapter is then built from the model and the count from GetImageSize.
 */
package com.solvitec.remanamakula.Activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solvitec.remanamakula.Adapters.GalleryAdapter
import com.solvitec.remanamakula.AdmobAds.AdmobAds
import com.solvitec.remanamakula.Models.GalleryModel
import com.solvitec.remanamakula.R
import com.solvitec.remanamakula.Utils.GetImageFromGallery

class ArchiveGridListActivity : AppCompatActivity() {
    lateinit var toolbar: Toolbar
    var getImageFromGallery: GetImageFromGallery? = null
    var recyclerView: RecyclerView? = null
    var galleryAdapter: GalleryAdapter? = null
    var galleryModel: GalleryModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AdmobAds.ShowInterstitialAds(this)
        setContentView(R.layout.activity_archive_grid_list)
        recyclerView = findViewById<RecyclerView>(R.id.recygallery)
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        supportActionBar?.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener { onBackPressed() }
        galleryModel = GalleryModel()
        getImageFromGallery = GetImageFromGallery(this, galleryModel)
        // This must run before GetImageSize is read below, because the adapter is sized from that
        // count.
        getImageFromGallery?.GetImageUri();

        // When GetImageSize returns null, galleryAdapter stays null and the grid has no adapter,
        // so it shows nothing.
        galleryAdapter = getImageFromGallery?.GetImageSize()
            ?.let { GalleryAdapter(this, galleryModel, it) }
        recyclerView?.adapter = galleryAdapter
        // The 3 is the span count, so each row holds three images.
        val layoutManager = GridLayoutManager(this, 3)
        layoutManager.orientation = GridLayoutManager.VERTICAL
        recyclerView?.layoutManager = layoutManager

    }

    override fun onBackPressed() {
        super.onBackPressed()
    }
}
