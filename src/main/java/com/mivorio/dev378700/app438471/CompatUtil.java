/*
 * Decides by API level whether the wallpaper can be written directly, and otherwise opens the
 * system wallpaper picker.
 */
package com.mivorio.dev378700.app438471;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

final class CompatUtil {
  /** "Set as" targets and WallpaperManager both come with API 5. */
  static boolean supportsSetAs() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
  }

  /** Without WallpaperManager the asset cannot be written as the wallpaper directly. */
  static boolean needsFallback() {
    return !supportsSetAs();
  }

  /** Opens the system's wallpaper picker instead. */
  static void handleFallback(Activity activity) {
    try {
      activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    } catch (ActivityNotFoundException e) {
      // A device with no picker activity gets a long toast instead of a crash from the failed
      // start.
      Toast.makeText(activity, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
    }
  }
}
