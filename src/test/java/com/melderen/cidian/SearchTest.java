/*
 * Checks search from the search tab to the result screen. The tab sends the typed text trimmed and
 * lowercased as searchKey and ignores empty input. The result screen lists several matches, opens
 * the detail for a single match and finishes, and shows a toast and finishes when nothing matches.
 */
package com.melderen.cidian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewRootImpl;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melderen.cidian.bean.ChengYuBean;
import com.melderen.cidian.fragment.MainSearchFragment;
import com.melderen.cidiancn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private Context context;

    @Before
    public void setUp() {
        context = TestSupport.installed();
    }

    private MainSearchResultActivity results(String key) {
        return TestSupport.start(MainSearchResultActivity.class,
                new Intent(context, MainSearchResultActivity.class).putExtra("searchKey", key));
    }

    @Test
    public void searchTabSendsTheTrimmedLowercaseKeyAndIgnoresEmptyInput() throws Exception {
        MainActivity main = TestSupport.start(MainActivity.class, new Intent(context, MainActivity.class));
        MainSearchFragment search = TestSupport.fragment(main, MainSearchFragment.class);
        EditText editText = search.getView().findViewById(R.id.editText1);
        // Tapping search with no text starts nothing.
        search.getView().findViewById(R.id.searchButton).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        // For example, " HUA " must arrive as hua.
        editText.setText(" HUA ");
        // With window focus, as on a device, an unhandled action comes back as Enter key events.
        ((ViewRootImpl) main.getWindow().getDecorView().getParent()).windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = TestSupport.nextStarted(main);
        assertEquals(MainSearchResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("hua", intent.getStringExtra("searchKey"));
        // The search must start only once, even though the editor action also comes back as Enter
        // key events.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void severalResultsAreListedAndATapOpensTheDetail() {
        MainSearchResultActivity activity = results("hua");
        // The title wraps the key in quotes.
        assertEquals("“hua”的搜索结果", ((TextView) activity.findViewById(R.id.titleText)).getText().toString());
        ListView listView = activity.findViewById(R.id.listView);
        // hua matches two idioms, with 画龙点睛 first.
        assertEquals(2, listView.getAdapter().getCount());
        assertEquals("画龙点睛", ((ChengYuBean) listView.getAdapter().getItem(0)).getChengyu());

        shadowOf(listView).performItemClick(1);
        assertEquals("画蛇添足", TestSupport.nextStarted(activity).getStringExtra("bean"));
    }

    @Test
    public void oneResultOpensItsDetailAndNoneShowsAToast() {
        // A single match opens its detail directly and closes the result screen.
        MainSearchResultActivity one = results("守株");
        assertEquals("守株待兔", TestSupport.nextStarted(one).getStringExtra("bean"));
        assertTrue(one.isFinishing());

        // No match closes the screen and shows the search_not_found toast.
        MainSearchResultActivity none = results("xyz");
        assertTrue(none.isFinishing());
        TextView toastText = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals(context.getString(R.string.search_not_found), toastText.getText().toString());
    }
}
