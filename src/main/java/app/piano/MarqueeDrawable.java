/*
 * Fills its bounds with one color and tiles a fixed text over them, row by row. Once started,
 * advance runs about every 16 ms through scheduleSelf, moving offset by one thirtieth. Each step
 * fades the text color from its own value towards the background, then it snaps back, so the text
 * pulses roughly every half second. Scheduling goes through the Drawable callback, so start only
 * animates once the drawable is attached to a view, for instance as its background.
 */
package app.piano;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import androidx.annotation.NonNull;

public class MarqueeDrawable extends Drawable implements Animatable {
    public final int backgroundColor;
    public final Paint fillPaint;
    public final int textColor;
    public final Paint textPaint;
    public final String text;
    public boolean running;
    public float offset;

    // one instance, so that stop() can unschedule what advance() scheduled
    private final Runnable advanceTask = this::advance;

    public MarqueeDrawable(String text, float textSize, int textColor, int backgroundColor) {
        running = false;
        offset = 1.0f;
        fillPaint = new Paint();
        textPaint = new Paint();
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(backgroundColor);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        this.text = text;
    }

    public final void advance() {
        // offset cycles from 0 up to 2, and fraction is its part within each unit. From the
        // initial 1.0, the first call gives 1.0333 and a fraction of 0.0333; after 30 calls the
        // fraction wraps to near 0 and the text returns to its own color.
        float fraction = (offset = (offset + 0.033333335f) % 2.0f) % 1.0f;

        // blend the text color towards the background color
        textPaint.setColor(Color.argb(
                (int) ((1.0f - fraction) * Color.alpha(textColor) + fraction * Color.alpha(backgroundColor)),
                (int) ((1.0f - fraction) * Color.red(textColor) + fraction * Color.red(backgroundColor)),
                (int) ((1.0f - fraction) * Color.green(textColor) + fraction * Color.green(backgroundColor)),
                (int) ((1.0f - fraction) * Color.blue(textColor) + fraction * Color.blue(backgroundColor))));
        invalidateSelf();
        scheduleSelf(advanceTask, SystemClock.uptimeMillis() + 16);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawRect(getBounds(), fillPaint);

        float textWidth = textPaint.measureText(text + " ");
        // y is the baseline of each row and steps by the text size; each copy across a row is
        // spaced by the width of the text plus a space.
        for (float y = getBounds().top; y < getBounds().bottom; y += textPaint.getTextSize()) {
            for (float x = getBounds().left; x < getBounds().right; x += textWidth) {
                canvas.drawText(text, x, y, textPaint);
            }
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setAlpha(int i) {
        // Alpha and color filters are not supported, and calling either throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    public void start() {
        running = true;
        advance();
    }

    /**
     * running only reports state; the animation actually stops because the pending advanceTask is
     * removed.
     */
    @Override
    public void stop() {
        running = false;
        unscheduleSelf(advanceTask);
    }
}
