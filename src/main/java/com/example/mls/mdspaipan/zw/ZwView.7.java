package com.example.mls.mdspaipan.zw;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mls.mdspaipan.R;

import lib.app.common.text.TextJoiner;
import lib.base.app.common.util.DataLoader;
import lib.base.app.common.util.DataTable;
import lib.base.app.common.util.FontScale;
import lib.base.app.common.util.ZwSettings;

import java.lang.ref.WeakReference;

/**
 * Activity showing the chart: onCreate shows a spinning loading image and starts a DataLoader, and
 * the views are filled in only when ChartHandler receives the ready message.
 */
public class ZwView extends Activity
{
	public String noteText = "";

	public boolean colorEnabled = false;
	public boolean showSiHua = false;
	public int styleSetting = 0;
	public boolean highlighted = false;

	public ChartHandler handler = null;
	public RelativeLayout loadingLayout = null;
	public ImageView loadingImage = null;
	public DataTable dataTable = null;

	public TextView titleText = null;
	public TextView subtitleView = null;
	public TextView subtitleView2 = null;
	public TextView detailView = null;

	public CheckBox checkBox = null;
	public CheckBox autoRankCheckBox = null;

	public boolean fromBz = false;

	public LinearLayout infoLayout = null;
	public LinearLayout detailLayout = null;

	public TextView palaceText1 = null;
	public TextView palaceText2 = null;
	public TextView palaceText3 = null;
	public TextView palaceText4 = null;
	public TextView palaceText5 = null;
	public TextView palaceText6 = null;
	public TextView palaceText7 = null;
	public TextView palaceText8 = null;
	public TextView palaceText9 = null;
	public TextView palaceText10 = null;
	public TextView palaceText11 = null;
	public TextView palaceText12 = null;
	public TextView palaceText13 = null;
	public TextView palaceText14 = null;
	public TextView palaceText15 = null;
	public TextView palaceText16 = null;
	public TextView palaceText17 = null;
	public TextView palaceText18 = null;
	public TextView palaceText19 = null;
	public TextView palaceText20 = null;
	public TextView palaceText21 = null;
	public TextView palaceText22 = null;
	public TextView palaceText23 = null;
	public TextView palaceText24 = null;
	public TextView palaceText25 = null;
	public TextView palaceText26 = null;
	public TextView palaceText27 = null;
	public TextView palaceText28 = null;
	public TextView palaceText29 = null;
	public TextView palaceText30 = null;
	public TextView palaceText31 = null;
	public TextView palaceText32 = null;
	public TextView palaceText33 = null;
	public TextView palaceText34 = null;
	public TextView palaceText35 = null;
	public TextView palaceText36 = null;
	public TextView palaceText37 = null;
	public TextView palaceText38 = null;
	public TextView palaceText39 = null;
	public TextView palaceText40 = null;
	public TextView palaceText41 = null;
	public TextView palaceText42 = null;
	public TextView palaceText43 = null;
	public TextView palaceText44 = null;
	public TextView palaceText45 = null;
	public TextView palaceText46 = null;
	public TextView palaceText47 = null;
	public TextView palaceText48 = null;

	public TextView palaceLabel1 = null;
	public TextView palaceLabel2 = null;
	public TextView palaceLabel3 = null;
	public TextView palaceLabel4 = null;
	public TextView palaceLabel5 = null;
	public TextView palaceLabel6 = null;
	public TextView palaceLabel7 = null;
	public TextView palaceLabel8 = null;
	public TextView palaceLabel9 = null;
	public TextView palaceLabel10 = null;
	public TextView palaceLabel11 = null;
	public TextView palaceLabel12 = null;

	public TextView infoLabel1 = null;
	public TextView infoLabel2 = null;
	public TextView infoLabel3 = null;
	public TextView infoLabel4 = null;
	public TextView infoLabel5 = null;
	public TextView infoLabel6 = null;
	public TextView infoLabel7 = null;
	public TextView infoLabel8 = null;
	public TextView infoLabel9 = null;
	public TextView infoLabel10 = null;
	public TextView infoLabel11 = null;
	public TextView infoLabel12 = null;
	public TextView infoLabel13 = null;
	public TextView infoLabel14 = null;
	public TextView infoLabel15 = null;
	public TextView infoLabel16 = null;
	public TextView infoLabel17 = null;
	public TextView infoLabel18 = null;
	public TextView infoLabel19 = null;
	public TextView infoLabel20 = null;
	public TextView infoLabel21 = null;
	public TextView infoLabel22 = null;

	public RelativeLayout palaceBox1 = null;
	public RelativeLayout palaceBox2 = null;
	public RelativeLayout palaceBox3 = null;
	public RelativeLayout palaceBox4 = null;
	public RelativeLayout palaceBox5 = null;
	public RelativeLayout palaceBox6 = null;
	public RelativeLayout palaceBox7 = null;
	public RelativeLayout palaceBox8 = null;
	public RelativeLayout palaceBox9 = null;
	public RelativeLayout palaceBox10 = null;
	public RelativeLayout palaceBox11 = null;
	public RelativeLayout palaceBox12 = null;
	public LinearLayout borderLayout = null;

	/**
	 * Used for both border and fill when highlighted is set. It must be a form Color.parseColor
	 * accepts, such as "#RRGGBB", or applyPalaceBoxStyles throws IllegalArgumentException.
	 */
	public String highlightBoxColor = "#F2F2F0";

    /**
     * Holds the activity through a WeakReference so a queued message does not keep a finished
     * activity alive. The default Handler constructor binds to the creating thread's Looper, and
     * onCreate builds it, so handleMessage runs on the UI thread where views may be touched.
     */
    public static class ChartHandler extends Handler {
    	
        public WeakReference<ZwView> classActivity;
        
        public ChartHandler(ZwView parActivity)
        {
            this.classActivity = new WeakReference<ZwView>(parActivity);
        }
                
        @Override
        public void handleMessage(Message msg)
        {
        	ZwView activity = this.classActivity.get();            	
        	
            // The activity may already have been collected by the time a message arrives, so the
            // message is dropped.
            if (activity == null) 
            {
            	Log.v("mds", "Activity WeakReference fail");
                return;
            }
           
            switch(msg.what)
            {
            // Views are built before the loading overlay is hidden, so the spinner covers the
            // chart until it is filled.
            case 12345:
            {
            	ZwView.initView(activity);

				// The animation is cleared as well as hidden, or it would keep running on a view
				// that is gone.
				activity.loadingImage.clearAnimation();
				activity.loadingLayout.setVisibility(View.GONE);
				            	
            	break;
            }
            case 34567:
            {
            	ZwView.showDataError(activity);
            	break;
            }
            default:
            	break;
            }
            
            super.handleMessage(msg);
        }
    }

    /**
     * One age range row. With timeSpan_ "12-21" and birthYear_ 1990: startAge is 12 and endAge is
     * 1990 + 12 - 1 = 2001.
     */
    public class Decade
    {
    	public String rangeText = "";
    	public int startAge = 0;
    	public int endAge = 0;
    	public String label = "";
    	public String subtitle = "";

    	public Decade(String label_, String subtitle_, int birthYear_, String timeSpan_)
    	{
    		label = label_;
    		subtitle = subtitle_;
    		// A null or empty span leaves rangeText "" and both ages 0.
    		if (timeSpan_ == null)
    			return;

    		int len = timeSpan_.length();
    		if (len < 1)
    			return;
    		// rangeText is kept even when the parse below returns early, so a malformed span is
    		// still shown as text with ages 0.
    		rangeText = timeSpan_;

    		// find the position of the "-" separating the two numbers
    		int j;
    		for (j = 0; j < len; j += 1)
    		{
    			String dot = timeSpan_.substring(j, j + 1);
    			if (dot.equals("-"))
    				break;
    		}

    		// j == len means no "-" was found; j == 0 means the text starts with "-". Both leave
    		// the ages at 0.
    		if (j < 1 || j >= len)
    			return;

    		String s1 = timeSpan_.substring(0, j);
    		String s2 = timeSpan_.substring(j + 1);

    		// A side that is not a plain integer, such as "12 -21" or "12-", makes parseInt throw
    		// NumberFormatException out of the constructor.
    		startAge = Integer.parseInt(s1);
    		int endAge_ = Integer.parseInt(s2);
    		endAge = birthYear_ + startAge - 1;
    	}
    }

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zw_view);

		dataTable = new DataTable();
		colorEnabled = ZwSettings.readColorSetting(this);
		// Read straight from the "app_zw_set" preferences in private mode (0), not through
		// ZwSettings.
		showSiHua = getSharedPreferences("app_zw_set", 0).getBoolean("ssihuashow", false);
		styleSetting = ZwSettings.readStyleSetting(this);
		highlighted = ZwSettings.readHighlightSetting(this);

		fromBz = false;
		Intent intent = getIntent();
		if (intent != null)
		{
			fromBz = intent.getBooleanExtra("from_bz", false);
			if (noteText == null)
				noteText = "";
		}

		loadingLayout = (RelativeLayout) findViewById(R.id.bz_show_form_load_buffing_rl);
		loadingImage = (ImageView) findViewById(R.id.load_buffing_img);
		loadingLayout.setVisibility(View.GONE);

		// The handler exists before the loader is started below.
		handler = new ChartHandler(this);

		loadingLayout.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.loading_animation);
		loadingImage.startAnimation(animation);

		new DataLoader(this).start();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// redraw the chart when the settings differ from the ones it was drawn with
		if (ZwSettings.settingsChanged)
		{
			if (!(ZwSettings.pendingName.equals(ZwSettings.appliedName)
					&& ZwSettings.pendingTheme.equals(ZwSettings.appliedTheme)
					&& ZwSettings.pendingLevel == ZwSettings.appliedLevel
					&& ZwSettings.pendingSize == ZwSettings.appliedSize
					&& ZwSettings.pendingMode == ZwSettings.appliedMode
					&& ZwSettings.pendingStyle == ZwSettings.appliedStyle))
			{
				showResetDialog();
			}
			// Cleared whether or not the dialog was shown, so one change is compared only once.
			ZwSettings.settingsChanged = false;
		}
	}

	/**
	 * Styles the twelve boxes, then gives borderLayout a background whose border and fill are the
	 * same colour. With highlighted set this is a flat panel in highlightBoxColor; otherwise it is
	 * plain white. Stroke width and corner radius are 2 px.
	 */
	public final void applyPalaceBoxStyles()
	{
		applyBoxStyle(palaceBox1);
		applyBoxStyle(palaceBox2);
		applyBoxStyle(palaceBox3);
		applyBoxStyle(palaceBox4);
		applyBoxStyle(palaceBox5);
		applyBoxStyle(palaceBox6);
		applyBoxStyle(palaceBox7);
		applyBoxStyle(palaceBox8);
		applyBoxStyle(palaceBox9);
		applyBoxStyle(palaceBox10);
		applyBoxStyle(palaceBox11);
		applyBoxStyle(palaceBox12);

		LinearLayout layout = borderLayout;
		
    	int borderColor = Color.parseColor("#FFFFFF");
    	int fillColor = Color.parseColor("#FFFFFF");
    
    	if(highlighted)
    	{
    		borderColor = Color.parseColor(highlightBoxColor);
            fillColor = Color.parseColor(highlightBoxColor);
    	}

		GradientDrawable gradDraw = new GradientDrawable();
        gradDraw.setColor(fillColor);
        gradDraw.setCornerRadius(2);
        gradDraw.setStroke(2, borderColor);
        // Every palaceBox field and borderLayout must be set before this is called.
        layout.setBackground(gradDraw);
	}

	// step 1 enlarges the font scale, step 2 shrinks it; the scale is then applied to every view
	public final void adjustFontScale(int step)
	{
		// Reloaded from preferences first, so a step other than 1 or 2 still applies the stored
		// scale rather than a stale one.
		FontScale.currentScale = FontScale.readScale(this);

		if (step == 1)
		{
			// Steps compound: from 1.0, one enlargement gives about 1.0526 and one shrink gives
			// 0.95. Enlarging and then shrinking returns to 1.0 apart from float rounding. This
			// method sets no upper or lower bound.
			float newScale = FontScale.readScale(this) / 0.95F;
			SharedPreferences.Editor editor = getSharedPreferences("app_font", 0).edit();
			editor.putFloat("zw_font_scale_dt", newScale);
			// commit() writes synchronously, so the new scale is stored before any view below is
			// resized.
			editor.commit();
			FontScale.currentScale = newScale;
			Log.v("test", TextJoiner.begin("addFontSizeScale ").append(FontScale.currentScale).toString());
		}

		if (step == 2)
		{
			float newScale = FontScale.readScale(this) * 0.95F;
			SharedPreferences.Editor editor = getSharedPreferences("app_font", 0).edit();
			editor.putFloat("zw_font_scale_dt", newScale);
			editor.commit();
			FontScale.currentScale = newScale;
			Log.v("test", TextJoiner.begin("subFontSizeScale ").append(FontScale.currentScale).toString());
		}

		// Every view field is passed whether or not step changed the scale, so each must already
		// be bound.
		FontScale.applyScale(palaceText1, step);
		FontScale.applyScale(palaceText2, step);
		FontScale.applyScale(palaceText3, step);
		FontScale.applyScale(palaceText4, step);
		FontScale.applyScale(palaceText5, step);
		FontScale.applyScale(palaceText6, step);
		FontScale.applyScale(palaceText7, step);
		FontScale.applyScale(palaceText8, step);
		FontScale.applyScale(palaceText9, step);
		FontScale.applyScale(palaceText10, step);
		FontScale.applyScale(palaceText11, step);
		FontScale.applyScale(palaceText12, step);
		FontScale.applyScale(palaceText13, step);
		FontScale.applyScale(palaceText14, step);
		FontScale.applyScale(palaceText15, step);
		FontScale.applyScale(palaceText16, step);
		FontScale.applyScale(palaceText17, step);
		FontScale.applyScale(palaceText18, step);
		FontScale.applyScale(palaceText19, step);
		FontScale.applyScale(palaceText20, step);
		FontScale.applyScale(palaceText21, step);
		FontScale.applyScale(palaceText22, step);
		FontScale.applyScale(palaceText23, step);
		FontScale.applyScale(palaceText24, step);
		FontScale.applyScale(palaceText25, step);
		FontScale.applyScale(palaceText26, step);
		FontScale.applyScale(palaceText27, step);
		FontScale.applyScale(palaceText28, step);
		FontScale.applyScale(palaceText29, step);
		FontScale.applyScale(palaceText30, step);
		FontScale.applyScale(palaceText31, step);
		FontScale.applyScale(palaceText32, step);
		FontScale.applyScale(palaceText33, step);
		FontScale.applyScale(palaceText34, step);
		FontScale.applyScale(palaceText35, step);
		FontScale.applyScale(palaceText36, step);
		FontScale.applyScale(palaceText37, step);
		FontScale.applyScale(palaceText38, step);
		FontScale.applyScale(palaceText39, step);
		FontScale.applyScale(palaceText40, step);
		FontScale.applyScale(palaceText41, step);
		FontScale.applyScale(palaceText42, step);
		FontScale.applyScale(palaceText43, step);
		FontScale.applyScale(palaceText44, step);
		FontScale.applyScale(palaceText45, step);
		FontScale.applyScale(palaceText46, step);
		FontScale.applyScale(palaceText47, step);
		FontScale.applyScale(palaceText48, step);
		FontScale.applyScale(palaceLabel1, step);
		FontScale.applyScale(palaceLabel2, step);
		FontScale.applyScale(palaceLabel3, step);
		FontScale.applyScale(palaceLabel4, step);
		FontScale.applyScale(palaceLabel5, step);
		FontScale.applyScale(palaceLabel6, step);
		FontScale.applyScale(palaceLabel7, step);
		FontScale.applyScale(palaceLabel8, step);
		FontScale.applyScale(palaceLabel9, step);
		FontScale.applyScale(palaceLabel10, step);
		FontScale.applyScale(palaceLabel11, step);
		FontScale.applyScale(palaceLabel12, step);
		FontScale.applyScale(infoLabel1, step);
		FontScale.applyScale(infoLabel2, step);
		FontScale.applyScale(infoLabel3, step);
		FontScale.applyScale(infoLabel4, step);
		FontScale.applyScale(infoLabel5, step);
		FontScale.applyScale(infoLabel6, step);
		FontScale.applyScale(infoLabel7, step);
		FontScale.applyScale(infoLabel8, step);
		FontScale.applyScale(infoLabel9, step);
		FontScale.applyScale(infoLabel10, step);
		FontScale.applyScale(infoLabel11, step);
		FontScale.applyScale(infoLabel12, step);
		FontScale.applyScale(infoLabel13, step);
		FontScale.applyScale(infoLabel14, step);
		FontScale.applyScale(infoLabel15, step);
		FontScale.applyScale(infoLabel16, step);
		FontScale.applyScale(infoLabel17, step);
		FontScale.applyScale(infoLabel18, step);
		FontScale.applyScale(infoLabel19, step);
		FontScale.applyScale(infoLabel20, step);
		FontScale.applyScale(infoLabel21, step);
		FontScale.applyScale(infoLabel22, step);
		FontScale.applyScale(cellText1, step);
		FontScale.applyScale(cellText2, step);
		FontScale.applyScale(cellText3, step);
		FontScale.applyScale(cellText4, step);
		FontScale.applyScale(cellText5, step);
		FontScale.applyScale(cellText6, step);
		FontScale.applyScale(cellText7, step);
		FontScale.applyScale(cellText8, step);
		FontScale.applyScale(cellText9, step);
		FontScale.applyScale(cellText10, step);
		FontScale.applyScale(cellText11, step);
		FontScale.applyScale(cellText12, step);
		FontScale.applyScale(cellText13, step);
		FontScale.applyScale(cellText14, step);
		FontScale.applyScale(cellText15, step);
		FontScale.applyScale(cellText16, step);
		FontScale.applyScale(cellText17, step);
		FontScale.applyScale(cellText18, step);
		FontScale.applyScale(cellText19, step);
		FontScale.applyScale(cellText20, step);
		FontScale.applyScale(cellText21, step);
		FontScale.applyScale(cellText22, step);
		FontScale.applyScale(cellText23, step);
		FontScale.applyScale(cellText24, step);
		FontScale.applyScale(cellText25, step);
		FontScale.applyScale(cellText26, step);
		FontScale.applyScale(ageLabel1, step);
		FontScale.applyScale(ageLabel2, step);
		FontScale.applyScale(ageLabel3, step);
		FontScale.applyScale(ageLabel4, step);
		FontScale.applyScale(ageLabel12, step);
		FontScale.applyScale(ageLabel5, step);
		FontScale.applyScale(ageLabel11, step);
		FontScale.applyScale(ageLabel6, step);
		FontScale.applyScale(ageLabel10, step);
		FontScale.applyScale(ageLabel9, step);
		FontScale.applyScale(ageLabel8, step);
		FontScale.applyScale(ageLabel7, step);
		FontScale.applyScale(infoText1, step);
		FontScale.applyScale(infoText2, step);
		FontScale.applyScale(infoText3, step);
		FontScale.applyScale(infoText4, step);
		FontScale.applyScale(infoText5, step);
		FontScale.applyScale(infoText6, step);
		FontScale.applyScale(bothTimeView, step);
		FontScale.applyScale(bothRealTimeView, step);
		FontScale.applyScale(bzSexView, step);
		FontScale.applyScale(bzView, step);
		FontScale.applyScale(hintView, step);
		FontScale.applyScale(gongNameView, step);
		FontScale.applyScale(gongDetailView, step);
		FontScale.applyScale(gongRemarkView, step);
		FontScale.applyScale(gongDxNameView, step);
		FontScale.applyScale(bottomInfoText, step);
		FontScale.applyScale(infoText7, step);
		FontScale.applyScale(infoText8, step);
		FontScale.applyScale(checkBox, step);
		FontScale.applyScale(titleText, step);
		FontScale.applyScale(subtitleView, step);
		FontScale.applyScale(subtitleView2, step);
		FontScale.applyScale(detailView, step);

		applyFlagToCells(palaceCells1, step);
		applyFlagToCells(palaceCells2, step);
		applyFlagToCells(palaceCells3, step);
		applyFlagToCells(palaceCells4, step);
		applyFlagToCells(palaceCells5, step);
		applyFlagToCells(palaceCells6, step);
		applyFlagToCells(palaceCells7, step);
		applyFlagToCells(palaceCells8, step);
		applyFlagToCells(palaceCells9, step);
		applyFlagToCells(palaceCells10, step);
		applyFlagToCells(palaceCells11, step);
		applyFlagToCells(palaceCells12, step);
		applyFlagToCells(ringCells13, step);
		applyFlagToCells(ringCells14, step);
		applyFlagToCells(ringCells15, step);
		applyFlagToCells(ringCells16, step);
		applyFlagToCells(ringCells17, step);
		applyFlagToCells(ringCells18, step);
		applyFlagToCells(ringCells19, step);
		applyFlagToCells(ringCells20, step);
		applyFlagToCells(ringCells21, step);
		applyFlagToCells(ringCells22, step);
		applyFlagToCells(ringCells23, step);
		applyFlagToCells(ringCells24, step);

		// Either adapter may still be null. Those present are told to rebind their rows so list
		// items pick up the new scale.
		BaseAdapter adapter = this.decadeAdapter;
		if (adapter != null)
			adapter.notifyDataSetChanged();

		BaseAdapter otherAdapter = this.cycleAdapter;
		if (otherAdapter != null)
			otherAdapter.notifyDataSetChanged();
	}
}
