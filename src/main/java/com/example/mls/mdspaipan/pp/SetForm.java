/*
 * Shows the two app_set options and writes each change as it happens. A radio click stores 1 or 2
 * under sc_storage_mode, and every edit of the server box stores its trimmed text under
 * server_url. ChartHelper.favoriteStorageMode reads the mode back, and RecordTask reads the
 * address.
 */
package com.example.mls.mdspaipan.pp;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.example.mls.mdspaipan.R;

/**
 * 通用设置：收藏的存储方式（"app_set" 的 "sc_storage_mode"：1 本地，2 云端）和服务器地址
 * （"app_set" 的 "server_url"，云端收藏与使用统计所用）。改动即保存，返回只关闭页面。
 */
public class SetForm extends Activity {

    public RadioButton localRb = null;
    public RadioButton cloudRb = null;
    public EditText serverEt = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pp_set_form);

        // 控件引用
        localRb = (RadioButton)findViewById(R.id.pp_set_storage_local_rb);
        cloudRb = (RadioButton)findViewById(R.id.pp_set_storage_cloud_rb);
        serverEt = (EditText)findViewById(R.id.pp_set_server_et);

        // 设置控件：未设置时两个都不选
        SharedPreferences sp = getSharedPreferences("app_set", MODE_PRIVATE);
        // A stored 0, or any value other than 1 and 2, leaves both buttons unchecked.
        int mode = sp.getInt("sc_storage_mode", 0);
        if (mode == 1) { localRb.setChecked(true); }
        else if (mode == 2) { cloudRb.setChecked(true); }
        // The text is filled before the watcher is attached, so loading the stored address does
        // not write it back.
        serverEt.setText(sp.getString("server_url", ""));

        // 添加监听
        localRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveStorageMode(1);
            }
        });
        cloudRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveStorageMode(2);
            }
        });
        serverEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every keystroke, so partial addresses are stored while typing;
                // clearing the box stores an empty string, which RecordTask treats as no server.
                saveServerUrl(s.toString().trim());
            }
        });
        findViewById(R.id.pp_set_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * commit writes synchronously, so the mode is stored before the click handler returns.
     */
    private void saveStorageMode(int mode) {
        getSharedPreferences("app_set", MODE_PRIVATE).edit().putInt("sc_storage_mode", mode).commit();
    }

    private void saveServerUrl(String url) {
        getSharedPreferences("app_set", MODE_PRIVATE).edit().putString("server_url", url).commit();
    }
}
