/*
 * Backs a ViewPager with one page per image URL: each page shows its image through Glide and has
 * download, share and set-as buttons. Each button first requests a storage-related permission
 * chosen by API level. On grant it runs one of three AsyncTask inner classes, each of which
 * fetches the URL over HttpURLConnection, decodes it to a Bitmap and re-encodes it as JPEG.
 * DownloadImage writes the file to the Download folder; shareImage writes it under Pictures/Share
 * and sends it through a FileProvider URI; setWallPaper inserts it into MediaStore and opens a
 * "Set as:" chooser. Each task shows a non-cancelable ProgressDialog and judges success by whether
 * doInBackground returned a bitmap or null.
 */
package com.Telsalor.blue;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Objects;

public class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    /**
     * The caller's list is kept by reference, so getCount and every click read its current
     * contents.
     */
    ArrayList<String> allImageList;
    /**
     * Used as the Context for inflation, Glide, permission prompts, dialogs, toasts and the
     * chooser activities the tasks start.
     */
    WallpaerPagerActivity wallpaerPagerActivity;

    /**
     * Neither argument is checked; a null list would fail at the first getCount.
     */
    public PagerAdapter(WallpaerPagerActivity wallpaerPagerActivity,ArrayList<String> allImageList) {
        this.allImageList = allImageList;
        this.wallpaerPagerActivity = wallpaerPagerActivity;
    }

    @Override
    public int getCount() {
        return allImageList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container,final int position) {


        // attachToRoot is false because instantiateItem adds the view to the container itself
        // further down.
        View view = LayoutInflater.from(wallpaerPagerActivity).inflate(R.layout.pager_adapter_item, container, false);

        ImageView downloadBtn = view.findViewById(R.id.download);
        ImageView imageView = view.findViewById(R.id.simpleImage);
        ImageView shareBtn = view.findViewById(R.id.share);
        ImageView setBtn = view.findViewById(R.id.set_wallpaper);

        // Glide loads the URL asynchronously into this page's ImageView and ties the request to
        // the activity's lifecycle.
        Glide.with(wallpaerPagerActivity).load(allImageList.get(position)).into(imageView);



        // Every button follows the same pattern: check the permission, then start a new task with
        // this page's URL.
        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // S_V2 is API 32. Up to 32 the request is WRITE_EXTERNAL_STORAGE; on 33 and above
                // it is READ_MEDIA_IMAGES.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2){
                    String[] permissions = new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    };
                    Permissions.check(wallpaerPagerActivity, permissions, null, null, new PermissionHandler() {
                        @Override
                        public void onGranted() {
                            // A new task is built for each grant because an AsyncTask instance can
                            // be executed only once; position is captured by the listener, and the
                            // URL is read from the list at click time.
                            new PagerAdapter.DownloadImage().execute(allImageList.get(position));
                        }

                        @Override
                        public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                            // On denial only the library's default handling runs, and no task is
                            // started.
                            super.onDenied(context, deniedPermissions);
                        }
                    });
                }else{
                    String[] permissions = new String[]{
                            Manifest.permission.READ_MEDIA_IMAGES
                    };
                    Permissions.check(wallpaerPagerActivity, permissions, null, null, new PermissionHandler() {
                        @Override
                        public void onGranted() {
                            new PagerAdapter.DownloadImage().execute(allImageList.get(position));
                        }

                        @Override
                        public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                            super.onDenied(context, deniedPermissions);
                        }
                    });
                }
            }
        });



        // Same permission split as the download button, but it starts shareImage.
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2){
                    String[] permissions = new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    };
                    Permissions.check(wallpaerPagerActivity, permissions, null, null, new PermissionHandler() {
                        @Override
                        public void onGranted() {
                            new PagerAdapter.shareImage().execute(allImageList.get(position));
                        }

                        @Override
                        public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                            super.onDenied(context, deniedPermissions);
                        }
                    });
                }else{
                    String[] permissions = new String[]{
                            Manifest.permission.READ_MEDIA_IMAGES
                    };
                    Permissions.check(wallpaerPagerActivity, permissions, null, null, new PermissionHandler() {
                        @Override
                        public void onGranted() {
                            new PagerAdapter.shareImage().execute(allImageList.get(position));
                        }

                        @Override
                        public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                            super.onDenied(context, deniedPermissions);
                        }
                    });
                }
            }
        });

        // Same permission split again, ending in setWallPaper.
        setBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2){
                    String[] permissions = new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    };
                    Permissions.check(wallpaerPagerActivity, permissions, null, null, new PermissionHandler() {
                        @Override
                        public void onGranted() {
                            new PagerAdapter.setWallPaper().execute(allImageList.get(position));
                        }

                        @Override
                        public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                            super.onDenied(context, deniedPermissions);
                        }
                    });
                }else{
                    String[] permissions = new String[]{
                            Manifest.permission.READ_MEDIA_IMAGES
                    };
                    Permissions.check(wallpaerPagerActivity, permissions, null, null, new PermissionHandler() {
                        @Override
                        public void onGranted() {
                            new PagerAdapter.setWallPaper().execute(allImageList.get(position));
                        }

                        @Override
                        public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                            super.onDenied(context, deniedPermissions);
                        }
                    });
                }
            }
        });

        // The page has to be added here because the adapter, not the ViewPager, attaches it;
        // destroyItem removes the same view.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the View that instantiateItem returned, so the cast holds.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }


    /**
     * Fetches the image, adds it to the gallery and lets the user pick an app that accepts it
     * through ACTION_ATTACH_DATA.
     */
    class  setWallPaper extends AsyncTask<String,Void, Bitmap>{
        ProgressDialog progressDialogSet;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Created on the UI thread before the download starts; onPostExecute dismisses it
            // whatever the outcome.
            progressDialogSet = new ProgressDialog(wallpaerPagerActivity);
            progressDialogSet.setCancelable(false);
            progressDialogSet.setMessage("Please wait... set as");
            progressDialogSet.show();
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Always reached; the bitmap is null when doInBackground failed.
            progressDialogSet.dismiss();
            if (bitmap == null) {
                Toast.makeText(wallpaerPagerActivity, "The picture could not be set", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected Bitmap doInBackground(String... url) {
            try {
                // Only url[0] is read; every caller in this class passes exactly one URL.
                URL imageUrl = new URL(url[0]);
                HttpURLConnection connection = (HttpURLConnection) imageUrl.openConnection();

                connection.connect();
                InputStream input = connection.getInputStream();
                // decodeStream returns null for data it cannot decode, which makes compress throw;
                // the catch then turns that into a null result.
                Bitmap bitmap = BitmapFactory.decodeStream(input);
                input.close();
                connection.disconnect();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG,100,bytes);

                // insertImage stores the bitmap as a new gallery entry and returns its content URI
                // as a string; the title is "img" followed by the current milliseconds.
                Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(wallpaerPagerActivity.getContentResolver(),bitmap,"img" + System.currentTimeMillis() + ".jpg" ,null));
                Intent wall = new Intent(Intent.ACTION_ATTACH_DATA);
                wall.setDataAndType(uri, "image/*");
                wall.putExtra("mimeType", "image/*");
                // Lets whichever app is chosen read the content URI.
                wall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                wallpaerPagerActivity.startActivity(Intent.createChooser(wall, "Set as:"));
                // A non-null return is what onPostExecute treats as success.
                return bitmap;
            }catch (Exception ex){
                ex.printStackTrace();
            }

            // Reached only after an exception in the try block.
            return null;
        }
    }



    /**
     * Saves a JPEG copy under Pictures/Share and offers it through an ACTION_SEND chooser using a
     * FileProvider URI.
     */
    @SuppressLint("StaticFieldLeak")
    class  shareImage extends AsyncTask<String,Void, Bitmap>{
        ProgressDialog progressDialogShare;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialogShare = new ProgressDialog(wallpaerPagerActivity);
            progressDialogShare.setCancelable(false);
            progressDialogShare.setMessage("Please wait... share");
            progressDialogShare.show();
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Dismissed on every outcome, before the null check decides whether to show the
            // failure toast.
            progressDialogShare.dismiss();
            if (bitmap == null) {
                Toast.makeText(wallpaerPagerActivity, "The picture could not be shared", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected Bitmap doInBackground(String... url) {
            try {
                URL imageUrl = new URL(url[0]);
                HttpURLConnection connection = (HttpURLConnection) imageUrl.openConnection();

                connection.connect();
                InputStream input = connection.getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(input);
                input.close();
                connection.disconnect();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG,100,bytes);
                // The target folder sits under the external storage root, at Pictures/Share.
                File wallpapersDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/Share/");
                // The millisecond timestamp keeps repeated shares from overwriting each other's
                // files.
                String fileName = "img" + System.currentTimeMillis() + ".jpg";
                File localFile = new File(wallpapersDirectory, fileName);
                // mkdirs creates any missing parent folders and returns false, without throwing,
                // when the folder already exists.
                wallpapersDirectory.mkdirs();
                wallpapersDirectory.mkdir();
                localFile.createNewFile();
                FileOutputStream outputStream = new FileOutputStream(localFile);
                // Writes the quality-100 JPEG bytes produced by compress above.
                outputStream.write(bytes.toByteArray());
                outputStream.close();
                // Scanning registers the file with the media store so gallery apps can see it;
                // this call starts the scan without waiting for it.
                MediaScannerConnection.scanFile(wallpaerPagerActivity.getApplicationContext(), new String[]{localFile.getAbsolutePath()}, new String[]{"image/jpg"}, null);

                // The authority must equal a provider declared as APPLICATION_ID + ".provider",
                // that is "com.Telsalor.blue.provider". getUriForFile throws if the file lies
                // outside that provider's configured paths, and the catch turns that into a null
                // result.
                Uri uri = FileProvider.getUriForFile(
                        Objects.requireNonNull(wallpaerPagerActivity.getApplicationContext()),
                        BuildConfig.APPLICATION_ID + ".provider",
                        localFile);

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                intent.setType("text/html");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setDataAndType(uri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // Grants the receiving app read access to the FileProvider URI, which it could not
                // open otherwise.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                wallpaerPagerActivity.startActivity(Intent.createChooser(intent, "Select"));
                return bitmap;

            }catch (Exception ex){
                ex.printStackTrace();
            }

            return null;
        }
    }




    /**
     * Saves a JPEG copy in the external Download folder and makes it visible to the gallery,
     * without opening any other app.
     */
    @SuppressLint("StaticFieldLeak")
    class  DownloadImage extends AsyncTask<String,Void, Bitmap>{
        ProgressDialog progressDialogDownload;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The ProgressDialog blocks input until onPostExecute dismisses it, because it cannot
            // be cancelled.
            progressDialogDownload = new ProgressDialog(wallpaerPagerActivity);
            progressDialogDownload.setCancelable(false);
            progressDialogDownload.setMessage("Please wait... downloading");
            progressDialogDownload.show();
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            progressDialogDownload.dismiss();
            // The bitmap is null when doInBackground caught an exception.
            if (bitmap != null) {
                Toast.makeText(wallpaerPagerActivity, "The picture was successfully saved to gallery", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(wallpaerPagerActivity, "The picture could not be saved", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected Bitmap doInBackground(String... url) {
            try {
                URL imageUrl = new URL(url[0]);
                HttpURLConnection connection = (HttpURLConnection) imageUrl.openConnection();

                connection.connect();
                InputStream input = connection.getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(input);
                input.close();
                connection.disconnect();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Quality 100 gives the largest JPEG, and these bytes are what gets written to
                // disk.
                bitmap.compress(Bitmap.CompressFormat.JPEG,100,bytes);

                // The file goes to the Download folder under the external storage root, named
                // "img" plus the current milliseconds.
                File wallpapersDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/");
                String fileName = "img" + System.currentTimeMillis() + ".jpg";
                File localFile = new File(wallpapersDirectory, fileName);
                wallpapersDirectory.mkdirs();
                wallpapersDirectory.mkdir();
                localFile.createNewFile();
                FileOutputStream outputStream = new FileOutputStream(localFile);
                outputStream.write(bytes.toByteArray());
                outputStream.close();
                // The image/jpg MIME hint is passed together with the path so the scanner indexes
                // the file as an image.
                MediaScannerConnection.scanFile(wallpaerPagerActivity.getApplicationContext(), new String[]{localFile.getAbsolutePath()}, new String[]{"image/jpg"}, null);
                // Returning the bitmap leads onPostExecute to the success toast; any exception
                // above leads to the failure toast.
                return bitmap;
            }catch (Exception ex){
                ex.printStackTrace();
            }

            return null;
        }
    }
}
