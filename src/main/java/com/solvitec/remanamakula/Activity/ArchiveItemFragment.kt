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
 * The image URI is passed through the constructor rather than arguments, so a fragment recreated
 * by the system cannot get it back.
 */
class ArchiveItemFragment(var readImgFromArray: Uri) : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_archive_item, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The memory cache is skipped so a file replaced at the same path is read again; files
        // that cannot be loaded show the no_image drawable.
        Glide.with(view)
            .load(readImgFromArray.path)
            .skipMemoryCache(true)
            .apply(RequestOptions().error(R.drawable.no_image))
            .into( view.findViewById<AppCompatImageView>(R.id.ivArchiveImage))
    }
}
