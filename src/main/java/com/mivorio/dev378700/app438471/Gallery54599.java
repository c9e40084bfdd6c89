/*
 * Shows a grid of photo thumbnails listed in string-array resources and lets the user open a
 * photo, set it as wallpaper, or share it. onCreate sizes the grid cells from the screen and
 * attaches GalleryAdapter, which loads thumbnails through ImageCache. It also registers a context
 * menu whose item id carries the grid position. onContextItemSelected routes by group id:
 * wallpaper requests either stream the asset straight to WallpaperManager or copy it to external
 * Pictures storage and offer an ATTACH_DATA chooser, while shares send a content URI.
 * wallpaperPending is raised before a direct wallpaper set and cleared by WallpaperReceiver, which
 * is registered in onCreate and unregistered in onDestroy.
 */
package com.mivorio.dev378700.app438471;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery54599 extends SherlockActivity {
	
	/**
	 * Static, so every instance of this activity shares one settings object.
	 */
	private static ThemeHelper.ThemeSettings themeSettings = new ThemeHelper.ThemeSettings();
	
	GalleryAdapter gridAdapter;
	
	/**
	 * The value -1 means the theme has not been read yet; onCreate fills it in before configuring
	 * the action bar.
	 */
	int themeIndex = -1;
	
	private int lastIndex = -1;
	
	/**
	 * Fixed when the activity is constructed; it decides both whether the wallpaper menu entry is
	 * added and whether group 1 selections do anything.
	 */
	private boolean wallpaperEnabled = !DeviceCapabilities.isRestricted();

	private boolean shareEnabled = true;

	/**
	 * Raised just before a direct WallpaperManager.setStream call, so that only wallpaper changes
	 * made that way produce the success toast in WallpaperReceiver.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	/**
	 * Pixel edge of each square thumbnail; it must be set before the adapter's getView runs,
	 * because that method reads it when sizing new cells.
	 */
	private int mGalleryItemSize = 0;
	private int mNumGridColumns = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_index_gallery54599);

		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
				
		if (themeIndex == -1) {
			themeIndex = ThemeHelper.getThemeIndex(this);
		}
		
		final ActionBar ab = getSupportActionBar();

		if (ab != null) {
			ThemeHelper.configureActionBar(ab, false, themeSettings.getStyle(this, "classic"));
			ThemeHelper.applyTheme(this, ab, themeIndex);
		}
		
		final GridView gridView = (GridView)findViewById(R.id.gridview);
		
		if (gridView != null) {
			final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			final Display display = wm.getDefaultDisplay();
			
			// The cell starts at a third of the shorter screen side, and the column count is
			// rounded up so columns fill the width. For example, a 500x800 screen gives min(166,
			// 266) = 166, then 500/166 = 3, but 3 < 3.012, so there are 4 columns and each cell is
			// 500/4 - 4 = 121. A 480x800 screen gives exactly 3 columns with cells of 156.
			mGalleryItemSize = Math.min(display.getWidth()/3, display.getHeight()/3);		
			mNumGridColumns = display.getWidth()/mGalleryItemSize;
			
			if (mNumGridColumns < display.getWidth()/(double)mGalleryItemSize) {
				mNumGridColumns++;
			}
			
			// The 4 pixels subtracted per cell leave room for spacing so the columns fit within
			// the width.
			mGalleryItemSize = display.getWidth()/mNumGridColumns - 4;
	
			gridAdapter = new GalleryAdapter(this);

			gridView.setNumColumns(mNumGridColumns);
			gridView.setAdapter(gridAdapter);
			
			if (wallpaperEnabled || shareEnabled) {
				registerForContextMenu(gridView);
			}
			
			// The content activity is looked up by name at click time; if the class cannot be
			// loaded, the exception is swallowed and the click does nothing.
			gridView.setOnItemClickListener(new GridView.OnItemClickListener() {
				public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					Class<?> contentClass = null;
					
					try 
					{
						contentClass = Class.forName("com.mivorio.dev378700.app438471.Gallery54599_Content");
						
						final Intent launchIntent = new Intent(Gallery54599.this, contentClass);
						
						// With CLEAR_TOP, an existing instance of the content activity in the task
						// is reused, and anything above it is finished.
						launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						
						// The grid position is passed as the photo index, so the content screen
						// must use the same ordering as the grid's resource array.
						launchIntent.putExtra("index_position", position);

						ContentLauncher.launch(Gallery54599.this, launchIntent);
					}
					catch (ClassNotFoundException e) 
					{
					}
				}
			});
		}
		
		final LinearLayout layout = (LinearLayout)findViewById(R.id.contentLayout);
		
		ActivityLifecycleHelper.onCreate(this, layout);
		
		AdsHelper.init(this);
	}
	
	
	@Override
    public void onDestroy() {
		// The lifecycle helper is torn down before super, and the receiver is unregistered last,
		// mirroring its registration in onCreate.
		ActivityLifecycleHelper.onDestroy(this);
		
	    super.onDestroy();

	    unregisterReceiver(wallpaperReceiver);
	}
    
	@Override
	protected void onStart() {
		super.onStart();
		
		ActivityLifecycleHelper.onStart(this);
		// Reapplies the action bar styling for themeIndex each time the activity becomes visible.
		ThemeHelper.updateActionBar(getSupportActionBar(), themeIndex);
	}
    
	@Override
	protected void onStop() {
		super.onStop();
		
		ActivityLifecycleHelper.onStop(this);
	}
    
	@Override
	protected void onPause() {
		ActivityLifecycleHelper.onPause(this);
	
	    super.onPause();
	}
    
	@Override
	protected void onResume() {
		super.onResume();
		
		ActivityLifecycleHelper.onResume(this);
	}
	
	@Override
	public void onBackPressed() {
		ActivityLifecycleHelper.onBackPressed(this);
		
		super.onBackPressed();
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		
	    menu.setHeaderTitle(R.string.photo_context_menu_title);
	    
        // The grid position is stored as the menu item id, and the group id selects the action (1
        // for wallpaper, 3 for share); onContextItemSelected decodes both.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        
        if (wallpaperEnabled) {
        	menu.add(1, info.position, 0, R.string.photo_context_menu_wallpaper);
        }
        
        if (shareEnabled) {
        	menu.add(3, info.position, 0, R.string.photo_context_menu_share);
        }
	}
	
	@Override
    public boolean onContextItemSelected(MenuItem item) {
		boolean retValue = false;
		
		// This is the grid position that onCreateContextMenu put into the item id.
		final int index = item.getItemId();
		
		if (index != -1) {
			switch (item.getGroupId()) {
				case 1:
					if (wallpaperEnabled) {
						// On builds before Gingerbread that lack set-as support, the asset is
						// streamed directly into WallpaperManager; success is reported later by
						// WallpaperReceiver, and failure by the toast below.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !CompatUtil.supportsSetAs()) {
							final String photoPath = getPhotoPath(index);
							
							if (photoPath != "") {
								try {								
									// The flag is raised before setStream so that the resulting
									// broadcast finds it set; the catch lowers it again so a
									// failed attempt shows no success toast.
									wallpaperPending = true;
									
									final InputStream resourceStream = getResources().getAssets().open(photoPath);
									WallpaperManager.getInstance(this).setStream(resourceStream);
									resourceStream.close();
								}
								catch (IOException e) {
									wallpaperPending = false;
									
									Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								}
							}
						}
						else if (wallpaperEnabled) {
							final String photoPath = getPhotoPath(index);
							
							if (photoPath != "") {
								final Uri uri = getWallpaperUri(index, wallpaperEnabled);
								
								File file = new File(uri.getPath());
								String filePath = file.getAbsolutePath();
								Cursor cur = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {"_id"}, "_data=? ", new String[] { filePath }, null);
								
								Uri parsedUri = null;
								
								if (cur != null && cur.moveToFirst()) {
									int id = cur.getInt(cur.getColumnIndex(MediaStore.MediaColumns._ID));
									
									parsedUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
								} else if (file.exists()) {
									ContentValues values = new ContentValues();
									values.put(MediaStore.MediaColumns.DATA, filePath);
									
									parsedUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
								}
								
								if (cur != null) {
									cur.close();
								}
								
								if (parsedUri != null) {
									// ATTACH_DATA with an image type lets the user pick any app
									// that accepts "set as" for the copied picture.
									final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
									intent.setDataAndType(parsedUri, "image/*");
									intent.putExtra("mimeType", "image/*");
									
									final Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					                
								    try {
					                	startActivity(chooser);
									} catch (ActivityNotFoundException e) {
									    // When no app handles the chooser, either CompatUtil's
									    // fallback runs or the asset is streamed to
									    // WallpaperManager as in the older-build branch.
									    if (CompatUtil.needsFallback()) {
										    CompatUtil.handleFallback(this);
									    } else {
									    	try {
									    		if (photoPath != "") {
									    			try {
									    				wallpaperPending = true;
												
									    				final InputStream resourceStream = getResources().getAssets().open(photoPath);
									    				WallpaperManager.getInstance(this).setStream(resourceStream);
									    				resourceStream.close();
									    			}
									    			catch (IOException ioe) {
									    				wallpaperPending = false;
												
									    				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									    			}
									    		}
									    	} catch (NullPointerException ne) {
									    	}
									    }
									}
								}
							}
						}
					}

					break;
				// Group 2 performs no action but still reports the item as handled.
				case 2:
					break;
				case 3:
					if (shareEnabled) {
						Intent shareChooser = null;
						
						if (shareEnabled) {
							final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
							intent.setType("image/jpeg");
							
							final String photoPath = getPhotoPath(index);
							
							if (photoPath != "") {
								// The shared stream is the asset-relative path appended to the
								// provider authority, so sharing makes no file copy, unlike the
								// wallpaper path.
								Uri uri = Uri.parse("content://com.mivorio.dev378700.app438471.provider.FileAssetProvider/" + photoPath);
								
								intent.putExtra(Intent.EXTRA_STREAM, uri);			// Attach the image.
		
								shareChooser = Intent.createChooser(intent, getString(R.string.share_using));
							}
						}
			
						if (shareChooser != null) {
							startActivity(shareChooser);
						}
					}
					
					break;
				default:
					return super.onContextItemSelected(item);
			}
			
			// Reached for groups 1 to 3 whether or not an action ran, so those selections are
			// always consumed.
			retValue = true;
		} else {
			retValue = super.onContextItemSelected(item);
		}
		
        return retValue;
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		final MenuInflater inflater = getSupportMenuInflater();
		
		if (inflater != null) {
			inflater.inflate(R.menu.default_options_menu, menu);
		}
		
		return super.onCreateOptionsMenu(menu);
	}
	
    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) 
    {
    	// ThemeHelper gets the first chance to handle the item; only if it declines does the
    	// default handling run.
    	return ThemeHelper.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
    }
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog retDialog = null;
		
		switch (id) {
		// Dialog id 0 is the about dialog; every other id falls through to the default
		// implementation.
		case 0:
			retDialog = AboutDialogHelper.createDialog(this);
			break;
		default:
			retDialog = super.onCreateDialog(id);
			break;
		}
		
		return retDialog;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}
	
	private String getPhotoPath(int index) {
		
		final Resources res = getResources();
		final String[] photoFiles = res.getStringArray(R.array.Gallery54599_photo_files);
		
		// The grid counts entries from Gallery54599_photo_index_files, while this method reads
		// Gallery54599_photo_files at the same index, so the two arrays must line up entry for
		// entry.
		return (photoFiles[index] != "") ? "Gallery54599/gallery_438471_378700_54599/" + photoFiles[index] : "";
	}
	
	private Uri getWallpaperUri(int index, boolean isWallpaper) {
		Uri retValue = null;
		
		final String photoPath = getPhotoPath(index);

		if (photoPath != "") {
			Uri parsedPhotoUri = Uri.parse(photoPath);
			
			if (parsedPhotoUri != null) {
				final String oldLeaf = parsedPhotoUri.getLastPathSegment();
				String newLeaf = "";
				String fileExt = "";
				
				// The extension is taken from the last dot in the final path segment, so
				// "folder/sunset.jpg" yields ".jpg".
				fileExt = oldLeaf.substring(oldLeaf.lastIndexOf("."));
				
				// In wallpaper mode the copy is always named "wallpaper" plus the original
				// extension, and buildUniqueFileUrl then adds a number when that name is taken.
				if (isWallpaper) {
					if (oldLeaf == null || "".equals(oldLeaf)) {
						newLeaf = "wallpaper";
						fileExt = ".jpg";
					}
					else {
						fileExt = oldLeaf.substring(oldLeaf.lastIndexOf("."));
						newLeaf = "wallpaper";
					}
				} else {
					if (oldLeaf == null || "".equals(oldLeaf)) {
						newLeaf = "image";
						fileExt = ".jpg";
					}
					else {
						fileExt = oldLeaf.substring(oldLeaf.lastIndexOf("."));
						newLeaf = oldLeaf;
					}
				}
				
				File outputDir = null;
				
				// From Froyo on, the public Pictures directory is used; older builds assemble the
				// same location from the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					outputDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Black Wallpaper");
				}
				else {
					outputDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Black Wallpaper");
				}
					
				if(!outputDir.exists()) {
					outputDir.mkdirs();
				}
				
				String uniqueFileUrl = outputDir.getAbsolutePath();
				
				if (uniqueFileUrl != null) {
					// Picks the first file name in the folder that does not exist yet, so earlier
					// copies are never overwritten.
					uniqueFileUrl = buildUniqueFileUrl(uniqueFileUrl, newLeaf, fileExt);
				}
				
				File uniquePhotoFile = null;
				
				if (uniqueFileUrl != null) {
					retValue = Uri.parse(uniqueFileUrl);
					
					if (retValue != null) {
						uniquePhotoFile = new File(retValue.getPath());
					}
				}
				
				if (uniquePhotoFile != null) {
					try {
						final AssetManager resMgr = getResources().getAssets();
						final AssetFileDescriptor fd = resMgr.openFd(photoPath);
				
						copyAssetToFile(fd, uniquePhotoFile);

						// Since files are stored outside the content provider we must manually notify the media
						// application (like the Gallery) so it knows a new file was added.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, retValue));						
					} catch (IOException e) {
						e.printStackTrace();
						// A partly written copy is removed, but retValue has already been set and
						// is still returned.
						uniquePhotoFile.delete();
					}
				}
			}
		}		
		
		return retValue;
	}
	
	private static String buildUniqueFileUrl(String fileDir, String prefix, String postfix) {
		String fileName = prefix + postfix;
		File file = new File(fileDir, fileName);
		int suffix = 0;
		
		while (file.exists()) {
			fileName = prefix + ++suffix + postfix;
			file = new File(fileDir, fileName);
		}
		
		return "file://" + fileDir + File.separator + fileName;
	}

	/**
	 * Copies the asset in 8192-byte chunks until read returns -1. Any IOException is logged and
	 * rethrown, so the caller can delete the partial file.
	 */
	private static void copyAssetToFile(AssetFileDescriptor fd, File file) throws IOException {
		InputStream ins = null;
		OutputStream fos = null;

		try {
			byte[] buf = new byte[8192];
			ins = new BufferedInputStream(fd.createInputStream());
			fos = new BufferedOutputStream(new FileOutputStream(file));

			while (true) {
				final int len = ins.read(buf);
				
				if (len == -1) {
					break;
				}
				
				fos.write(buf, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (ins != null) {
					ins.close();
				}
				// Closing the buffered output stream flushes its last chunk, so an error here also
				// means an incomplete file and is rethrown.
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Attached as the tag of each inflated cell, so recycled cells reach their ImageView without
	 * another findViewById.
	 */
	final static class ViewHolder {
		ImageView thumbnail = null;
	}
	
	public final class GalleryAdapter extends BaseAdapter {
		private final LayoutInflater inflater;
		
		private ImageCache imageCache = null;
		
		/**
		 * The row count comes from this array; getView prefixes each entry with the gallery asset
		 * folder to form the thumbnail path.
		 */
		int photoNamesRes = R.array.Gallery54599_photo_index_files;
		Resources resources = getResources();
		String[] photoNames = resources.getStringArray(photoNamesRes);
		
		/** The parent context */
        private Context context;

        /**
         * Simple Constructor saving the 'parent' context.
         * 
         * @param c
         */
        public GalleryAdapter(Context c) {
                this.context = c;
        	
        	this.inflater = LayoutInflater.from(c);

			imageCache = ImageCache.getInstance(c);
        }
        
        public final int getCount() {
			return photoNames.length;
        }

        public final Object getItem(int position) {
        	// No item object is exposed; callers work with positions and the ids returned below.
        	return null;
        }

        public final long getItemId(int position) {
			return position;
        }

        // inflate or reuse a grid entry and load its thumbnail
		public final View getView(int position, View convertView, ViewGroup parent) {
			View retView = null;
			
			if (position >= 0) {
				if (convertView == null) {
					if (this.inflater != null) {
						retView = this.inflater.inflate(R.layout.index_grid_entry, parent, false);		
						 
						if (retView != null) {
							final ViewHolder holder = new ViewHolder();			            				        
							
						    holder.thumbnail = (ImageView)retView.findViewById(R.id.thumbnail);
						    
						    // Square layout params are applied only when a cell is inflated;
						    // recycled cells keep the size they were given then.
						    holder.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(mGalleryItemSize, mGalleryItemSize));
						    
						    retView.setTag(holder);
						}
					}
				} else {
					retView = convertView;
				}
				
				if (retView != null) {
					final ViewHolder holder = (ViewHolder)retView.getTag();
			
		            if (holder != null && holder.thumbnail != null) {
		        		final String thumb = "Gallery54599/gallery_438471_378700_54599/" + photoNames[position];
		               	final ImageLoadTask imageTask = new ImageLoadTask(holder.thumbnail, thumb);
		
		               	// The view is tagged with the path it should show; the tag stays set while
		               	// a load is pending and is cleared once a cached drawable is shown
		               	// immediately.
		               	holder.thumbnail.setTag(thumb);
		        		BitmapDrawable ibitmap = imageCache.loadImage(thumb, imageTask);
		        		    		
		           		if (ibitmap != null) {
		           			holder.thumbnail.setImageDrawable(ibitmap);
		                    holder.thumbnail.setTag(null);
		           		}
		            }
				}
			}

        	return retView;
        }
    }

	private final class WallpaperReceiver extends BroadcastReceiver {
		public final void onReceive(Context context, Intent intent) {
			// The toast appears only while a direct wallpaper set is pending; wallpaper changes
			// made any other way leave the flag down and show nothing.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
}
