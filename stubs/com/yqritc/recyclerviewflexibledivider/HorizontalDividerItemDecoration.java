// Small replacement for recyclerview-flexibledivider: draws a 1px grey line between the rows of a vertical RecyclerView.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();

    HorizontalDividerItemDecoration() {
        paint.setColor(0xFFDDDDDD);
    }

    private static boolean hasNext(View row, RecyclerView parent, RecyclerView.State state) {
        return parent.getChildAdapterPosition(row) < state.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasNext(view, parent, state) ? 1 : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View row = parent.getChildAt(i);
            if (hasNext(row, parent, state)) {
                c.drawRect(parent.getPaddingLeft(), row.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                        row.getBottom() + 1, paint);
            }
        }
    }

    public static class Builder {
        /**
         * The context is ignored and the line is always 1px of 0xFFDDDDDD, where the library by
         * default draws the theme's list divider drawable.
         */
        public Builder(Context context) {
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration();
        }
    }
}
