/*
 * Shows the images saved in a folder named after the app on external storage, as a one-column
 * list. onCreate clears the static savedImagePaths, refills it through scanImages, toggles the
 * empty-state layout and passes the list to CreationAdapter. The adapter's share, wallpaper,
 * delete and preview callbacks each pass back an index into that same list. Because the list is
 * static, every callback index must refer to the latest scan.
 */
package rich.maxplayer.app.SplashExit.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import rich.maxplayer.app.R;
import adapter.CreationAdapter;

public class MyCreationActivity extends AppCompatActivity implements CreationAdapter.CreationActionListener {

    /**
     * Static and shared with the adapter; onCreate clears it before scanning so a new instance
     * does not append to an old list.
     */
    public static ArrayList<String> savedImagePaths = new ArrayList<>();
    RecyclerView imageList;
    CreationAdapter imageAdapter;
    int storagePermissionCode = 111;
    ImageView backButton;
    LinearLayout emptyLayout;
    private TextView addButton;

    /**
     * Keeps files larger than 1024 bytes whose path contains ".jpg", ".png" or ".jpeg"; smaller
     * files are only logged, not deleted. A null from listFiles (missing or unreadable folder)
     * leaves the list empty.
     */
    private void scanImages(File file) {

        File[] allRetrievedImages = file.listFiles();
        if (allRetrievedImages != null) {
            for (int i = allRetrievedImages.length - 1; i >= 0; i--) {
                String path = allRetrievedImages[i].toString();
                File imageFile = new File(path);
                Log.d(imageFile.length() + "", imageFile.length() + "");

                if (imageFile.length() <= 1024) {
                    Log.e("Invalid Image", "Delete Image");
                } else {

                    if (imageFile.toString().contains(".jpg") ||
                            imageFile.toString().contains(".png") ||
                            imageFile.toString().contains(".jpeg")) {
                        savedImagePaths.add(path);
                    }
                }
                System.out.println(path);
            }
            // Sorting and then reversing gives descending string order, which overrides the
            // backward walk above: [a.jpg, c.png, b.jpg] becomes [c.png, b.jpg, a.jpg].
            Collections.sort(savedImagePaths);
            Collections.reverse(savedImagePaths);
        } else {
            System.out.println("Empty Folder");
        }
    }

    /**
     * Decodes the whole file as ARGB_8888 and suggests half the screen size; for example, 1080 x
     * 2340 gives 540 x 1170. The toast appears only when setBitmap succeeds; an IOException is
     * just printed.
     */
    private void setWallpaper(String groupIndex, String imagePath) {
        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(this);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        BitmapFactory.Options bmapFactoryOptions = new BitmapFactory.Options();
        bmapFactoryOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, bmapFactoryOptions);
        myWallpaperManager.suggestDesiredDimensions(width / 2, height / 2);
        try {
            myWallpaperManager.setBitmap(bitmap);
            Toast.makeText(this, "Wallpaper Set", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShare(int index) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(savedImagePaths.get(index))));
        startActivity(Intent.createChooser(shareIntent, "Share Image using"));
    }

    @Override
    public void onSetWallpaper(int index) {
        setWallpaper("Potrait Mode Camera", savedImagePaths.get(index));
    }

    @Override
    public void onDelete(final int index) {

        // YES passes the index to DeleteConfirmListener and NO goes to DeleteCancelListener;
        // nothing is removed in this method.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        dialogBuilder.setMessage("Are you sure you want delete this?");


        dialogBuilder.setPositiveButton("YES", new DeleteConfirmListener(this, index));

        dialogBuilder.setNegativeButton("NO", new DeleteCancelListener( this));

        dialogBuilder.show();

    }

    @Override
    public void onPreview(int index) {
        Dialog imageDialog = new Dialog(this);
        DisplayMetrics metrics = new DisplayMetrics();
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        imageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        imageDialog.getWindow().getAttributes().windowAnimations = R.style.Animation;

        imageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        imageDialog.cancel();
        imageDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        imageDialog.setContentView(R.layout.image_preview);
        ImageView previewImage = imageDialog.findViewById(R.id.preview_image);

        // The preview is square, with each side equal to the screen width in pixels; the third
        // argument is the layout weight.
        previewImage.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().widthPixels, 17.0F));

        // The stored plain path is parsed as a URI for setImageURI.
        previewImage.setImageURI(Uri.parse(savedImagePaths.get(index)));
        imageDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.my_creation);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();

        StrictMode.setVmPolicy(builder.build());

        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new CreationBackListener(this));
        emptyLayout = findViewById(R.id.creationEmptyLayout);
        addButton = findViewById(R.id.add_txt);
        addButton.setOnClickListener(new CreationAddListener(this));

        savedImagePaths.clear();
        // The path is built from the app_name string, so a different app name means a different
        // folder is scanned.
        String dirrectory = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_name) + "/";
        File imageDirect = new File(dirrectory);
        scanImages(imageDirect);

        // The empty-state view shows only when the scan kept no images.
        if (savedImagePaths.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }

        imageList = findViewById(R.id.image_list);
        imageList.setHasFixedSize(true);
        // A GridLayoutManager with one column behaves as a vertical list.
        imageList.setLayoutManager(new GridLayoutManager(this, 1));
        imageAdapter = new CreationAdapter(this, this, savedImagePaths);
        imageList.setAdapter(imageAdapter);
    }

}
