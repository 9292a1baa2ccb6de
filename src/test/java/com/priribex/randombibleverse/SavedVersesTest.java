/*
 * Saves two verses through MainActivity.saveFile, opens saved_verses from the intent that the
 * saved menu item starts, and checks the list and its search filter. The rows helper reads each
 * adapter row back as "title|text" and asserts that every title is underlined. It sorts the rows,
 * so the assertions do not depend on the order of the saved files.
 */
package com.priribex.randombibleverse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SavedVersesTest {
    static final String JOHN = "John 3:16|For God so loved the world";
    static final String PSALM = "Psalm 23:1|The LORD is my shepherd";
    ListView list;
    EditText search;

    @Before
    public void open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String verse : new String[] {JOHN, PSALM}) {
            // split takes a regex, so the bar is escaped; a bare | would match the empty string.
            main.title.setText(verse.split("\\|")[0]);
            main.content.setText(verse.split("\\|")[1]);
            main.saveFile();
        }
        shadowOf(main).clickMenuItem(R.id.saved_recives);
        // The screen is built from the intent MainActivity started, so it opens just as it does
        // from the menu.
        saved_verses screen = Robolectric.buildActivity(saved_verses.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        list = screen.findViewById(R.id.list);
        search = screen.findViewById(R.id.search);
    }

    List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView title = row.findViewById(R.id.title_custom_textview);
            assertTrue((title.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
            rows.add(title.getText() + "|" + ((TextView) row.findViewById(R.id.verse)).getText());
        }
        // Sorting puts John before Psalm, matching the expected lists.
        Collections.sort(rows);
        return rows;
    }

    @Test
    public void listsEverySavedVerse() {
        assertEquals(Arrays.asList(JOHN, PSALM), rows());
    }

    @Test
    public void searchMatchesVerseTextOrTitle() {
        search.setText("shepherd");
        assertEquals(Arrays.asList(PSALM), rows());
        // "JOHN" matches only the title "John 3:16", so matching covers titles and ignores case.
        search.setText("JOHN");
        assertEquals(Arrays.asList(JOHN), rows());
        // An empty pattern matches every row, so the full list returns.
        search.setText("");
        assertEquals(Arrays.asList(JOHN, PSALM), rows());
    }

    @Test
    public void invalidPatternLeavesList() {
        search.setText("shepherd");
        // "(" does not compile as a regex. saved_verses catches the PatternSyntaxException and
        // keeps the list filtered by "shepherd".
        search.setText("(");
        assertEquals(Arrays.asList(PSALM), rows());
    }
}
