package com.example.mls.mdspaipan.zw;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.text.format.outline.TextJoiner;
import app.chart.core.data.stars.StemPairTable;
import app.chart.core.data.palace.PalaceTable;

/**
 * Activity that shows a twelve-cell chart, one cell per branch field. Each cell has a stem, mark,
 * palace name, decade range and body-mark view. The cells are always handled in the same fixed
 * order, starting with the Si cell.
 */
public class ZwView extends Activity {
    public boolean colorEnabled = false;
    public ImageView percentImg = null;
    public PalaceTable calendarTable = null;
    /**
     * Branch labels, one per cell. The lookups in refreshDisplay use them as keys, and Decade
     * stores them.
     */
    public String branchSi = "\u5df3";
    public String branchWu = "\u5348";
    public String branchWei = "\u672a";
    public String branchShen = "\u7533";
    public String branchChen = "\u8fb0";
    public String branchYou = "\u9149";
    public String branchMao = "\u536f";
    public String branchXu = "\u620c";
    public String branchYin = "\u5bc5";
    public String branchChou = "\u4e11";
    public String branchZi = "\u5b50";
    public String branchHai = "\u4ea5";
    /**
     * Empty until refreshDisplay accepts a pair for that branch. After that, each holds the last
     * accepted stem.
     */
    public String stemSi = "";
    public String stemWu = "";
    public String stemWei = "";
    public String stemShen = "";
    public String stemChen = "";
    public String stemYou = "";
    public String stemMao = "";
    public String stemXu = "";
    public String stemYin = "";
    public String stemChou = "";
    public String stemZi = "";
    public String stemHai = "";
    public LinearLayout layout = null;
    public LinearLayout layout18 = null;
    public LinearLayout layout19 = null;
    public TextView palaceNameSi = null;
    public TextView palaceNameWu = null;
    public TextView palaceNameWei = null;
    public TextView palaceNameShen = null;
    public TextView palaceNameChen = null;
    public TextView palaceNameYou = null;
    public TextView palaceNameMao = null;
    public TextView palaceNameXu = null;
    public TextView palaceNameYin = null;
    public TextView palaceNameChou = null;
    public TextView palaceNameZi = null;
    public TextView palaceNameHai = null;
    public TextView decadeSi = null;
    public TextView decadeWu = null;
    public TextView decadeWei = null;
    public TextView decadeShen = null;
    public TextView decadeChen = null;
    public TextView decadeYou = null;
    public TextView decadeMao = null;
    public TextView decadeXu = null;
    public TextView decadeYin = null;
    public TextView decadeChou = null;
    public TextView decadeZi = null;
    public TextView decadeHai = null;
    public TextView stemViewSi = null;
    public TextView stemViewWu = null;
    public TextView stemViewWei = null;
    public TextView stemViewShen = null;
    public TextView stemViewChen = null;
    public TextView stemViewYou = null;
    public TextView stemViewMao = null;
    public TextView stemViewXu = null;
    public TextView stemViewYin = null;
    public TextView stemViewChou = null;
    public TextView stemViewZi = null;
    public TextView stemViewHai = null;
    public TextView markViewSi = null;
    public TextView markViewWu = null;
    public TextView markViewWei = null;
    public TextView markViewShen = null;
    public TextView markViewChen = null;
    public TextView markViewYou = null;
    public TextView markViewMao = null;
    public TextView markViewXu = null;
    public TextView markViewYin = null;
    public TextView markViewChou = null;
    public TextView markViewZi = null;
    public TextView markViewHai = null;
    public ArrowView arrowView = null;
    public TextView bodyMarkSi = null;
    public TextView bodyMarkWu = null;
    public TextView bodyMarkWei = null;
    public TextView bodyMarkShen = null;
    public TextView bodyMarkChen = null;
    public TextView bodyMarkYou = null;
    public TextView bodyMarkMao = null;
    public TextView bodyMarkXu = null;
    public TextView bodyMarkYin = null;
    public TextView bodyMarkChou = null;
    public TextView bodyMarkZi = null;
    public TextView bodyMarkHai = null;
    public TextView statusText = null;
    /**
     * Key for StemPairTable.pairFor. It is shared by all twelve cells in one refresh.
     */
    public String stemKey = "";
    public String secondaryKey = "";
    public String palaceKey = "";
    /**
     * Compared with each branch label. Only an exact string match gets the body mark.
     */
    public String bodyBranch = "";
    /**
     * Added to each decade's start age, so it must be set before refreshDisplay for the years to
     * be meaningful.
     */
    public int baseYear = 0;
    public String auxText = "";
    public String decadeKey = "";
    /**
     * Passed to calendarTable.decadeRange together with decadeKey for every cell.
     */
    public Boolean forwardOrder = Boolean.FALSE;
    public String selectedBranch = "";
    /**
     * Compared with each palace name to set selectedBranch. An empty value matches only a name
     * that is also empty.
     */
    public String selectedPalaceName = "";
    public String[] cellTexts = {" ", " ", " ", " ", " ", " ", " ", " ", " ", " ", " ", " "};
    public boolean midLayoutEnabled = true;

    /** One decade entry of a palace; the range text has the form "start-end". */
    public class Decade {
        public String rawRange = "";
        public int startAge = 0;
        public int startYear = 0;
        public String stem = "";
        public String branch = "";

        /**
         * stem and branch are always stored. The age and year fields are filled only when range
         * has a '-' with text on both sides. Null or empty input leaves rawRange "", startAge 0
         * and startYear 0. Text with no '-', or with '-' first, keeps rawRange but leaves both
         * numbers 0.
         */
        public Decade(String stem, String branch, int baseYear, String range) {
            this.stem = stem;
            this.branch = branch;
            if (range == null) {
                return;
            }
            int length = range.length();
            if (length < 1) {
                return;
            }
            rawRange = range;
            int idx;
            int next;
            // Stops at the first '-'. When none is found, idx ends equal to length, and the check
            // below rejects it.
            for (idx = 0; idx < length; idx = next) {
                next = idx + 1;
                if (range.substring(idx, next).equals("-")) {
                    break;
                }
            }
            // idx >= 1 needs a start number before the dash. idx < length needs a dash to exist. A
            // trailing dash passes this check but leaves endText empty, so the parse below throws.
            if (idx >= 1 && idx < length) {
                String startText = range.substring(0, idx);
                String endText = range.substring(idx + 1);
                // A start or end that is not a plain int, such as "6 ", throws
                // NumberFormatException out of the constructor, and so out of refreshDisplay.
                startAge = Integer.parseInt(startText);
                Integer.parseInt(endText);
                // The start age counts from 1, so age 1 maps to baseYear itself. For example,
                // "6-15" with baseYear 1990 gives startAge 6 and startYear 1990 + 6 - 1 = 1995.
                // While baseYear is still 0, startYear is just startAge - 1.
                startYear = baseYear + startAge - 1;
            }
        }
    }

    /**
     * Fills all twelve cells in two passes. The first pass sets the stem fields. The second pass
     * reads those fields when it builds each Decade, so the stem pass must stay ahead of the
     * decade pass. Before calling, calendarTable and every cell view must be assigned, because
     * they all start as null.
     */
    public final void refreshDisplay() {
        String pairSi = StemPairTable.pairFor(stemKey, branchSi);
        // Only a two-character result is used: the first character is the stem and the second is
        // the mark. Any other result leaves this cell's views and stemSi unchanged from the last
        // refresh.
        if (pairSi != null && pairSi.length() == 2) {
            String stem = pairSi.substring(0, 1);
            String mark = pairSi.substring(1, 2);
            stemViewSi.setText(stem);
            markViewSi.setText(mark);
            // Colour styling is extra and applies only when colorEnabled is set. The plain text
            // above is written either way.
            if (colorEnabled) {
                setTextIfNotNull(stemViewSi, stem);
                setElementColorFromCode(markViewSi, mark);
            }
            stemSi = stem;
        }
        String pairWu = StemPairTable.pairFor(stemKey, branchWu);
        if (pairWu != null && pairWu.length() == 2) {
            String stem = pairWu.substring(0, 1);
            String mark = pairWu.substring(1, 2);
            stemViewWu.setText(stem);
            markViewWu.setText(mark);
            if (colorEnabled) {
                setTextIfNotNull(stemViewWu, stem);
                setElementColorFromCode(markViewWu, mark);
            }
            stemWu = stem;
        }
        String pairWei = StemPairTable.pairFor(stemKey, branchWei);
        if (pairWei != null && pairWei.length() == 2) {
            String stem = pairWei.substring(0, 1);
            String mark = pairWei.substring(1, 2);
            stemViewWei.setText(stem);
            markViewWei.setText(mark);
            if (colorEnabled) {
                setTextIfNotNull(stemViewWei, stem);
                setElementColorFromCode(markViewWei, mark);
            }
            stemWei = stem;
        }
        String pairShen = StemPairTable.pairFor(stemKey, branchShen);
        if (pairShen != null && pairShen.length() == 2) {
            String stem = pairShen.substring(0, 1);
            String mark = pairShen.substring(1, 2);
            stemViewShen.setText(stem);
            markViewShen.setText(mark);
            if (colorEnabled) {
                setTextIfNotNull(stemViewShen, stem);
                setElementColorFromCode(markViewShen, mark);
            }
            stemShen = stem;
        }
        String pairChen = StemPairTable.pairFor(stemKey, branchChen);
        if (pairChen != null && pairChen.length() == 2) {
            String stem = pairChen.substring(0, 1);
            String mark = pairChen.substring(1, 2);
            stemViewChen.setText(stem);
            markViewChen.setText(mark);
            if (colorEnabled) {
                setTextIfNotNull(stemViewChen, stem);
                setElementColorFromCode(markViewChen, mark);
            }
            stemChen = stem;
        }
        String pairYou = StemPairTable.pairFor(stemKey, branchYou);
        if (pairYou != null && pairYou.length() == 2) {
            String stem = pairYou.substring(0, 1);
            String mark = pairYou.substring(1, 2);
            stemViewYou.setText(stem);
            markViewYou.setText(mark);
            if (colorEnabled) {
                setTextIfNotNull(stemViewYou, stem);
                setElementColorFromCode(markViewYou, mark);
            }
            stemYou = stem;
        }
        String pairMao = StemPairTable.pairFor(stemKey, branchMao);
        if (pairMao != null && pairMao.length() == 2) {
            String stem = pairMao.substring(0, 1);
            String mark = pairMao.substring(1, 2);
            stemViewMao.setText(stem);
            markViewMao.setText(mark);
            if (colorEnabled) {
                setTextIfNotNull(stemViewMao, stem);
                setElementColorFromCode(markViewMao, mark);
            }
            stemMao = stem;
        }
        String pairXu = StemPairTable.pairFor(stemKey, branchXu);
        if (pairXu != null && pairXu.length() == 2) {
            String stem = pairXu.substring(0, 1);
            String mark = pairXu.substring(1, 2);
            stemViewXu.setText(stem);
            markViewXu.setText(mark);
            if (colorEnabled) {
                setTextIfNotNull(stemViewXu, stem);
                setElementColorFromCode(markViewXu, mark);
            }
            stemXu = stem;
        }
        String pairYin = StemPairTable.pairFor(stemKey, branchYin);
        if (pairYin != null && pairYin.length() == 2) {
            String stem = pairYin.substring(0, 1);
            String mark = pairYin.substring(1, 2);
            stemViewYin.setText(stem);
            markViewYin.setText(mark);
            if (colorEnabled) {
                setTextIfNotNull(stemViewYin, stem);
                setElementColorFromCode(markViewYin, mark);
            }
            stemYin = stem;
        }
        String pairChou = StemPairTable.pairFor(stemKey, branchChou);
        if (pairChou != null && pairChou.length() == 2) {
            String stem = pairChou.substring(0, 1);
            String mark = pairChou.substring(1, 2);
            stemViewChou.setText(stem);
            markViewChou.setText(mark);
            if (colorEnabled) {
                setTextIfNotNull(stemViewChou, stem);
                setElementColorFromCode(markViewChou, mark);
            }
            stemChou = stem;
        }
        String pairZi = StemPairTable.pairFor(stemKey, branchZi);
        if (pairZi != null && pairZi.length() == 2) {
            String stem = pairZi.substring(0, 1);
            String mark = pairZi.substring(1, 2);
            stemViewZi.setText(stem);
            markViewZi.setText(mark);
            if (colorEnabled) {
                setTextIfNotNull(stemViewZi, stem);
                setElementColorFromCode(markViewZi, mark);
            }
            stemZi = stem;
        }
        String pairHai = StemPairTable.pairFor(stemKey, branchHai);
        if (pairHai != null && pairHai.length() == 2) {
            String stem = pairHai.substring(0, 1);
            String mark = pairHai.substring(1, 2);
            stemViewHai.setText(stem);
            markViewHai.setText(mark);
            if (colorEnabled) {
                setTextIfNotNull(stemViewHai, stem);
                setElementColorFromCode(markViewHai, mark);
            }
            stemHai = stem;
        }
        // The local copy keeps all twelve palace-name lookups on one key for the whole pass.
        String palaceKey = this.palaceKey;
        String nameSi = PalaceTable.palaceName(palaceKey, branchSi);
        TextJoiner.setConcatenated(nameSi, " ", palaceNameSi);
        // Each match overwrites selectedBranch, so if two cells match, the later cell in this
        // order wins. When no cell matches, selectedBranch keeps its earlier value.
        if (nameSi.equals(selectedPalaceName)) {
            selectedBranch = branchSi;
        }
        String rangeSi = calendarTable.decadeRange(decadeKey, forwardOrder, nameSi);
        decadeSi.setText(rangeSi);
        checkMingGong(nameSi, branchSi);
        // The stem here is whatever the first pass left in stemSi. If that lookup was rejected, it
        // is the value from an earlier refresh, or "" on the first refresh.
        insertDecadeSorted(new Decade(stemSi, branchSi, baseYear, rangeSi));
        // Only the cell whose branch equals bodyBranch is written here. The other body-mark views
        // are not cleared, so text from an earlier refresh stays. An empty bodyBranch matches no
        // cell.
        if (branchSi.equals(bodyBranch)) {
            bodyMarkSi.setText("\u8eab");
            applyRedLabelStyle(bodyMarkSi);
        }
        String nameWu = PalaceTable.palaceName(palaceKey, branchWu);
        TextJoiner.setConcatenated(nameWu, " ", palaceNameWu);
        if (nameWu.equals(selectedPalaceName)) {
            selectedBranch = branchWu;
        }
        String rangeWu = calendarTable.decadeRange(decadeKey, forwardOrder, nameWu);
        decadeWu.setText(rangeWu);
        checkMingGong(nameWu, branchWu);
        insertDecadeSorted(new Decade(stemWu, branchWu, baseYear, rangeWu));
        if (branchWu.equals(bodyBranch)) {
            bodyMarkWu.setText("\u8eab");
            applyRedLabelStyle(bodyMarkWu);
        }
        String nameWei = PalaceTable.palaceName(palaceKey, branchWei);
        TextJoiner.setConcatenated(nameWei, " ", palaceNameWei);
        if (nameWei.equals(selectedPalaceName)) {
            selectedBranch = branchWei;
        }
        String rangeWei = calendarTable.decadeRange(decadeKey, forwardOrder, nameWei);
        decadeWei.setText(rangeWei);
        checkMingGong(nameWei, branchWei);
        insertDecadeSorted(new Decade(stemWei, branchWei, baseYear, rangeWei));
        if (branchWei.equals(bodyBranch)) {
            bodyMarkWei.setText("\u8eab");
            applyRedLabelStyle(bodyMarkWei);
        }
        String nameShen = PalaceTable.palaceName(palaceKey, branchShen);
        TextJoiner.setConcatenated(nameShen, " ", palaceNameShen);
        if (nameShen.equals(selectedPalaceName)) {
            selectedBranch = branchShen;
        }
        String rangeShen = calendarTable.decadeRange(decadeKey, forwardOrder, nameShen);
        decadeShen.setText(rangeShen);
        checkMingGong(nameShen, branchShen);
        insertDecadeSorted(new Decade(stemShen, branchShen, baseYear, rangeShen));
        if (branchShen.equals(bodyBranch)) {
            bodyMarkShen.setText("\u8eab");
            applyRedLabelStyle(bodyMarkShen);
        }
        String nameChen = PalaceTable.palaceName(palaceKey, branchChen);
        TextJoiner.setConcatenated(nameChen, " ", palaceNameChen);
        if (nameChen.equals(selectedPalaceName)) {
            selectedBranch = branchChen;
        }
        String rangeChen = calendarTable.decadeRange(decadeKey, forwardOrder, nameChen);
        decadeChen.setText(rangeChen);
        checkMingGong(nameChen, branchChen);
        insertDecadeSorted(new Decade(stemChen, branchChen, baseYear, rangeChen));
        if (branchChen.equals(bodyBranch)) {
            bodyMarkChen.setText("\u8eab");
            applyRedLabelStyle(bodyMarkChen);
        }
        String nameYou = PalaceTable.palaceName(palaceKey, branchYou);
        TextJoiner.setConcatenated(nameYou, " ", palaceNameYou);
        if (nameYou.equals(selectedPalaceName)) {
            selectedBranch = branchYou;
        }
        String rangeYou = calendarTable.decadeRange(decadeKey, forwardOrder, nameYou);
        decadeYou.setText(rangeYou);
        checkMingGong(nameYou, branchYou);
        insertDecadeSorted(new Decade(stemYou, branchYou, baseYear, rangeYou));
        if (branchYou.equals(bodyBranch)) {
            bodyMarkYou.setText("\u8eab");
            applyRedLabelStyle(bodyMarkYou);
        }
        String nameMao = PalaceTable.palaceName(palaceKey, branchMao);
        TextJoiner.setConcatenated(nameMao, " ", palaceNameMao);
        if (nameMao.equals(selectedPalaceName)) {
            selectedBranch = branchMao;
        }
        String rangeMao = calendarTable.decadeRange(decadeKey, forwardOrder, nameMao);
        decadeMao.setText(rangeMao);
        checkMingGong(nameMao, branchMao);
        insertDecadeSorted(new Decade(stemMao, branchMao, baseYear, rangeMao));
        if (branchMao.equals(bodyBranch)) {
            bodyMarkMao.setText("\u8eab");
            applyRedLabelStyle(bodyMarkMao);
        }
        String nameXu = PalaceTable.palaceName(palaceKey, branchXu);
        TextJoiner.setConcatenated(nameXu, " ", palaceNameXu);
        if (nameXu.equals(selectedPalaceName)) {
            selectedBranch = branchXu;
        }
        String rangeXu = calendarTable.decadeRange(decadeKey, forwardOrder, nameXu);
        decadeXu.setText(rangeXu);
        checkMingGong(nameXu, branchXu);
        insertDecadeSorted(new Decade(stemXu, branchXu, baseYear, rangeXu));
        if (branchXu.equals(bodyBranch)) {
            bodyMarkXu.setText("\u8eab");
            applyRedLabelStyle(bodyMarkXu);
        }
        String nameYin = PalaceTable.palaceName(palaceKey, branchYin);
        TextJoiner.setConcatenated(nameYin, " ", palaceNameYin);
        if (nameYin.equals(selectedPalaceName)) {
            selectedBranch = branchYin;
        }
        String rangeYin = calendarTable.decadeRange(decadeKey, forwardOrder, nameYin);
        decadeYin.setText(rangeYin);
        checkMingGong(nameYin, branchYin);
        insertDecadeSorted(new Decade(stemYin, branchYin, baseYear, rangeYin));
        if (branchYin.equals(bodyBranch)) {
            bodyMarkYin.setText("\u8eab");
            applyRedLabelStyle(bodyMarkYin);
        }
        String nameChou = PalaceTable.palaceName(palaceKey, branchChou);
        TextJoiner.setConcatenated(nameChou, " ", palaceNameChou);
        if (nameChou.equals(selectedPalaceName)) {
            selectedBranch = branchChou;
        }
        String rangeChou = calendarTable.decadeRange(decadeKey, forwardOrder, nameChou);
        decadeChou.setText(rangeChou);
        checkMingGong(nameChou, branchChou);
        insertDecadeSorted(new Decade(stemChou, branchChou, baseYear, rangeChou));
        if (branchChou.equals(bodyBranch)) {
            bodyMarkChou.setText("\u8eab");
            applyRedLabelStyle(bodyMarkChou);
        }
        String nameZi = PalaceTable.palaceName(palaceKey, branchZi);
        TextJoiner.setConcatenated(nameZi, " ", palaceNameZi);
        if (nameZi.equals(selectedPalaceName)) {
            selectedBranch = branchZi;
        }
        String rangeZi = calendarTable.decadeRange(decadeKey, forwardOrder, nameZi);
        decadeZi.setText(rangeZi);
        checkMingGong(nameZi, branchZi);
        insertDecadeSorted(new Decade(stemZi, branchZi, baseYear, rangeZi));
        if (branchZi.equals(bodyBranch)) {
            bodyMarkZi.setText("\u8eab");
            applyRedLabelStyle(bodyMarkZi);
        }
        String nameHai = PalaceTable.palaceName(palaceKey, branchHai);
        TextJoiner.setConcatenated(nameHai, " ", palaceNameHai);
        if (nameHai.equals(selectedPalaceName)) {
            selectedBranch = branchHai;
        }
        String rangeHai = calendarTable.decadeRange(decadeKey, forwardOrder, nameHai);
        decadeHai.setText(rangeHai);
        checkMingGong(nameHai, branchHai);
        insertDecadeSorted(new Decade(stemHai, branchHai, baseYear, rangeHai));
        if (branchHai.equals(bodyBranch)) {
            bodyMarkHai.setText("\u8eab");
            applyRedLabelStyle(bodyMarkHai);
        }
    }

    public final void loadSettings() {
        // Mode 0 is the private mode. If the "zwmidly" key is missing, the default is true, the
        // same as the field's starting value, so a fresh install keeps the mid layout on.
        midLayoutEnabled = getSharedPreferences("app_zw_set", 0).getBoolean("zwmidly", true);
    }
}
