package com.example.mls.mdspaipan.zw;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mds.base.core.main.TextJoiner;
import mds.paipan.core.main.PanSession;
import mds.paipan.core.main.RecordTable;
import mds.paipan.core.main.common.BottomMenu;
import mds.paipan.core.main.common.FavoriteStorageFlags;
import mds.paipan.core.main.data.ChartStore;
import mds.paipan.core.main.data.NoteState;
import mds.paipan.core.main.model.ChartData;
import mds.paipan.core.main.ziwei.ChartBoard;
import mds.paipan.core.main.ziwei.StorageChoiceListener;
import mds.paipan.core.main.ziwei.ZwSettings;

import com.example.mls.mdspaipan.Us.EditableUserNote;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Chart data is loaded through loadChart, and the view is only built once the handler receives
 * code 12345. Until then the loading overlay in transLayout stays visible.
 */
public class ZwView extends Activity {

    // 12345: 盘数据加载完成；34567: 盘数据加载失败
    public static class ChartHandler extends Handler {
        public WeakReference<ZwView> viewRef;

        public ChartHandler(ZwView pt) {
            viewRef = new WeakReference<ZwView>(pt);
        }

        @Override
        public void handleMessage(Message msg) {
            ZwView pt = viewRef.get();
            // If the activity has already been collected, the message is dropped and nothing is
            // built or shown.
            if (pt == null) {
                Log.v("mds", "Activity WeakReference fail");
                return;
            }

            switch (msg.what) {
                case 12345:
                    // The views are filled before the loading animation is stopped and the overlay
                    // removed, so the overlay covers the chart until it is ready.
                    initView(pt);
                    pt.transImg.clearAnimation();
                    pt.transLayout.setVisibility(View.GONE);
                    break;
                case 34567:
                    showDataError(pt);
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    public class StarInfo {
        public String name;
        public String alias;
        public String starNote;

        /**
         * Fields start as empty strings, so readers never see null on a fresh instance.
         */
        public StarInfo() {
            this.name = "";
            this.alias = "";
            this.starNote = "";
        }
    }

    public class Decade {
        public String rangeText;
        public int startAge;
        public int endAge;
        public String label;
        public String subtitle;

        // rangeText 形如 "起-止"，endAge 由起始年龄和 ageSpan 推出
        public Decade(String labelText, String subtitleText, int ageSpan, String rangeText) {
            // Every field gets its default before any early return, so null, empty or dashless
            // text leaves "" and 0 rather than nulls. label and subtitle are assigned before the
            // checks, so they survive those returns.
            this.rangeText = "";
            this.startAge = 0;
            this.endAge = 0;
            this.label = "";
            this.subtitle = "";
            this.label = labelText;
            this.subtitle = subtitleText;
            String range = rangeText;
            if (range == null)
                return;
            int rangeLen = range.length();
            if (rangeLen < 1)
                return;

            this.rangeText = range;
            int dashIndex = 0;
            for (int i = 0; i < rangeLen; i++) {
                String ch = range.substring(i, i + 1);
                if (ch.equals("-")) {
                    dashIndex = i;
                    break;
                }
            }
            // dashIndex stays 0 when there is no dash or when the text starts with one. Both cases
            // return here with rangeText already set but startAge and endAge still 0.
            if ((dashIndex < 1) || (dashIndex >= rangeLen)) {
                return;
            }
            // A trailing dash, as in "5-", leaves an empty end part. Both halves go through
            // Integer.parseInt, so an empty or non-numeric part throws NumberFormatException out
            // of the constructor.
            String startText = range.substring(0, dashIndex);
            String endText = range.substring(dashIndex + 1);
            this.startAge = Integer.parseInt(startText);
            Integer.parseInt(endText);
            // endAge comes from startAge and ageSpan, not from the number after the dash. For
            // example, "6-15" with ageSpan 10 gives startAge 6 and endAge 6 + 10 - 1 = 15. With
            // ageSpan 12, the same text would give 17.
            this.endAge = ageSpan + this.startAge - 1;
        }
    }

    public class CalendarRow {
        public int sequence;
        public int endIndex;
        public String ganZhi;
        public String branchChar;

        public CalendarRow() {
            this.sequence = 0;
            this.endIndex = 0;
            this.ganZhi = "";
            this.branchChar = "";
        }
    }

    public class PalaceCell {
        public String key;
        public TextView nameView;
        public TextView aliasView;
        public TextView brightnessView;
        public TextView dxSihuaView;
        public TextView infoView;
        public int bgColor;

        public PalaceCell() {
            this.key = "";
            this.nameView = null;
            this.aliasView = null;
            this.brightnessView = null;
            this.dxSihuaView = null;
            this.infoView = null;
            // Cells start black until a real background colour is assigned.
            this.bgColor = Color.rgb(0, 0, 0);
        }
    }

    public PanSession playerSession;
    public ArrayList<CalendarRow> rows = null;
    public RecordTable jiTable;
    public LinearLayout zi;

    public String noteName = "", color = "#FEFCC0";
    public boolean tag = false;
    public boolean flag = false;
    public int alsBit = 0;
    public boolean flag_yg = false;

    //定义新的Handler
    public ChartHandler handler = null;
    //加载时显示的RelativeLayout
    public RelativeLayout transLayout = null;
    //加载动画图像
    public ImageView transImg = null;

    public ChartBoard jnb = null;

    public TextView tab00 = null;
    public TextView tab01 = null;
    public TextView tab02 = null;
    public TextView tab03 = null;
    public TextView tab04 = null;
    public CheckBox tab05 = null;
    public CheckBox tab06 = null;
    public CheckBox tab07 = null;
    public boolean fromBz = false;

    /**
     * The branches are listed in board order, read row by row from the top left: 巳午未申 on top, then
     * 辰/酉 and 卯/戌 as left and right sides, and 寅丑子亥 at the bottom.
     */
    public String bth1 = "巳", bth2 = "午", bth3 = "未", bth4 = "申", bth5 = "辰";
    public String bth6 = "酉", bth7 = "卯", bth8 = "戌", bth9 = "寅", bth10 = "丑";
    public String bth11 = "子", bth12 = "亥";

    public String branchValue1 = "";
    public String branchValue2 = "";
    public String branchValue3 = "";
    public String branchValue4 = "";
    public String branchValue5 = "";
    public String branchValue6 = "";
    public String branchValue7 = "";
    public String branchValue8 = "";
    public String branchValue9 = "";
    public String branchValue10 = "";
    public String branchValue11 = "";
    public String branchValue12 = "";

    public LinearLayout cellLayout1 = null;
    public LinearLayout cellLayout2 = null;
    public LinearLayout cellLayout3 = null;
    public LinearLayout cellLayout4 = null;
    public LinearLayout cellLayout5 = null;
    public LinearLayout cellLayout6 = null;
    public LinearLayout cellLayout7 = null;
    public LinearLayout cellLayout8 = null;
    public LinearLayout cellLayout9 = null;
    public LinearLayout cellLayout10 = null;
    public LinearLayout cellLayout11 = null;
    public LinearLayout cellLayout12 = null;
    public LinearLayout cellLayout13 = null;
    public LinearLayout cellLayout14 = null;
    public LinearLayout cellLayout15 = null;
    public LinearLayout cellLayout16 = null;
    public LinearLayout cellLayout17 = null;
    public LinearLayout cellLayout18 = null;
    public LinearLayout cellLayout19 = null;
    public LinearLayout cellLayout20 = null;
    public LinearLayout cellLayout21 = null;
    public LinearLayout cellLayout22 = null;
    public LinearLayout cellLayout23 = null;
    public LinearLayout cellLayout24 = null;

    public TextView cellTextView1 = null;
    public TextView cellTextView2 = null;
    public TextView cellTextView3 = null;
    public TextView cellTextView4 = null;
    public TextView cellTextView5 = null;
    public TextView cellTextView6 = null;
    public TextView cellTextView7 = null;
    public TextView cellTextView8 = null;
    public TextView cellTextView9 = null;
    public TextView cellTextView10 = null;
    public TextView cellTextView11 = null;
    public TextView cellTextView12 = null;
    public TextView cellTextView13 = null;
    public TextView cellTextView14 = null;
    public TextView cellTextView15 = null;
    public TextView cellTextView16 = null;
    public TextView cellTextView17 = null;
    public TextView cellTextView18 = null;
    public TextView cellTextView19 = null;
    public TextView cellTextView20 = null;
    public TextView cellTextView21 = null;
    public TextView cellTextView22 = null;
    public TextView cellTextView23 = null;
    public TextView cellTextView24 = null;
    public TextView cellTextView25 = null;
    public TextView cellTextView26 = null;
    public TextView cellTextView27 = null;
    public TextView cellTextView28 = null;
    public TextView cellTextView29 = null;
    public TextView cellTextView30 = null;
    public TextView cellTextView31 = null;
    public TextView cellTextView32 = null;
    public TextView cellTextView33 = null;
    public TextView cellTextView34 = null;
    public TextView cellTextView35 = null;
    public TextView cellTextView36 = null;
    public TextView cellTextView37 = null;
    public TextView cellTextView38 = null;
    public TextView cellTextView39 = null;
    public TextView cellTextView40 = null;
    public TextView cellTextView41 = null;
    public TextView cellTextView42 = null;
    public TextView cellTextView43 = null;
    public TextView cellTextView44 = null;
    public TextView cellTextView45 = null;
    public TextView cellTextView46 = null;
    public TextView cellTextView47 = null;
    public TextView cellTextView48 = null;

    public String cellText1 = "";
    public String cellText2 = "";
    public String cellText3 = "";
    public String cellText4 = "";
    public String cellText5 = "";
    public String cellText6 = "";
    public String cellText7 = "";
    public String cellText8 = "";
    public String cellText9 = "";
    public String cellText10 = "";
    public String cellText11 = "";
    public String cellText12 = "";
    public String cellText13 = "";
    public String cellText14 = "";
    public String cellText15 = "";
    public String cellText16 = "";
    public String cellText17 = "";
    public String cellText18 = "";
    public String cellText19 = "";
    public String cellText20 = "";
    public String cellText21 = "";
    public String cellText22 = "";
    public String cellText23 = "";
    public String cellText24 = "";
    public String cellText25 = "";
    public String cellText26 = "";
    public String cellText27 = "";
    public String cellText28 = "";
    public String cellText29 = "";
    public String cellText30 = "";
    public String cellText31 = "";
    public String cellText32 = "";
    public String cellText33 = "";
    public String cellText34 = "";
    public String cellText35 = "";
    public String cellText36 = "";
    public String cellText37 = "";
    public String cellText38 = "";
    public String cellText39 = "";
    public String cellText40 = "";
    public String cellText41 = "";
    public String cellText42 = "";
    public String cellText43 = "";
    public String cellText44 = "";
    public String cellText45 = "";
    public String cellText46 = "";
    public String cellText47 = "";
    public String cellText48 = "";

    public ArrowView arrow1 = null;
    public ArrowView arrow2 = null;
    public ArrowView arrow3 = null;
    public ArrowView arrow4 = null;
    public ArrowView arrow5 = null;
    public ArrowView arrow6 = null;
    public ArrowView arrow7 = null;
    public ArrowView arrow8 = null;
    public ArrowView arrow9 = null;
    public ArrowView arrow10 = null;
    public ArrowView arrow11 = null;
    public ArrowView arrow12 = null;
    public ArrowView arrow13 = null;
    public ArrowView arrow14 = null;
    public ArrowView arrow15 = null;
    public ArrowView arrow16 = null;
    public ArrowView arrow17 = null;
    public ArrowView arrow18 = null;
    public ArrowView arrow19 = null;
    public ArrowView arrow20 = null;
    public ArrowView arrow21 = null;
    public ArrowView arrow22 = null;
    public ArrowView arrow23 = null;
    public ArrowView arrow24 = null;
    public ArrowFromOriginView arrow25 = null;
    public ArrowView arrow26 = null;
    public ArrowView arrow27 = null;
    public ArrowFromOriginView arrow28 = null;
    public ArrowView arrow29 = null;
    public ArrowView arrow30 = null;
    public ArrowView arrow31 = null;
    public ArrowView arrow32 = null;
    public ArrowFromOriginView arrow33 = null;
    public ArrowView arrow34 = null;
    public ArrowView arrow35 = null;
    public ArrowFromOriginView arrow36 = null;
    public ArrowFromOriginView arrow37 = null;
    public ArrowView arrow38 = null;
    public ArrowView arrow39 = null;
    public ArrowFromOriginView arrow40 = null;
    public ArrowView arrow41 = null;
    public ArrowView arrow42 = null;
    public ArrowView arrow43 = null;
    public ArrowView arrow44 = null;
    public ArrowFromOriginView arrow45 = null;
    public ArrowView arrow46 = null;
    public ArrowView arrow47 = null;
    public ArrowFromOriginView arrow48 = null;

    public TextView labelView1 = null;
    public TextView labelView2 = null;
    public TextView labelView3 = null;
    public TextView labelView4 = null;
    public TextView labelView5 = null;
    public TextView labelView6 = null;
    public TextView labelView7 = null;
    public TextView labelView8 = null;
    public TextView labelView9 = null;
    public TextView labelView10 = null;
    public TextView labelView11 = null;
    public TextView labelView12 = null;
    public TextView labelView13 = null;
    public TextView labelView14 = null;
    public TextView labelView15 = null;
    public TextView labelView16 = null;
    public TextView labelView17 = null;
    public TextView labelView18 = null;
    public TextView labelView19 = null;
    public TextView labelView20 = null;
    public TextView labelView21 = null;
    public TextView labelView22 = null;
    public TextView labelView23 = null;
    public TextView labelView24 = null;
    public TextView labelView25 = null;
    public TextView labelView26 = null;
    public TextView labelView27 = null;
    public TextView labelView28 = null;
    public TextView labelView29 = null;
    public TextView labelView30 = null;
    public TextView labelView31 = null;
    public TextView labelView32 = null;
    public TextView labelView33 = null;
    public TextView labelView34 = null;
    public TextView labelView35 = null;
    public TextView labelView36 = null;
    public TextView labelView37 = null;
    public TextView labelView38 = null;
    public TextView labelView39 = null;
    public TextView labelView40 = null;
    public TextView labelView41 = null;
    public TextView labelView42 = null;
    public TextView labelView43 = null;
    public TextView labelView44 = null;
    public TextView labelView45 = null;
    public TextView labelView46 = null;
    public TextView labelView47 = null;
    public TextView labelView48 = null;
    public TextView labelView49 = null;
    public TextView labelView50 = null;
    public TextView labelView51 = null;
    public TextView labelView52 = null;
    public TextView labelView53 = null;
    public TextView labelView54 = null;
    public TextView labelView55 = null;
    public TextView labelView56 = null;
    public TextView labelView57 = null;
    public TextView labelView58 = null;
    public TextView labelView59 = null;
    public TextView labelView60 = null;
    public TextView labelView61 = null;
    public TextView labelView62 = null;
    public TextView labelView63 = null;
    public TextView labelView64 = null;
    public TextView labelView65 = null;
    public TextView labelView66 = null;
    public TextView labelView67 = null;
    public TextView labelView68 = null;
    public TextView labelView69 = null;
    public TextView labelView70 = null;
    public TextView labelView71 = null;
    public TextView labelView72 = null;
    public TextView labelView73 = null;
    public TextView labelView74 = null;
    public TextView labelView75 = null;
    public TextView labelView76 = null;
    public TextView labelView77 = null;
    public TextView labelView78 = null;
    public TextView labelView79 = null;
    public TextView labelView80 = null;
    public TextView labelView81 = null;
    public TextView labelView82 = null;
    public TextView labelView83 = null;
    public TextView labelView84 = null;

    public RelativeLayout palaceLayout1 = null;
    public RelativeLayout palaceLayout2 = null;
    public RelativeLayout palaceLayout3 = null;
    public RelativeLayout palaceLayout4 = null;
    public RelativeLayout palaceLayout5 = null;
    public RelativeLayout palaceLayout6 = null;
    public RelativeLayout palaceLayout7 = null;
    public RelativeLayout palaceLayout8 = null;
    public RelativeLayout palaceLayout9 = null;
    public RelativeLayout palaceLayout10 = null;
    public RelativeLayout palaceLayout11 = null;
    public RelativeLayout palaceLayout12 = null;

    public LinearLayout gridLayout = null;
    public GridView gridView = null;

    public TextView infoView1 = null;
    public TextView infoView2 = null;
    public TextView infoView3 = null;
    public TextView infoView4 = null;
    public TextView infoView5 = null;
    public TextView infoView6 = null;
    public TextView infoView7 = null;
    public TextView infoView8 = null;
    public TextView infoView9 = null;
    public TextView infoView10 = null;
    public TextView infoView11 = null;
    public TextView infoView12 = null;
    public TextView infoView13 = null;
    public TextView infoView14 = null;
    public TextView infoView15 = null;
    public TextView infoView16 = null;
    public TextView infoView17 = null;

    public String infoText1 = "";
    public String infoText2 = "";
    public String infoText3 = "";
    public String infoText4 = "";
    public String infoText5 = "";
    public String infoText6 = "";
    public String infoText7 = "";
    public String infoText8 = "";
    //当前选中的宫干
    public String currentGongGan = "";
    public String infoText9 = "";
    public int infoValue1 = 0;
    public int infoValue2 = 0;
    public int infoValue3 = 0;
    public int infoValue4 = 0;
    public SanFangSiZhengShape sanFangSiZhengShape = null;

    public ArrayList<PalaceCell> palaceCells1 = null;
    public ArrayList<PalaceCell> palaceCells2 = null;
    public ArrayList<PalaceCell> palaceCells3 = null;
    public ArrayList<PalaceCell> palaceCells4 = null;
    public ArrayList<PalaceCell> palaceCells5 = null;
    public ArrayList<PalaceCell> palaceCells6 = null;
    public ArrayList<PalaceCell> palaceCells7 = null;
    public ArrayList<PalaceCell> palaceCells8 = null;
    public ArrayList<PalaceCell> palaceCells9 = null;
    public ArrayList<PalaceCell> palaceCells10 = null;
    public ArrayList<PalaceCell> palaceCells11 = null;
    public ArrayList<PalaceCell> palaceCells12 = null;
    public ArrayList<PalaceCell> ringCells13 = null;
    public ArrayList<PalaceCell> ringCells14 = null;
    public ArrayList<PalaceCell> ringCells15 = null;
    public ArrayList<PalaceCell> ringCells16 = null;
    public ArrayList<PalaceCell> ringCells17 = null;
    public ArrayList<PalaceCell> ringCells18 = null;
    public ArrayList<PalaceCell> ringCells19 = null;
    public ArrayList<PalaceCell> ringCells20 = null;
    public ArrayList<PalaceCell> ringCells21 = null;
    public ArrayList<PalaceCell> ringCells22 = null;
    public ArrayList<PalaceCell> ringCells23 = null;
    public ArrayList<PalaceCell> ringCells24 = null;

    public ArrayList<Decade> decades = null;
    public String decadeText = "";

    public ArrayList<StarInfo> starInfos1 = null;
    public ArrayList<StarInfo> starInfos2 = null;
    public ArrayList<StarInfo> starInfos3 = null;
    public ArrayList<StarInfo> starInfos4 = null;
    public ArrayList<StarInfo> starInfos5 = null;
    public ArrayList<StarInfo> starInfos6 = null;
    public ArrayList<StarInfo> starInfos7 = null;
    public ArrayList<StarInfo> starInfos8 = null;
    public ArrayList<StarInfo> starInfos9 = null;
    public ArrayList<StarInfo> starInfos10 = null;
    public ArrayList<StarInfo> starInfos11 = null;
    public ArrayList<StarInfo> starInfos12 = null;

    public TextView summaryView = null;
    public String summaryText1 = "";
    public String summaryText2 = "";
    public String summaryText3 = "";
    public String summaryText4 = "";
    public String summaryText5 = "";
    public String summaryText6 = "";
    public String summaryText7 = "";
    public Boolean summaryFlag = Boolean.FALSE;
    public int summaryMode = 1;

    public String chartText1 = "";
    public String chartText2 = "";
    public String chartText3 = "";
    public String chartText4 = "";
    public String chartText5 = "";
    public String chartText6 = "";
    public String chartText7 = "";
    public String chartText8 = "";
    public String chartText9 = "";
    public String chartText10 = "";
    public String chartText11 = "";
    public String chartText12 = "";
    public String chartText13 = "";
    public String chartText14 = "";
    public String chartText15 = "";
    public String chartText16 = "";
    public String chartText17 = "";
    public String chartText18 = "";
    public ArrayList<String> chartTextList = null;
    public String chartExtra1 = "";
    public String chartExtra2 = "";
    public String chartExtra3 = "";
    public String chartExtra4 = "";
    public String chartExtra5 = "";
    public String chartExtra6 = "";

    public String starQingYang = "\u64ce\u7f8a";
    public String starTuoLuo = "\u9640\u7f57";
    public String starWenChang = "\u6587\u660c";
    public String starWenQu = "\u6587\u66f2";
    public String starHuoXing = "\u706b\u661f";
    public String starLingXing = "\u94c3\u661f";
    public String starZuoFu = "\u5de6\u8f85";
    public String starYouBi = "\u53f3\u5f3c";
    public String starTianYue = "\u5929\u94ba";
    public String starTianKui = "\u5929\u9b41";

    public String defaultBgColor = "#F2F2F0";
    public String selectedBgColor = "#DBCFC7";
    public String selectedBgColor2 = "#DCCFC6";
    public String selectedKey = "";
    public DecadeAdapter decadeAdapter = null;
    public CycleAdapter cycleAdapter = null;
    public LinearLayout adapterLayout = null;
    /**
     * There is one entry per palace, twelve in all. Labels default to a single space and notes to
     * an empty string.
     */
    public String[] cellLabels = {" ", " ", " ", " ", " ", " ", " ", " ", " ", " ", " ", " "};
    public String[] cellSubLabels = {" ", " ", " ", " ", " ", " ", " ", " ", " ", " ", " ", " "};
    public String[] cellNotes = {"", "", "", "", "", "", "", "", "", "", "", ""};
    public String[] cellSubNotes = {"", "", "", "", "", "", "", "", "", "", "", ""};
    public boolean firstShow = true;
    //当前宫干四化是否已高亮
    public boolean gongGanHighlighted = false;
    public int lastPosition = -1;
    public int currentPosition = -1;
    //收藏的存储方式：1 或 2
    public int favoriteStorageMode = -1;
    public LinearLayout extraLayout = null;
    public String extraText = "";

    //字体调整按钮
    public View.OnClickListener fontClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ZwView target;
            int mode;
            switch (view.getId()) {
                // Add passes mode 1 and sub passes mode 2 to setSelectedIndex. Reset returns early
                // and never reaches that call, and unknown ids are ignored.
                case com.example.mls.mdspaipan.R.id.pp_bottom_adjust_font_add:
                    target = ZwView.this;
                    mode = 1;
                    break;
                case com.example.mls.mdspaipan.R.id.pp_bottom_adjust_font_reset:
                    ZwView.resetFontScale(ZwView.this);
                    return;
                case com.example.mls.mdspaipan.R.id.pp_bottom_adjust_font_sub:
                    target = ZwView.this;
                    mode = 2;
                    break;
                default:
                    return;
            }
            ZwView.setSelectedIndex(target, mode);
        }
    };
    public BottomMenu menuHelper = null;
    public View.OnClickListener noteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == com.example.mls.mdspaipan.R.id.pp_bottom_note_edit_tv) {
                ZwView.openUserNote(ZwView.this);
            }
        }
    };
    public ChartData chartData = null;

    //再次点击同一宫干时取消高亮，否则切换到新宫干
    public static void setDxSihuaByGongGan(ZwView view, String gongGan) {
        TextJoiner.logJoined("setDxSihuaByGongGan ", gongGan, "test");
        if (!view.flag) {
            view.currentGongGan = gongGan;
        } else {
            boolean highlighted;
            // Clearing does not reset currentGongGan, so clicking the same stem again takes the
            // else branch and highlights it anew.
            if (view.currentGongGan.equals(gongGan) && view.gongGanHighlighted) {
                view.clearRingHighlights(gongGan);
                highlighted = false;
            } else {
                // An empty currentGongGan means nothing is highlighted yet, so there is nothing to
                // clear.
                if (view.currentGongGan.length() > 0) {
                    view.clearRingHighlights(view.currentGongGan);
                }
                // Only the twelve palaceCells lists are coloured here. The ringCells lists are
                // left as they are.
                view.setCellColors(gongGan, view.palaceCells1);
                view.setCellColors(gongGan, view.palaceCells2);
                view.setCellColors(gongGan, view.palaceCells3);
                view.setCellColors(gongGan, view.palaceCells4);
                view.setCellColors(gongGan, view.palaceCells5);
                view.setCellColors(gongGan, view.palaceCells6);
                view.setCellColors(gongGan, view.palaceCells7);
                view.setCellColors(gongGan, view.palaceCells8);
                view.setCellColors(gongGan, view.palaceCells9);
                view.setCellColors(gongGan, view.palaceCells10);
                view.setCellColors(gongGan, view.palaceCells11);
                view.setCellColors(gongGan, view.palaceCells12);
                view.currentGongGan = gongGan;
                highlighted = true;
            }
            view.gongGanHighlighted = highlighted;
        }
    }

    /**
     * startActivity does not wait for the new screen, so noteSetOpened is set as soon as the
     * launch is requested.
     */
    public static void openSetNote(ZwView view) {
        view.startActivity(new Intent(view, ZwSetNote.class));
        ZwSettings.noteSetOpened = true;
    }

    /**
     * The order of checks decides where the favorite goes. The storage-one flags win over the
     * storage-two flags, and only when neither is set does the stored mode decide.
     */
    public static void saveFavorite(ZwView view) {
        if (!FavoriteStorageFlags.storageOneA && !FavoriteStorageFlags.storageOneB) {
            if (FavoriteStorageFlags.storageTwoA || FavoriteStorageFlags.storageTwoB) {
                view.saveFavoriteStorageTwo();
                return;
            }
            // Mode 1 falls through to storage one and mode 2 goes to storage two. Any other value
            // saves nothing and only asks the user to pick a storage mode. favoriteStorageMode is
            // updated only on this path, so it keeps -1 when a flag decided.
            int mode = a.b.k.o.w0(view);
            view.favoriteStorageMode = mode;
            if (mode != 1) {
                if (mode != 2) {
                    //尚未设置存储方式时提示用户设置
                    AlertDialog.Builder builder = new AlertDialog.Builder(view);
                    builder.setMessage("\u8bf7\u8bbe\u7f6e\u6536\u85cf\u7684\u5b58\u50a8\u65b9\u5f0f");
                    builder.setPositiveButton("\u786e\u5b9a", new StorageChoiceListener(view))
                            .setNegativeButton("\u53d6\u6d88", null)
                            .create();
                    builder.show();
                    return;
                }
                view.saveFavoriteStorageTwo();
                return;
            }
        }
        view.saveFavoriteStorageOne();
    }

    //恢复默认字体大小
    public static void resetFontScale(ZwView view) {
        // Mode 0 is Context.MODE_PRIVATE. commit writes synchronously, so the scale of 1.0 is on
        // disk before recreate rebuilds the activity.
        SharedPreferences.Editor editor = view.getSharedPreferences("app_font", 0).edit();
        editor.putFloat("zw_font_scale_dt", 1.0F);
        editor.commit();
        view.recreate();
    }

    public static void openUserNote(ZwView view) {
        // The note source is set before the editor is launched.
        NoteState.noteSource = 4;
        view.startActivity(new Intent(view, EditableUserNote.class));
    }

    /**
     * The result is stored in chartData before the message is sent, so the code-12345 branch can
     * already read it. handler must exist before this call, otherwise sendEmptyMessage is called
     * on null.
     */
    public static void loadChart(ZwView view) {
        ChartData data = view.chartData = a.b.k.o.l(ChartStore.currentRecord(view), 0);
        // A null result sends 34567, which shows the data error and leaves the loading overlay in
        // place.
        view.handler.sendEmptyMessage(data != null ? 12345 : 34567);
    }
}
