/*
 * Starting screen: onCreate inflates activity_main and wires two buttons. Each starts one screen
 * by an explicit intent: WallpaperAct for btn_wallpaper and WaWarna for btn_blog.
 */
package com.dranovel.finance;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dranovel.finance.themez.WaWarna;
import com.dranovel.finance.themez.WallpaperAct;

/**
 * The app's start: one button opens the wallpaper pager, the other the blog screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the lookups below, or findViewById finds no buttons.
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_wallpaper).setOnClickListener(v -> startActivity(new Intent(this, WallpaperAct.class)));
        findViewById(R.id.btn_blog).setOnClickListener(v -> startActivity(new Intent(this, WaWarna.class)));
    }
}
