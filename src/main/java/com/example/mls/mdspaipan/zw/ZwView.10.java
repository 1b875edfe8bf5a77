package com.example.mls.mdspaipan.zw;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mls.mdspaipan.R;

import app.base.core.lib.chart.SihuaTable;
import app.base.core.lib.chart.TextStyleHelper;
import app.base.core.lib.tables.ChartLookup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ZwView extends Activity {
    public int gender = 0;
    public boolean highlighted = false;
    public ImageView loadingImage = null;

    public CheckBox checkBox = null;

    public CheckBox autoRankCheckBox = null;

    /**
     * Numbered by position in the chart grid, read left to right and top to bottom around the
     * empty centre: 巳 午 未 申 on top, then 辰/酉 and 卯/戌 on the sides, and 寅 丑 子 亥 at the bottom. They
     * are not in branch order.
     */
    public String branchLabel1 = "巳";
    public String branchLabel2 = "午";
    public String branchLabel3 = "未";
    public String branchLabel4 = "申";
    public String branchLabel5 = "辰";
    public String branchLabel6 = "酉";
    public String branchLabel7 = "卯";
    public String branchLabel8 = "戌";
    public String branchLabel9 = "寅";
    public String branchLabel10 = "丑";
    public String branchLabel11 = "子";
    public String branchLabel12 = "亥";

    // Layouts holding the main stars of each palace
    public LinearLayout firstRow = null;
    public LinearLayout bodyLayout = null;
    public LinearLayout starLayout3 = null;
    public LinearLayout headerRow = null;
    public LinearLayout starLayout5 = null;
    public LinearLayout bodyRow = null;
    public LinearLayout starLayout7 = null;
    public LinearLayout starLayout8 = null;
    public LinearLayout dayRow = null;
    public LinearLayout starLayout10 = null;
    public LinearLayout starLayout11 = null;
    public LinearLayout starLayout12 = null;

    // Layouts holding the minor stars of each palace
    public LinearLayout minorStarLayout1 = null;
    public LinearLayout minorStarLayout2 = null;
    public LinearLayout minorStarLayout3 = null;
    public LinearLayout minorStarLayout4 = null;
    public LinearLayout minorStarLayout5 = null;
    public LinearLayout minorStarLayout6 = null;
    public LinearLayout minorStarLayout7 = null;
    public LinearLayout minorStarLayout8 = null;
    public LinearLayout minorStarLayout9 = null;
    public LinearLayout minorStarLayout10 = null;
    public LinearLayout minorStarLayout11 = null;
    public LinearLayout footerLayout = null;

    public TextView fontText = null;
    public TextView secondFontText = null;
    public TextView labelText = null;
    public TextView thirdFontText = null;
    public TextView secondLabelText = null;
    public String hourStemGod = "";

    public ArrowView arrowView = null;

    public TextView gongGanText1 = null;
    public TextView gongGanText2 = null;
    public TextView gongGanText3 = null;
    public TextView gongGanText4 = null;
    public TextView gongGanText5 = null;
    public TextView gongGanText6 = null;
    public TextView gongGanText7 = null;
    public TextView gongGanText8 = null;
    public TextView gongGanText9 = null;
    public TextView gongGanText10 = null;
    public TextView gongGanText11 = null;
    public TextView gongGanText12 = null;

    public TextView stemText1 = null;
    public TextView stemText2 = null;
    public TextView stemText3 = null;
    public TextView stemText4 = null;
    public TextView stemText5 = null;
    public TextView stemText6 = null;
    public TextView stemText7 = null;
    public TextView stemText8 = null;
    public TextView stemText9 = null;
    public TextView stemText10 = null;
    public TextView stemText11 = null;
    public TextView stemText12 = null;

    public TextView stageText1 = null;
    public TextView stageText2 = null;
    public TextView stageText3 = null;
    public TextView stageText4 = null;
    public TextView stageText5 = null;
    public TextView stageText6 = null;
    public TextView stageText7 = null;
    public TextView stageText8 = null;
    public TextView stageText9 = null;
    public TextView stageText10 = null;
    public TextView stageText11 = null;
    public TextView stageText12 = null;
    /**
     * palaceCells1 to palaceCells12 hold the main-star cells of palaces 1 to 12. ringCells13 to
     * ringCells24 hold the minor-star cells of the same palaces in the same order, so ringCells13
     * belongs to palace 1.
     */
    public ArrayList<ZwView.PalaceCell> palaceCells1 = null;
    public ArrayList<ZwView.PalaceCell> palaceCells2 = null;
    public ArrayList<ZwView.PalaceCell> palaceCells3 = null;
    public ArrayList<ZwView.PalaceCell> palaceCells4 = null;
    public ArrayList<ZwView.PalaceCell> palaceCells5 = null;
    public ArrayList<ZwView.PalaceCell> palaceCells6 = null;
    public ArrayList<ZwView.PalaceCell> palaceCells7 = null;
    public ArrayList<ZwView.PalaceCell> palaceCells8 = null;
    public ArrayList<ZwView.PalaceCell> palaceCells9 = null;
    public ArrayList<ZwView.PalaceCell> palaceCells10 = null;
    public ArrayList<ZwView.PalaceCell> palaceCells11 = null;
    public ArrayList<ZwView.PalaceCell> palaceCells12 = null;
    public ArrayList<ZwView.PalaceCell> ringCells13 = null;
    public ArrayList<ZwView.PalaceCell> ringCells14 = null;
    public ArrayList<ZwView.PalaceCell> ringCells15 = null;
    public ArrayList<ZwView.PalaceCell> ringCells16 = null;
    public ArrayList<ZwView.PalaceCell> ringCells17 = null;
    public ArrayList<ZwView.PalaceCell> ringCells18 = null;
    public ArrayList<ZwView.PalaceCell> ringCells19 = null;
    public ArrayList<ZwView.PalaceCell> ringCells20 = null;
    public ArrayList<ZwView.PalaceCell> ringCells21 = null;
    public ArrayList<ZwView.PalaceCell> ringCells22 = null;
    public ArrayList<ZwView.PalaceCell> ringCells23 = null;
    public ArrayList<ZwView.PalaceCell> ringCells24 = null;
    /**
     * Kept ordered by startAge through insertDecadeSorted.
     */
    public ArrayList<ZwView.Decade> decades = null;
    public ArrayList<ZwView.StarInfo> starList1 = null;

    /**
     * These colors go through Color.parseColor, so replacements must keep the "#RRGGBB" or
     * "#AARRGGBB" form, or styling throws IllegalArgumentException.
     */
    public String altBoxColor = "#F2F2F0";
    public String colorBorder = "#DBCFC7";
    public String altBgColor = "#DCCFC6";

    public static class ChartHandler extends Handler {
        public WeakReference<ZwView> viewRef;

        public ChartHandler(ZwView context) {
            // Holds the activity weakly so a queued message does not keep a finished activity in
            // memory. Once it is collected, later messages are logged and dropped.
            viewRef = new WeakReference<ZwView>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            ZwView view = viewRef.get();

            if (view == null) {
                Log.v("mds", "Activity WeakReference fail");
                return;
            }
            switch (msg.what) {
                case 12345:
                    // loadingImage and loadingLayout must be set by the time this message arrives,
                    // or this case throws NullPointerException.
                    ZwView.initView(view);
                    view.loadingImage.clearAnimation();
                    view.loadingLayout.setVisibility(View.GONE);
                    break;
                case 34567:
                    // The error case leaves the loading layout as it is.
                    ZwView.showDataError(view);
            }
            // Codes other than the two above get only Handler's default handling.
            super.handleMessage(msg);
        }
    }


    public final void applyFlagToCells(ArrayList<ZwView.PalaceCell> cells, int flag) {
        int i;

        // A null list is a no-op. Otherwise every cell gets the same flag on all five of its
        // views.
        if (cells == null) {
            return;
        }
        for (i = 0; i < cells.size(); i++) {
            ZwView.PalaceCell item;

            item = cells.get(i);
            TextStyleHelper.applyStyle(item.nameView, flag);
            TextStyleHelper.applyStyle(item.aliasView, flag);
            TextStyleHelper.applyStyle(item.brightnessView, flag);
            TextStyleHelper.applyStyle(item.dxSihuaView, flag);
            TextStyleHelper.applyStyle(item.infoView, flag);
        }
    }

    public final void applyBoxStyle(RelativeLayout layout) {
        int temp1 = Color.parseColor("#FFFFFF");
        int temp2 = Color.parseColor("#FFFFFF");

        if (this.highlighted) {
            temp1 = Color.parseColor(this.altBoxColor);
            temp2 = Color.parseColor(this.altBoxColor);
        }
        GradientDrawable backGroundDrawable = new GradientDrawable();
        // Fill and stroke share one color, so the border does not stand out from the fill.
        // Highlighting switches both to altBoxColor.
        backGroundDrawable.setColor(temp2);
        backGroundDrawable.setCornerRadius(2.0F);
        backGroundDrawable.setStroke(2, temp1);
        layout.setBackground(backGroundDrawable);
    }

    public final void applyBorderStyle(RelativeLayout layout) {
        int temp1 = Color.parseColor(this.colorBorder);
        int temp2 = Color.parseColor(this.colorBorder);

        if (this.highlighted) {
            temp1 = Color.parseColor(this.altBgColor);
            temp2 = Color.parseColor(this.altBgColor);
        }
        GradientDrawable backGroundDrawable = new GradientDrawable();
        // Same scheme with a thicker stroke in colorBorder, or in altBgColor when highlighted.
        backGroundDrawable.setColor(temp2);
        backGroundDrawable.setCornerRadius(1.0F);
        backGroundDrawable.setStroke(3, temp1);
        layout.setBackground(backGroundDrawable);
    }

    public final void insertDecadeSorted(ZwView.Decade date) {
        // decades must already be non-null.
        int num = this.decades.size();

        if (num == 0) {
            this.decades.add(date);
            return;
        }

        int i;
        for (i = 0; i < num; i++) {
            // Inserts before the first entry with a strictly greater start age, so entries with
            // equal start ages stay in arrival order. Example: with start ages 1, 11 and 21, a new
            // 11 goes to index 2.
            if (this.decades.get(i).startAge > date.startAge) {
                this.decades.add(i, date);
                break;
            }
        }

        // No entry starts later, so the new decade goes at the end.
        if (i == num) {
            this.decades.add(date);
        }
    }

    public final void fillChartTexts() {
        // Each palace adds its own star list first and then the priority-sorted matches, so the
        // list's stars sit ahead of the sorted ones in the same layout. The minor-star layout gets
        // the matches in their unsorted order. All twelve blocks repeat this with their own label,
        // layouts, cell lists and text views, so the numbering must stay aligned across all of
        // them.
        this.starList1 = this.buildStarList(this.branchLabel1);
        ArrayList<ZwView.StarInfo> loc = this.findMatches(this.branchLabel1);
        ArrayList<ZwView.StarInfo> name = this.sortByPriority(loc);
        String gongGan = this.lookupBranchByStem(this.branchLabel1);
        String stage = this.getStageName(this.branchLabel1);
        String stem = this.lookupStemByBranch(this.branchLabel1);
        this.addStarItems(this.firstRow, this.starList1, this.palaceCells1);
        this.addStarItems(this.firstRow, name, this.palaceCells1);
        this.addStarViews(this.minorStarLayout1, loc, this.ringCells13);
        this.gongGanText1.setText(gongGan);
        this.stemText1.setText(stem);
        this.stageText1.setText(stage);
        this.colorLabel(stageText1, stage);

        this.starList2 = this.buildStarList(this.branchLabel2);
        loc = this.findMatches(this.branchLabel2);
        name = this.sortByPriority(loc);
        gongGan = this.lookupBranchByStem(this.branchLabel2);
        stage = this.getStageName(this.branchLabel2);
        stem = this.lookupStemByBranch(this.branchLabel2);
        this.addStarItems(this.bodyLayout, this.starList2, this.palaceCells2);
        this.addStarItems(this.bodyLayout, name, this.palaceCells2);
        this.addStarViews(this.minorStarLayout2, loc, this.ringCells14);
        this.gongGanText2.setText(gongGan);
        this.stemText2.setText(stem);
        this.stageText2.setText(stage);
        this.colorLabel(stageText2, stage);

        this.dayStemMatchesA = this.buildStarList(this.branchLabel3);
        loc = this.findMatches(this.branchLabel3);
        name = this.sortByPriority(loc);
        gongGan = this.lookupBranchByStem(this.branchLabel3);
        stage = this.getStageName(this.branchLabel3);
        stem = this.lookupStemByBranch(this.branchLabel3);
        this.addStarItems(this.starLayout3, this.dayStemMatchesA, this.palaceCells3);
        this.addStarItems(this.starLayout3, name, this.palaceCells3);
        this.addStarViews(this.minorStarLayout3, loc, this.ringCells15);
        this.gongGanText3.setText(gongGan);
        this.stemText3.setText(stem);
        this.stageText3.setText(stage);
        this.colorLabel(stageText3, stage);

        this.hourStemMatchesA = this.buildStarList(this.branchLabel4);
        loc = this.findMatches(this.branchLabel4);
        name = this.sortByPriority(loc);
        gongGan = this.lookupBranchByStem(this.branchLabel4);
        stage = this.getStageName(this.branchLabel4);
        stem = this.lookupStemByBranch(this.branchLabel4);
        this.addStarItems(this.headerRow, this.hourStemMatchesA, this.palaceCells4);
        this.addStarItems(this.headerRow, name, this.palaceCells4);
        this.addStarViews(this.minorStarLayout4, loc, this.ringCells16);
        this.gongGanText4.setText(gongGan);
        this.stemText4.setText(stem);
        this.stageText4.setText(stage);
        this.colorLabel(stageText4, stage);

        this.starList5 = this.buildStarList(this.branchLabel5);
        loc = this.findMatches(this.branchLabel5);
        name = this.sortByPriority(loc);
        gongGan = this.lookupBranchByStem(this.branchLabel5);
        stage = this.getStageName(this.branchLabel5);
        stem = this.lookupStemByBranch(this.branchLabel5);
        this.addStarItems(this.starLayout5, this.starList5, this.palaceCells5);
        this.addStarItems(this.starLayout5, name, this.palaceCells5);
        this.addStarViews(this.minorStarLayout5, loc, this.ringCells17);
        this.gongGanText5.setText(gongGan);
        this.stemText5.setText(stem);
        this.stageText5.setText(stage);
        this.colorLabel(stageText5, stage);

        this.starList6 = this.buildStarList(this.branchLabel6);
        loc = this.findMatches(this.branchLabel6);
        name = this.sortByPriority(loc);
        gongGan = this.lookupBranchByStem(this.branchLabel6);
        stage = this.getStageName(this.branchLabel6);
        stem = this.lookupStemByBranch(this.branchLabel6);
        this.addStarItems(this.bodyRow, this.starList6, this.palaceCells6);
        this.addStarItems(this.bodyRow, name, this.palaceCells6);
        this.addStarViews(this.minorStarLayout6, loc, this.ringCells18);
        this.gongGanText6.setText(gongGan);
        this.stemText6.setText(stem);
        this.stageText6.setText(stage);
        this.colorLabel(stageText6, stage);

        this.dayBranchMatchesA = this.buildStarList(this.branchLabel7);
        loc = this.findMatches(this.branchLabel7);
        name = this.sortByPriority(loc);
        gongGan = this.lookupBranchByStem(this.branchLabel7);
        stage = this.getStageName(this.branchLabel7);
        stem = this.lookupStemByBranch(this.branchLabel7);
        this.addStarItems(this.starLayout7, this.dayBranchMatchesA, this.palaceCells7);
        this.addStarItems(this.starLayout7, name, this.palaceCells7);
        this.addStarViews(this.minorStarLayout7, loc, this.ringCells19);
        this.gongGanText7.setText(gongGan);
        this.stemText7.setText(stem);
        this.stageText7.setText(stage);
        this.colorLabel(stageText7, stage);

        this.hourBranchMatchesA = this.buildStarList(this.branchLabel8);
        loc = this.findMatches(this.branchLabel8);
        name = this.sortByPriority(loc);
        gongGan = this.lookupBranchByStem(this.branchLabel8);
        stage = this.getStageName(this.branchLabel8);
        stem = this.lookupStemByBranch(this.branchLabel8);
        this.addStarItems(this.starLayout8, this.hourBranchMatchesA, this.palaceCells8);
        this.addStarItems(this.starLayout8, name, this.palaceCells8);
        this.addStarViews(this.minorStarLayout8, loc, this.ringCells20);
        this.gongGanText8.setText(gongGan);
        this.stemText8.setText(stem);
        this.stageText8.setText(stage);
        this.colorLabel(stageText8, stage);

        this.starList9 = this.buildStarList(this.branchLabel9);
        loc = this.findMatches(this.branchLabel9);
        name = this.sortByPriority(loc);
        gongGan = this.lookupBranchByStem(this.branchLabel9);
        stage = this.getStageName(this.branchLabel9);
        stem = this.lookupStemByBranch(this.branchLabel9);
        this.addStarItems(this.dayRow, this.starList9, this.palaceCells9);
        this.addStarItems(this.dayRow, name, this.palaceCells9);
        this.addStarViews(this.minorStarLayout9, loc, this.ringCells21);
        this.gongGanText9.setText(gongGan);
        this.stemText9.setText(stem);
        this.stageText9.setText(stage);
        this.colorLabel(stageText9, stage);

        this.starList10 = this.buildStarList(this.branchLabel10);
        loc = this.findMatches(this.branchLabel10);
        name = this.sortByPriority(loc);
        gongGan = this.lookupBranchByStem(this.branchLabel10);
        stage = this.getStageName(this.branchLabel10);
        stem = this.lookupStemByBranch(this.branchLabel10);
        this.addStarItems(this.starLayout10, this.starList10, this.palaceCells10);
        this.addStarItems(this.starLayout10, name, this.palaceCells10);
        this.addStarViews(this.minorStarLayout10, loc, this.ringCells22);
        this.gongGanText10.setText(gongGan);
        this.stemText10.setText(stem);
        this.stageText10.setText(stage);
        this.colorLabel(stageText10, stage);

        this.fateMatchesA = this.buildStarList(this.branchLabel11);
        loc = this.findMatches(this.branchLabel11);
        name = this.sortByPriority(loc);
        gongGan = this.lookupBranchByStem(this.branchLabel11);
        stage = this.getStageName(this.branchLabel11);
        stem = this.lookupStemByBranch(this.branchLabel11);
        this.addStarItems(this.starLayout11, this.fateMatchesA, this.palaceCells11);
        this.addStarItems(this.starLayout11, name, this.palaceCells11);
        this.addStarViews(this.minorStarLayout11, loc, this.ringCells23);
        this.gongGanText11.setText(gongGan);
        this.stemText11.setText(stem);
        this.stageText11.setText(stage);
        this.colorLabel(stageText11, stage);

        this.extraMatchesA = this.buildStarList(this.branchLabel12);
        loc = this.findMatches(this.branchLabel12);
        name = this.sortByPriority(loc);
        gongGan = this.lookupBranchByStem(this.branchLabel12);
        stage = this.getStageName(this.branchLabel12);
        stem = this.lookupStemByBranch(this.branchLabel12);
        this.addStarItems(this.starLayout12, this.extraMatchesA, this.palaceCells12);
        this.addStarItems(this.starLayout12, name, this.palaceCells12);
        // The twelfth palace puts its minor stars in footerLayout, since there is no
        // minorStarLayout12.
        this.addStarViews(this.footerLayout, loc, this.ringCells24);
        this.gongGanText12.setText(gongGan);
        this.stemText12.setText(stem);
        this.stageText12.setText(stage);
        this.colorLabel(stageText12, stage);
    }

    public final void applyRedLabelStyle(TextView textView) {
        int temp1 = Color.parseColor("#FF0000");
        int temp2 = Color.parseColor("#FF0000");

        GradientDrawable backGroundDrawable = new GradientDrawable();
        backGroundDrawable.setColor(temp2);
        backGroundDrawable.setCornerRadius(10.0F);
        backGroundDrawable.setStroke(3, temp1);
        textView.setBackground(backGroundDrawable);
        // Near-white text on the red fill.
        textView.setTextColor(Color.rgb(254, 253, 252));
    }

    public final void applyFlagToAllRings(int flag) {
        // Only the twelve main palace lists are cleared; ringCells13 to ringCells24 keep their
        // contents.
        this.clearCells(this.palaceCells1, flag);
        this.clearCells(this.palaceCells2, flag);
        this.clearCells(this.palaceCells3, flag);
        this.clearCells(this.palaceCells4, flag);
        this.clearCells(this.palaceCells5, flag);
        this.clearCells(this.palaceCells6, flag);
        this.clearCells(this.palaceCells7, flag);
        this.clearCells(this.palaceCells8, flag);
        this.clearCells(this.palaceCells9, flag);
        this.clearCells(this.palaceCells10, flag);
        this.clearCells(this.palaceCells11, flag);
        this.clearCells(this.palaceCells12, flag);
    }

    public final void setTextIfNotNull(TextView view, String text) {
        // Only recolors the view by the element looked up for the text; the view's text is never
        // set. If no element is found, the view is left untouched.
        String result = ChartLookup.lookupElement(text);

        if (result == null) {
            return;
        }
        this.setElementColor(view, result);
    }

    public final void clearCells(ArrayList<ZwView.PalaceCell> cells, int flag) {
        // cells must be non-null here, unlike in applyFlagToCells.
        for (int i = 0; i < cells.size(); i++) {
            ZwView.PalaceCell item = cells.get(i);

            // Flag 1 clears only the sihua text, and flag 2 empties and hides the info line. Any
            // other flag does nothing. The null checks are needed because cells built in
            // addStarViews carry only a name view.
            if (flag == 1 && (item.dxSihuaView != null)) {
                item.dxSihuaView.setText("");
            }

            if (flag == 2 && (item.infoView != null)) {
                item.infoView.setText("");
                item.infoView.setVisibility(View.GONE);
            }
        }
    }

    public final void highlightCells(String gongGan, ArrayList<ZwView.PalaceCell> cells) {
        // cells must be non-null.
        for (int i = 0; i < cells.size(); i++) {
            ZwView.PalaceCell item = cells.get(i);
            // A cell matches when the table returns non-empty text for this gender, this stem and
            // the cell's star key.
            String temp1 = sihuaTable.getSihua(this.gender, gongGan, item.key);
            if (temp1 != null && temp1.length() > 0) {
                // Makes the background transparent and uses the cell's bgColor as the text color,
                // which is black unless set.
                item.nameView.setBackgroundColor(0);
                item.nameView.setTextColor(item.bgColor);
            }
        }
    }

    public final void clearRingHighlights(String gongGan) {
        Log.v("test", "clearDxSihHuaByGongGan " + gongGan);
        // Covers only palace lists 1 to 12, not the ring lists.
        this.highlightCells(gongGan, this.palaceCells1);
        this.highlightCells(gongGan, this.palaceCells2);
        this.highlightCells(gongGan, this.palaceCells3);
        this.highlightCells(gongGan, this.palaceCells4);
        this.highlightCells(gongGan, this.palaceCells5);
        this.highlightCells(gongGan, this.palaceCells6);
        this.highlightCells(gongGan, this.palaceCells7);
        this.highlightCells(gongGan, this.palaceCells8);
        this.highlightCells(gongGan, this.palaceCells9);
        this.highlightCells(gongGan, this.palaceCells10);
        this.highlightCells(gongGan, this.palaceCells11);
        this.highlightCells(gongGan, this.palaceCells12);
    }

    public final void clearTopTexts() {
        this.topText1.setText("");
        this.topText2.setText("");
        this.topText3.setText("");
        this.topText4.setText("");
        this.topText6.setText("");
        this.topText8.setText("");
        this.topText12.setText("");
        this.topText11.setText("");
        this.topText10.setText("");
        this.topText9.setText("");
        this.topText7.setText("");
        this.topText5.setText("");
    }

    public final void clearBottomTexts() {
        this.bottomText1.setText("");
        this.bottomText2.setText("");
        this.bottomText3.setText("");
        this.bottomText4.setText("");
        this.bottomText6.setText("");
        this.bottomText8.setText("");
        this.bottomText12.setText("");
        this.bottomText11.setText("");
        this.bottomText10.setText("");
        this.bottomText9.setText("");
        this.bottomText7.setText("");
        this.bottomText5.setText("");
    }

    public class StarInfo {
        public String name = "";
        public String alias = "";
        public String starNote = "";

        public StarInfo() {
        }
    }

    public class PalaceCell {
        public String key = "";
        public TextView nameView = null;
        public TextView aliasView = null;
        public TextView brightnessView = null;
        public TextView dxSihuaView = null;
        public TextView infoView = null;
        /**
         * Black by default. highlightCells also uses this value as the text color.
         */
        public int bgColor = Color.rgb(0, 0, 0);

        public PalaceCell() {
        }
    }

    public class Decade {
        public String rangeText = "";
        public int startAge = 0;
        public int endAge = 0;
        public String label = "";
        public String subtitle = "";

        // Parses a "start-end" range; the end age is counted from the start age and laoX
        public Decade(String label, String subtitle, int laoX, String miniYunRange) {
            this.label = label;
            this.subtitle = subtitle;
            // A null or empty range leaves rangeText empty and both ages at 0.
            if (miniYunRange == null) {
                return;
            }
            int i = miniYunRange.length();
            if (i >= 1) {
                this.rangeText = miniYunRange;
                int index, next;
                // Stops at the first "-". If there is none, index ends equal to the length.
                for (index = 0; index < i; index++) {
                    next = index + 1;
                    if (miniYunRange.substring(index, next).equals("-")) {
                        break;
                    }
                }

                // A dash is needed that is neither first nor missing: "-5" and "12" keep both ages
                // at 0, though rangeText is still stored. A second dash lands in endText, so
                // "5-6-7" makes the end parse throw.
                if ((index >= 1) && (index < i)) {
                    String startText = miniYunRange.substring(0, index);
                    String endText = miniYunRange.substring(index + 1);
                    this.startAge = Integer.parseInt(startText);
                    // The parsed end value is discarded, but the parse still runs, so a
                    // non-numeric end throws NumberFormatException out of the constructor.
                    Integer.parseInt(endText);
                    // Example: "6-15" with laoX 10 gives startAge 6 and endAge 15. With laoX 12 it
                    // gives endAge 17, whatever end the text states.
                    this.endAge = ((laoX + this.startAge) - 1);
                }
            }
        }
    }

    public class DecadeAdapter extends BaseAdapter {
        public Activity activity = null;
        public ArrayList<ZwView.Decade> decades = null;

        public DecadeAdapter(Activity activity, ArrayList<ZwView.Decade> decades) {
            this.activity = activity;
            this.decades = decades;
        }

        @Override
        public int getCount() {
            if (this.decades == null) {
                return 0;
            }
            // Position 0 is the fixed "大限前" row, so decade i sits at adapter position i+1.
            // selectedDecadeIndex is compared with adapter positions, so a value of 0 marks that
            // fixed row.
            return (1 + this.decades.size());
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = this.activity.getLayoutInflater();

            TextView nameText = null;
            View result = inflater.inflate(R.layout.zw_dxly_gv_item, null);
            if (result != null) {
                nameText = result.findViewById(R.id.zw_dxly_item_name_tv);
                TextStyleHelper.applyStyle(nameText, 0);
            }

            if (position == 0) {
                if (nameText == null) {
                    return result;
                }
                nameText.setText("大限前");
            } else {
                if (nameText == null) {
                    return result;
                }
                // Offset by one to skip the fixed first row.
                ZwView.Decade item = this.decades.get(position - 1);
                // Rendered as the range, a newline, then label and subtitle in parentheses.
                // Example: range "6-15", label "A" and subtitle "B" give "6-15\n(AB)".
                String text = item.rangeText + "\n(" + item.label;
                String name = text + item.subtitle;
                name = name + ")";
                nameText.setText(name);
            }
            if (position == selectedDecadeIndex) {
                if (nameText == null) {
                    return result;
                }
                nameText.setTextColor(Color.rgb(255, 0, 0));
                return result;
            }
            if (nameText == null) {
                return result;
            }
            nameText.setTextColor(Color.rgb(8, 8, 8));
            return result;
        }
    }

    public class CalendarRow {
        public int sequence = 0;
        public int endIndex = 0;
        public String ganZhi = "";
        public String branchChar = "";

        public CalendarRow() {
        }
    }

    public class CycleAdapter extends BaseAdapter {
        public Activity activity = null;
        public ArrayList<ZwView.CalendarRow> years = null;

        public CycleAdapter(Activity activity, ArrayList<ZwView.CalendarRow> years) {
            this.activity = activity;
            this.years = years;
        }

        @Override
        public int getCount() {
            if (this.years == null) {
                return 0;
            }
            // There is no leading fixed row here: a position maps straight to the years index, and
            // selectedCycleIndex is compared with that same index.
            return this.years.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = this.activity.getLayoutInflater();
            String value = "";
            TextView valueView = null;
            View result = inflater.inflate(R.layout.zw_dxly_gv_item, null);
            if (result != null) {
                valueView = result.findViewById(R.id.zw_dxly_item_name_tv);
                TextStyleHelper.applyStyle(valueView, 0);
            }

            if (valueView != null) {
                ZwView.CalendarRow item = this.years.get(position);
                // Example: sequence 3 and endIndex 25 give "3\n(25", followed by ganZhi,
                // branchChar and ")".
                value = item.sequence + "\n(";
                value = value + item.endIndex;
                value = value + item.ganZhi;
                value = value + item.branchChar;
                value = value + ")";
                valueView.setText(value);
            }

            if (position == selectedCycleIndex) {
                if (valueView == null) {
                    return result;
                }
                valueView.setTextColor(Color.rgb(255, 0, 0));

                return result;
            }
            if (valueView == null) {
                return result;
            }
            valueView.setTextColor(Color.rgb(8, 8, 8));
            return result;
        }
    }

    public class MatchCollector {
        public String text = "";
        public ArrayList<String> lines = null;

        public MatchCollector() {
            this.lines = new ArrayList<>();
        }

        public void appendLine(String line) {
            // Null and empty lines are skipped, and "\n" goes only between lines, so no blank
            // lines appear. Example: "a", "" and "b" give "a\nb".
            if (line == null) {
                return;
            }
            if (line.length() >= 1) {
                if (this.text.length() < 1) {
                    this.text = "";
                } else {
                    this.text += "\n";
                }
                this.text += line;
            }
        }

        public void appendLines(ArrayList<String> list) {
            // list must be non-null. Its entries go to lines through addUniqueLine, not into text.
            if (list.size() >= 1) {
                for (int i = 0; i < list.size(); i++) {
                    String line = list.get(i);
                    this.addUniqueLine(line);
                }

            }
        }

        public void addUniqueLine(String input) {
            if (input == null) {
                return;
            }
            if (input.length() >= 1) {
                int size = this.lines.size();

                // A linear scan drops exact duplicates and keeps first-seen order. Each add costs
                // one pass over lines.
                for (int i = 0; i < size; i++) {
                    String item = this.lines.get(i);
                    if (input.equals(item)) {
                        return;
                    }
                }
                this.lines.add(input);
            }
        }
    }

    public final void addStarViews(LinearLayout layout, ArrayList<ZwView.StarInfo> stars, ArrayList<ZwView.PalaceCell> palaceCells) {
        // stars must be non-null. palaceCells may be null, in which case no cells are recorded.
        for (int i = 0; i < stars.size(); i++) {

            LayoutInflater inflater = this.getLayoutInflater();

            LinearLayout result = (LinearLayout) inflater.inflate(R.layout.zw_zaxing_item, null);
            // A null inflation ends the whole loop, so the remaining stars get neither views nor
            // cells.
            if (result == null) {
                return;
            }
            ZwView.StarInfo starItem = stars.get(i);
            TextView starNameView = result.findViewById(R.id.zw_xing_name_tv);
            if (palaceCells != null) {
                // These cells carry only a key and a name view. Their other views stay null.
                ZwView.PalaceCell cell = new ZwView.PalaceCell();
                cell.key = starItem.name;
                cell.nameView = starNameView;
                palaceCells.add(cell);
            }
            if (starNameView != null) {
                // Only names of one or two characters are shown. Longer or empty names leave the
                // view blank, but it is still colored, added to the layout and registered as a
                // cell.
                if ((starItem.name.length() == 2) || (starItem.name.length() == 1)) {
                    starNameView.setText(starItem.name);
                }

                this.setStarTextColor(starNameView, starItem.name);
            }

            layout.addView(result);
        }
    }
}
