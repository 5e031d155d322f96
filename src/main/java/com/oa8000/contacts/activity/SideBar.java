/*
 * Draws the 26 letters A to Z as a vertical strip and turns touches on it into letter selections.
 * dispatchTouchEvent maps the touch height to a letter index and stores it in choose, and onDraw
 * uses choose to highlight that letter. Each new letter goes through letterChanged, which notifies
 * the listener, shows the letter in the optional TextView and scrolls the optional ListView.
 * Releasing or cancelling the touch clears choose and hides the TextView. setItemHeight and
 * setScale only change sizes and redraw.
 */
package com.oa8000.contacts.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * 通讯录右侧的 A-Z 字母索引条。
 * 触摸某个字母时通知监听器；设置了列表时（适配器实现 SectionIndexer）直接滚动到该字母；
 * 设置了提示文字框时在触摸期间显示当前字母。
 */
public class SideBar extends View {

    /** 索引字母 */
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * Optional; when it is null, letter changes still update the TextView and the ListView.
     */
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /** 当前按下的字母位置，-1 为没有 */
    private int choose = -1;
    /**
     * Shared by all letters; onDraw resets it before each letter so size and color never carry
     * over from the previous one.
     */
    private Paint paint = new Paint();
    /** 触摸时显示当前字母的文字框 */
    private TextView textView;
    /** 触摸时滚动的列表 */
    private ListView listView;
    /** 字母区域的总高度，0 表示使用整个控件高度 */
    private int itemHeight;
    /** 文字大小（像素），0 表示按字母高度计算 */
    private float textSize;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 字母区域的总高度（像素）
     */
    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
        invalidate();
    }

    /**
     * 按屏幕可用高度设定文字大小
     *
     * @param activeHeight 屏幕可用高度（像素）
     */
    public void setScale(int activeHeight) {
        // Half of one twenty-seventh of the available height: 1080 px gives 1080 / 27 / 2 = 20 px.
        // onDraw still caps this at 80% of one letter slot.
        this.textSize = activeHeight / 27f / 2f;
        invalidate();
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    private int letterAreaHeight() {
        int height = getHeight();
        // itemHeight can only shrink the letter area; 0, a negative value or a value taller than
        // the view falls back to the full height. Example: for a 780 px view, itemHeight 520 gives
        // 520 and itemHeight 1000 gives 780.
        if (itemHeight > 0 && itemHeight < height) {
            height = itemHeight;
        }
        return height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float singleHeight = letterAreaHeight() / (float) LETTERS.length;
        // The height is zero before the first layout, and nothing is drawn then.
        if (singleHeight <= 0) {
            return;
        }
        for (int i = 0; i < LETTERS.length; i++) {
            paint.reset();
            paint.setAntiAlias(true);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextSize(textSize > 0 ? Math.min(textSize, singleHeight * 0.8f) : singleHeight * 0.7f);
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
            float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
            // Each letter owns a slot of singleHeight and sits on a baseline 80% of the way down
            // that slot. With a 520 px area the slots are 20 px, so A's baseline is at 16 and B's
            // at 36. x centers the measured text in the view's width.
            float y = singleHeight * i + singleHeight * 0.8f;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int height = letterAreaHeight();
        if (height <= 0) {
            // Every event is consumed, including this early exit when the view has no height yet,
            // so the strip never passes touches on.
            return true;
        }
        // Scales the touch position to 26 slots: y = 250 in a 520 px area gives 250 / 520 * 26 =
        // 12.5, which truncates to 12, the letter M. Touches below the letter area give 26 or more
        // and are ignored below.
        int index = (int) (event.getY() / height * LETTERS.length);
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (textView != null) {
                    textView.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            default:
                // The comparison with choose makes letterChanged fire once per letter while the
                // finger slides, not on every move event.
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    letterChanged(LETTERS[index]);
                    invalidate();
                }
                break;
        }
        return true;
    }

    private void letterChanged(String letter) {
        if (onTouchingLetterChangedListener != null) {
            onTouchingLetterChangedListener.onTouchingLetterChanged(letter);
        }
        if (textView != null) {
            textView.setText(letter);
            textView.setVisibility(View.VISIBLE);
        }
        if (listView != null) {
            ListAdapter adapter = listView.getAdapter();
            // A list with header views wraps its adapter in HeaderViewListAdapter. The
            // SectionIndexer positions refer to the wrapped adapter, so the header count is added
            // back before setSelection.
            int headerCount = 0;
            if (adapter instanceof HeaderViewListAdapter) {
                headerCount = listView.getHeaderViewsCount();
                adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            }
            if (adapter instanceof SectionIndexer) {
                // The section passed is the letter's char code (65 for A), so the adapter must
                // index its sections by character. A result of -1 means there is no entry, and the
                // list stays where it is.
                int position = ((SectionIndexer) adapter).getPositionForSection(letter.charAt(0));
                if (position != -1) {
                    listView.setSelection(position + headerCount);
                }
            }
        }
    }

    /**
     * 触摸字母变化的监听
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
