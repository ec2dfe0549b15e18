/*
 * Shows the about screen: a toolbar title built from two string resources, a back icon, a fixed
 * version label and an underlined magenta author link that opens the blog address from
 * GlobalConfig through OpenThirdPartyActivityUtils. After Utils.fullLayout, margins from
 * ScreenInfo move the title below the status bar and the footer above the navigation bar.
 */
package com.jalrevel.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalrevel.app.suntorch.R;

public class AboutActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        TextView toolbarTv = findViewById(R.id.tlb_tv);
        // The title is the about title, one space, then the app name, joined in code. SetTextI18n
        // is suppressed because of this join and the literal version text.
        toolbarTv.setText(getResources().getString(R.string.about_title) + " "
                + getResources().getString(R.string.app_name));

        findViewById(R.id.tlb_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView version = findViewById(R.id.version);
        version.setText("V 1.0.2");

        TextView author = findViewById(R.id.author);
        // The underline is added to the paint's flags, so anti-aliasing and the rest stay.
        author.getPaint().setFlags(author.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        author.setTextColor(Color.MAGENTA);
        author.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenThirdPartyActivityUtils
                        .openBrowser(
                                AboutActivity.this,
                                GlobalConfig.AUTHOR_BLOG);
            }
        });

        View rootView = findViewById(R.id.root_view);
        FrameLayout title = findViewById(R.id.title);
        FrameLayout bottom = findViewById(R.id.foot_contain);

        Utils.fullLayout(this, rootView);
        // The bar heights are read only here in onCreate, so the margins below keep the values
        // from the time the screen was created.
        ScreenInfo screenInfo = Utils.getScreenInfo(this);
        int statusBarHeight = screenInfo.getStatusBarHeight();
        int navigationBarHeight = screenInfo.getNavigationBarHeight();

        // Both layout params are cast to MarginLayoutParams, so this throws ClassCastException if
        // the title's or footer's parent gives params without margins.
        ViewGroup.MarginLayoutParams titleLp = (ViewGroup.MarginLayoutParams) title.getLayoutParams();
        titleLp.topMargin = statusBarHeight;
        title.setLayoutParams(titleLp);

        ViewGroup.MarginLayoutParams footLp = (ViewGroup.MarginLayoutParams) bottom.getLayoutParams();
        footLp.bottomMargin = navigationBarHeight;
        bottom.setLayoutParams(footLp);
    }
}
