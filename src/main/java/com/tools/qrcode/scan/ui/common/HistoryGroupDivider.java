/*
 * Item decoration for grouped lists. getItemOffsets leaves headerHeight of space above each item
 * the callback marks as a group start. onDrawOver writes the titles of those group starts into
 * that space and paints a filled header with its title over the topmost visible child. That top
 * header is pushed up when the top child is the last in its group, so the next header replaces it.
 * All grouping comes from GroupCallback; with a null callback nothing is offset or drawn.
 */
package com.tools.qrcode.scan.ui.common;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.barcode.qrcode.zscanner.R;
import com.tools.qrcode.scan.App;
import com.tools.qrcode.scan.common.utils.DensityUtils;
import com.tools.qrcode.scan.common.utils.TypefaceUtils;

public class HistoryGroupDivider extends RecyclerView.ItemDecoration {
    /**
     * Sizes and colors are read from the app context once per instance and converted to pixels.
     */
    private final int headerHeight = DensityUtils.dpToPx(App.getAppContext(), 20.0F);
    private final int dividerHeight = DensityUtils.dpToPx(App.getAppContext(), 1.0F);
    private final int textPaddingLeft = DensityUtils.dpToPx(App.getAppContext(), 12.0F);
    private final int textSize = App.getAppContext().getResources().getDimensionPixelSize(R.dimen.text_size_sp14);
    private final int textColor = App.getAppContext().getResources().getColor(R.color.black_dark);

    private final int backgroundColor;
    private final int transparentColor = App.getAppContext().getResources().getColor(R.color.transparent);

    private Paint paint;
    private Paint.FontMetrics fontMetrics;
    private RectF headerRect;
    private GroupCallback callback;

    public HistoryGroupDivider(int backgroundColor, GroupCallback callback) {
        this.backgroundColor = backgroundColor;
        headerRect = new RectF();
        this.callback = callback;
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL); // 实心
        paint.setAntiAlias(true);          // 抗锯齿
        paint.setFilterBitmap(true);       // 位图过滤
        paint.setTextSize(textSize);       // 设置文字字号大小
        paint.setTypeface(TypefaceUtils.getTypeface());
        // Read after the text size and typeface are set; descent is used to place each baseline
        // just above the header's bottom edge.
        fontMetrics = paint.getFontMetrics();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (null != callback) {
            // This can be NO_POSITION (-1) for a view being removed, and it is passed to the
            // callback as is.
            int itemPosition = parent.getChildAdapterPosition(view);
            boolean isGroupStart = callback.isGroupStart(itemPosition);
            if (isGroupStart) {
                // Only group starts get top space; other items keep the zero offsets set by super.
                outRect.set(0, headerHeight, 0, 0);  // 需要顶部空出bar高度
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (null == callback) {
            return;
        }
        // Walks only the laid-out children; index 0 is the topmost one.
        int count = parent.getChildCount();
        for (int index = 0; index < count; index++) {
            View itemView = parent.getChildAt(index);
            int itemPosition = parent.getChildAdapterPosition(itemView);
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            if (index != 0) { // 任意位置
                // For later group starts, only the title is drawn, with its baseline just above
                // the item's top and inside the space reserved by getItemOffsets; no background is
                // filled.
                if (callback.isGroupStart(itemPosition)) { // 是头
                    int top = itemView.getTop();
                    paint.setColor(textColor);
                    String title = callback.getGroupTitle(itemPosition);
                    c.drawText(title, left + textPaddingLeft, top - fontMetrics.descent, paint); //同时绘制新的头
                }
            } else { // 顶部
                int top = parent.getPaddingTop();
                // Push-up case. For example, with headerHeight 60, padding 0 and the item's bottom
                // at 40, y is -20, so the header spans -20 to 40 and slides up.
                if (callback.isLastInGroup(itemPosition)) {
                    int y = itemView.getBottom() - headerHeight; // header top bound
                    top = Math.min(y, top);
                }
                // create header color rect
                top = top + headerHeight; //头部矩形底部坐标
                paint.setColor(backgroundColor);
                headerRect.set(left, top - headerHeight, right, top);
                c.drawRect(headerRect, paint); // 背景色

                // create header text
                paint.setColor(textColor);
                String title = callback.getGroupTitle(itemPosition); //绘制当前item的分组名 （在头部）
                c.drawText(title, left + textPaddingLeft, top - fontMetrics.descent, paint);
            }
        }
    }

    /**
     * Positions are adapter positions; isLastInGroup controls only the push-up of the top header.
     */
    public interface GroupCallback {
        String getGroupTitle(int position);

        boolean isGroupStart(int position);

        boolean isLastInGroup(int position);
    }
}
