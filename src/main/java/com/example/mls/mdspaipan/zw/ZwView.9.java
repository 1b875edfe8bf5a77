package com.example.mls.mdspaipan.zw;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mls.mdspaipan.R;

import app.core.ganzhi.GanZhi;
import app.core.record.RecordTask;
import app.core.user.UserInfo;
import app.core.ziwei.SihuaTable;
import util.text.TextJoiner;
import java.util.ArrayList;

public class ZwView extends Activity {

    public boolean colorEnabled = false;

    public boolean chooseStorage = false;
    public int gender = 0;
    public boolean highlighted = false;

    public SihuaTable dataTable = null;
    public TextView subtitleView = null;
    public TextView subtitleView2 = null;
    public TextView detailView = null;
    public TextView labJi = null;
    public CheckBox checkBox = null;
    public CheckBox showRulesCheck = null;
    public CheckBox autoRankCheckBox = null;

    public boolean fromBz = false;

    public String branchLabel4 = "申";
    public String slotText1 = "";
    public String birthText = "";
    public String monthStem2 = "";
    public String hourStem = "";

    public LinearLayout infoLayout1 = null;
    public LinearLayout infoLayout2 = null;
    public LinearLayout infoLayout3 = null;
    public LinearLayout infoLayout4 = null;

    public LinearLayout panelLayout1 = null;
    public LinearLayout panelLayout2 = null;
    public LinearLayout panelLayout3 = null;
    public LinearLayout panelLayout4 = null;
    public LinearLayout panelLayout5 = null;
    public LinearLayout panelLayout6 = null;
    public LinearLayout panelLayout7 = null;
    public LinearLayout panelLayout8 = null;
    public LinearLayout panelLayout9 = null;
    public LinearLayout panelLayout10 = null;
    public LinearLayout panelLayout11 = null;
    public LinearLayout panelLayout12 = null;

    public LinearLayout footerLayout = null;

    public TextView infoLabel1 = null;
    public TextView infoLabel2 = null;

    public String hourStemGodA = "";
    public String hourBranchGodA = "";
    public String dayStemGodB = "";

    public ArrowView siOutsideArrow = null;
    public ArrowView wuOutsideArrow = null;
    public ArrowView weiOutsideArrow = null;
    public ArrowView shenOutsideArrow = null;
    public ArrowView chenOutsideArrow = null;
    public ArrowView youOutsideArrow = null;
    public ArrowView maoOutsideArrow = null;
    public ArrowView xuOutsideArrow = null;
    public ArrowView yinOutsideArrow = null;
    public ArrowView chouOutsideArrow = null;
    public ArrowView ziOutsideArrow = null;
    public ArrowView haiOutsideArrow = null;

    public ArrowView siOutsideArrow2 = null;
    public ArrowView wuOutsideArrow2 = null;
    public ArrowView weiOutsideArrow2 = null;
    public ArrowView shenOutsideArrow2 = null;
    public ArrowView chenOutsideArrow2 = null;
    public ArrowView youOutsideArrow2 = null;
    public ArrowView maoOutsideArrow2 = null;
    public ArrowView xuOutsideArrow2 = null;
    public ArrowView yinOutsideArrow2 = null;
    public ArrowView chouOutsideArrow2 = null;
    public ArrowView ziOutsideArrow2 = null;
    public ArrowView haiOutsideArrow2 = null;

    public ArrowFromOriginView siInsideArrow = null;
    public ArrowView wuInsideArrow = null;
    public ArrowView weiInsideArrow = null;
    public ArrowFromOriginView shenInsideArrow = null;
    public ArrowView chenInsideArrow = null;
    public ArrowView youInsideArrow = null;
    public ArrowView maoInsideArrow = null;
    public ArrowView xuInsideArrow = null;
    public ArrowFromOriginView yinInsideArrow = null;
    public ArrowView chouInsideArrow = null;
    public ArrowView ziInsideArrow = null;
    public ArrowFromOriginView haiInsideArrow = null;

    public ArrowFromOriginView siInsideArrow2 = null;
    public ArrowView wuInsideArrow2 = null;
    public ArrowView weiInsideArrow2 = null;
    public ArrowFromOriginView shenInsideArrow2 = null;
    public ArrowView chenInsideArrow2 = null;
    public ArrowView youInsideArrow2 = null;
    public ArrowView maoInsideArrow2 = null;
    public ArrowView xuInsideArrow2 = null;
    public ArrowFromOriginView yinInsideArrow2 = null;
    public ArrowView chouInsideArrow2 = null;
    public ArrowView ziInsideArrow2 = null;
    public ArrowFromOriginView haiInsideArrow2 = null;

    public RelativeLayout siPalaceLayout = null;
    public RelativeLayout wuPalaceLayout = null;
    public RelativeLayout weiPalaceLayout = null;
    public RelativeLayout shenPalaceLayout = null;
    public RelativeLayout youPalaceLayout = null;
    public RelativeLayout xuPalaceLayout = null;
    public RelativeLayout haiPalaceLayout = null;
    public RelativeLayout ziPalaceLayout = null;
    public RelativeLayout chouPalaceLayout = null;
    public RelativeLayout yinPalaceLayout = null;
    public RelativeLayout maoPalaceLayout = null;
    public RelativeLayout chenPalaceLayout = null;

    public TextView gongDxNameView = null;
    public TextView bottomInfoText = null;

    public String chartDate = "";
    public String pendingSanFang = "";

    public SanFangSiZhengShape sanFangShape = null;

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

    public String rangeText = "";
    /**
     * Parsed with Color.parseColor in applyBorder, so it must stay in #RRGGBB or #AARRGGBB form.
     */
    public String colorBorder = "#DBCFC7";
    public String altBgColor = "#DCCFC6";

    public boolean ringsHighlighted = false;

    public class StarInfo {
        public String name = "";
        public String alias = "";
        public String starNote = "";
    }

    public class PalaceCell {
        public String key = "";
        public TextView nameView = null;
        public TextView aliasView = null;
        public TextView brightnessView = null;
        public TextView dxSihuaView = null;
        public TextView infoView = null;
        /**
         * Holds a text colour despite the name (see setCellColors).
         */
        public int bgColor = Color.rgb(0, 0, 0);
    }

    /**
     * Both this method and showSanFang do nothing until the shape view exists, so they may be
     * called before layout setup.
     */
    public final void applySanFang() {
        if (sanFangShape != null) {
            sanFangShape.setSanFang(chartDate);
        }
    }

    /**
     * Must run after the content view is set, because every field here comes from findViewById on
     * that layout. Only the si, shen, yin and hai inside arrows are ArrowFromOriginView. Each cast
     * has to match the type declared in the layout or it throws ClassCastException.
     */
    public final void bindViews() {
        subtitleView = (TextView) findViewById(R.id.zw_zihua_show_labquan_tv);
        subtitleView2 = (TextView) findViewById(R.id.zw_zihua_show_labke_tv);
        detailView = (TextView) findViewById(R.id.zw_zihua_show_lablu_tv);
        labJi = (TextView) findViewById(R.id.zw_zihua_show_labji_tv);

        checkBox = (CheckBox) findViewById(R.id.zw_zihua_show_cb);
        showRulesCheck = (CheckBox) findViewById(R.id.zw_ssihua_show_cb);
        autoRankCheckBox = (CheckBox) findViewById(R.id.zw_yellowbg_show_cb);

        subtitleView.setTextColor(Color.WHITE);
        subtitleView2.setTextColor(Color.WHITE);
        detailView.setTextColor(Color.WHITE);
        labJi.setTextColor(Color.WHITE);

        // The four legend labels use the same colours as the star names in setCellColors, so both
        // stay consistent through getStarColor.
        subtitleView.setBackgroundColor(getStarColor("权"));
        subtitleView2.setBackgroundColor(getStarColor("科"));
        detailView.setBackgroundColor(getStarColor("禄"));
        labJi.setBackgroundColor(getStarColor("忌"));

        siOutsideArrow = (ArrowView) findViewById(R.id.qm_zh_arrow_si_outside);
        wuOutsideArrow = (ArrowView) findViewById(R.id.qm_zh_arrow_wu_outside);
        weiOutsideArrow = (ArrowView) findViewById(R.id.qm_zh_arrow_wei_outside);
        shenOutsideArrow = (ArrowView) findViewById(R.id.qm_zh_arrow_shen_outside);
        chenOutsideArrow = (ArrowView) findViewById(R.id.qm_zh_arrow_chen_outside);
        youOutsideArrow = (ArrowView) findViewById(R.id.qm_zh_arrow_you_outside);
        maoOutsideArrow = (ArrowView) findViewById(R.id.qm_zh_arrow_mao_outside);
        xuOutsideArrow = (ArrowView) findViewById(R.id.qm_zh_arrow_xu_outside);
        yinOutsideArrow = (ArrowView) findViewById(R.id.qm_zh_arrow_yin_outside);
        chouOutsideArrow = (ArrowView) findViewById(R.id.qm_zh_arrow_chou_outside);
        ziOutsideArrow = (ArrowView) findViewById(R.id.qm_zh_arrow_zi_outside);
        haiOutsideArrow = (ArrowView) findViewById(R.id.qm_zh_arrow_hai_outside);

        siOutsideArrow2 = (ArrowView) findViewById(R.id.qm_zh_arrow_si_outside_two);
        wuOutsideArrow2 = (ArrowView) findViewById(R.id.qm_zh_arrow_wu_outside_two);
        weiOutsideArrow2 = (ArrowView) findViewById(R.id.qm_zh_arrow_wei_outside_two);
        shenOutsideArrow2 = (ArrowView) findViewById(R.id.qm_zh_arrow_shen_outside_two);
        chenOutsideArrow2 = (ArrowView) findViewById(R.id.qm_zh_arrow_chen_outside_two);
        youOutsideArrow2 = (ArrowView) findViewById(R.id.qm_zh_arrow_you_outside_two);
        maoOutsideArrow2 = (ArrowView) findViewById(R.id.qm_zh_arrow_mao_outside_two);
        xuOutsideArrow2 = (ArrowView) findViewById(R.id.qm_zh_arrow_xu_outside_two);
        yinOutsideArrow2 = (ArrowView) findViewById(R.id.qm_zh_arrow_yin_outside_two);
        chouOutsideArrow2 = (ArrowView) findViewById(R.id.qm_zh_arrow_chou_outside_two);
        ziOutsideArrow2 = (ArrowView) findViewById(R.id.qm_zh_arrow_zi_outside_two);
        haiOutsideArrow2 = (ArrowView) findViewById(R.id.qm_zh_arrow_hai_outside_two);

        siInsideArrow = (ArrowFromOriginView) findViewById(R.id.qm_zh_arrow_si_inside);
        wuInsideArrow = (ArrowView) findViewById(R.id.qm_zh_arrow_wu_inside);
        weiInsideArrow = (ArrowView) findViewById(R.id.qm_zh_arrow_wei_inside);

        shenInsideArrow = (ArrowFromOriginView) findViewById(R.id.qm_zh_arrow_shen_inside);
        chenInsideArrow = (ArrowView) findViewById(R.id.qm_zh_arrow_chen_inside);
        youInsideArrow = (ArrowView) findViewById(R.id.qm_zh_arrow_you_inside);
        maoInsideArrow = (ArrowView) findViewById(R.id.qm_zh_arrow_mao_inside);
        xuInsideArrow = (ArrowView) findViewById(R.id.qm_zh_arrow_xu_inside);

        yinInsideArrow = (ArrowFromOriginView) findViewById(R.id.qm_zh_arrow_yin_inside);
        chouInsideArrow = (ArrowView) findViewById(R.id.qm_zh_arrow_chou_inside);
        ziInsideArrow = (ArrowView) findViewById(R.id.qm_zh_arrow_zi_inside);

        haiInsideArrow = (ArrowFromOriginView) findViewById(R.id.qm_zh_arrow_hai_inside);
        siInsideArrow2 = (ArrowFromOriginView) findViewById(R.id.qm_zh_arrow_si_inside_two);
        wuInsideArrow2 = (ArrowView) findViewById(R.id.qm_zh_arrow_wu_inside_two);
        weiInsideArrow2 = (ArrowView) findViewById(R.id.qm_zh_arrow_wei_inside_two);
        shenInsideArrow2 = (ArrowFromOriginView) findViewById(R.id.qm_zh_arrow_shen_inside_two);
        chenInsideArrow2 = (ArrowView) findViewById(R.id.qm_zh_arrow_chen_inside_two);
        youInsideArrow2 = (ArrowView) findViewById(R.id.qm_zh_arrow_you_inside_two);
        maoInsideArrow2 = (ArrowView) findViewById(R.id.qm_zh_arrow_mao_inside_two);
        xuInsideArrow2 = (ArrowView) findViewById(R.id.qm_zh_arrow_xu_inside_two);

        yinInsideArrow2 = (ArrowFromOriginView) findViewById(R.id.qm_zh_arrow_yin_inside_two);
        chouInsideArrow2 = (ArrowView) findViewById(R.id.qm_zh_arrow_chou_inside_two);
        ziInsideArrow2 = (ArrowView) findViewById(R.id.qm_zh_arrow_zi_inside_two);

        haiInsideArrow2 = (ArrowFromOriginView) findViewById(R.id.qm_zh_arrow_hai_inside_two);

        // Redraws first and then persists the choice. Mode 0 is MODE_PRIVATE, and commit writes
        // synchronously on the UI thread.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean containsKey) {
                if (containsKey) {
                    ZwView.showTianganZihua(ZwView.this);
                } else {
                    ZwView.refreshLayout(ZwView.this);
                }
                SharedPreferences.Editor editor = ZwView.this.getSharedPreferences("app_zw_set", 0).edit();
                editor.putBoolean("zihuashow", containsKey);
                editor.commit();
            }
        });
        showRulesCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean visible) {
                // chooseStorage tracks the box state so other code can tell whether the outer ring
                // should be drawn.
                if (visible) {
                    chooseStorage = true;
                    ZwView.setGongGan(ZwView.this, pendingSanFang);
                } else {
                    chooseStorage = false;
                    // An empty pendingSanFang means no branch has been chosen yet, so there is
                    // nothing to clear and the flag is left as it is.
                    if (pendingSanFang.length() > 0) {
                        clearRingHighlights(pendingSanFang);
                        ringsHighlighted = false;
                    }
                }
                SharedPreferences.Editor editor = ZwView.this.getSharedPreferences("app_zw_set", 0).edit();
                editor.putBoolean("ssihuashow", visible);
                editor.commit();
            }
        });
        // Runs last so that every arrow field is already bound when the arrows are hidden.
        hideArrows();
    }

    /**
     * Each group of three branches gets all three palaces boxed. The branch's own cell is styled
     * again afterwards. A branch outside the twelve matches no group, and getBranchCell returning
     * null skips the final step.
     */
    public final void highlightBranch(String branch) {
        if (branch.equals("巳") || branch.equals("酉") || branch.equals("丑")) {
            applyBoxStyle(siPalaceLayout);
            applyBoxStyle(youPalaceLayout);
            applyBoxStyle(chouPalaceLayout);
        }
        if (branch.equals("申") || branch.equals("子") || branch.equals("辰")) {
            applyBoxStyle(shenPalaceLayout);
            applyBoxStyle(ziPalaceLayout);
            applyBoxStyle(chenPalaceLayout);
        }
        if (branch.equals("亥") || branch.equals("卯") || branch.equals("未")) {
            applyBoxStyle(haiPalaceLayout);
            applyBoxStyle(maoPalaceLayout);
            applyBoxStyle(weiPalaceLayout);
        }
        if (branch.equals("寅") || branch.equals("午") || branch.equals("戌")) {
            applyBoxStyle(yinPalaceLayout);
            applyBoxStyle(wuPalaceLayout);
            applyBoxStyle(xuPalaceLayout);
        }
        RelativeLayout cell = getBranchCell(branch);
        if (cell != null) {
            applyBoxStyle(cell);
        }
    }

    public final void showSanFang(String branch) {
        if (sanFangShape != null) {
            sanFangShape.setSanFang(branch);
        }
    }

    /**
     * Submits at most once, because the static RecordTask.done is set right after the first
     * submit. It is skipped entirely when the chart was opened from the bz side (fromBz).
     */
    public final void requestSanFangData() {
        if (RecordTask.enabled) {
            if (!RecordTask.done && !fromBz) {
                String str = rangeText;
                String userId = UserInfo.getUserId();
                new RecordTask(this, 1).submit(5, str, userId, "");
                RecordTask.done = true;
            }
        }
    }

    /**
     * When colouring is off, every label gets one fixed green instead of its star style.
     */
    public final void colorLabel(TextView view, String label) {
        if (colorEnabled) {
            applyStarStyle(view, label);
        } else {
            view.setTextColor(Color.rgb(121, 175, 149));
        }
    }

    /**
     * Text that is not one of the five elements leaves the current colour unchanged.
     */
    public final void setElementColor(TextView view, String text) {
        Color.rgb(8, 8, 8);
        if (text.equals("木")) {
            view.setTextColor(Color.rgb(34, 160, 54));
        } else if (text.equals("火")) {
            view.setTextColor(Color.rgb(230, 10, 10));
        } else if (text.equals("土")) {
            view.setTextColor(Color.rgb(199, 97, 20));
        } else if (text.equals("金")) {
            view.setTextColor(Color.rgb(0, 0, 205));
        } else if (text.equals("水")) {
            view.setTextColor(Color.rgb(10, 10, 10));
        }
    }

    public final void setTopInfo(String str, String str2) {
        if (gongDxNameView == null) {
            return;
        }
        if (str.length() < 1) {
            // 8 is View.GONE, so an empty stem removes the view from the layout instead of leaving
            // a blank gap.
            gongDxNameView.setVisibility(8);
            return;
        }
        // The spans assume str is exactly one stem character. After joining, index 0 is the stem,
        // index 1 is the newline and index 2 is the first character of str2. A longer str moves
        // the branch colour onto the wrong character.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(TextJoiner.join(str, "\n", str2));
        ForegroundColorSpan span1 = elementColorSpan(GanZhi.ganElement(str));
        ForegroundColorSpan span2 = elementColorSpan(GanZhi.zhiElement(str2));
        spannableStringBuilder.setSpan(span1, 0, 1, 34); // 天干前缀色块
        spannableStringBuilder.setSpan(span2, 2, 3, 34); // 地支前缀色块
        gongDxNameView.setText(spannableStringBuilder);
        // 0 is View.VISIBLE. This line is needed because an earlier call with an empty stem may
        // have hidden the view.
        gongDxNameView.setVisibility(0);
    }

    /**
     * A code with no branch element keeps the view's existing colour.
     */
    public final void setElementColorFromCode(TextView view, String code) {
        String element = GanZhi.zhiElement(code);
        if (element == null) {
            return;
        } else {
            setElementColor(view, element);
        }
    }

    /**
     * Rings are flagged before the labels are written. All twelve palace lists must be built
     * before this runs, since each one is iterated without a null check.
     */
    public final void refreshCells(String str, int i2) {
        applyFlagToAllRings(i2);
        setCellLabels(str, palaceCells1, i2);
        setCellLabels(str, palaceCells2, i2);
        setCellLabels(str, palaceCells3, i2);
        setCellLabels(str, palaceCells4, i2);
        setCellLabels(str, palaceCells5, i2);
        setCellLabels(str, palaceCells6, i2);
        setCellLabels(str, palaceCells7, i2);
        setCellLabels(str, palaceCells8, i2);
        setCellLabels(str, palaceCells9, i2);
        setCellLabels(str, palaceCells10, i2);
        setCellLabels(str, palaceCells11, i2);
        setCellLabels(str, palaceCells12, i2);
    }

    /**
     * Only titles of one or two characters are drawn. A two-character title shows just its second
     * character, and anything longer is skipped. Mode 1 writes into dxSihuaView with the green
     * style, mode 2 writes into infoView with the blue style, and any other mode draws nothing.
     * The list must be non-null and dataTable must be set first.
     */
    public final void setCellLabels(String str, ArrayList<PalaceCell> list, int i2) {
        for (int i3 = 0; i3 < list.size(); i3++) {
            PalaceCell cell = list.get(i3);
            String title = dataTable.getSihua(gender, str, cell.key);
            if (title != null && title.length() > 0) {
                if (i2 == 1 && cell.dxSihuaView != null) {
                    if (title.length() == 1) {
                        cell.dxSihuaView.setText(title);
                        cell.dxSihuaView.setVisibility(View.VISIBLE);
                        applyFilledStyle(cell.dxSihuaView);
                    }
                    if (title.length() == 2) {
                        cell.dxSihuaView.setText(title.substring(1, 2));
                        cell.dxSihuaView.setVisibility(View.VISIBLE);
                        applyFilledStyle(cell.dxSihuaView);
                    }
                }
                if (!(i2 != 2 || cell.infoView == null)) {
                    if (title.length() == 1) {
                        cell.infoView.setText(title);
                        cell.infoView.setVisibility(View.VISIBLE);
                        applyBlueStyle(cell.infoView);
                    }
                    if (title.length() == 2) {
                        cell.infoView.setText(title.substring(1, 2));
                        cell.infoView.setVisibility(View.VISIBLE);
                        applyBlueStyle(cell.infoView);
                    }
                }
            }
        }
    }

    /**
     * Recolours each star name that has a one- or two-character title, using the last character to
     * pick the colour. bgColor receives the text colour in effect before it is replaced with
     * white, not a background colour. Calling this twice on the same cells records white the
     * second time.
     */
    public final void setCellColors(String str, ArrayList<PalaceCell> list) {
        for (int i2 = 0; i2 < list.size(); i2++) {
            PalaceCell cell = list.get(i2);
            String title = dataTable.getSihua(gender, str, cell.key);
            if (title != null && title.length() > 0) {
                if (title.length() == 1) {
                    cell.bgColor = cell.nameView.getCurrentTextColor();
                    cell.nameView.setBackgroundColor(getStarColor(title));
                    cell.nameView.setTextColor(Color.WHITE);
                }
                if (title.length() == 2) {
                    cell.bgColor = cell.nameView.getCurrentTextColor();
                    cell.nameView.setBackgroundColor(getStarColor(title.substring(1, 2)));
                    cell.nameView.setTextColor(Color.WHITE);
                }
            }
        }
    }

    /**
     * The stroke uses the same colour as the fill, so the 3 px border only widens the filled area
     * and shows no outline.
     */
    public final void applyFilledStyle(TextView view) {
        int a1 =Color.parseColor("#449242");
        int a2 =Color.parseColor("#449242");
        android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
        gd.setColor(a2);
        gd.setCornerRadius(1);
        gd.setStroke(3, a1);
        view.setBackground(gd);
        view.setTextColor(Color.rgb(255, 254, 253));
    }

    /**
     * Same shape as applyFilledStyle but blue. It marks mode-2 labels so they can be told apart
     * from the green mode-1 labels.
     */
    public final void applyBlueStyle(TextView view) {
        int a1 =Color.parseColor("#1880DA");
        int a2 =Color.parseColor("#1880DA");
        android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
        gd.setColor(a2);
        gd.setCornerRadius(1);
        gd.setStroke(3, a1);
        view.setBackground(gd);
        view.setTextColor(Color.rgb(255, 254, 253));
    }

    public final void setBottomInfo(String str, String str2) {
        if (bottomInfoText == null) {
            return;
        }
        if (str.length() < 1) {
            // 8 is View.GONE, so an empty stem takes the line out of the layout.
            bottomInfoText.setVisibility(8);
            return;
        }
        // The spans assume str is exactly one stem character. After joining, index 0 is the stem,
        // index 1 is the newline and index 2 is the first character of str2. A longer str moves
        // the branch colour onto the wrong character.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(TextJoiner.join(str, "\n", str2));
        ForegroundColorSpan span1 = elementColorSpan(GanZhi.ganElement(str));
        ForegroundColorSpan span2 = elementColorSpan(GanZhi.zhiElement(str2));
        spannableStringBuilder.setSpan(span1, 0, 1, 34); // 天干前缀色块
        spannableStringBuilder.setSpan(span2, 2, 3, 34); // 地支前缀色块
        bottomInfoText.setText(spannableStringBuilder);
        // Makes the view visible again after an earlier empty call hid it.
        bottomInfoText.setVisibility(0);
    }

    /**
     * The red 2 px stroke never changes; only the fill switches to altBgColor while highlighted.
     * Color.parseColor throws IllegalArgumentException if colorBorder or altBgColor is set to a
     * malformed string.
     */
    public final void applyBorder(RelativeLayout layout) {
        int a1;
        int a2;
        a1 = Color.parseColor("#FF2222");
        a2 = Color.parseColor(colorBorder);
        if (highlighted) {
            a1 = Color.parseColor("#FF2222");
            a2 = Color.parseColor(altBgColor);
        }
        android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
        gd.setColor(a2);
        gd.setCornerRadius(1);
        gd.setStroke(2, a1);
        layout.setBackground(gd);
    }

    public final void checkMingGong(String str, String str2) {
        if (str.equals("命宫")) {
        }
    }
}
