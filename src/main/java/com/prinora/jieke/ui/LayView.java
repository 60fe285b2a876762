/*
 * Tab label made of a TextView and an indicator view, both inflated from layout_view and restyled
 * by setTabSelected.
 */
package com.prinora.jieke.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinora.jieke.R;

public class LayView extends LinearLayout {
    private int focusiconId;
    private int normaliconId;
    private TextView tv_iew;
    private View view;

    public LayView(Context context) {
        this(context, null);
    }

    public LayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.layout_view, this);
        this.tv_iew = (TextView) findViewById(R.id.tv_iew);
        this.view = findViewById(R.id.view);
    }

    public void setViewText(String i) {
        this.tv_iew.setText(i);
    }

    /**
     * Keeps both icon ids and hides the indicator, which stays hidden until the tab is selected.
     */
    public void setViewIcon(int normaliconId, int focusiconId) {
        this.focusiconId = focusiconId;
        this.normaliconId = normaliconId;
        this.view.setVisibility(View.GONE);
    }

    /**
     * A selected tab gets blue 18sp text and a visible indicator, and any other tab gets grey 16sp
     * text with the indicator hidden. setTextSize(float) takes sp units.
     */
    public void setTabSelected(boolean isSelected) {
        if (isSelected) {
            this.tv_iew.setTextColor(Color.parseColor("#3384F5"));
            this.view.setVisibility(View.VISIBLE);
            this.tv_iew.setTextSize(18.0f);
            return;
        }
        this.tv_iew.setTextColor(Color.parseColor("#323232"));
        this.tv_iew.setTextSize(16.0f);
        this.view.setVisibility(View.GONE);
    }
}
