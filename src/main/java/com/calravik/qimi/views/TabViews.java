/*
 * Builds one tab item from tab_item_layout, holding an icon glyph drawn as text in the asset font
 * fonts/iconfont.ttf and a title text. The glyph and title come from the TabViews XML attributes.
 * Construction reads the attributes, inflates the item and applies the normal colours. setNormal
 * and setChecked then switch both text colours, and setTextIcon swaps the glyph.
 */
package com.calravik.qimi.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.calravik.qimi.R;

public class TabViews extends LinearLayout {
    private AppCompatTextView appCompatTextViewImage, appCompatTextView;
    private String textString;
    private int normalImage;
    private int checkedImage;
    private String iconStr;


    private static final String NOMAL_STATUS = "NOMAL_STATUS";
    private static final String CHECKED_STATUS = "CHECKED_STATUS";

    public TabViews(Context context) {
        this(context, null);
    }

    public TabViews(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabViews(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getTextAndImage(context, attrs);


    }

    private void getTextAndImage(Context context, AttributeSet attrs) {
        // Passing a null attrs, as the one-argument constructor does, just leaves every attribute
        // unset. The title and icon then read as null.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TabViews);
        textString = typedArray.getString(R.styleable.TabViews_text_title);
        normalImage = typedArray.getResourceId(R.styleable.TabViews_text_image_nomal, -2458);
        checkedImage = typedArray.getResourceId(R.styleable.TabViews_text_image_checked, -2458);
        iconStr = typedArray.getString(R.styleable.TabViews_text_title_icon);
        // recycle() must come after the last read from typedArray, because the array cannot be
        // used once it is released.
        typedArray.recycle();
        // Runs after the fields are filled, because defaultSet reads iconStr and textString.
        initView(context);
    }

    private void initView(Context context) {
        // Clears any earlier children so that only one inflated item is ever held.
        removeAllViews();
        // Inflating with a null root drops the root's layout params from the XML. addView then
        // gives the item this LinearLayout's default params.
        View viewItem = LayoutInflater.from(context).inflate(R.layout.tab_item_layout, null);
        appCompatTextViewImage = (AppCompatTextView) viewItem.findViewById(R.id.main_tab_image);
        appCompatTextView = (AppCompatTextView) viewItem.findViewById(R.id.main_tab_text);
        defaultSet(context);
        addView(viewItem);
        setGravity(Gravity.CENTER);
    }

    //默认状态
    public void setNormal() {
        appCompatTextViewImage.setTextColor(0xff666666);
        appCompatTextView.setTextColor(0xff666666);
    }

    //选中状态
    public void setChecked() {
        // The checked state uses a different colour for the icon than for the title. setNormal
        // uses the same colour for both.
        appCompatTextViewImage.setTextColor(0xff007ec1);
        appCompatTextView.setTextColor(0xff1b82d2);
    }

    private void defaultSet(Context context) {
        // The font is loaded from assets on each construction. createFromAsset throws if the asset
        // is missing.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/iconfont.ttf");
        appCompatTextViewImage.setTypeface(typeface);
        appCompatTextViewImage.setText(iconStr);
        appCompatTextViewImage.setTextColor(0xff666666);
        appCompatTextView.setText(textString);
        appCompatTextView.setTextColor(0xff666666);
    }

    public void setTextIcon(String icon) {
        appCompatTextViewImage.setText(icon);
    }


}
