/*
 * Stand-in for SuperTooltips' ToolTipManager (com.spyhunter99.supertooltips), which no registry
 * serves: shows a tooltip's content in a popup beside the given view, and closes it.
 */
package com.spyhunter99.supertooltips;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class ToolTipManager {

    private final Activity activity;
    private PopupWindow popup;

    public ToolTipManager(Activity activity) {
        this.activity = activity;
    }

    public void showToolTip(ToolTip toolTip, View view) {
        closeTooltipImmediately();
        toolTip.contentView.setBackgroundColor(toolTip.color);
        if (toolTip.shadow) {
            toolTip.contentView.setElevation(8 * activity.getResources().getDisplayMetrics().density);
        }
        popup = new PopupWindow(toolTip.contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        int xOffset = toolTip.position == ToolTip.Position.RIGHT ? view.getWidth() : 0;
        popup.showAsDropDown(view, xOffset, -view.getHeight());
    }

    public void closeTooltipImmediately() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }
}
