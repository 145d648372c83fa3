package com.eldenix.notequiz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;

import app.piano.GameFragment;

@SuppressLint("ClickableViewAccessibility")
public class PianoView extends View {

    // White key position => key number of that white key / of the black key to its left
    public static final int[] whiteKeyIndices = new int[52];
    /**
     * Positions with no black key to their left (C, F and position 0) keep 0 here, which is the
     * key number of A0.
     */
    public static final int[] blackKeyIndices = new int[52];
    // Key number => white key position and color
    public static final KeyInfo[] keys = new KeyInfo[88];

    static {
        // Walks the white keys from A0 upward. A black key left of a white key is numbered first,
        // so A0 = 0, Bb0 = 1, B0 = 2, C1 = 3, ending at 88 keys.
        int keyIndex = 0;
        // Key numbers count all 88 keys from A0 on, black keys included;
        // white key positions count only the 52 white keys.
        for (int noteIndex = 0; noteIndex < 52; ++noteIndex) {

            // Letter with C = 0: position 0 (A0) gives 5, position 2 (C1) gives 0.
            int noteLetter = (noteIndex + 5) % 7;
            // Position 0 is excluded because A0 has no black key below it.
            boolean isBlack = noteIndex > 0 && (noteLetter == 1 || noteLetter == 2 || noteLetter >= 4);

            if (isBlack) {
                blackKeyIndices[noteIndex] = keyIndex;
                keys[keyIndex] = new KeyInfo(noteIndex, true);
                ++keyIndex;
            }

            whiteKeyIndices[noteIndex] = keyIndex;
            keys[keyIndex] = new KeyInfo(noteIndex, false);
            ++keyIndex;

        }
    }

    /**
     * Must be a GameFragment. pressKey and the release methods cast it, since PianoKeyListener
     * declares no methods.
     */
    public PianoKeyListener mKeyListener;
    // Last x position of the scrolling pointer
    public float scrollX;
    public final Paint whiteKeyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Key encircling
    public final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint blackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Pressed white keys and the shading outside the zoomed area
    public final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Paint pressedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Paint coloredKeyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // White key position => ID of pressing pointer (or Integer.MIN_VALUE if key is not being pressed)
    public final int[] whiteKeyPointers = new int[52];
    /**
     * Indexed by the white key position right of the black key, not by key number.
     */
    public final int[] blackKeyPointers = new int[52];

    // pointerId of the scrolling pointer, or Integer.MIN_VALUE
    public int scrollPointerId = Integer.MIN_VALUE;

    public boolean zoomEnabled = true;

    // Custom colored keys (0: use default)
    public final int[] keyColors = new int[88];
    public final boolean[] keyPressed = new boolean[88];
    // Number of white keys shown in the zoomed area.
    public int visibleWhiteKeys = 9;
    // Left edge of the zoomed area, as a fraction of the whole keyboard width.
    public float zoomPosition = getMaxZoomOffset() / 2.0F + 0.009615385F;
    public final Paint stripePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean disableScrolling = false;
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PianoView(Context context, AttributeSet attrs) {
        super(context, attrs, -1);

        whiteKeyPaint.setColor(Color.WHITE);
        whiteKeyPaint.setStyle(Paint.Style.FILL);

        outlinePaint.setColor(Color.BLACK);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(1);

        blackPaint.setColor(Color.BLACK);
        blackPaint.setStyle(Paint.Style.FILL);

        highlightPaint.setColor(context.getResources().getColor(R.color.highlighted_key_color));
        highlightPaint.setStyle(Paint.Style.FILL);

        pressedPaint.setColor(highlightPaint.getColor());
        // setColor also sets alpha, so full opacity is forced after copying the color. Pressed
        // black keys are painted opaque, while white keys use the highlight color as it is.
        pressedPaint.setAlpha(255);

        coloredKeyPaint.setStyle(Paint.Style.FILL);

        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(getResources().getDimension(R.dimen.octave_text_size));
        textPaint.setColor(highlightPaint.getColor());

        // MIN_VALUE marks a key as not held. Pointer IDs start at 0, so the default 0 would read
        // as held by the first pointer.
        for (int i = 0; i < 52; ++i) {
            whiteKeyPointers[i] = Integer.MIN_VALUE;
            blackKeyPointers[i] = Integer.MIN_VALUE;
        }

        Drawable drawable = AppCompatResources.getDrawable(getContext(), R.drawable.bg_stripes);
        assert drawable != null;

        // Below Lollipop the drawable is converted and mutated before drawing it into a bitmap
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            drawable = DrawableCompat.wrap(drawable).mutate();
        }

        // The bitmap takes the drawable's intrinsic size, so the drawable must report a positive
        // width and height or createBitmap throws. REPEAT tiles it across any key size.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        stripePaint.setColor(Color.WHITE);
        stripePaint.setShader(shader);
    }

    /**
     * Converts a key number into its octave (octaves start at C).
     *
     * @param keyNum Key number (0 = A0).
     * @return Octave.
     */
    public static int getOctave(int keyNum) {
        // Example: C1 is white position 2, so (2 + 5) / 7 = 1, and B0 at position 1 gives 0. A
        // black key takes the octave of the white key to its right.
        return (keys[keyNum].whitePosition + 5) / 7;
    }

    /**
     * Converts a key number into the letter of its white key (0 = C ... 6 = B).
     *
     * @param keyNum Key number (0 = A0).
     * @return Letter position in octave.
     */
    public static int getNoteLetter(int keyNum) {
        // (keyNum + 5) is used to bring the note name (CDE..) to be the first letter.
        return (keys[keyNum].whitePosition + 5) % 7;
    }

    public static boolean isBlackKey(int keyNum) {
        return keys[keyNum].isBlack;
    }

    /**
     * @param octave     Octave (starting at C).
     * @param note       Letter position in "CDEFGAB".
     * @param wantsFlat  Whether we want the black key left of it (its flat).
     * @return Corresponding key number.
     */
    public static int getKeyIndex(int octave, int note, boolean wantsFlat) {
        // (- 5) is used because white key position 0 is note A, not C!
        note = 7 * octave + note - 5;
        // Example: D4 gives white position 7 * 4 + 1 - 5 = 24.
        if (wantsFlat) {
            return blackKeyIndices[note];
        } else {
            return whiteKeyIndices[note];
        }
    }

    /**
     * Converts a note name (String) into a key number.
     * Expects a valid note name (e.g. "A0", "D4", "Ab2").
     *
     * @param	noteName  Note name (e.g. "A0", "D4", "Ab2")
     * @return            Key number
     */
    public static int noteToKeyIndex(String noteName) {
        // The letter must be an uppercase C to B. The name needs at least two characters, since
        // charAt(1) is read even for "A0".
        int letter = "CDEFGAB".indexOf(noteName.charAt(0));
        boolean isFlat = noteName.charAt(1) == 'b';
        // For flats the octave follows the 'b'.
        int octave = Integer.parseInt(noteName.substring(isFlat ? 2 : 1));

        return getKeyIndex(octave, letter, isFlat);

    }

    /**
     * Largest zoom offset: the share of white keys left of the zoomed area when it is
     * scrolled fully to the right.
     */
    private float getMaxZoomOffset() {
        // Example: 9 visible keys give (52 - 9) / 52 ≈ 0.827, and 21 give ≈ 0.596. The
        // zoomPosition field initializer also calls this, so visibleWhiteKeys has to be declared
        // above that field.
        return (52.0F - visibleWhiteKeys) / 52.0F;
    }

    /**
     * Sets the key listener for key press events. Only one listener can exist at a time.
     */
    public void setPianoKeyListener(PianoKeyListener listener) {
        mKeyListener = listener;
    }

    /**
     * Keeps the zoom offset between 0 and its maximum.
     */
    public final void clampZoomPosition() {
        if (this.zoomPosition < 0) this.zoomPosition = 0f;
        else if (this.zoomPosition >= getMaxZoomOffset()) this.zoomPosition = getMaxZoomOffset();
    }

    public final void drawKeys(Canvas canvas, float zoomOffset, float top, float keyHeight, int visibleKeys, boolean drawText) {

        float keyWidth = (float) getWidth() / visibleKeys;
        float halfKeyWidth = keyWidth / 2;

        // Shifts the keyboard left by zoomOffset of its full 52-key width. The first term is 0 up
        // to float rounding. Example: width 900 and 9 keys give keyWidth 100, and an offset of 0.5
        // gives startX -2600, so white position 26 sits at the left edge.
        float startX = (getWidth() - visibleKeys * keyWidth) / 2 - zoomOffset * keyWidth * 52;

        textPaint.setTextSize(keyWidth / 3);

        boolean usedUpBeforePX = false, usedUpAfterPX = false;

        // Paint keys
        for (int key = 0; key < 52; ++key) {
            float keyStartX = key * keyWidth + startX;
            float keyEndX = (key + 1) * keyWidth + startX;
            float stPositionX;
            float enPositionX;
            // The first key reaching into view starts at x = -1, so its left outline falls off
            // screen. The first key crossing the right edge is cut at the view width. Keys fully
            // outside are still drawn, off the canvas.
            if (keyEndX >= 0 && !usedUpBeforePX) {
                enPositionX = keyEndX;
                stPositionX = -1;
                usedUpBeforePX = true;
            } else if (keyEndX > getWidth() && !usedUpAfterPX) {
                enPositionX = getWidth();
                stPositionX = keyStartX;
                usedUpAfterPX = true;
            } else {
                stPositionX = keyStartX;
                enPositionX = keyEndX;
            }

            int keyIndex = whiteKeyIndices[key];

            // A held key shows the highlight even when it has a custom color.
            if (whiteKeyPointers[key] != Integer.MIN_VALUE)
                canvas.drawRect(stPositionX, top, enPositionX, top + keyHeight, highlightPaint);
            else if (keyColors[whiteKeyIndices[key]] != 0) {
                coloredKeyPaint.setColor(keyColors[keyIndex]);
                canvas.drawRect(stPositionX, top, enPositionX, top + keyHeight, coloredKeyPaint);
            }

            // Draw stripe pattern if pressed or not loaded
            if (keyPressed[keyIndex] || MainActivity.keyboardController.isNotLoaded(keyIndex))
                canvas.drawRect(stPositionX, top, enPositionX, top + keyHeight, stripePaint);

            // The outline comes after the fills so it stays visible over color and stripes.
            canvas.drawRect(stPositionX, top, enPositionX, top + keyHeight, outlinePaint);

            if (getNoteLetter(keyIndex) == 0) {	// Mark C keys.
                if (drawText) canvas.drawText("C" + getOctave(keyIndex), (keyStartX + keyEndX) / 2, top + keyHeight - textPaint.getTextSize() * 1.2f, textPaint);
                else {
                    coloredKeyPaint.setColor(Color.DKGRAY);
                    canvas.drawCircle((keyStartX + keyEndX) / 2, top + keyHeight - textPaint.getTextSize() * 1.2f, textPaint.getTextSize() / 2, coloredKeyPaint);
                }
            }

            // Piano black key
            int blackPianoKeyPos = (key + 5) % 7;
            // Black key left of D, E, G, A and B
            boolean isBlack = key > 0 && (blackPianoKeyPos == 1 || blackPianoKeyPos == 2 || blackPianoKeyPos >= 4);
            // Drawn in the same pass as the white key to its right. It straddles their boundary by
            // a quarter key width on each side, and the next white key starts right of it, so
            // later keys never paint over it.
            if (isBlack) {
                int blackKeyIndex = blackKeyIndices[key];
                float stBlackKeyX = keyStartX - halfKeyWidth / 2;
                float enBlackKeyX = keyStartX + halfKeyWidth / 2;

                // Held wins over a custom color, as for white keys. Black keys are half the
                // height.
                if(blackKeyPointers[key] != Integer.MIN_VALUE || keyColors[blackKeyIndex] == 0)
                    canvas.drawRect(stBlackKeyX, top, enBlackKeyX, top + keyHeight / 2,
                            blackKeyPointers[key] != Integer.MIN_VALUE ? pressedPaint : blackPaint);
                else {
                    coloredKeyPaint.setColor(keyColors[blackKeyIndex]);
                    canvas.drawRect(stBlackKeyX, top, enBlackKeyX, top + keyHeight / 2, coloredKeyPaint);
                }

                // Draw stripe pattern if pressed or not loaded
                if (keyPressed[blackKeyIndex] || MainActivity.keyboardController.isNotLoaded(blackKeyIndex))
                    canvas.drawRect(stBlackKeyX, top, enBlackKeyX, top + keyHeight / 2, stripePaint);
            }
        }

        canvas.drawLine(0, top, getWidth(), top, outlinePaint);
    }

    /**
     * Clears pressed keys.
     *
     * @param noteA	Note to start unsetting from (inclusive).
     * @param noteB	Note to stop unsetting at (exclusive).
     */
    public void clearPressedKeys(int noteA, int noteB) {
        // Bounds are clamped to the 88 key numbers, so out-of-range values are allowed. noteA >=
        // noteB clears nothing.
        noteA = Math.max(0, noteA);
        noteB = Math.min(noteB, 88);

        for (int i=noteA; i<noteB; ++i) {
            keyPressed[i] = false;
        }

        invalidate();
    }

    /**
     * Returns the key at the given coordinates.
     *
     * @param x			Touch (X) event.
     * @param y			Touch (Y) event.
     * @return			Key number, or -1 if no key found.
     */
    public final int getKeyAt(float x, float y) {
        float keyWidth = (float)getWidth() / (zoomEnabled ? visibleWhiteKeys : 52);
        float startX = 0;

        // Black keys can only be hit in the upper part of the view: two thirds of the height with
        // zoom, half without.
        float height = getHeight() * (zoomEnabled ? (1f/3f*2f) : 0.5f);

        // Compensate zooming
        if (zoomEnabled) {
            startX = (getWidth() - visibleWhiteKeys * keyWidth) / 2 - zoomPosition * keyWidth * 52;
        }
        float x2 = x - startX;

        // Black key will be on the left.
        if (y < height) {
            // Shifted by half a key so the integer part is the white position whose left edge is
            // nearest. With the test below, a touch hits the black key left of position n when
            // x2 / keyWidth lies between n - 0.25 and n + 0.25, as it is drawn. Example: keyWidth
            // 100 and x2 280 give 3.3, the black key of position 3.
            float keyNum = (keyWidth / 2 + x2) / keyWidth;

            if (Math.abs(keyNum % 1 - 0.5F) < 0.25F && keyNum >= 0 && keyNum < 52) {
                // Letters: C = 0 ... B = 6; black keys lie left of D, E, G, A and B (1, 2, 4, 5, 6)
                int noteNum = (int)keyNum;
                int letter = (noteNum + 5) % 7;

                if (letter == 1 || letter == 2 || letter >= 4)
                    return blackKeyIndices[noteNum];
            }
        }

        // Otherwise the white key under x2. Outside the 52 keys this returns -1, which pressKey
        // ignores.
        float keyNum = x2 / keyWidth;
        if (keyNum >= 0 && keyNum < 52) return whiteKeyIndices[(int)keyNum];

        return -1;
    }

    public float getZoomOffset() {
        return zoomPosition;
    }

    /**
     * Presses the key with the given number and passes the press on to the game.
     *
     * @param key		Key to press.
     * @param pointerId	ID of the pointer pressing the key.
     */
    public final void pressKey(int key, int pointerId) {
        // The view is disabled after a quiz answer (see the end of this method), so later touches
        // do nothing.
        if (!isEnabled()) {
            return;
        }

        if (key < 0) {
            return;
        }

        // Note is already pressed.
        if(keyPressed[key]) {
            return;
        }

        // Activate pointer
        KeyInfo keyInfo = keys[key];
        if (keyInfo.isBlack)
            blackKeyPointers[keyInfo.whitePosition] = pointerId;
        else
            whiteKeyPointers[keyInfo.whitePosition] = pointerId;

        invalidate();

        // Game logic runs only when a listener is set.
        if(mKeyListener != null) {
            GameFragment game = (GameFragment) mKeyListener;
            String noteName = game.noteNameWithOctave(key);
            Log.d("GameFragment", "Key " + key + " pressed (" + noteName + ")");
            // Mode 2 plays the note and then calls detectChords. In mode 1 only a repeat press
            // of the same note within 1000 ms ends the round.
            if (game.gameMode == 2) {
                MainActivity.keyboardController.playNote(noteName);
            }
            game.onKeyPressed(key);
            game.pressedKeys[key] = true;
            boolean newHighScore = true;
            int gameMode = game.gameMode;
            if (gameMode == 2) {
                game.detectChords();
            } else if (gameMode == 1 && noteName.equals(game.lastPlayedNote)
                    && System.currentTimeMillis() - game.lastPressTime < 1000L) {
                // Same key pressed twice within a second: the answer counts
                game.finished = true;
                boolean correct = noteName.equals(game.hiddenNote);
                game.showComparison(noteName, game.hiddenNote);
                // Held keys would be drawn in the highlight color over their custom color, so they
                // are released first for the green and red marks to show.
                game.pianoView.releaseAllKeys();
                game.pianoView.setKeyColor(noteToKeyIndex(game.hiddenNote), Color.GREEN);
                if (correct) {
                    int score = ++game.score;
                    game.scoreTextView.setText(game.getString(R.string.score_text, score));
                    String maxScoreKey = GameEnums.difficultyName(game.difficulty) + "_max_score";
                    // The best score is kept per difficulty under "<difficulty>_max_score" and is
                    // replaced only when strictly beaten. A tie sets newHighScore to false.
                    if (game.score > game.prefs.getInt(maxScoreKey, 0)) {
                        game.prefs.edit().putInt(maxScoreKey, game.score).apply();
                        // Appends the max score label, colored from its start to the end of the
                        // text.
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        builder.append(game.scoreTextView.getText());
                        builder.append(' ');
                        int length = builder.length();
                        builder.append(game.getString(R.string.max_score));
                        builder.setSpan(new ForegroundColorSpan(game.getResources().getColor(R.color.fail_text_color)), length,
                                builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new BackgroundColorSpan(game.getResources().getColor(R.color.fail_background_color)), length,
                                builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        game.scoreTextView.setText(builder);
                    } else {
                        newHighScore = false;
                    }
                } else {
                    game.pianoView.setKeyColor(noteToKeyIndex(noteName), Color.RED);
                    // A wrong answer ends the game. The pressed key turns red next to the green
                    // expected key, and "lost_game" is logged with the lowercase difficulty and
                    // the final score.
                    Bundle bundle = new Bundle();
                    bundle.putString("difficulty", GameEnums.difficultyName(game.difficulty).toLowerCase());
                    bundle.putInt("score", game.score);
                    ((MainActivity) game.requireActivity()).analytics.logEvent("lost_game", bundle);
                    newHighScore = false;
                }
                game.showResult(newHighScore);
                // No further presses are taken until the view is enabled again.
                game.pianoView.setEnabled(false);
            }
            // Recorded for every press, including one that ended a round, so a repeat is always
            // measured from the latest press.
            game.lastPlayedNote = noteName;
            game.lastPressTime = System.currentTimeMillis();
        }

    }

    /**
     * Releases all pressed keys.
     */
    public void releaseAllKeys() {
        for (int i = 0; i < 52; ++i) {
            // Unselect normal note
            if (whiteKeyPointers[i] != Integer.MIN_VALUE) {
                whiteKeyPointers[i] = Integer.MIN_VALUE;
                if(mKeyListener != null) ((GameFragment) mKeyListener).keyReleased(whiteKeyIndices[i]);
            }
            // Unselect black note
            if (blackKeyPointers[i] != Integer.MIN_VALUE) {
                blackKeyPointers[i] = Integer.MIN_VALUE;
                if(mKeyListener != null) ((GameFragment) mKeyListener).keyReleased(blackKeyIndices[i]);
            }
        }
    }

    /**
     * Releases the keys associated with the given pointer.
     *
     * @param pointerId Pointer ID to release.
     */
    public final void releasePointer(int pointerId) {
        // ACTION_MOVE releases before pressing, so a pointer normally holds one key. The loop
        // still clears every slot it owns, and redraws only if something was released.
        boolean released = false;
        for (int i = 0; i < 52; ++i) {
            // Unselect normal note
            if (whiteKeyPointers[i] == pointerId) {
                whiteKeyPointers[i] = Integer.MIN_VALUE;
                if(mKeyListener != null) ((GameFragment) mKeyListener).keyReleased(whiteKeyIndices[i]);
                released = true;
            }
            // Unselect black note
            if (blackKeyPointers[i] == pointerId) {
                blackKeyPointers[i] = Integer.MIN_VALUE;
                if(mKeyListener != null) ((GameFragment) mKeyListener).keyReleased(blackKeyIndices[i]);
                released = true;
            }
        }
        if (released) invalidate();
    }

    /**
     * Sets a custom color for the given key.
     * Pressed keys are drawn in the pressed color instead.
     *
     * @param keyIndex	Key number.
     * @param color		Color value (0 for the default color).
     */
    public void setKeyColor(int keyIndex, int color) {
        keyColors[keyIndex] = color;
        invalidate();
    }

    @Override
    public void onAttachedToWindow() {
        // Relies on MainActivity.keyboardController, which MainActivity.onCreate sets before
        // adding any fragment. onDraw reads it too.
        super.onAttachedToWindow();
        // Add itself to the list of PianoViews attached to the virtual piano.
        MainActivity.keyboardController.pianoViews.add(this);
    }

    @Override
    public void onDetachedFromWindow() {
        // Remove itself from the list of PianoViews attached to the virtual piano.
        MainActivity.keyboardController.pianoViews.remove(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Main background
        canvas.drawRect(0, 0, getWidth(), getHeight(), whiteKeyPaint);

        if (zoomEnabled) {
            // Draw a mini-version of the whole keyboard on the top.
            float rowRatio = 1f / 3f;
            // The mini row takes the top third, where touches start scrolling (see onTouchEvent).
            float miniHeight = (float)getHeight()*rowRatio;
            float mainBodyHeight = (float)getHeight()*(1f - rowRatio);
            drawKeys(canvas, 0, 0, miniHeight, 52, false);

            // Shade the parts of the mini-version that are not displayed in the main body.
            float cursorStart = getWidth()*zoomPosition;
            // Example: width 1040, zoomPosition 0.5 and 9 keys leave 520 to 700 unshaded, since
            // each mini white key is 1040 / 52 = 20 wide.
            float cursorEnd = getWidth()*zoomPosition + getWidth() / 52.0F * visibleWhiteKeys;
            canvas.drawRect(0, 0, cursorStart, miniHeight, highlightPaint);
            canvas.drawRect(cursorEnd, 0, getWidth(), miniHeight, highlightPaint);
            // The shading goes over the mini keys, and the zoomed keyboard is drawn below them.
            drawKeys(canvas, zoomPosition, miniHeight, mainBodyHeight, visibleWhiteKeys, true);
        }
        else drawKeys(canvas, 0, 0, getHeight(), 52, true);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
            int desiredHeight;
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);

            switch (heightMode) {
                case MeasureSpec.AT_MOST: {
                    float ratio = 0;
                    // ratio is the width divided by the available height.
                    int maxHeight = MeasureSpec.getSize(heightMeasureSpec);

                    if(maxHeight > 0) {
                        ratio = (float) desiredWidth / maxHeight;
                    }

                    // Show fewer keys in the zoomed area when the view is tall
                    zoomEnabled = true;
                    // Example: 1080 wide with a 1920 limit gives ratio 0.56, 9 keys and height
                    // min(810, 1920) = 810. 1920 wide with a 1080 limit gives ratio 1.78, 21 keys
                    // and height 640. A limit of 0 leaves ratio 0 and height 0.
                    visibleWhiteKeys = ratio < 1.5f ? 9 : 21;
                    // A new visibleWhiteKeys changes the largest offset, so the position is clamped
                    // again.
                    clampZoomPosition();

                    desiredHeight = Math.min(
                            (ratio < 1.5f ? desiredWidth*3/4 : desiredWidth/3),
                            maxHeight
                    );
                    break;
                }
                case MeasureSpec.UNSPECIFIED:
                    // Unspecified height gives a quarter of the width and keeps the current zoom
                    // settings.
                    desiredHeight = desiredWidth / 4;
                    break;
                default:
                    // An exact height defers to View's default measuring.
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
            }
            setMeasuredDimension(desiredWidth, desiredHeight);
        }
        else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Center the zoomed area, shifted by half a white key.
        zoomEnabled = true;
        // 0.009615385 is 1/104, half a white key as a share of 52. With 9 keys the left edge lands
        // on white position 22 (B3), and with 21 keys on position 16 (C3). Every size change
        // re-centers and drops the user's scroll position.
        zoomPosition = getMaxZoomOffset() / 2.0F + 0.009615385F;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {

            // First pointer down (ACTION_DOWN) and every further one (ACTION_POINTER_DOWN)
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Catch short clicks
                if(hasOnClickListeners()) {
                    callOnClick();
                    return false;
                }

                // Retrieve the index of the changed pointer.
                int pointerIndex = event.getActionIndex();
                Log.d("PianoView", "actionDown("+pointerIndex+")");

                // Touch on the mini keyboard starts scrolling
                if(zoomEnabled && event.getY(pointerIndex) < getHeight() / 3.0F) {
                    // Only one scrolling pointer at a time
                    if(scrollPointerId == Integer.MIN_VALUE && !disableScrolling) {
                        scrollPointerId = event.getPointerId(pointerIndex);
                        setScrollPosition(event.getX(pointerIndex), true);
                    }
                }
                // Piano keys
                else {
                    float pointerX = event.getX(pointerIndex);
                    float pointerY = event.getY(pointerIndex);

                    // Retrieve the pointer ID.
                    int pointerId = event.getPointerId(pointerIndex);
                    // Press the corresponding key.
                    pressKey(getKeyAt(pointerX, pointerY), pointerId);
                }
                // true is needed to keep receiving MOVE and UP for this gesture.
                return true;
            }
            // Pointers have moved.
            case MotionEvent.ACTION_MOVE: {
                for (int pointerIndex = 0; pointerIndex < event.getPointerCount(); ++pointerIndex) {
                    int pointerId = event.getPointerId(pointerIndex);
                    // Scroll the zoomed area
                    if (pointerId == scrollPointerId) {
                        setScrollPosition(event.getX(pointerIndex), false);
                    }
                    // Ignore the mini keyboard
                    else if (!zoomEnabled || !(event.getY(pointerIndex) < getHeight() / (float)3)) {
                        float pointerX = event.getX(pointerIndex);
                        float pointerY = event.getY(pointerIndex);

                        // Retrieve the key that is currently under the pointer's position.
                        int keyNum = getKeyAt(pointerX, pointerY);

                        // Check to see if the key was already pressed. This is done in case we slide after pressing
                        // to eliminate extra pressing/releasing
                        boolean alreadyPressed = false;
                        // keyNum = -1 if no key is found
                        if (keyNum >= 0) {
                            KeyInfo noteInfo = keys[keyNum];

                            if (noteInfo.isBlack) {
                                if (blackKeyPointers[noteInfo.whitePosition] != Integer.MIN_VALUE)
                                    alreadyPressed = true;
                            } else if (whiteKeyPointers[noteInfo.whitePosition] != Integer.MIN_VALUE) {
                                alreadyPressed = true;
                            }
                        }
                        // A key already held by any pointer is left alone, so sliding onto it
                        // doesn't press it again. Otherwise the old key is released first. Sliding
                        // off the keyboard gives -1, which releases without pressing.
                        if (!alreadyPressed) {
                            releasePointer(pointerId);
                            pressKey(keyNum, pointerId);
                        }
                    }
                }
                return true;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP: {
                int pointerIndex = event.getActionIndex();
                Log.d("PianoView", "actionDown("+pointerIndex+")");
                // Obtain the pointer ID that was released.
                int pointerId = event.getPointerId(pointerIndex);

                // Was it the pointer that was scrolling?
                if(scrollPointerId == pointerId) {
                    scrollPointerId = Integer.MIN_VALUE;
                }
                else {
                    releasePointer(pointerId);
                }
                return true;
            }
        }

        return false;
    }

    /**
     * Moves the zoomed area by the distance the scrolling pointer moved since the last call.
     *
     * @param x     Pointer X position.
     * @param start Whether this is the start of the scroll.
     */
    public final void setScrollPosition(float x, boolean start) {
        float screenWidth = getWidth();
        if (!start) {
            // Relative movement as a share of the width. The mini keyboard spans the full width,
            // so the unshaded window follows the finger; 52 px on a 1040-wide view moves it 0.05,
            // or 2.6 white keys. At the start only x is recorded, so touching doesn't make the
            // window jump.
            float displacement = (x - scrollX) / getWidth();
            zoomPosition = displacement + zoomPosition;
        }
        scrollX = x;
        clampZoomPosition();
        invalidate();
    }

    public void setDisableScrolling(boolean disableScrolling) {
        this.disableScrolling = disableScrolling;
    }

    public void setZoomOffset(float zoomPosition) {
        this.zoomPosition = zoomPosition;
    }

    /**
     * Receives the key presses and releases (implemented by GameFragment).
     */
    public interface PianoKeyListener {
    }

    /**
     * whitePosition is the white key position (0 to 51). For a black key it is the position of the
     * white key to its right.
     */
    public static class KeyInfo {

        public final boolean isBlack;
        public final int whitePosition;

        public KeyInfo(int whitePosition, boolean isBlack) {
            this.whitePosition = whitePosition;
            this.isBlack = isBlack;
        }

    }

}
