/*
 * Builds and shows a bottom sheet dialog entirely in code. It lists one row per item with thin
 * dividers between them, then a thick spacer and a "取消" row. Tapping an item dismisses the dialog
 * and reports its 1-based index to the callback. Cancelling through the cancel row, the back key
 * or an outside touch goes to the optional cancel listener. The window is made transparent, pinned
 * to the bottom and stretched to full width before the dialog is shown.
 */
package com.galromex.app.seller.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Description: 底部选择菜单，列出选项和"取消"。Views are built in code.
 */
public class ActionSheet {

    /**
     * Colours are ARGB with full alpha.
     */
    private static final int TEXT_COLOR = 0xFF333333;
    private static final int LINE_COLOR = 0xFFE0E0E0;

    /**
     * 显示菜单
     *
     * @param context        Activity
     * @param selected       点击选项时回调，序号从1开始（按items的顺序）
     * @param cancelListener 取消（点"取消"、返回键或点外部）时回调，可为null
     * @param items          选项文字
     * @return 已显示的对话框
     */
    public static Dialog showSheet(Context context, final OnActionSheetSelected selected,
                                   DialogInterface.OnCancelListener cancelListener, String... items) {
        final Dialog dialog = new Dialog(context);
        // Must be requested before setContentView, so the dialog has no title bar.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);

        for (int i = 0; i < items.length; i++) {
            // Items are numbered from 1: the first item reports 1 and the third reports 3.
            final int whichButton = i + 1;
            // Dividers go only between items, never above the first.
            if (i > 0) {
                layout.addView(createLine(context, 1));
            }
            TextView item = createItem(context, items[i]);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss, not cancel, so choosing an item never fires the cancel listener.
                    dialog.dismiss();
                    if (selected != null) {
                        selected.onActionSheetClick(whichButton);
                    }
                }
            });
            layout.addView(item);
        }

        // 取消与选项之间留一段间隔
        layout.addView(createLine(context, 8));
        TextView cancel = createItem(context, "取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel goes through the same listener as the back key and an outside touch.
                dialog.cancel();
            }
        });
        layout.addView(cancel);

        dialog.setContentView(layout);
        // A tap outside the sheet counts as cancel.
        dialog.setCanceledOnTouchOutside(true);
        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        }

        // 贴底、占满宽度
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent background removes the default dialog frame and inset.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            // Full width and content height make the sheet span the screen bottom.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        dialog.show();
        // Returned already shown, so the caller can dismiss it later.
        return dialog;
    }

    private static TextView createItem(Context context, String text) {
        TextView item = new TextView(context);
        // 14dp of padding on every side.
        int padding = dp(context, 14);
        item.setPadding(padding, padding, padding, padding);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setTextColor(TEXT_COLOR);
        item.setText(text);
        item.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return item;
    }

    private static View createLine(Context context, int heightDp) {
        View line = new View(context);
        line.setBackgroundColor(LINE_COLOR);
        line.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(context, heightDp)));
        return line;
    }

    private static int dp(Context context, int value) {
        // applyDimension returns a float that the cast truncates, for example 14dp at density
        // 2.625 gives 36.75, which becomes 36.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /**
     * 选项点击回调
     */
    public interface OnActionSheetSelected {
        /**
         * @param whichButton 选项序号，从1开始
         */
        void onActionSheetClick(int whichButton);
    }
}
