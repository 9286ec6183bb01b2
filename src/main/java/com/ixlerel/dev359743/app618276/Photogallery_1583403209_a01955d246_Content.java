/*
 * Shows a gallery of photos bundled as app assets in a swipeable pager, one fragment per photo,
 * and lets the user toggle captions, share the current photo or set it as wallpaper. Photo, title
 * and caption lists come from string-array resources indexed by pager position, and getPhotoPath
 * turns an index into an asset path used by every export path. Setting a wallpaper goes through a
 * storage permission check, then either streams the asset into WallpaperManager or copies it to
 * public storage, registers it in the MediaStore and offers it to other apps. The captionsShown
 * flag is shared by the menu, the page listener and the adapter, and is saved across recreation.
 */
package com.ixlerel.dev359743.app618276;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1583403209_a01955d246_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
	PhotoPagerAdapter adapter;
	PhotoViewPager pager;
	int currentPosition = -1;
	/**
	 * Set to 2 before each permission request and passed to requestPermissions;
	 * onRequestPermissionsResult matches the same value to resume setting the wallpaper.
	 */
	private int permissionRequestCode;
	// Whether the initial pager position is read from the "index_position" intent extra
	private boolean restorePositionFromIntent = true;
	// Wallpaper item visibility flag.
	private boolean wallpaperEnabled = !AppFlags.isWallpaperDisabled();
	// Share item visibility flag.
	private boolean shareEnabled = true;
	// Whether captions can be toggled.
	private boolean captionsAvailable = false;
	/**
	 * Registered in onCreate for wallpaper-changed broadcasts and unregistered in onDestroy, so it
	 * lives exactly as long as the activity.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Raised just before this activity writes the wallpaper and lowered on failure or once the
	 * receiver reacts, so only changes started here produce the success toast.
	 */
	private boolean wallpaperJustSet = false;
	/**
	 * Only an initial value; onCreate overwrites it from saved state before the adapter builds any
	 * fragment.
	 */
	private boolean captionsShown = captionsAvailable;
	/**
	 * Shared with every page fragment created by the adapter.
	 */
	private ImageCache imageCache = null;

	/**
	 * Static, so every instance of this activity reads the same flags object.
	 */
	private static AndromoActivity.FeatureFlags featureFlags = new AndromoActivity.FeatureFlags();

	@Override
	protected final boolean shouldShowAds() {
		return featureFlags.isEnabled(this, "none");
	}

	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.photo_main);
    }

	@Override
	protected final int getDetailStyle() {

		// Maps the two unpinned detail styles to their pinned variants; any other style is
		// returned unchanged.
		final int detailStyle = super.getDetailStyle();
		int newDetailStyle = detailStyle;

		if (detailStyle == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			newDetailStyle = R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else if (detailStyle == R.style.DetailOverrides_UnpinnedNoImage) {
			newDetailStyle = R.style.DetailOverrides_PinnedNoImage;
		}
		return newDetailStyle;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The pager's current page is used instead of the menu info, so the action applies to
		// whatever photo is visible.
		int position = pager.getCurrentItem();
		if (position == AdapterView.INVALID_POSITION) return super.onContextItemSelected(item);
		// Group ids match those added in onCreateContextMenu: 1 for wallpaper, 3 for share.
		switch (item.getGroupId())
		{
			case 1:
				if (wallpaperEnabled)
					requestStoragePermissionAndSet();
				break;
			case 2:
				break;
			case 3:
				if (shareEnabled) {
					Intent chooser = createShareChooser(position);
					if (chooser != null) {
						startActivity(chooser);
					}
				}
				break;
			default:
				return super.onContextItemSelected(item);
		}
		return true;
	}

	/**
	 * Copies the asset at index into a uniquely named file under a fixed folder in the public
	 * Pictures directory and returns its file Uri. In wallpaper mode the name becomes "wallpaper"
	 * with the asset's extension, so an asset "sea.png" becomes wallpaper.png, or wallpaper1.png
	 * if that exists. The Uri is built before copying, so callers rely on the file's existence
	 * afterwards, as insertImageIntoMediaStore does.
	 */
	private Uri exportImage(int index, boolean asWallpaper) {
		String photoFile = getPhotoPath(index);
		if (photoFile == "") return null;
		String key = photoFile;
		Uri selectedImage = Uri.parse(key);
		if (selectedImage == null) return null;
		// The last segment holds the asset's file name, and the extension keeps its dot, for
		// example ".png".
		String picturePath = selectedImage.getLastPathSegment();
		String fileExt = picturePath.substring(picturePath.lastIndexOf("."));
		String dir;

		if (asWallpaper) {
			if (picturePath == null || picturePath.equals("")) {
				picturePath = "wallpaper";
				fileExt = ".jpg";
			} else {
				fileExt = picturePath.substring(picturePath.lastIndexOf("."));
				picturePath = "wallpaper";
			}
		} else if (picturePath == null || picturePath.equals("")) {
			picturePath = "image";
			fileExt = ".jpg";
		}

		File mediaStorageDir = null;
		// From FROYO the platform supplies the public Pictures directory; older builds join the
		// external storage root and the Pictures folder name by hand.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			mediaStorageDir = new File(
					Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_PICTURES
					), File.separator + "Gold Seiya FanArt Wallpapers"
			);
		} else {
			mediaStorageDir = new File(
					Environment.getExternalStorageDirectory()
							+ File.separator
							+ Environment.DIRECTORY_PICTURES
							+ File.separator
							+ "Gold Seiya FanArt Wallpapers"
			);
		}

		if (! mediaStorageDir.exists()) {
			mediaStorageDir.mkdirs();
		}

		dir = mediaStorageDir.getAbsolutePath();
		if (dir != null) {
			key = uniqueFileName(dir, picturePath, fileExt);
		} else {
			key = null;
		}

		Uri fileUri = null;
		File file = null;
		AssetFileDescriptor afd = null;

		if (key != null) {
			fileUri = Uri.parse(key);
			if (fileUri != null) {
				file = new File(fileUri.getPath());
			}
		}

		if (file != null) {
			try {

				// open the asset
				afd = getResources().getAssets().openFd(photoFile);

				// transfer afd stream to the file
				copyStream(afd, file);

				// scan the saved file so that it appears in the media store
				sendBroadcast(
						new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
								fileUri
						)
				);

			} catch (IOException e) {
				e.printStackTrace();
				// No partial file is left for insertImageIntoMediaStore to offer.
				file.delete();
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}

		return fileUri;
	}

	/**
	 * Looks up the MediaStore row whose _data column equals the file's absolute path and returns
	 * its content Uri, for example id 42 giving the images base Uri plus "/42". With no row, it
	 * inserts one for the file if it exists and returns the new Uri; otherwise null. The cursor is
	 * closed on both branches.
	 */
	private static Uri insertImageIntoMediaStore(Context context, File file) {
		String path = file.getAbsolutePath();
		String[] projection = { MediaStore.Images.Media._ID };
		ContentResolver resolver = context.getContentResolver();

		Cursor cursor = resolver.query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projection, "_data=? ",
				new String[]{ path }, null
		);

		if (cursor != null && cursor.moveToFirst()) {
			int idIndex = cursor.getColumnIndex( MediaStore.Images.Media._ID );
			int id = cursor.getInt( idIndex );
			cursor.close();
			Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			return Uri.withAppendedPath( baseUri, String.valueOf( id ) );
		} else {
			if (cursor != null) cursor.close();
			if ( file.exists() ) {
				ContentValues values = new ContentValues();
				values.put( MediaStore.Images.Media.DATA, path );
				return resolver.insert( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values );
			} else {
				return null;
			}
		}
	}

	private static String uniqueFileName(
			String path,
			String fileNameNoExt,
			String fileExt
	) {
		int count = 0;

		String fileName = fileNameNoExt + fileExt;
		File image = new File(path, fileName);
		while (image.exists()) {
			count++;
			fileName = fileNameNoExt + count + fileExt;
			image = new File(path, fileName);
		}

		return "file://" + path + File.separator + fileName;
	}

	/**
	 * Copies a stream from one location to another
	 * @param afd the asset file descriptor which stream to copy
	 * @param file the resulting file
	 * @throws IOException
	 */
	private static void copyStream(AssetFileDescriptor afd, File file) throws IOException {

		InputStream is = null;
		OutputStream os = null;

		// Reads 8 KB chunks until read returns -1; failures are logged and rethrown so
		// exportImage's catch deletes the file and shows the error toast.
		try {
			byte[] data = new byte[1024 * 8];
			int count = 0;
			is = new BufferedInputStream(afd.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(file));
			while ( (count = is.read(data)) != -1)
			{
				os.write(data, 0, count);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * The same listener is attached to both buttons; it tells them apart by the which argument.
	 */
	private void showPermissionDialog(String message, DialogInterface.OnClickListener okListener) {
		new android.support.v7.app.AlertDialog.Builder(this)
				.setMessage( message )
				.setPositiveButton(android.R.string.ok, okListener)
				.setNegativeButton(android.R.string.cancel, okListener )
				.create()
				.show();
	}

	/**
	 * Copies the asset into the app's private files directory under the current millisecond count
	 * plus the original extension, for example 123456.jpg, then exposes it through the
	 * FileProvider authority "<package>.provider" with read permission granted to the receiver.
	 * Any exception yields null, so callers simply skip launching the share.
	 */
	private Intent createShareIntent(int index) {
		if (!shareEnabled) return null;
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		String file = getPhotoPath(index);
		if (file == "") return null;
		String fileExt = file.substring(file.lastIndexOf("."));
		String fileName = System.currentTimeMillis() + fileExt;
		File out = new File(getFilesDir(), fileName);
		try {
			InputStream is = getAssets().open(file);
			byte[] buffer = new byte[1024];
			int read;
			FileOutputStream fos = new FileOutputStream(out);
			while ((read = is.read(buffer, 0, buffer.length)) > 0) {
				fos.write(buffer, 0, read);
			}
			fos.close();
			is.close();
			Uri uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", out);
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		} catch (Exception e) {
			return null;
		}
		return shareIntent;
	}

	private Intent createShareChooser(int index) {
		if (!shareEnabled) return null;
		Intent i = createShareIntent(index);
		if (i == null) return null;
		// A null from createShareIntent is passed on, and both callers check for it before
		// startActivity.
		return Intent.createChooser(i, getString(R.string.share_using));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		// Items for disabled features are removed after inflation; the share item is added in code
		// and pinned to the action bar.
		if (menu != null) {
			if (captionsAvailable == false) {
				menu.removeItem(R.id.captions);
			}
			if (wallpaperEnabled == false) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		if (shareEnabled) {
			MenuItem mi = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (mi != null) {
				mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				mi.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			// Goes through the permission check rather than straight to setWallpaper, because
			// saving to public storage needs write access.
			case R.id.set_as_wallpaper:
				requestStoragePermissionAndSet();
				return true;
			case R.id.captions:
				captionsShown = !captionsShown;
				int position = pager.getCurrentItem();
				// The visible page animates its caption change; the loop below updates every other
				// live page without animation.
				updateFragmentCaptions(position, captionsShown, true);
				for (int i = 0; i < adapter.getCount(); i++) {
					Fragment pageFragment = null;
					// Only pages the adapter has instantiated have entries, and destroyed pages
					// hold cleared references, so get may return null and those positions are
					// skipped.
					WeakReference<Fragment> weakReference = adapter.fragmentRefs.get(i);
					if (weakReference != null) {
						pageFragment = weakReference.get();
					}
					PhotoViewerFragment fragment = (PhotoViewerFragment) pageFragment;
					if (i != position && fragment != null) {
						fragment.setCaptionVisible(captionsShown, false);
					}
				}
				return true;
			case R.id.share:
				Intent chooser = createShareChooser(pager.getCurrentItem());
				if (chooser != null) {
					startActivity(chooser);
				}
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private void updateFragmentCaptions(
			int position,
			boolean captionsEnabled,
			boolean animated
	) {
		// Out-of-range positions return early, which covers position + 1 past the last page from
		// onPageScrolled.
		if (position < 0 || position >= adapter.getCount()) return;
		// Fetches the fragment through the adapter, which also records it in fragmentRefs.
		PhotoViewerFragment fragment = (PhotoViewerFragment) adapter.instantiateItem(pager, position);
		if (fragment != null) {
			fragment.setCaptionVisible(captionsEnabled, animated);
		}
	}

	/**
	 * With permission already granted the wallpaper is set at once; otherwise a rationale dialog
	 * or a direct request follows, and the outcome arrives in onRequestPermissionsResult.
	 */
	private void requestStoragePermissionAndSet() {
		permissionRequestCode = 2;
		if (ContextCompat
				.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED)
		{
			if (ActivityCompat
					.shouldShowRequestPermissionRationale(
							this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
					== true)
			{
				showPermissionDialog(
						getString(R.string.file_save_permission_request),
						// clicked dialog listener
						new DialogInterface.OnClickListener() {
							@Override
							public final void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(
												Photogallery_1583403209_a01955d246_Content.this,
												new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
												permissionRequestCode
										);
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										break;
								}
							}
						}
				);
			} else {
				ActivityCompat.requestPermissions(
						this,
						new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
						permissionRequestCode
				);
			}
		}
		else
		{
			setWallpaper(pager.getCurrentItem());
		}
	}

	@Override
	public void onRequestPermissionsResult(
			int requestCode,
			String[] permissions,
			int[] grantResults
	) {
		switch (requestCode)
		{
			case 2:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					// Uses the page current when the result arrives, which can differ if the user
					// swiped during the request; a denial does nothing.
					int position = pager.getCurrentItem();
					setWallpaper(position);
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	private String getPhotoPath(int index) {
		Resources resources = getResources();
		String[] photoList = resources
				.getStringArray(R.array.Photogallery_1583403209_a01955d246_photo_files);
		// Blank or out-of-range entries give an empty string; otherwise the entry is prefixed with
		// the gallery asset folder, so index 0 with entry "a.jpg" becomes ".../gallery_0/a.jpg",
		// and index -1 gives "".
		String actualFile = (
				index >= 0
						&& index < photoList.length
						&& !photoList[index].equals("")
		)
		? "Photogallery_1583403209_a01955d246/gallery_0/" + photoList[index]
		: "";
		return actualFile;
	}

	private void setWallpaper(int index) {
		if (wallpaperEnabled == false) return;
		// On GINGERBREAD and later, or when the helper prefers a chooser, the export-and-offer
		// path is taken; only older devices write the asset stream directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) {
			setAsWallpaperImage(index);
			return;
		}

		// set the asset directly as wallpaper
		String photoPath = getPhotoPath(index);
		if (photoPath != "") {
			InputStream in;
			try {
				// Raised before setStream so the wallpaper-changed broadcast that follows finds it
				// set and shows the success toast.
				wallpaperJustSet = true;
				in = getResources().getAssets().open(photoPath);
				WallpaperManager
						.getInstance(this)
						.setStream(in);
				in.close();
			} catch (IOException e) {
				wallpaperJustSet = false;
				Toast.makeText(this,
						R.string.failed_to_set_wallpaper,
						Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	/**
	 * Exports the photo, registers it in the MediaStore and offers its content Uri through an
	 * ACTION_ATTACH_DATA chooser so another app can apply it. If no activity can handle that, it
	 * falls back to the system wallpaper picker when available, else to writing the asset
	 * directly.
	 */
	private void setAsWallpaperImage(int position) {

		if (! wallpaperEnabled) return;

		String file = getPhotoPath(position);
		if (file == "") return;

		// wallpaperEnabled is known to be true here, so the export is always named "wallpaper".
		Uri fileUri = exportImage(position, wallpaperEnabled);
		File imageFile = new File(fileUri.getPath());
		Uri imageContentUri = insertImageIntoMediaStore(this, imageFile);

		if (imageContentUri != null) { // if the file exists on device, set it
			final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
			intent.setDataAndType(imageContentUri, "image/*");
			intent.putExtra("mimeType", "image/*");
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION );
			Intent chooser = Intent.createChooser(
					intent,
					getString(R.string.set_as_chooser_title)
			);
			// Added so the chooser can be started as a new task.
			chooser.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
			try {
				startActivity(chooser);
			} catch (ActivityNotFoundException e) {
				if (WallpaperHelper.canOpenWallpaperPicker()) {
					WallpaperHelper.openWallpaperPicker(this);
				} else {
					try {
						if (file != "") {
							// no activity handles the chooser, set the asset directly
							try {
								wallpaperJustSet = true;
								InputStream in = getResources().getAssets().open(file);
								WallpaperManager
										.getInstance(this)
										.setStream(in);
								in.close();
							} catch (IOException ioe) {
								wallpaperJustSet = false;
								Toast.makeText(this,
										R.string.failed_to_set_wallpaper,
										Toast.LENGTH_LONG)
										.show();
							}
						}
					} catch (NullPointerException ex) {
						// perhaps user does not have any way to set the wallpaper source
					}
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs before captionsShown is read so base setup is complete before the pager is built.
		initActivity();
		// Must be decided before the adapter exists, since getItem passes captionsShown to each
		// new fragment; saved state defaults to true, a fresh start to captionsAvailable.
		captionsShown = (savedInstanceState != null) ? savedInstanceState.getBoolean("CaptionState", true) : captionsAvailable;
		imageCache = ImageCache.getInstance(this);

		final IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered before any wallpaper can be set so the success broadcast is not missed.
		registerReceiver(wallpaperReceiver, wallpaperFilter);

		adapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = findViewById(R.id.pager);
		// set view pager margin
		pager.setPageMargin((int)(
				TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP,
						16,
						getResources()
								.getDisplayMetrics()
				)));
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener( this );

		// fetch initial position from extras
		if (restorePositionFromIntent) {
			int position = AdapterView.INVALID_POSITION;
			Bundle extras = getIntent().getExtras();

			if (extras != null) {
				position = extras.getInt( "index_position", AdapterView.INVALID_POSITION );
			}

			if (position != AdapterView.INVALID_POSITION) {
				pager.setCurrentItem( position, false /* smoothScroll */ );
			}
		}

		AdHelper.showAds(
				this,
				findViewById(R.id.contentAdLayout),
				AdConfig.Placement.CONTENT
		);
	}

	/**
	 * Builds one PhotoViewerFragment per entry of the photo_files array and keeps weak references
	 * to live fragments by position for caption updates. getItem indexes the titles and captions
	 * arrays with the same position, so each needs at least as many entries as photo_files.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return getResources()
					.getStringArray( R.array.Photogallery_1583403209_a01955d246_photo_files )
					.length;
		}

		@Override
		public Fragment getItem(int position) {
			Resources r = getResources();
			if (r == null) return null;
			String[] photoList = r.getStringArray(R.array.Photogallery_1583403209_a01955d246_photo_files);
			String[] titleList = r.getStringArray(R.array.Photogallery_1583403209_a01955d246_photo_titles);
			String[] captionList = r.getStringArray(R.array.Photogallery_1583403209_a01955d246_photo_captions);
			if (photoList != null && titleList != null && captionList != null) {
				// Each fragment takes captionsShown at creation, so pages built after a toggle
				// already match it.
				return PhotoViewerFragment.newInstance("Photogallery_1583403209_a01955d246/gallery_0/" + photoList[position], titleList[position], captionList[position], captionsShown, imageCache);
			} else {
				return null;
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Any previous reference for this position is cleared and replaced, so the map holds
			// at most one reference per page.
			Object o = super.instantiateItem(container, position);
			if (o != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment) o;
				WeakReference<Fragment> weakReference = fragmentRefs.get(position);
				if (weakReference != null) {
					weakReference.clear();
				}
				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}
			return o;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The key is kept but its reference cleared, so lookups return null for destroyed
			// pages.
			super.destroyItem(container, position, object);
			final WeakReference<Fragment> weakReference = fragmentRefs.get(position);
			if (weakReference != null) {
				weakReference.clear();
			}
		}
	}

	@Override
	public final void onPageSelected(int position) {
		// Applied without animation so a newly selected page simply matches the current caption
		// setting.
		updateFragmentCaptions(position, captionsShown, false);
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		updateFragmentCaptions(position, captionsShown, false);
		// The neighbouring page is updated too, so the page sliding in during a drag already shows
		// the right caption state.
		updateFragmentCaptions(position + 1, captionsShown, false);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		// ignore
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public final String[] getActivityClasses() {
		// Read from a string-array resource rather than built in code.
		return getResources()
				.getStringArray(R.array.activity_000_classes);
	}

	@Override
	public final void initAds() {
		// After base ad setup, ads are shown again in this layout's content ad slot.
		super.initAds();
		AdHelper.showAds(
				this,
				findViewById(R.id.contentAdLayout),
				AdConfig.Placement.CONTENT
		);
	}

	@Override
	protected final boolean usesDrawer() {
		return true;
	}

	@Override
	protected final String getPageName() {
		return "Photo";
	}

	@Override
	protected final String getTitleText() {
		return getString(R.string.Photogallery_1583403209_a01955d246_activity_title);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled) {
			// Group ids 1 and 3 are what onContextItemSelected switches on; the item ids are all 0
			// and unused.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	final class WallpaperSetReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Acts only when this activity raised the flag, then lowers it, so later wallpaper
			// changes made elsewhere show no toast.
			if (wallpaperJustSet) {
				Toast.makeText(context,
						R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG)
						.show();
				wallpaperJustSet = false;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(wallpaperReceiver);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);

		if (outState != null) {
			// Read back under the same key in onCreate and onRestoreInstanceState.
			outState.putBoolean("CaptionState", captionsShown);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Uses the same default of true as onCreate, and runs before super so restored
			// fragments see the saved value.
			captionsShown = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
}
