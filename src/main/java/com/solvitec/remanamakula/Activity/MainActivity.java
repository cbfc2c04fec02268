/*
 * Home screen that turns a chosen photo into the input of the crop screen. Add Photo opens
 * AddPhotoDialog. Its camera choice has the camera app write into a new external-cache file
 * through the FileProvider. Its gallery choice lets the user pick content, which is later copied
 * into such a file. onActivityResult then puts the file's Uri and "camera" or "gallery" into
 * SingleTon and starts CropImageActivity. photoFile links openCamera to onActivityResult, so a
 * camera result can only be used on the instance that started the camera.
 */
package com.solvitec.remanamakula.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.calrozo.parent.ui.screen.add_kid.AddPhotoDialog;
import com.solvitec.remanamakula.MyConstants;
import com.solvitec.remanamakula.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Home screen: choose a photo (camera or gallery) for cropping, open the archive, or more apps.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The cache file the camera writes into; set when the camera is started.
     */
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Each of the three buttons only starts another screen or the chooser; nothing here is
        // stored until a pick comes back.
        findViewById(R.id.btnAddPhoto).setOnClickListener(v -> showChooser());
        findViewById(R.id.btnArchive).setOnClickListener(v ->
                startActivity(new Intent(this, ArchiveGridListActivity.class)));
        findViewById(R.id.btnMoreApps).setOnClickListener(v ->
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MyConstants.MORE_APP_LINK))));
    }

    private void showChooser() {
        AddPhotoDialog dialog = new AddPhotoDialog(this);
        // Both callbacks dismiss the dialog before starting the next activity, so the dialog does
        // not stay over the home screen.
        dialog.setSetOnClick(new AddPhotoDialog.SetOnClick() {
            @Override
            public void onCameraClick(AddPhotoDialog dialog) {
                dialog.dismiss();
                openCamera();
            }

            @Override
            public void onGalleryClick(AddPhotoDialog dialog) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, MyConstants.PICK_IMAGE_REQUEST);
            }
        });
        dialog.show();
    }

    private void openCamera() {
        // A new file for each capture keeps an earlier photo from being overwritten; at 1234 ms
        // the name is Photo1234.jpg.
        photoFile = newCacheFile();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app is given a content Uri from the FileProvider instead of a file path, and
        // the flag below grants it write access to that Uri; the authority string must match the
        // app's declared provider.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(this, "com.solvitec.remanamakula.provider", photoFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, MyConstants.CAMERA_REQUEST);
    }

    private File newCacheFile() {
        return new File(getExternalCacheDir(), "Photo" + System.currentTimeMillis() + ".jpg");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the home screen as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        File file;
        String type;
        // The camera wrote straight into photoFile, so nothing is copied on this branch.
        if (requestCode == MyConstants.CAMERA_REQUEST) {
            file = photoFile;
            type = "camera";
        } else if (requestCode == MyConstants.PICK_IMAGE_REQUEST && data != null && data.getData() != null) {
            // The gallery result is a content Uri, so its bytes are streamed into a fresh cache
            // file that is then handled the same way as a camera photo.
            file = newCacheFile();
            type = "gallery";
            // The picked content is copied to a plain file, since CropImageActivity decodes a path.
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                // Copies in 8192-byte chunks until read stops returning a positive count (-1 at
                // end of stream).
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                // A failed copy starts no crop, and the partly written cache file stays where it
                // is.
                return;
            }
        } else {
            // Other request codes, and gallery results without data, are ignored.
            return;
        }
        // CropImageActivity reads the image and its source from SingleTon, so both must be set
        // before it starts.
        SingleTon.INSTANCE.setImageUri(Uri.fromFile(file));
        SingleTon.INSTANCE.setUploadType(type);
        startActivity(new Intent(this, CropImageActivity.class));
    }
}
