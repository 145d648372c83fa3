/*
 * Robolectric tests of two things. The first checks that asking the keyboard for a note with no
 * sound leaves a logged message and a crash report carrying a Resources.NotFoundException with the
 * same text. The second checks StringHelper's string-building helpers against the exact strings
 * they should produce.
 */
package com.eldenix.notequiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.util.Xml;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.util.StringHelper;

import com.google.firebase.crashlytics.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

@RunWith(RobolectricTestRunner.class)
public class SupportTest {
    @Test
    public void missingSoundIsLoggedAndReported() {
        // The Player is built only for its side effects, and it is built before the static
        // keyboardController is read on the next line.
        new Player();
        MainActivity.keyboardController.playNote("C9");

        assertTrue(Player.logged("Sound C9 not found"));
        // Takes the first entry under the CrashReport tag, so the non-fatal report must be the
        // first thing logged there in this test.
        ShadowLog.LogItem report = ShadowLog.getLogsForTag("CrashReport").get(0);
        assertTrue(report.throwable instanceof Resources.NotFoundException);
        assertEquals("Sound C9 not found", report.throwable.getMessage());
    }

    @Test
    public void stringHelperCallsDoWhatTheirCommentsSay() throws Exception {
        // The delta of 0 demands exactly equal floats for these inputs.
        assertEquals(10f, StringHelper.lerp(5, 2, 3, 1), 0f);
        assertEquals(-5f, StringHelper.lerp(0, 2, 3, 1), 0f);

        RecyclerView view = new RecyclerView(RuntimeEnvironment.getApplication());
        assertEquals("list: " + view, StringHelper.appendViewText(view, new StringBuilder("list: ")));
        Fragment fragment = new Fragment();
        assertEquals("<" + fragment + ">", StringHelper.concatWithFragment("<", fragment, ">"));
        assertEquals("score7", StringHelper.concatWithInt("score", 7));
        assertEquals("ab", StringHelper.concatTwo("a", "b"));
        assertEquals("abc", StringHelper.concatThree("a", "b", "c"));
        // The builder keeps its "held " prefix, so appendBoth must append to it rather than start
        // fresh.
        StringBuilder builder = StringHelper.startBuilder("held ");
        assertEquals("held ab", StringHelper.appendBoth(builder, "a", "b"));

        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader("<a/>"));
        // The parser is advanced once and its position is read before the helper runs, so the
        // expected text matches the parser state the helper sees.
        parser.next();
        String position = parser.getPositionDescription();
        assertEquals("at " + position + "!", StringHelper.appendParserPosition(parser, new StringBuilder("at "), "!"));

        StringBuilder received = new StringBuilder();
        // Each logged message is followed by '|', so "ab|" proves exactly one call with the joined
        // text.
        StringHelper.sendConcatenated("a", "b", new Logger() {
            @Override
            public void log(String message) {
                received.append(message).append('|');
            }
        });
        assertEquals("ab|", received.toString());
    }
}
