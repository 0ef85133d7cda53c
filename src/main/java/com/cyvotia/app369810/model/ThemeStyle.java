/*
 * Holds the color scheme and header settings parsed from the configuration and applies the header
 * to an activity. Colors are packed ARGB ints with white and black defaults. applyHeader looks up
 * the views R.id.titletext and R.id.titleimage, so the activity's layout must contain both before
 * it is called.
 */
package com.cyvotia.app369810.model;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app369810.R;

public final class ThemeStyle {
    private int headerBgColor = Color.WHITE;
    private int sectionHeaderBgColor = Color.WHITE;
    private int headerTitleBgColor = Color.BLACK;
    private int rowDescColor = Color.BLACK;
    private int rowTitleColor = Color.BLACK;
    /**
     * The default is hex text, while values set by ConfigLoader use the rgb(r,g,b) form.
     */
    private String rowTitleRgb = "#000000";
    private String headerImage;
    private boolean useHeaderImage = false;

    public ThemeStyle() {
        // Do nothing
    }

    public final void setHeaderBgColor(int headerBgColor) {
        this.headerBgColor = headerBgColor;
    }

    public final void setSectionHeaderBgColor(int sectionHeaderBgColor) {
        this.sectionHeaderBgColor = sectionHeaderBgColor;
    }

    public final void setHeaderTitleBgColor(int headerTitleBgColor) {
        this.headerTitleBgColor = headerTitleBgColor;
    }

    public final int getRowDescColor() {
        return rowDescColor;
    }

    public final void setRowDescColor(int rowDescColor) {
        this.rowDescColor = rowDescColor;
    }

    public final int getRowTitleColor() {
        return rowTitleColor;
    }

    public final void setRowTitleColor(int rowTitleColor) {
        this.rowTitleColor = rowTitleColor;
    }

    public final String getRowTitleRgb() {
        return rowTitleRgb;
    }

    public final void setRowTitleRgb(String rowTitleRgb) {
        this.rowTitleRgb = rowTitleRgb;
    }
    
    public final void setUseHeaderImage(boolean useHeaderImage) {
    	this.useHeaderImage = useHeaderImage;
    }
    
    public final void setHeaderImage(String headerImage) {
    	this.headerImage = headerImage;
    }

    public final void applyHeader(Activity activity, String title) {
        TextView tv = (TextView) activity.findViewById(R.id.titletext);
        ImageView iv = (ImageView) activity.findViewById(R.id.titleimage);
        
        // Landscape takes precedence: both header views are hidden and the window goes fullscreen,
        // whatever useHeaderImage says.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
    		iv.setVisibility(View.GONE);
            tv.setVisibility(View.GONE);
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        else if (useHeaderImage) {
        	tv.setVisibility(View.GONE);
        	// Shows the packaged header drawable; the stored headerImage string is not used here.
        	iv.setImageResource(R.drawable.header);
        	iv.setVisibility(View.VISIBLE);
        }
        else {
        	iv.setVisibility(View.GONE);
            tv.setVisibility(View.VISIBLE);
            tv.setText(title);
            // Only this text branch uses headerBgColor.
            tv.setBackgroundColor(headerBgColor);
        }
    }
}
