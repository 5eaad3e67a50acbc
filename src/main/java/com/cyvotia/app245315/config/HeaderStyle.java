/*
 * Holds the colour and header-image choices parsed from the configuration, with black-and-white
 * defaults, and applies the header to an activity's title area. applyHeader expects the activity's
 * layout to contain the titletext and titleimage views. It picks one of three presentations from
 * the current orientation and whether a header image was configured.
 */
package com.cyvotia.app245315.config;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app245315.R;

/**
 * A class storing information about the colors of various elements
 */
public final class HeaderStyle
{
    private int headerBgColor = Color.WHITE;
    private int sectionHeaderBgColor = Color.WHITE;
    private int headerTitleBgColor = Color.BLACK;

    private int rowDescColor = Color.BLACK;
    private int rowTitleColor = Color.BLACK;
    /**
     * ConfigLoader overwrites this default with an rgb(r,g,b) string built from the same channels
     * as rowTitleColor.
     */
    private String rowTitleRgb = "#000000";
    private String headerImage;
    /**
     * Set by ConfigLoader only when a non-blank header_image string was present.
     */
    private boolean hasHeaderImage = false;

    public final void setHeaderBgColor(int nHeaderBgColor)
    {
        headerBgColor = nHeaderBgColor;
    }

    public final void setSectionHeaderBgColor(int nSectionHeaderBgColor)
    {
        sectionHeaderBgColor = nSectionHeaderBgColor;
    }

    public final void setHeaderTitleBgColor(int nHeaderTitleBgColor)
    {
        headerTitleBgColor = nHeaderTitleBgColor;
    }

    public final int getRowDescColor()
    {
        return rowDescColor;
    }

    public final void setRowDescColor(int nRowDescColor)
    {
        rowDescColor = nRowDescColor;
    }

    public final int getRowTitleColor()
    {
        return rowTitleColor;
    }

    public final void setRowTitleColor(int nRowTitleColor)
    {
        rowTitleColor = nRowTitleColor;
    }

    public final String getRowTitleRgb()
    {
        return rowTitleRgb;
    }

    public final void setRowTitleRgb(String nRowTitleRgb)
    {
        rowTitleRgb = nRowTitleRgb;
    }

    public final void setHasHeaderImage(boolean nHeaderImage)
    {
        hasHeaderImage = nHeaderImage;
    }

    public final void setHeaderImage(String nHeaderImage)
    {
        headerImage = nHeaderImage;
    }

    public final void applyHeader(Activity act, String titleText)
    {
        TextView titleTextView = (TextView) act.findViewById(R.id.titletext);
        ImageView titleImageView = (ImageView) act.findViewById(R.id.titleimage);

        // Landscape is checked first, so it hides both views and switches the window to fullscreen
        // even when a header image is configured.
        if (act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            titleImageView.setVisibility(View.GONE);
            titleTextView.setVisibility(View.GONE);
            act.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        else if (hasHeaderImage)
        {
            titleTextView.setVisibility(View.GONE);
            // Shows the packaged header drawable; the headerImage string is not read here.
            titleImageView.setImageResource(R.drawable.header);
            titleImageView.setVisibility(View.VISIBLE);
        }
        else
        {
            titleImageView.setVisibility(View.GONE);

            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(titleText);
            // Only this text-title case uses headerBgColor; the other stored colours are not
            // applied by this method.
            titleTextView.setBackgroundColor(headerBgColor);
        }
    }
}
