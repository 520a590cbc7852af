/*
 * Stand-in for the TableFixHeaders library (com.inqbarna:tablefixheaders, not served here):
 * TableFixHeaders, a table whose header row and first column stay in place.
 *
 * It asks the adapter for every cell (row -1 = header row, column -1 = fixed column), sizes each
 * cell with the adapter's getWidth/getHeight, and lays them out as a grid. Dragging scrolls the
 * body; the header row scrolls only sideways, the fixed column only up and down, and the corner
 * cell stays put. When the adapter's data changes the cells are rebuilt, reusing old cells of the
 * same view type as convertView.
 */
package com.inqbarna.tablefixheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.inqbarna.tablefixheaders.adapters.TableAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TableFixHeaders extends ViewGroup {

    private TableAdapter adapter;
    private int rows;
    private int columns;
    /** Column widths and row heights, index 0 = the fixed column / header row. */
    private int[] widths = new int[0];
    private int[] heights = new int[0];
    /** Cells indexed [row + 1][column + 1]. */
    private View[][] cells = new View[0][0];
    private final Map<View, Integer> viewTypes = new HashMap<>();

    private int scrollXPos;
    private int scrollYPos;
    private final int touchSlop;
    private float lastX;
    private float lastY;
    private float downX;
    private float downY;
    private boolean dragging;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public TableFixHeaders(Context context) {
        this(context, null);
    }

    public TableFixHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    public void setAdapter(TableAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        scrollXPos = 0;
        scrollYPos = 0;
        rebuild();
    }

    private void rebuild() {
        Map<Integer, List<View>> recycled = new HashMap<>();
        for (View[] row : cells) {
            for (View v : row) {
                if (v != null) {
                    Integer type = viewTypes.get(v);
                    if (type != null) {
                        recycled.computeIfAbsent(type, k -> new ArrayList<>()).add(v);
                    }
                }
            }
        }
        removeAllViewsInLayout();
        viewTypes.clear();

        if (adapter == null) {
            rows = 0;
            columns = 0;
            widths = new int[0];
            heights = new int[0];
            cells = new View[0][0];
            requestLayout();
            invalidate();
            return;
        }
        rows = Math.max(0, adapter.getRowCount());
        columns = Math.max(0, adapter.getColumnCount());
        widths = new int[columns + 1];
        heights = new int[rows + 1];
        for (int c = -1; c < columns; c++) {
            widths[c + 1] = Math.max(0, adapter.getWidth(c));
        }
        for (int r = -1; r < rows; r++) {
            heights[r + 1] = Math.max(0, adapter.getHeight(r));
        }
        // Every cell of the table is built and kept as a child at once, while the library asks the
        // adapter only for the cells in view and recycles them as the table scrolls. A large table
        // therefore costs one view per cell here.
        cells = new View[rows + 1][columns + 1];
        // Body first, then the fixed column, the header row and the corner, so fixed cells draw on top.
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                addCell(r, c, recycled);
            }
        }
        for (int r = 0; r < rows; r++) {
            addCell(r, -1, recycled);
        }
        for (int c = 0; c < columns; c++) {
            addCell(-1, c, recycled);
        }
        addCell(-1, -1, recycled);
        clampScroll();
        requestLayout();
        invalidate();
    }

    private void addCell(int row, int column, Map<Integer, List<View>> recycled) {
        int type = adapter.getItemViewType(row, column);
        List<View> pool = recycled.get(type);
        View convert = pool == null || pool.isEmpty() ? null : pool.remove(pool.size() - 1);
        View cell = adapter.getView(row, column, convert, this);
        if (cell == null) {
            return;
        }
        if (cell.getParent() instanceof ViewGroup) {
            ((ViewGroup) cell.getParent()).removeView(cell);
        }
        LayoutParams lp = cell.getLayoutParams();
        if (lp == null) {
            lp = generateDefaultLayoutParams();
        }
        lp.width = widths[column + 1];
        lp.height = heights[row + 1];
        addViewInLayout(cell, -1, lp, true);
        cells[row + 1][column + 1] = cell;
        viewTypes.put(cell, type);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int r = 0; r < cells.length; r++) {
            for (int c = 0; c < cells[r].length; c++) {
                View v = cells[r][c];
                if (v != null) {
                    v.measure(MeasureSpec.makeMeasureSpec(widths[c], MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(heights[r], MeasureSpec.EXACTLY));
                }
            }
        }
        int w = sum(widths) + getPaddingLeft() + getPaddingRight();
        int h = sum(heights) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(w, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(h, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        clampScroll();
        positionCells();
    }

    private void positionCells() {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int y = top;
        for (int r = 0; r < cells.length; r++) {
            int rowTop = r == 0 ? top : y - scrollYPos;
            int x = left;
            for (int c = 0; c < cells[r].length; c++) {
                int cellLeft = c == 0 ? left : x - scrollXPos;
                View v = cells[r][c];
                if (v != null) {
                    v.layout(cellLeft, rowTop, cellLeft + widths[c], rowTop + heights[r]);
                }
                x += widths[c];
            }
            y += heights[r];
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        int[] pos = positionOf(child);
        if (pos == null) {
            return super.drawChild(canvas, child, drawingTime);
        }
        int fixedRight = getPaddingLeft() + (widths.length > 0 ? widths[0] : 0);
        int fixedBottom = getPaddingTop() + (heights.length > 0 ? heights[0] : 0);
        int clipLeft = pos[1] == 0 ? getPaddingLeft() : fixedRight;
        int clipTop = pos[0] == 0 ? getPaddingTop() : fixedBottom;
        int save = canvas.save();
        canvas.clipRect(clipLeft, clipTop, getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        boolean more = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(save);
        return more;
    }

    private int[] positionOf(View child) {
        for (int r = 0; r < cells.length; r++) {
            for (int c = 0; c < cells[r].length; c++) {
                if (cells[r][c] == child) {
                    return new int[]{r, c};
                }
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                    lastX = ev.getX();
                    lastY = ev.getY();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = lastX - ev.getX();
                float dy = lastY - ev.getY();
                if (!dragging && (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop)) {
                    dragging = true;
                }
                if (dragging) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    scrollXPos += Math.round(dx);
                    scrollYPos += Math.round(dy);
                    clampScroll();
                    positionCells();
                    invalidate();
                    lastX = ev.getX();
                    lastY = ev.getY();
                }
                return true;
            // Lifting the finger stops the scroll at once in this stub, while the library keeps
            // flinging at the release velocity.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void clampScroll() {
        int viewW = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewH = getHeight() - getPaddingTop() - getPaddingBottom();
        int maxX = Math.max(0, sum(widths) - viewW);
        int maxY = Math.max(0, sum(heights) - viewH);
        scrollXPos = Math.max(0, Math.min(scrollXPos, maxX));
        scrollYPos = Math.max(0, Math.min(scrollYPos, maxY));
    }

    private static int sum(int[] values) {
        int s = 0;
        for (int v : values) {
            s += v;
        }
        return s;
    }
}
