/*
 * Process-wide mutable holder for images and upload type passed between screens.
 */
package com.solvitec.remanamakula.Activity

import android.graphics.Bitmap
import android.net.Uri

object SingleTon {
    var imageUri: Uri? =null
    var imageBitmap: Bitmap? =null
    var originalBitmap: Bitmap? =null
    var uploadType: String? =null

}
