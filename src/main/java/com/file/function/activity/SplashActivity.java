/*
 * Shows the activity_splash_3 layout, then at once starts MainActivity and finishes itself so the
 * splash is not left on the back stack.
 */
package com.file.function.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.file.function.R;

public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_3);

        // 启动主Activity
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);

        // 关闭启动页面Activity
        finish();
    }
}
