package com.mivorio.dev378700.app438471;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

final class AboutDialogHelper {
    /**
     * @return application's version name from the manifest
     */    
    private static String getVersionName(Context context) {
        String result = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            // GET_META_DATA is passed, but only versionName is read from the returned PackageInfo.
            PackageInfo packageInfo =
                packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
             result = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // falls back to an empty version name
        }
        return result;
    }

    static AlertDialog createDialog(Context context) {
        // The title resource is a format string that receives the app name as its argument.
        String title = context.getString(R.string.about_dialog_title, context.getString(R.string.app_name));
        // The layout and the AlertDialog are both built from this themed wrapper, so
        // R.style.AboutDialog styles both. Strings and the version lookup still use the plain
        // context.
        ContextThemeWrapper styledContext = new ContextThemeWrapper(context, R.style.AboutDialog);
        View view = View.inflate(styledContext, R.layout.about_dialog, null);
        
        /*
         * populate view
         */
        TextView appVersion = (TextView) view.findViewById(R.id.app_version);
        if(appVersion != null) { 
            String versionName = AboutDialogHelper.getVersionName(context);
            // Html.fromHtml renders any markup in the formatted string. If the version lookup
            // failed, the line still appears with an empty version.
            appVersion.setText(Html.fromHtml(context.getString(R.string.about_dialog_app_version, versionName)));
        }
         
        TextView appDeveloper = (TextView) view.findViewById(R.id.app_developer);
        if( appDeveloper != null ) {
            // The name is wrapped in bold tags before formatting, so Html.fromHtml shows it bold
            // inside the surrounding sentence. Visibility is forced to VISIBLE in case the layout
            // starts the view hidden.
            String developer = "<b>" + "Example Developer" + "</b>";
            appDeveloper.setText(Html.fromHtml(context.getString(R.string.about_dialog_developed_by, developer)));
            appDeveloper.setVisibility(View.VISIBLE);
        }
        
        TextView buildVersion = (TextView) view.findViewById(R.id.build_version);
        if( buildVersion != null ) {
            // The build version is a fixed literal rather than a value read from the package.
            buildVersion.setText(context.getString(R.string.about_dialog_build_version, "4.6.1/334"));
        }
        
        TextView copyright = (TextView) view.findViewById(R.id.copyright);
        if( copyright != null ) {
            String year = "2016";
            copyright.setText(context.getString(R.string.about_dialog_copyright, year));
        }
        
        // The separator is forced visible, while the platform, logo, banner, custom-text and
        // analytics-notice views below are all removed with GONE.
        View separator = view.findViewById(R.id.about_separator);
        if(separator != null) {
            separator.setVisibility(View.VISIBLE);
        } 
         
        View aboutPlatform = view.findViewById(R.id.about_mivorio);
        if(aboutPlatform != null) {
            aboutPlatform.setVisibility(View.GONE);
        } 
        
        View platformLogo = view.findViewById(R.id.mivorio_logo);
        if(platformLogo != null) {
            platformLogo.setVisibility(View.GONE);
        } 
        
        View platformBanner = view.findViewById(R.id.mivorio_banner);
        if(platformBanner != null) {
            platformBanner.setVisibility(View.GONE);
        } 

        TextView customText = (TextView) view.findViewById(R.id.custom_text);
        if(customText != null) {
            customText.setVisibility(View.GONE);
        }
        
        Analytics.isEnabled();
        View analyticsNotice = view.findViewById(R.id.analytics_notice);
        if(analyticsNotice != null) {
            analyticsNotice.setVisibility(View.GONE);
        }

         
        // A null listener on the positive button means OK only dismisses the dialog.
        return new AlertDialog.Builder(styledContext)
            .setTitle(title)
            .setView(view)
            .setPositiveButton(android.R.string.ok, null)
            .setIcon(R.drawable.ic_launcher_icon) 
            .create();
    }
}
