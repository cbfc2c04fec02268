package com.calrozo.parent.ui.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle

/**
 * A themed dialog whose content view is the layout given by the subclass.
 */
abstract class BaseDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    /**
     * Read only in onCreate, which runs when the dialog is first shown, so a plain property
     * initializer in the subclass is ready in time.
     */
    abstract val layoutRes: Int

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutRes)
    }
}
