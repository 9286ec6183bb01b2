/*
 * Shows the gallery's bundled image assets as a grid of square thumbnails and lets the user open,
 * share or set an image as wallpaper. onCreate sizes the thumbnails from the display, builds the
 * RecyclerView with GalleryAdapter and registers a receiver for wallpaper changes. A tap starts
 * the content activity with the position. The long-press menu stores the position in the item id
 * and the action in the group id. Setting a wallpaper first gets storage-write permission, then
 * either exports the asset and opens a "set as" chooser or writes it straight to WallpaperManager.
 * wallpaperPending links such a direct write to the receiver's success toast.
 */
package com.ixlerel.dev359743.app618276;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Photogallery_1583403209_a01955d246 extends AndromoActivity implements GalleryItemListener {
    /**
     * Static, so the static nested adapter and view holder can read them when they build context
     * menus.
     */
    private static boolean wallpaperEnabled = !AppFlags.isWallpaperDisabled();
    private static boolean shareEnabled = true;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    GalleryAdapter adapter;

    int viewMode = -1;
    /**
     * Position kept across the permission request, so setWallpaper can use it from either
     * onContextItemSelected or onRequestPermissionsResult.
     */
    private int pendingPosition;

    private int lastIndex = -1;

    /**
     * Set true just before a direct WallpaperManager write and reset on failure; WallpaperReceiver
     * shows its toast only while this is true.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Both are computed from the display in onCreate before the adapter and layout manager are
     * built.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;

    // 0 = list, 1 = grid
    private int layoutType = 1;

    /**
     * Set to 2 before a request; onRequestPermissionsResult handles only code 2 itself.
     */
    int permissionRequestCode;

    private static AndromoActivity.FeatureFlags featureFlags = new AndromoActivity.FeatureFlags();

    private Uri exportImage(int position, boolean wall) {
        Uri sharedImageUri = null;
        String assetPathString = getAssetPath(position);
        if (assetPathString != "") {
            Uri assetUri = Uri.parse(assetPathString);
            if (assetUri == null)
                return null;

            String path = assetUri.getLastPathSegment();

            String name = path;
            // The extension keeps its dot, for example ".png".
            String ext = path.substring(path.lastIndexOf("."));
            if (wall) {
                if (path == null || "".equals(path)) {
                    name = "wallpaper";
                    ext = ".jpg";
                } else {
                    ext = path.substring(path.lastIndexOf("."));
                    name = "wallpaper";
                }
            } else if (path == null || "".equals(path)) {
                name = "image";
                ext = ".jpg";
            }

            File f = null;
            // Both branches point at the same folder; the older one builds the Pictures path by
            // hand.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Gold Seiya FanArt Wallpapers");
            } else {
                f = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Gold Seiya FanArt Wallpapers");
            }
            if (!f.exists()) {
                f.mkdirs();
            }
            String destFilename = f.getAbsolutePath();

            if (destFilename != null)
                destFilename = uniqueFilePath(destFilename, name, ext);
            if (destFilename != null)
                sharedImageUri = Uri.parse(destFilename);
            if (sharedImageUri != null)
                f = new File(sharedImageUri.getPath());
            else
                f = null;
            if (f != null) {
                try {
                    // openFd throws IOException for assets stored compressed, which ends in the
                    // catch below.
                    AssetFileDescriptor afd = getResources().getAssets().openFd(assetPathString);
                    copyAsset(afd, f);
                    // The scan lets MediaStore index the file, so findMediaUri can later find it
                    // by its path.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sharedImageUri));
                } catch (IOException e) {
                    e.printStackTrace();
                    // No partial file is left for findMediaUri to offer.
                    f.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }

        return sharedImageUri;
    }

    /**
     * Looks up the MediaStore row whose DATA column equals the file's absolute path and builds a
     * content URI from its _ID: id 42 gives EXTERNAL_CONTENT_URI/42. With no match, a new row is
     * inserted for the path, but only if the file exists. Otherwise it returns null. The cursor is
     * closed on every path.
     */
    private static Uri findMediaUri(Context context, File file) {
        String path = file.getAbsolutePath();
        Cursor mediaCursor;

        mediaCursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns._ID},
                MediaStore.Images.ImageColumns.DATA + "=? ",
                new String[]{path}, null);

        Uri mediaUri = null;
        if (mediaCursor != null && mediaCursor.moveToFirst()) {
            int id = mediaCursor.getInt(mediaCursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            mediaUri = Uri.withAppendedPath(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
        } else {
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                mediaUri = context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        if (mediaCursor != null)
            mediaCursor.close();

        return mediaUri;
    }

    private static String uniqueFilePath(String path, String name, String ext) {
        String filename = name + ext;
        File f = new File(path, filename);
        int i = 0;
        while (f.exists()) {
            i++;
            filename = name + i + ext;
            f = new File(path, filename);
        }
        return "file://" + path + File.separator + filename;
    }

    /**
     * Copies in 8 KB chunks until read returns -1. Both streams are closed in finally, and any
     * IOException is logged and rethrown so the caller's catch handles it.
     */
    private static void copyAsset(AssetFileDescriptor afd, File destFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {

            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));

            while (true) {
                int read = in.read(buffer);
                if (read == -1) {
                    break;
                }
                out.write(buffer, 0, read);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }


    /**
     * Maps a list position to an asset path in the gallery folder using the photo_files array; an
     * empty entry gives "". Thumbnails come from the photo_index_files array, so position n must
     * mean the same photo in both arrays. A position past the end throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getAssetPath(int position) {
        String[] fileArray = getResources().getStringArray(R.array.Photogallery_1583403209_a01955d246_photo_files);

        if (!fileArray[position].equals(""))
            return "Photogallery_1583403209_a01955d246/gallery_0/" + fileArray[position];
        else
            return "";
    }

    private void setWallpaper(int position) {
        if (wallpaperEnabled) {
            // From Gingerbread on, or when the helper prefers it, the chooser route is taken. Only
            // older builds that don't prefer it write the stream directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) {
                // Open the "set as" chooser
                openWallpaperChooser(position);
            } else {
                // Below Gingerbread - set directly using the Wallpaper Manager
                String assetPathString = getAssetPath(position);
                if (assetPathString != "") {
                    try {
                        // Set before the write so the ACTION_WALLPAPER_CHANGED broadcast it causes
                        // finds the flag true and shows the success toast.
                        wallpaperPending = true;
                        InputStream ins = getResources().getAssets().open(assetPathString);
                        WallpaperManager.getInstance(this).setStream(ins);
                        ins.close();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Exports the asset, resolves a MediaStore content URI for the copy and offers it through an
     * ACTION_ATTACH_DATA chooser with read and write grants. If no activity takes the chooser, it
     * opens the system wallpaper picker when possible and otherwise writes the asset directly with
     * WallpaperManager. If no media URI can be found, nothing happens.
     */
    private void openWallpaperChooser(int position) {
        if (wallpaperEnabled) {
            String assetPathString = getAssetPath(position);
            if (assetPathString != "") {
                Uri imageUri = exportImage(position, wallpaperEnabled);
                Uri mediaUri = findMediaUri(this, new File(imageUri.getPath()));

                if (mediaUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // Here, no activity can handle the chooser intent.
                        if (WallpaperHelper.canOpenWallpaperPicker()) {
                            WallpaperHelper.openWallpaperPicker(this);
                        } else {
                            try {
                                if (assetPathString != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream ins = getResources().getAssets().open(assetPathString);
                                        WallpaperManager.getInstance(this).setStream(ins);
                                        ins.close();
                                    } catch (IOException ee) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ee) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Static so it holds no reference to the activity. It reads the list length from the
     * photo_index_files array, builds square thumbnail holders and loads each thumbnail through
     * the shared ImageCache.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {

        private GalleryItemListener clickListener;
        private ImageCache imageCache = null;
        int indexFilesRes = R.array.Photogallery_1583403209_a01955d246_photo_index_files;
        private final LayoutInflater inflater;
        Resources resources;
        String[] photoFiles;

        private int thumbnailSize;

        public GalleryAdapter(Context context, int thumbnailSize, GalleryItemListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(indexFilesRes);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }


        /**
         * A click forwards the holder's current adapter position to the listener. The context-menu
         * listener is attached only when wallpaper or sharing is on, and the thumbnail is sized
         * thumbnailSize by thumbnailSize.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView imageView = null;

            private GalleryItemListener listener;

            public PhotoViewHolder(View view, int thumbnailSize, GalleryItemListener listener) {
                super(view);
                this.listener = listener;
                view.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled)
                    view.setOnCreateContextMenuListener(this);
                imageView = view.findViewById(R.id.thumbnail);
                if (imageView != null)
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
            }

            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    int pos = getAdapterPosition();
                    listener.onPhotoClick(pos);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Each menu item's id carries the position and its group id the action (1
                // wallpaper, 3 share); onContextItemSelected reads both back.
                int selectedPosition = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled)
                    menu.add(1, selectedPosition, 0, R.string.photo_context_menu_wallpaper);
                if (shareEnabled)
                    menu.add(3, selectedPosition, 0, R.string.photo_context_menu_share);
            }

        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
            PhotoViewHolder holder = (PhotoViewHolder) vh;
            if (holder != null && holder.imageView != null) {
                String assetPathString = "Photogallery_1583403209_a01955d246/gallery_0/" + photoFiles[position];
                ThumbnailLoadCallback callback = new ThumbnailLoadCallback(holder.imageView, assetPathString);
                // Holders are recycled, so the tag records which asset this view is currently
                // waiting for. A cache hit sets the drawable at once and clears the tag.
                holder.imageView.setTag(assetPathString);
                final BitmapDrawable res = imageCache.get(assetPathString, callback);

                if (res != null) {
                    holder.imageView.setImageDrawable(res);
                    holder.imageView.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            return new PhotoViewHolder(v, thumbnailSize, clickListener);
        }
    }


    /**
     * Finds the content activity class by name and starts it with the tapped position in
     * "index_position". CLEAR_TOP reuses an existing instance on the back stack. If the class
     * cannot be found, the tap does nothing.
     */
    @Override
    public final void onPhotoClick(int position) {
        try {
            Class<?> clazz = Class.forName("com.ixlerel.dev359743.app618276.Photogallery_1583403209_a01955d246_Content");
            Intent intent = new Intent(this, clazz);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            IntentHelper.start(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected final boolean usesDrawer() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getPageName() {
        return "Photo Index";
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.Photogallery_1583403209_a01955d246_activity_title);
    }

    @Override
    protected final boolean shouldShowAds() {
        return featureFlags.isEnabled(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void initAds() {
        super.initAds();
        AdHelper.showAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The position comes from the item id; INVALID_POSITION (-1) means the item was not built
        // by this gallery's menu, so it goes to super.
        int position = item.getItemId();
        if (position == AdapterView.INVALID_POSITION) {
            return super.onContextItemSelected(item);
        } else {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        permissionRequestCode = 2;
                        pendingPosition = position;
                        // Without the permission, a rationale dialog asks first when Android says
                        // to show one, and its OK button sends the request. Otherwise the request
                        // goes out directly. Either way the answer arrives in
                        // onRequestPermissionsResult with code 2. With the permission already
                        // granted, the wallpaper is set at once.
                        if (ContextCompat.checkSelfPermission(this,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {

                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Photogallery_1583403209_a01955d246.this,
                                                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    Photogallery_1583403209_a01955d246.this.permissionRequestCode);
                                        }
                                    }
                                };
                                android.support.v7.app.AlertDialog.Builder dlgAlert = new android.support.v7.app.AlertDialog.Builder(this);
                                dlgAlert
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, onClickListener)
                                        .setNegativeButton(android.R.string.cancel, onClickListener)
                                        .create()
                                        .show();
                            } else {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                            }
                        } else {
                            setWallpaper(pendingPosition);
                        }
                    }
                    return true;
                case 2:
                    // Group 2 is never added by onCreateContextMenu; it is consumed without any
                    // action.
                    return true;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = getShareIntent(position);
                        if (shareIntent != null)
                            startActivity(shareIntent);
                    }
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        }
    }

    /**
     * Builds an ACTION_SEND image/jpeg intent whose stream is a content URI: the provider
     * authority followed by the asset path. The intent is wrapped in a chooser. Returns null when
     * sharing is off or the array entry is empty.
     */
    private Intent getShareIntent(int position) {
        Intent shareIntent = null;
        if (shareEnabled) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            String assetPathString = getAssetPath(position);
            if (assetPathString != "") {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ixlerel.dev359743.app618276.provider.FileAssetProvider/" + assetPathString));
                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
            } else {
                shareIntent = null;
            }
        }
        return shareIntent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // intent for receiving the broadcast when the wallpaper gets set.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(wallpaperReceiver, intentFilter);

        if (viewMode == -1) {
            viewMode = ViewModeHelper.getViewMode(this);
        }

        initLayout();

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            // Set up the grid
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

            // Thumbnails start at a third of the shorter side, the column count is rounded up when
            // that size doesn't divide the width evenly, and the size is then recomputed so the
            // columns fill the width. Example 1000x1800: min(333,600)=333, 1000/333=3, 3 < 3.003
            // so 4 columns, size 1000/4=250. Example 1080x1920: 360, exactly 3 columns, size 360.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < (double) display.getWidth() / (double) thumbnailSize) {
                columnCount++;
            }
            thumbnailSize = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);

            // layoutType starts at 1 and is not changed here, so the grid branch is the one taken.
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);

            adapter = new GalleryAdapter(this, thumbnailSize, this);
            switch (layoutType) {
                case 1:
                    float spacing = 4.0F;
                    // Spacing decoration is added only for the grid layout.
                    recyclerView.addItemDecoration(new GridSpacingDecoration(this, spacing));
            }
            recyclerView.setAdapter(adapter);
        }
        // Show the ad
        AdHelper.showAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pendingPosition);

                }
                break;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * An inner class so it can read and clear the activity's wallpaperPending. It shows one toast
     * per pending direct write and ignores wallpaper changes when nothing is pending.
     */
    final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
