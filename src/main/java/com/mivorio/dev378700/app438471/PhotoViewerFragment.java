/*
 * Shows one photo in a pager page, with a title and an HTML caption on a sliding panel.
 * newInstance packs the filename, texts and initial caption visibility into arguments, and
 * onCreate unpacks them. onCreateView requests the bitmap: it uses a ready result at once, or
 * leaves an ImageLoadTask to fill the view later. Caption visibility survives recreation through
 * the saved-state bundle. The panel opens only when the photo has a title or a caption.
 */
package com.mivorio.dev378700.app438471;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class PhotoViewerFragment extends Fragment
{
 static PhotoViewerFragment newInstance(String filename, String title, String caption, boolean initialCaptionVisibility, ImageLoader imageLoader) {
  PhotoViewerFragment f = new PhotoViewerFragment();
  Bundle b = new Bundle();
  b.putString("filename", filename);
  b.putString("title", title);
  b.putString("caption", caption);
  b.putBoolean("initial_caption_visibiliity", initialCaptionVisibility);
  f.setArguments(b);
  
  // The loader is static, so each newInstance call replaces the loader used by every fragment,
  // including ones created earlier.
  PhotoViewerFragment.imageLoader = imageLoader;
  
  return f;
 }
 
 private PhotoPagerImageView photoView = null;
 private boolean longPressMenuAllowed = !FeatureFlags.isRestricted();
 private static ImageLoader imageLoader = null;
 private boolean menuEnabled = true;
 
 String filename;
 private String title = "";
 private String caption = "";
 private boolean hasCaption;
 private boolean captionVisible = true;
 
 @Override
 public void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  
  // Without arguments, the fragment falls back to "missing.png" and empty texts.
  filename = (getArguments() != null ? getArguments().getString("filename") : "missing.png");
  title = (getArguments() != null ? getArguments().getString("title") : "");
  caption = (getArguments() != null ? getArguments().getString("caption") : "");
  captionVisible = (getArguments() != null ? getArguments().getBoolean("initial_caption_visibiliity") : true);
  if(savedInstanceState != null) {
   // Saved state overrides the argument, so a caption the user toggled keeps that state after
   // recreation.
   captionVisible = savedInstanceState.getBoolean("initial_caption_visibiliity", captionVisible);
  }
  
  // This is false only when both texts are empty; the panel then stays closed whatever
  // captionVisible says.
  hasCaption = !(title.equals("") && caption.equals(""));

 }
 
 @Override
 public void onSaveInstanceState(Bundle outState) {
  super.onSaveInstanceState(outState);
  if(outState != null) {
   outState.putBoolean("initial_caption_visibiliity", captionVisible);
  }
 }
 
 private boolean panelAnimating = false;

 @Override
 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
  View view = null;
  
  if(inflater != null) {
   view = inflater.inflate(R.layout.fragment_photo_viewer, container, false);
  }
  
  if(view != null) {
   photoView = (PhotoPagerImageView) view.findViewById(R.id.photo);
   
   photoView.reset();
   photoView.setImageDrawable(null);
   photoView.setBackgroundDrawable(null);
   
   ImageLoadTask imageTask = new ImageLoadTask(photoView, filename);
   // The tag records which file the view waits for; ImageLoadTask compares it on delivery.
   photoView.setTag(filename);
   
   // A non-null return is an image already available, so it is shown at once. Clearing the tag
   // makes any later callback for this view do nothing.
   final BitmapDrawable bmd = imageLoader != null ? imageLoader.loadImage(filename, imageTask) : null;
   if(bmd != null) {
    photoView.setImageBitmapReset(bmd.getBitmap());
    photoView.setTag(null);
   }
   
   // The context menu is registered only when the feature restriction is off and the menu is
   // enabled.
   if(longPressMenuAllowed && menuEnabled) {
    registerForContextMenu(view);
   }
   
   TextView titleTV = (TextView)view.findViewById(R.id.title);
   if(titleTV != null) {
    titleTV.setText(title);
   }
   
   TextView captionTv = (TextView)view.findViewById(R.id.caption);
   if(captionTv != null) {
    captionTv.setText(Html.fromHtml(caption));
   }
   
   if(savedInstanceState != null) {
    this.captionVisible = savedInstanceState.getBoolean("initial_caption_visibiliity", this.captionVisible);
   }
   
   final SlidingPanel slidingPanel = (SlidingPanel)view.findViewById(R.id.textHolder);
   if(slidingPanel != null) {
    boolean slideOpen = (captionVisible && hasCaption);
    // The slide is not animated here, so the panel appears directly in its final state.
    slidingPanel.slide(slideOpen, false);
   }
   
  }
  
  return view;
 }
 
 @Override
 public void onDestroyView() {
  // Clears the drawables and the field so the destroyed view and its bitmap are no longer
  // referenced from the fragment.
  if(photoView != null) {
   photoView.setImageDrawable(null);
   photoView.setBackgroundDrawable(null);
   photoView = null;
  }

  super.onDestroyView();
 }
 
 public final void setCaptionVisible(boolean visible, boolean animated) {
  captionVisible = visible;
  
  View view = getView();
  if(view != null) {
   panelAnimating = false;
   
   SlidingPanel slidingPanel = (SlidingPanel)view.findViewById(R.id.textHolder);
   if(slidingPanel != null) {
    boolean slideOpen = (captionVisible && hasCaption);
    // SlidingPanel.slide ignores a request that matches its current state, so repeated calls are
    // harmless.
    slidingPanel.slide(slideOpen, animated);
   }
  }
 }
 @Override
 public void onStart() {
  super.onStart();
  
 }

 public final PhotoPagerImageView getPhotoView() {
  return photoView;
 }
 
 @Override
 public void onActivityCreated(Bundle savedInstanceState) {
 
  super.onActivityCreated(savedInstanceState);
 }

}
