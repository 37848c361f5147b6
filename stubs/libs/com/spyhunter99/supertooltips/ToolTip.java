/*
 * Stand-in for SuperTooltips' ToolTip (com.spyhunter99.supertooltips), which no registry serves:
 * what a tooltip shows and where, as the app sets it.
 */
package com.spyhunter99.supertooltips;

import android.view.View;

public class ToolTip {

    public enum AnimationType { FROM_MASTER_VIEW }

    public enum Position { RIGHT }

    int color;
    Position position;
    View contentView;
    boolean shadow;

    public ToolTip withColor(int color) {
        this.color = color;
        return this;
    }

    public ToolTip withAnimationType(AnimationType animationType) {
        return this;
    }

    public ToolTip withPosition(Position position) {
        this.position = position;
        return this;
    }

    public ToolTip withContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    public ToolTip withShadow() {
        shadow = true;
        return this;
    }
}
