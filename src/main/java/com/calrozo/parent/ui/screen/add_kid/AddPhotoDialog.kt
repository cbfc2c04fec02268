/*
 * Offers camera or gallery as photo sources, passing each tap and the dialog itself to a listener
 * set through setSetOnClick, so the caller picks the action and when to dismiss.
 */
package com.calrozo.parent.ui.screen.add_kid

import android.content.Context
import android.os.Bundle
import android.widget.LinearLayout
import com.solvitec.remanamakula.R
import com.calrozo.parent.ui.base.BaseDialog

/**
 * A null context throws here.
 */
class AddPhotoDialog(context: Context?) : BaseDialog(context!!, R.style.alert_dialog_choser) {

    private var setOnClick: SetOnClick? = null

    override val layoutRes: Int
        get() = R.layout.dialog_chooser

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<LinearLayout>(R.id.llCamera).setOnClickListener {
            // With no listener set, taps do nothing.
            setOnClick?.onCameraClick(this)
        }

        findViewById<LinearLayout>(R.id.llGallery).setOnClickListener {
            setOnClick?.onGalleryClick(this)
        }
    }

    /**
     * Skips super, so no cancel listener fires.
     */
    override fun cancel() {
        dismiss()
    }

    fun setSetOnClick(setOnClick: SetOnClick) {
        this.setOnClick = setOnClick
    }

    interface SetOnClick {
        fun onCameraClick(dialog: AddPhotoDialog)
        fun onGalleryClick(dialog: AddPhotoDialog)
    }
}
