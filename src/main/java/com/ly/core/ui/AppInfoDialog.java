/*
 * Builds a message dialog entirely in code: a full-size frame with a background drawable centres a
 * vertical box, sized as a fraction of the screen, that holds the message text above a single
 * confirm button. The text can be selected, and a long press copies its trimmed content to the
 * clipboard. The button dismisses the dialog, and taps outside it do not close it.
 */
package com.ly.core.ui;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lyres.R;

public class AppInfoDialog extends Dialog{
    private FrameLayout frameLayout;
    private LinearLayout linearLayout;
    private TextView tvMessage;
    private Button btnSure;

    public AppInfoDialog(Context context, String msg) {
        super(context, R.style.ly_dialog_appinfo);
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(frameLayoutParams);
        frameLayout.setBackgroundResource(R.drawable.ly_shap_bg);

        // sizes are scaled from a 1080x1920 reference layout
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(screenWidth * 900/1080, screenHeight * 1000/1920);
        // Multiplying before dividing keeps the integer ratios from truncating to zero; on a
        // 720x1280 screen the box above is 600x666 px (1280*1000/1920 = 666.67, truncated).
        linearLayoutParams.gravity = Gravity.CENTER;
        linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(linearLayoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Padding uses the same scaling; on 720x1280 it is 13 px left and right (720*20/1080), 33
        // px top (1280*50/1920) and 13 px bottom (1280*20/1920).
        linearLayout.setPadding(screenWidth * 20/1080, screenHeight * 50/1920, screenWidth * 20/1080, screenHeight * 20/1920);

        tvMessage = new TextView(context);
        tvMessage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tvMessage.setGravity(Gravity.CENTER_HORIZONTAL);
        tvMessage.setTextIsSelectable(true);
        tvMessage.setTextColor(Color.BLACK);
        tvMessage.setText(msg);
        // Returning false leaves the long press unconsumed, so the selectable text view's own
        // selection handling still runs after the copy.
        tvMessage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String paste = tvMessage.getText().toString();
                ClipboardManager cmb = (ClipboardManager) AppInfoDialog.this.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Leading and trailing whitespace is stripped from the copied text.
                cmb.setText(paste.trim());
                cmb.getText();
                return false;
            }
        });
        btnSure = new Button(context);
        btnSure.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        btnSure.setGravity(Gravity.CENTER_HORIZONTAL);
        btnSure.setText("确定");
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        linearLayout.addView(tvMessage);
        linearLayout.addView(btnSure);
        frameLayout.addView(linearLayout);
        setContentView(frameLayout);
        // Outside taps are ignored, so the confirm button is the on-screen way to close the
        // dialog.
        setCanceledOnTouchOutside(false);
    }
}
