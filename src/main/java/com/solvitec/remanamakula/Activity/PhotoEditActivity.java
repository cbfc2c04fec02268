/*
 * Lets the user decorate a photo with stickers and then passes the result on to a filter screen.
 * onCreate binds the views and shows ads. When the TYPE extra names a gallery or camera source, it
 * scales the bitmap held in SingleTon into the editor's source view. It then builds the
 * PhotoEditor and fills a horizontal strip with selfie drawables, each of which adds a sticker
 * when clicked. ButtonClick flattens the edit and hands the edited and original bitmaps to
 * PhotoFilterActivity through SingleTon, while CheckPermissionAndSaveImage and SaveImage instead
 * write a PNG to external storage after a permission check.
 */
package com.solvitec.remanamakula.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvitec.remanamakula.Adapters.SelfieAdapter;
import com.solvitec.remanamakula.AdmobAds.AdmobAds;
import com.solvitec.remanamakula.Models.SelfieModel;
import com.solvitec.remanamakula.MyConstants;
import com.solvitec.remanamakula.R;
import com.google.android.gms.ads.AdView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import ja.burhanrashid52.photoeditor.OnPhotoEditorListener;
import ja.burhanrashid52.photoeditor.OnSaveBitmap;
import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.ViewType;

import java.io.File;
import java.util.List;

public class PhotoEditActivity extends Activity {

    boolean isFirstTime=true;
    /**
     * Set only by ScaleOriginalToScreen, so it stays null when LoadImageForType skips scaling;
     * ButtonClick and overlay both read it.
     */
    public Bitmap originalBitmap;
    PhotoEditor mPhotoEditor;
    PhotoEditorView photoEditorView;
    FrameLayout frameLayout;
    SelfieModel selfieModel;
    SelfieAdapter selfieAdapter;
    RecyclerView recyclerView;
    SelfieAdapter.OnImageClickListener onImageClickListener;
    /**
     * Holds the sticker bitmap added most recently; each click replaces it.
     */
    private Bitmap selfieBitmap;

    static {
        // Runs once when the class is initialized; if the native library cannot be found, an
        // UnsatisfiedLinkError is thrown before any instance exists.
        System.loadLibrary("NativeImageProcessor");
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks AdmobAds to show an interstitial each time this screen is created, before the
        // layout is set.
        AdmobAds.ShowInterstitialAds(this);
        setContentView(R.layout.activity_photo_edit);
         selfieModel=new SelfieModel();
        this.photoEditorView = findViewById(R.id.photoEditorView);
        this.recyclerView=findViewById(R.id.recyclerView);
        this.frameLayout=findViewById(R.id.banner);
        // Raises the sticker strip above overlapping siblings in its parent so the editor view
        // does not cover it.
        this.recyclerView.bringToFront();

       AdmobAds.AdmobBanner(new AdView(this),this.frameLayout);
        // Must run after photoEditorView is bound, because ScaleOriginalToScreen writes into its
        // source view.
        LoadImageForType();
        // Horizontal flip and pinch scaling of text are switched on for the editor.
        this.mPhotoEditor = new PhotoEditor.Builder(this, this.photoEditorView).enableHorizonatlFLip(true).setPinchTextScalable(true).build();

        // Only text edits and the end of a view change are logged; the other callbacks do nothing.
        this.mPhotoEditor.setOnPhotoEditorListener(new OnPhotoEditorListener() {
            @Override
            public void onEditTextChangeListener(View rootView, String text, int colorCode) {
                Log.d("onEditTextChangeListener", text);
            }

            @Override
            public void onStartViewChangeListener(ViewType viewType) {
            }

            @Override
            public void onStopViewChangeListener(ViewType viewType) {
                Log.d("onStopViewChangeListener", viewType.name());
            }

            @Override
            public void onAddViewListener(ViewType viewType, int numberOfAddedViews) {
            }

            @Override
            public void onRemoveViewListener(ViewType viewType, int numberOfAddedViews) {

            }
        });

        // Looks up the drawables selfie1 to selfie35 by name and stores each id at index i-1;
        // getIdentifier returns 0 for a name that does not exist.
        for (int i = 1; i <= MyConstants.TOTAL_SELFIE; i++) {
            String tempName= MyConstants.SELFIE_TAG +i;
            int id=getResources().getIdentifier(tempName, "drawable", getPackageName());
            selfieModel.AddSelfieToArray(i-1,id);
        }


        // The value the adapter reports is decoded as a drawable resource and added to the editor
        // as a movable image.
        onImageClickListener=new SelfieAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(int pos) {
                selfieBitmap = CreateBitmapFromDrawable(pos);
                mPhotoEditor.addImage(selfieBitmap);
            }
        };

        selfieAdapter=new SelfieAdapter(this,selfieModel,onImageClickListener);

        recyclerView.setAdapter(selfieAdapter);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        // A horizontal layout turns the selfies into a single scrollable row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);



    }

    /**
     * BitmapFactory returns null when the resource cannot be decoded as an image.
     */
    protected Bitmap CreateBitmapFromDrawable(int id) {
        return BitmapFactory.decodeResource(getResources(), id);
    }

    /**
     * Only btnSave is handled; any other view id does nothing.
     */
    public void ButtonClick(View view) {
            if (view.getId() == R.id.btnSave) {
            // saveAsBitmap flattens the photo and every added view into one bitmap and delivers it
            // through the callback.
            this.mPhotoEditor.saveAsBitmap(new OnSaveBitmap() {
                @Override
                public void onBitmapReady(Bitmap bitmap) {
                    // The flattened result replaces the source image. The bitmap read back from
                    // that view is stored in SingleTon together with the unedited original before
                    // PhotoFilterActivity starts.
                    photoEditorView.getSource().setImageBitmap(bitmap);
                    SingleTon.INSTANCE.setImageBitmap(((BitmapDrawable) photoEditorView.getSource().getDrawable()).getBitmap());
                    SingleTon.INSTANCE.setOriginalBitmap(originalBitmap);
                    startActivity(new Intent(PhotoEditActivity.this,PhotoFilterActivity.class));
                }

                @Override
                public void onFailure(Exception exception) {
                    Log.e("PhotoEditor", "Failed to save Image", exception);
                    // On failure the user sees a short toast and stays on this screen.
                    Toast.makeText(PhotoEditActivity.this, getResources().getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * Checks both storage permissions but requests only write access. Whatever the user answers,
     * onPermissionsChecked calls SaveImage, which returns early if write access is still missing.
     */
    public void CheckPermissionAndSaveImage() {
        // Below API 23 permissions are granted at install, so the image is saved without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Dexter.withActivity(this).withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
                 
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continuing the token lets the system dialog appear instead of leaving
                        // the request waiting on a rationale.
                        token.continuePermissionRequest();
                    }

                   
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        PhotoEditActivity.this.SaveImage();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
                   
                    public void onError(DexterError error) {
                        // Only a REQUEST_ONGOING error has an effect: a toast, then the app's
                        // system settings page so access can be granted by hand. Other errors are
                        // ignored.
                        if (error.toString().equals("REQUEST_ONGOING")) {
                            Toast.makeText(PhotoEditActivity.this, PhotoEditActivity.this.getResources().getString(R.string.permission_error), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", PhotoEditActivity.this.getPackageName(), null));
                            PhotoEditActivity.this.startActivity(intent);
                        }
                    }
                }).check();
                // Returning here means saving happens only from the permission callback and not a
                // second time.
                return;
            }
        }
        SaveImage();
    }

    public void SaveImage() {
        // Images go into a folder named after the app at the root of external storage, and mkdirs
        // creates it along with any missing parents.
        File dest = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name));
        if (!dest.exists()) {
            dest.mkdirs();
        }
        // The name is the current time in milliseconds, so a time of 123456789 gives
        // 123456789.png.
        File file = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + File.separator + System.currentTimeMillis() + ".png");
        // Nothing is saved and no message is shown when write access is missing, which can happen
        // after the permission callback because it always calls this method.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Success does nothing visible, and a failure is only logged.
        this.mPhotoEditor.saveAsFile(file.getAbsolutePath(), new PhotoEditor.OnSaveListener() {
            @Override
            public void onSuccess(String imagePath) {
            }

            @Override
            public void onFailure(Exception exception) {
                Log.e("PhotoEditor", "Failed to save Image");
            }
        });
    }

    /**
     * Draws base unscaled at the top-left of a canvas sized to originalBitmap rather than to base,
     * then draws the sticker with its corner at 150,150; anything beyond the canvas is cut off.
     * This requires originalBitmap to be set.
     */
    public Bitmap overlay(Bitmap base, Bitmap sticker) {
        Bitmap result = Bitmap.createBitmap(this.originalBitmap.getWidth(), this.originalBitmap.getHeight(), sticker.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(base, new Matrix(), null);
        canvas.drawBitmap(sticker, 150.0f, 150.0f, null);
        return result;
    }

    /**
     * Rotates about the origin and lets createBitmap compute the new bounds with filtering, so a
     * 400x300 bitmap turned 90 degrees becomes 300x400.
     */
    public Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    // Shrinks the original bitmap to fit the screen, keeping 74% of the height when it is too large
    public void ScaleOriginalToScreen() {
        Bitmap scaledBitmap;
        // SingleTon must already hold the original bitmap, or the size checks below throw
        // NullPointerException.
        this.originalBitmap = SingleTon.INSTANCE.getOriginalBitmap();
        // The whole display size from system resources is used, not the size of the editor view.
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        // On a 1080x1920 screen, a 1500x2500 image becomes 1080x1420 because 1920*74/100 truncates
        // to 1420. A 1600x1000 image falls through to the last branch and becomes 1080 by
        // 1000*1080/1600 = 675.
        if (this.originalBitmap.getHeight() > screenHeight && this.originalBitmap.getWidth() > screenWidth) {
            scaledBitmap = Bitmap.createScaledBitmap(this.originalBitmap, screenWidth, (screenHeight * 74) / 100, true);
        } else if (this.originalBitmap.getHeight() > screenHeight && this.originalBitmap.getWidth() <= screenWidth) {
            scaledBitmap = Bitmap.createScaledBitmap(this.originalBitmap, this.originalBitmap.getWidth(), (screenHeight * 74) / 100, true);
        } else if (this.originalBitmap.getHeight() > screenHeight || this.originalBitmap.getWidth() <= screenWidth) {
            scaledBitmap = Bitmap.createScaledBitmap(this.originalBitmap, this.originalBitmap.getWidth(), this.originalBitmap.getHeight(), true);
        } else {
            // Reached only when the image fits the height but is wider than the screen: the width
            // is set to the screen width and the height is scaled by the same ratio.
            scaledBitmap = Bitmap.createScaledBitmap(this.originalBitmap, screenWidth, (this.originalBitmap.getHeight() * screenWidth) / this.originalBitmap.getWidth(), true);
        }
        // The scaled copy goes into the editor's source view, while originalBitmap keeps the
        // unscaled image.
        this.photoEditorView.getSource().setImageBitmap(scaledBitmap);
    }

    /**
     * Scaling happens only when the TYPE extra contains "gallery" or "camera", as "camera_photo"
     * does; with no extra or any other value, the source view keeps the image the layout gave it.
     */
    public void LoadImageForType() {
        if (getIntent().getStringExtra("TYPE") == null || !getIntent().getStringExtra("TYPE").contains("gallery")) {
            if (getIntent().getStringExtra("TYPE") != null && getIntent().getStringExtra("TYPE").contains("camera")) {
                ScaleOriginalToScreen();
            }
        }else {
            ScaleOriginalToScreen();
        }
    }
}
