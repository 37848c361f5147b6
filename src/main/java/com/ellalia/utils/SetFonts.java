/*
 * Applies the OpenSans fonts bundled in the app's assets to text widgets. There is one method for
 * each weight and widget kind: regular, light, bold and semibold. Every call loads the font file
 * again through the stored Context, so nothing is cached between calls.
 */
package com.ellalia.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.EditText;
import android.widget.TextView;

public class SetFonts {

    /**
     * Every method reads the asset manager from this Context, so it must be non-null before any
     * font is set.
     */
    Context context;

    public SetFonts(Context context) {
        this.context = context;
    }

    /**
     * JustifiedTextView takes its font through its own setTypeFace method rather than TextView's
     * setTypeface.
     */
    public void textJustifiedFontRegular(JustifiedTextView j) {
        Typeface tf = Typeface.createFromAsset(this.context.getAssets(), "fonts/OpenSans-Regular.ttf");

        j.setTypeFace(tf);

    }

    /**
     * Light is offered only for TextView, and there is no EditText variant of it.
     */
    public void textFontLight(TextView j) {
        Typeface tf = Typeface.createFromAsset(this.context.getAssets(), "fonts/OpenSans-Light.ttf");

        j.setTypeface(tf);

    }

    public void textFontRegular(TextView j) {
        Typeface tf = Typeface.createFromAsset(this.context.getAssets(), "fonts/OpenSans-Regular.ttf");

        j.setTypeface(tf);

    }

    public void textFontBold(TextView j) {
        Typeface tf = Typeface.createFromAsset(this.context.getAssets(), "fonts/OpenSans-Bold.ttf");

        j.setTypeface(tf);

    }

    public void textFontSemiBold(TextView j) {
        Typeface tf = Typeface.createFromAsset(this.context.getAssets(), "fonts/OpenSans-Semibold.ttf");

        j.setTypeface(tf);

    }

    /**
     * EditText extends TextView, so these give the same result as the matching textFont methods
     * when passed the same view.
     */
    public void editFontRegular(EditText j) {
        Typeface tf = Typeface.createFromAsset(this.context.getAssets(), "fonts/OpenSans-Regular.ttf");

        j.setTypeface(tf);

    }

    public void editFontBold(EditText j) {
        Typeface tf = Typeface.createFromAsset(this.context.getAssets(), "fonts/OpenSans-Bold.ttf");

        j.setTypeface(tf);

    }

    public void editFontSemiBold(EditText j) {
        Typeface tf = Typeface.createFromAsset(this.context.getAssets(), "fonts/OpenSans-Semibold.ttf");

        j.setTypeface(tf);

    }

}
