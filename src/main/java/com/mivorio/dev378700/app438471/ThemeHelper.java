/*
 * Colors the window and action bar from parallel color arrays picked by a theme index, and sets
 * the action bar's display options. getThemeIndex always returns 0, and an index passed to
 * applyTheme or updateActionBar must stay below the arrays' length of one.
 */
package com.mivorio.dev378700.app438471;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;

/**
 * The app has one theme: a slate action bar over a near-black window. There is no theme picker.
 */
final class ThemeHelper {
  private static final int[] ACTION_BAR_COLORS = { 0xFF37474F };
  private static final int[] WINDOW_COLORS = { 0xFF121212 };

  static final class ThemeSettings {
    /**
     * Action bar display options of a named style. The one style, "classic", shows the home icon
     * and the title.
     */
    int getStyle(Context context, String name) {
      // Every style name gives the same options.
      return ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE;
    }
  }

  static int getThemeIndex(Context context) {
    return 0;
  }

  static void configureActionBar(ActionBar actionBar, boolean homeAsUp, int displayOptions) {
    actionBar.setDisplayOptions(displayOptions);
    // Home-as-up is set after the options, so it overrides whatever home-as-up bit displayOptions
    // carried.
    actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
  }

  static void applyTheme(Activity activity, ActionBar actionBar, int themeIndex) {
    activity.getWindow().setBackgroundDrawable(new ColorDrawable(WINDOW_COLORS[themeIndex]));
    updateActionBar(actionBar, themeIndex);
  }

  static void updateActionBar(ActionBar actionBar, int themeIndex) {
    // A null action bar is skipped, and applyTheme still colors the window.
    if (actionBar != null) {
      actionBar.setBackgroundDrawable(new ColorDrawable(ACTION_BAR_COLORS[themeIndex]));
    }
  }

  /** The about item opens dialog 0; other items are left to the caller. */
  static boolean handleOptionsItem(Activity activity, MenuItem item) {
    if (item.getItemId() == R.id.about) {
      // The activity's dialog creation must handle id 0. Returning true tells the menu that the
      // item was consumed.
      activity.showDialog(0);
      return true;
    }
    return false;
  }
}
