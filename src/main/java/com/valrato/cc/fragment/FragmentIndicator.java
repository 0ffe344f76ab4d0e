/*
 * Draws a three-tab horizontal bar and tracks which tab is selected. Each tab is a weighted
 * LinearLayout holding an icon and a label, both found later by string tags. A click is reported
 * to the registered listener and then passed to setIndicator, which restyles the old and new tabs.
 * The tab array and the selected index are static, so they are shared by every instance and hold
 * the views of whichever indicator was constructed last.
 */
package com.valrato.cc.fragment;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrato.astro.R;
import com.valrato.cc.model.param.HomeSelectParam;

public class FragmentIndicator extends LinearLayout implements View.OnClickListener {
    /**
     * Callback for tab changes; which is the tab index 0, 1 or 2.
     */
    public interface OnIndicateListener {
        public void onIndicate(View v, int which);

    }

    private OnIndicateListener listener;

    /**
     * Starting selection copied into the static selectedIndex by the public constructor.
     */
    private int defaultIndex = 0;

    /**
     * White at alpha 100 of 255, so unselected labels show at about 39% opacity.
     */
    private static final int unselectedColor = Color.argb(100, 255, 255, 255);

    /**
     * Static and public, so the static setIndicator can reach the views without an instance; each
     * construction replaces the array.
     */
    public static LinearLayout[] tabs;

    private static int selectedIndex;

    /**
     * Unlike the public constructor, this one builds no tabs.
     */
    private FragmentIndicator(Context context) {
        super(context);
    }

    public FragmentIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the index is reset here; no tab gets the selected background or white text until
        // setIndicator runs.
        selectedIndex = defaultIndex;
        setOrientation(HORIZONTAL);
        initTabs();
    }

    private LinearLayout createTab(int id, int text, int textColor, String iconTag, String textTag) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(HORIZONTAL);
        // Weight 1.0 with MATCH_PARENT splits the bar's width equally among the three tabs.
        layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));
        layout.setGravity(Gravity.CENTER);
        ImageView ivImage = new ImageView(getContext());
        // setIndicator finds this icon again through this tag, so the tag must match the
        // "icon_tag_N" strings it searches for.
        ivImage.setTag(iconTag);
        ivImage.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f));
        ivImage.setImageResource(id);
        TextView textView = new TextView(getContext());
        // Looked up later by setIndicator through this "text_tag_N" tag to switch the label
        // colour.
        textView.setTag(textTag);
        textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f));
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, HomeSelectParam.TEXT_SIZE);
        textView.setText(text);
        layout.addView(ivImage, 0);
        layout.addView(textView, 1);
        return layout;
    }

    private void initTabs() {
        tabs = new LinearLayout[3];
        tabs[0] = createTab(R.drawable.btn_maintabicon_fate_normal, R.string.tab_fate, unselectedColor, "icon_tag_0", "text_tag_0");
        tabs[0].setBackgroundResource(R.drawable.main_bottom_unselected);
        // The Integer tag is what onClick switches on to learn which tab was pressed.
        tabs[0].setTag(0);
        tabs[0].setOnClickListener(this);
        tabs[1] = createTab(R.drawable.btn_maintabicon_test_normal, R.string.tab_test, unselectedColor, "icon_tag_1", "text_tag_1");
        tabs[1].setBackgroundResource(R.drawable.main_bottom_unselected);
        tabs[1].setTag(1);
        tabs[1].setOnClickListener(this);
        tabs[2] = createTab(R.drawable.btn_maintabicon_myself_normal, R.string.tab_self, unselectedColor, "icon_tag_2", "text_tag_2");
        tabs[2].setBackgroundResource(R.drawable.main_bottom_unselected);
        tabs[2].setTag(2);
        tabs[2].setOnClickListener(this);
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] != null) {
                addView(tabs[i]);
            }
        }
    }

    /**
     * Requires index in 0..2 and a constructed indicator, or tabs[index] fails. The old tab is
     * first reset to the unselected background and dimmed text, then the new one gets the selected
     * background and white text; the icons are set to the same normal drawables in both states.
     * For example, going from 0 to 2 dims tab 0 and whitens tab 2.
     */
    public static void setIndicator(int index) {
        // The previous tab is cleared before the new one is styled, so calling with the current
        // index ends with that tab still selected.
        tabs[selectedIndex].setBackgroundResource(R.drawable.main_bottom_unselected);
        if (selectedIndex == 0) {
            ((ImageView) (tabs[selectedIndex].findViewWithTag("icon_tag_0"))).setImageResource(R.drawable.btn_maintabicon_fate_normal);
            ((TextView) (tabs[selectedIndex].findViewWithTag("text_tag_0"))).setTextColor(unselectedColor);
        } else if (selectedIndex == 1) {
            ((ImageView) (tabs[selectedIndex].findViewWithTag("icon_tag_1"))).setImageResource(R.drawable.btn_maintabicon_test_normal);
            ((TextView) (tabs[selectedIndex].findViewWithTag("text_tag_1"))).setTextColor(unselectedColor);
        } else if (selectedIndex == 2) {
            ((ImageView) (tabs[selectedIndex].findViewWithTag("icon_tag_2"))).setImageResource(R.drawable.btn_maintabicon_myself_normal);
            ((TextView) (tabs[selectedIndex].findViewWithTag("text_tag_2"))).setTextColor(unselectedColor);
        }

        tabs[index].setBackgroundResource(R.drawable.main_bottom_selected);
        if (index == 0) {
            ((ImageView) (tabs[index].findViewWithTag("icon_tag_0"))).setImageResource(R.drawable.btn_maintabicon_fate_normal);
            ((TextView) (tabs[index].findViewWithTag("text_tag_0"))).setTextColor(Color.WHITE);
        } else if (index == 1) {
            ((ImageView) (tabs[index].findViewWithTag("icon_tag_1"))).setImageResource(R.drawable.btn_maintabicon_test_normal);
            ((TextView) (tabs[index].findViewWithTag("text_tag_1"))).setTextColor(Color.WHITE);
        } else if (index == 2) {
            ((ImageView) (tabs[index].findViewWithTag("icon_tag_2"))).setImageResource(R.drawable.btn_maintabicon_myself_normal);
            ((TextView) (tabs[index].findViewWithTag("text_tag_2"))).setTextColor(Color.WHITE);
        }
        // Updated last, because the unselect branch above needs the old value.
        selectedIndex = index;
    }

    public void setOnIndicateListener(OnIndicateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Without a listener, clicks do nothing at all, including the highlight change.
            switch ((Integer) v.getTag()) {
                case 0:
                    // Pressing the tab that is already selected does nothing. Otherwise the
                    // listener runs before the highlight moves.
                    if (selectedIndex != 0) {
                        listener.onIndicate(v, 0);
                        setIndicator(0);
                    }
                    break;
                case 1:
                    if (selectedIndex != 1) {
                        listener.onIndicate(v, 1);
                        setIndicator(1);
                    }
                    break;
                case 2:
                    if (selectedIndex != 2) {
                        listener.onIndicate(v, 2);
                        setIndicator(2);
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
