/*
 * Draws a vertical bar of letters and turns touches on it into letter choices for a registered
 * listener. Each letter gets an equal slice of the view's height. Touch handling maps the finger's
 * y to a slice and records it in choose. It then calls the listener and triggers a redraw, where
 * showBg controls the pressed background. On release the selection and background are cleared, and
 * the final letter is reported with isTouched false, clamped to A or Z.
 */
package com.melderen.cidian.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.melderen.cidian.db.MySPEdit;
import com.melderen.cidian.utils.DensityUtil;
import com.melderen.cidiancn.R;

public class PinYinSlideBar extends View {
    //侧边栏绘制时的画笔
    private Paint paint = new Paint();
    private Context context;
    private OnTouchLetterChangeListenner listenner;

    private boolean showBg = false;
    /**
     * Index of the letter last reported while the finger is down, or -1 when none; a callback
     * fires only when this changes.
     */
    private int choose = -1;

    public interface OnTouchLetterChangeListenner {
        public void onTouchLetterChange(boolean isTouched ,String letter);
    }

    /**
     * 23 letters, skipping I, U and V; touch indices and drawing slices both depend on this
     * length.
     */
    private final String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "W", "X", "Y", "Z"};

    public PinYinSlideBar(Context context) {
        super(context);
        this.context = context;
    }

    public PinYinSlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int viewWidth = getWidth();//获取对应宽度
        int viewHeight = getHeight();//获取对应高度
        //按字母个数平分控件的高度得到的值（也就是每个字母占的高度）
        int singleHeight = viewHeight / letters.length;

        //如果触摸了SideBar会有个背景颜色改变
        if (showBg) {
            canvas.drawColor(Color.parseColor("#ffebedf2"));
        }

        //开始往SideBar自绘字母(依次绘制)
        for (int i = 0; i < letters.length; i++) {

            // The day or night colour is read from the stored preferences on every letter, because
            // the paint is reset after each one.
            if(MySPEdit.getInstance(context).getIsDayMode()){
                paint.setColor(Color.BLACK);
            }else {
                paint.setColor(ContextCompat.getColor(context, R.color.zongse));
            }


            paint.setAntiAlias(true);//设置抗锯齿
            // Text size is 12 dp converted to pixels, so letters keep the same physical size
            // across screen densities.
            paint.setTextSize(DensityUtil.dipToPixels(getContext(), 12));
            /**
             * 获取文字的左X坐标：
             * viewWidth / 2 = 字母区域的中心位置
             * paint.measureText(letters[i]) / 2 = 每个字母宽度的一半
             * 由此 = viewWidth / 2 - paint.measureText(letters[i]) / 2就可以让字母处在viewWidth的中间位置
             */
            float xPos = viewWidth/2 - paint.measureText(letters[i])/2;
            /**
             * 获取字母的下y坐标：
             * 绘制文字的y坐标是文字的水平基线位置，这里把基线放在每个字母所占区域的底部
             */
            float yPos = singleHeight*i + singleHeight;

            canvas.drawText(letters[i], xPos, yPos, paint);

            // Clears colour, anti-aliasing and text size, which is why all three are set again at
            // the top of each pass.
            paint.reset();//清空画笔
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        final float y = event.getY();
        // With a height of 460 px, y = 115 gives 115 / 460 * 23 = 5.75, truncated to 5, which is
        // "F". A y below the view gives 23 or more, and a y above it can give a negative index.
        final int index = (int) (((y / getHeight()) * letters.length));
        final int c = choose;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                showBg = true;
                if (c != index) {
                    // Indices outside 0..22 are ignored while dragging, so dragging beyond the
                    // ends sends no callback.
                    if (listenner != null && index >= 0 && index < letters.length) {
                        choose = index;
                        listenner.onTouchLetterChange(true, letters[index]);
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (c != index) {
                    if (listenner != null && index >= 0 && index < letters.length) {
                        choose = index;
                        listenner.onTouchLetterChange(showBg, letters[index]);
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                showBg = false;
                choose = -1;
                if (listenner != null){
                    // On release the index is clamped: 0 or below reports "A", and 23 or above
                    // reports "Z".
                    if (index <= 0)
                        listenner.onTouchLetterChange(false, "A");
                    else if (index > 0 && index < letters.length) {
                        listenner.onTouchLetterChange(false, letters[index]);
                    }else if(index >= letters.length){
                        listenner.onTouchLetterChange(false, "Z");
                    }
                }
                invalidate();
                break;
        }
        // Every event is consumed, so the bar keeps receiving the move and up events of a gesture
        // that started on it.
        return true;
    }

    /**
     * No callbacks fire and choose never changes during a drag until a listener is set.
     */
    public void setOnTouchLetterChangeListenner(OnTouchLetterChangeListenner listenner){
        this.listenner = listenner;
    }
}
