/*
 * Builds a title bar in code on a RelativeLayout: a centred single-line title and, on each side, a
 * text and an image sharing one slot, both hidden until set. Setting one kind in a slot hides the
 * other, so each side shows at most one. setOnClickListener wires the left pair and the right pair
 * to one listener each. That method is an overload taking a HeadViewClickListener, so
 * View.setOnClickListener still applies to the bar itself.
 */
package com.alvatro.business.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvatro.business.util.DisplayUtil;

/**
 * The title bar of a screen: a centred title, and a left and a right slot that each show either a
 * text or an image. Clicks on the slots go to a HeadViewClickListener.
 */
public class HeadView extends RelativeLayout {
    public TextView titleView;
    TextView leftText, rightText;
    ImageView leftImage, rightImage;

    public HeadView(Context context) {
        this(context, null);
    }

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        // One 12 dp padding, in pixels, shared by all four slot views so text and image sit at the
        // same inset.
        int pad = DisplayUtil.dip2px(context, 12);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.BLACK);
        titleView.setSingleLine(true);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(titleView, params);
        // Texts are added before images, so in each slot the image draws on top; setText and
        // setImage hide the other one anyway.
        leftText = slotText(context, pad, ALIGN_PARENT_LEFT);
        rightText = slotText(context, pad, ALIGN_PARENT_RIGHT);
        leftImage = slotImage(context, pad, ALIGN_PARENT_LEFT);
        rightImage = slotImage(context, pad, ALIGN_PARENT_RIGHT);
    }

    TextView slotText(Context context, int pad, int side) {
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setTextColor(Color.BLACK);
        text.setGravity(Gravity.CENTER);
        text.setPadding(pad, 0, pad, 0);
        text.setVisibility(GONE);
        // MATCH_PARENT height makes the whole bar height clickable, and with centre gravity the
        // text sits vertically centred.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(side);
        addView(text, params);
        return text;
    }

    ImageView slotImage(Context context, int pad, int side) {
        ImageView image = new ImageView(context);
        // CENTER shows the image at its own size, without scaling, in the middle of the
        // full-height slot.
        image.setScaleType(ImageView.ScaleType.CENTER);
        image.setPadding(pad, 0, pad, 0);
        image.setVisibility(GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(side);
        addView(image, params);
        return image;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setHeadrootBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setLeftText(String text) {
        setText(leftText, leftImage, text);
    }

    public void setRightText(String text) {
        setText(rightText, rightImage, text);
    }

    public void setLeftImage(int resId) {
        setImage(leftImage, leftText, resId);
    }

    public void setRightImage(int resId) {
        setImage(rightImage, rightText, resId);
    }

    /** A non-empty text replaces the image of its slot; an empty one only hides the text. */
    void setText(TextView text, ImageView image, String value) {
        text.setText(value);
        // value must not be null, since length() is called on it; an empty string leaves the
        // slot's image as it was, shown or hidden.
        if (value.length() > 0) {
            text.setVisibility(VISIBLE);
            image.setVisibility(GONE);
        } else {
            text.setVisibility(GONE);
        }
    }

    /** An image replaces the text of its slot; 0 only hides the image. */
    void setImage(ImageView image, TextView text, int resId) {
        // 0 is never a valid resource id, so it stands for no image here; the slot's text is left
        // untouched in that case.
        if (resId != 0) {
            image.setImageResource(resId);
            image.setVisibility(VISIBLE);
            text.setVisibility(GONE);
        } else {
            image.setVisibility(GONE);
        }
    }

    /** Routes clicks on the left slot to onLeftClick and on the right slot to onRightClick. */
    public void setOnClickListener(final HeadViewClickListener listener) {
        // One listener object per side is shared by its text and its image, so a tap on whichever
        // is visible reaches the same callback, with the tapped view passed on as v.
        OnClickListener left = new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLeftClick(v);
            }
        };
        OnClickListener right = new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRightClick(v);
            }
        };
        leftText.setOnClickListener(left);
        leftImage.setOnClickListener(left);
        rightText.setOnClickListener(right);
        rightImage.setOnClickListener(right);
    }
}
