/*
 * Shows one archived image that fills the fragment. The layout is inflated in onCreateView. In
 * onViewCreated, Glide loads the file at the URI's path into ivArchiveImage.
 */
package com.solvitec.remanamakula.Activity

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment

import com.solvitec.remanamakula.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * The image URI is kept in the arguments, so a fragment recreated by the system gets it back.
 */
class ArchiveItemFragment() : Fragment() {
    constructor(readImgFromArray: Uri) : this() {
        arguments = Bundle().apply { putParcelable("uri", readImgFromArray) }
    }

    /**
     * requireArguments throws if the fragment was made with the no-argument constructor and no
     * arguments were set.
     */
    val readImgFromArray: Uri get() = requireArguments().getParcelable("uri")!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_archive_item, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Glide is given the path string rather than the URI. The decoded image is kept out of
        // Glide's memory cache. A file that fails to load shows the no_image drawable.
        Glide.with(view)
            .load(readImgFromArray.path)
            .skipMemoryCache(true)
            .apply(RequestOptions().error(R.drawable.no_image))
            .into( view.findViewById<AppCompatImageView>(R.id.ivArchiveImage))
    }
}
