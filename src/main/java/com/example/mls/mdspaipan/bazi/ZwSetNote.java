/*
 * Shows the Zi Wei chart settings screen and saves each change the moment it is made. onCreate
 * reloads every stored setting into ZwSettings' saved and current static fields, looks up the
 * widgets and attaches listeners. It then checks the widgets to match the stored values and fills
 * a fixed explanatory note. There is no separate save step: listeners write through ZwSettings
 * helpers or straight to the "app_zw_set" preferences. The back image just finishes the activity.
 */
package com.example.mls.mdspaipan.bazi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.common.data.zw.settings.ZwSettings;

import com.example.mls.mdspaipan.R;

public class ZwSetNote extends Activity {

    /**
     * Colour pair: wxColorRb stands for the stored flag true and zhuciRb for false; both are saved
     * through saveColorFlag.
     */
    public RadioButton wxColorRb = null;
    public RadioButton zhuciRb = null;

    public RadioButton nlRb = null;
    public RadioButton jqiRb = null;

    /**
     * Run options; the select methods keep exactly one of these three checked and save the
     * matching string.
     */
    public RadioButton thisRunRb = null;
    public RadioButton nextRunRb = null;
    public RadioButton halfRunRb = null;

    /**
     * Sihua type pair: bpCheckRb stores type 0 and zzCheckRb type 1, each only when it becomes
     * checked.
     */
    public RadioButton bpCheckRb = null;
    public RadioButton zzCheckRb = null;

    public CheckBox showSihuaCb = null;
    public CheckBox yellowBgCb = null;

    public TextView noteTv = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zw_set_note);

        // 读取数据
        ZwSettings.savedPpType = ZwSettings.loadPpType(this);
        ZwSettings.savedRunType = ZwSettings.loadRunType(this);
        ZwSettings.savedBp = ZwSettings.loadBpFlag(this);
        ZwSettings.savedSihuaType = ZwSettings.loadSihuaType(this);
        ZwSettings.savedYellowBg = ZwSettings.loadYellowBg(this);
        // zwmidly is read straight from the "app_zw_set" preferences with default true, not
        // through a ZwSettings loader, and no widget on this screen changes it.
        ZwSettings.savedZwMidly=getSharedPreferences("app_zw_set", MODE_PRIVATE).getBoolean("zwmidly", true);
        // 当前设置取已保存的值
        ZwSettings.ppType = ZwSettings.savedPpType;
        // Copying saved values into the current fields makes the settings in effect match storage
        // as soon as this screen opens, overwriting any current value set elsewhere.
        ZwSettings.runType = ZwSettings.savedRunType;
        ZwSettings.bpFlag = ZwSettings.savedBp;
        ZwSettings.sihuaType = ZwSettings.savedSihuaType;
        ZwSettings.yellowBg = ZwSettings.savedYellowBg;
        ZwSettings.zwMidly=ZwSettings.savedZwMidly;

        // 控件引用
        wxColorRb = (RadioButton)findViewById(R.id.zwset_view_wxcolor_rb);
        zhuciRb = (RadioButton)findViewById(R.id.zwset_view_zhuci_rb);

        nlRb = (RadioButton)findViewById(R.id.zwset_view_nl_rb);
        jqiRb = (RadioButton)findViewById(R.id.zwset_view_jqi_rb);

        thisRunRb = (RadioButton)findViewById(R.id.zwset_view_run_this_rb);
        nextRunRb = (RadioButton)findViewById(R.id.zwset_view_run_next_rb);
        halfRunRb = (RadioButton)findViewById(R.id.zwset_view_run_half_rb);

        bpCheckRb = (RadioButton)findViewById(R.id.zwset_view_sh_bp_cb);
        zzCheckRb = (RadioButton)findViewById(R.id.zwset_view_sh_zz_cb);

        showSihuaCb = (CheckBox)findViewById(R.id.zwset_view_show_sihua_cb);
        yellowBgCb = (CheckBox)findViewById(R.id.zwset_view_yellow_bg_cb);
        noteTv = (TextView)findViewById(R.id.zwset_view_set_note_tv);

        ImageView backIv = (ImageView)findViewById(R.id.zwset_view_title_back_iv);

        // 添加监听
        wxColorRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveColorFlag(true);
            }
        });
        zhuciRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveColorFlag(false);
            }
        });

        nlRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These strings must match the ones compared below when the screen opens, or it
                // reopens on the lunar default.
                ZwSettings.savePpType(ZwSetNote.this,"nl_pp");
            }
        });
        jqiRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZwSettings.savePpType(ZwSetNote.this,"jq_pp");
            }
        });

        thisRunRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectThisRun();
            }
        });
        nextRunRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectNextRun();
            }
        });
        halfRunRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectHalfRun();
            }
        });

        // Only the change to checked saves anything, so the button being unchecked in the pair
        // writes nothing.
        bpCheckRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    saveSihuaType(0);
                }
            }
        });
        zzCheckRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    saveSihuaType(1);
                }
            }
        });

        showSihuaCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                saveSihuaShow(isChecked);
            }
        });

        yellowBgCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ZwSettings.saveYellowBg(ZwSetNote.this, isChecked);
            }
        });

        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        // 设置控件
        boolean colorFlag = ZwSettings.loadBpFlag(this);
        // The colour/text pair is driven by the same stored flag that saveColorFlag writes: true
        // checks wxColorRb, false checks zhuciRb.
        if (colorFlag) {
            wxColorRb.setChecked(true);
            zhuciRb.setChecked(false);
        } else {
            wxColorRb.setChecked(false);
            zhuciRb.setChecked(true);
        }

        RadioButton ppTypeRb = null;
        // Any stored value other than "nl_pp" or "jq_pp" falls back to the lunar option nlRb.
        String ppType = ZwSettings.loadPpType(this);
        if (ppType.equals("nl_pp")) {
            ppTypeRb = nlRb;
        } else if (ppType.equals("jq_pp")) {
            ppTypeRb = jqiRb;
        } else {
            ppTypeRb = nlRb; // default
        }
        ppTypeRb.setChecked(true);

        RadioButton runTypeRb = null;
        // "this", "next" and "half" map to their buttons, and anything else checks thisRunRb. The
        // click listeners do not fire on setChecked, so this restore saves nothing.
        String runType = ZwSettings.loadRunType(this);
        if (runType.equals("this")) {
            runTypeRb = thisRunRb;
        } else if (runType.equals("next")) {
            runTypeRb = nextRunRb;
        } else if (runType.equals("half")) {
            runTypeRb = halfRunRb;
        } else {
            runTypeRb = thisRunRb; // default
        }
        runTypeRb.setChecked(true);

        boolean showSihua = getSharedPreferences("app_zw_set", MODE_PRIVATE).getBoolean("ssihuashow", false);
        int sihuaType = ZwSettings.loadSihuaType(this);
        // The checked-change listeners are already attached, and setChecked fires them when the
        // state changes. So a stored true here calls saveSihuaShow(true), and sihuaType 0 calls
        // saveSihuaType(0), each rewriting the value just read.
        if (showSihua) { showSihuaCb.setChecked(true); }
        // A stored sihua type other than 0 or 1 leaves both buttons unchecked.
        if (sihuaType == 0) { bpCheckRb.setChecked(true); }
        else if (sihuaType == 1) { zzCheckRb.setChecked(true); }

        boolean yellowBgFlag = ZwSettings.loadYellowBg(this);
        // As above, checking the box here calls ZwSettings.saveYellowBg(this, true) with the value
        // just loaded.
        if (yellowBgFlag) { yellowBgCb.setChecked(true); }

        // The note is fixed text built on each creation. Point 1 describes how the lunar-calendar
        // chart changes year and month and handles leap months, point 2 the solar-term alternative
        // chosen by jqiRb, and point 3 warns that palace placement differs from the BaZi chart.
        StringBuilder sbNote = new StringBuilder();
        sbNote.append("1.").append("紫微斗数排盘的时间取定与八字排盘有很大的不同，").append("紫微斗数排盘一般是以农历日期为基准，即：").append('\n');
        sbNote.append("农历版：").append('\n');
        sbNote.append("(1)").append("以农历的正月初一为新年的开始，换年柱，而不是以立春节气换年柱；").append('\n');
        sbNote.append("(2)").append("以农历的每月初一为新月的开始，换月柱，而不是以每个月的节气换月柱；").append('\n');
        sbNote.append("(3)").append("农历闰月，可以作为本月处理，也可以作为下个月处理，或月中前后分开处理(前半月本月，后半月下月)；").append('\n');
        sbNote.append("(4)").append("以每个月的初几，作为月后第几日，而不是以节气后第几天，作为月后第几日；").append('\n').append('\n');
        sbNote.append("2.").append("为了提高趣味性和增加新的分析参考，本软件支持以和八字风格一致的节气排盘方式，即").append('\n');
        sbNote.append("节气版：").append('\n');
        sbNote.append("(1)").append("立春节气换年柱，而不是以农历的正月初一换年柱；").append('\n');
        sbNote.append("(2)").append("以每个月的节气换月柱，而不是以农历的每月初一换月柱；").append('\n');
        sbNote.append("(3)").append("节气定月的情况下，无需进行闰月处理；").append('\n');
        sbNote.append("(4)").append("以节气后第几天，作为月后第几日，而不是以每个月的初几，作为月后第几日。").append('\n');
        sbNote.append('\n').append("3.").append("注意：紫微斗数的命宫、身宫和八字的命宫、身宫排法是不同的，结果也是不一样的，不可混淆。").append('\n');
        noteTv.setText(sbNote.toString());
    }

    /**
     * Saves through saveBpFlag, the same flag onCreate reads with loadBpFlag to decide between
     * wxColorRb (true) and zhuciRb (false).
     */
    private void saveColorFlag(boolean flag) {
        ZwSettings.saveBpFlag(this, flag);
    }

    private void close() {
        this.finish();
    }

    // 清除三个行运选项的选中状态
    public final void clearRunChecks() {
        // Clearing all three first lets each select method leave exactly one run option checked,
        // whatever was checked before.
        thisRunRb.setChecked(false);
        nextRunRb.setChecked(false);
        halfRunRb.setChecked(false);
    }

    private void selectThisRun() {
        clearRunChecks();
        thisRunRb.setChecked(true);
        // The saved string must be one of "this", "next" or "half" as compared in onCreate, or the
        // screen reopens on the thisRunRb default.
        ZwSettings.saveRunType(this, "this");
    }

    private void selectNextRun() {
        clearRunChecks();
        nextRunRb.setChecked(true);
        ZwSettings.saveRunType(this, "next");
    }

    private void selectHalfRun() {
        clearRunChecks();
        halfRunRb.setChecked(true);
        ZwSettings.saveRunType(this, "half");
    }

    private void saveSihuaType(int cboSihuaType) {
        // Writes the "ssihuatype" key directly rather than through a ZwSettings helper.
        SharedPreferences sp = getSharedPreferences("app_zw_set", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("ssihuatype", cboSihuaType);
        // commit blocks until the write finishes, and its boolean result is not checked.
        editor.commit();
        // Only savedSihuaType changes in memory; the current sihuaType field takes the new value
        // when onCreate next copies saved into current.
        ZwSettings.savedSihuaType = cboSihuaType;
    }

    private void saveSihuaShow(boolean cboSihuaShow) {
        SharedPreferences sp = getSharedPreferences("app_zw_set", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Stored under "ssihuashow", the key onCreate reads with default false to restore
        // showSihuaCb; no ZwSettings field is updated here.
        editor.putBoolean("ssihuashow", cboSihuaShow);
        editor.commit();
    }



}
