// A stand-in for Android-PickerView's WheelView: a vertical wheel of rows; a drag turns it, a tap brings the tapped row to the middle, and it tells the listener the row it settles on.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {
    private static final int VISIBLE_ROWS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float rowHeight;
    private final int touchSlop;
    private ArrayWheelAdapter<?> adapter;
    private OnItemSelectedListener listener;
    private boolean cyclic = true;
    private int dividerColor = 0xFFD5D5D5;
    private int currentItem;
    /** How far a drag has turned the wheel past the current row, in pixels (down the list is positive). */
    private float offset;
    private float downY;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(18 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        rowHeight = 44 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        currentItem = 0;
        offset = 0;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Shows this row in the middle without telling the listener. */
    public void setCurrentItem(int index) {
        currentItem = index(index);
        offset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** The row at this position: wrapped round on a cyclic wheel, else kept to the list; -1 off a plain wheel's ends. */
    private int index(int position) {
        int count = count();
        if (count == 0) {
            return 0;
        }
        if (cyclic) {
            return ((position % count) + count) % count;
        }
        return Math.max(0, Math.min(count - 1, position));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (rowHeight * VISIBLE_ROWS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getHeight() / 2f;
        paint.setColor(dividerColor);
        canvas.drawLine(0, middle - rowHeight / 2, getWidth(), middle - rowHeight / 2, paint);
        canvas.drawLine(0, middle + rowHeight / 2, getWidth(), middle + rowHeight / 2, paint);
        int count = count();
        if (count == 0) {
            return;
        }
        int turned = Math.round(offset / rowHeight);
        float shift = offset - turned * rowHeight;
        for (int row = -VISIBLE_ROWS / 2 - 1; row <= VISIBLE_ROWS / 2 + 1; row++) {
            int position = currentItem + turned + row;
            if (!cyclic && (position < 0 || position >= count)) {
                continue;
            }
            // Rows are drawn flat at an even spacing in this stub, while the library's WheelView
            // draws them bent round a wheel, shrinking towards the edges.
            float y = middle + row * rowHeight - shift;
            // The centre and outer row colours are fixed in this stub, while the library's
            // WheelView lets them be set through setTextColorCenter and setTextColorOut.
            paint.setColor(Math.abs(y - middle) < rowHeight / 2 ? 0xFF2A2A2A : 0xFFA8A8A8);
            canvas.drawText(String.valueOf(adapter.getItem(index(position))), getWidth() / 2f,
                    y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    private void drag(float y) {
        offset += lastY - y;
        lastY = y;
        if (!cyclic) {
            offset = Math.max(-currentItem * rowHeight, Math.min((count() - 1 - currentItem) * rowHeight, offset));
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                drag(event.getY());
                return true;
            // A release snaps at once to the nearest row, with no fling, in this stub, while the
            // library's WheelView goes on turning at the fling's speed and eases onto a row.
            case MotionEvent.ACTION_UP:
                drag(event.getY());
                int rows = Math.abs(event.getY() - downY) < touchSlop
                        ? Math.round((event.getY() - getHeight() / 2f) / rowHeight) : Math.round(offset / rowHeight);
                currentItem = index(currentItem + rows);
                offset = 0;
                invalidate();
                if (listener != null) {
                    listener.onItemSelected(currentItem);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
