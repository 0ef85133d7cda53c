/*
 * Exercises the section drawer of the main screen: listing sections, switching among feed, album,
 * message and HTML sections, going back through visited sections, reopening the last section at
 * the next launch, and touches on the drawer handle. setUp launches the app and waits until the
 * slider title reads News, so each test starts on that primary section. A pick opens the drawer
 * through the sections menu item and then clicks a list row. harness.idle runs between steps so
 * posted UI work completes. Titles change after the pick, so the tests wait for them.
 */
package com.cyvotia.app369810.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app369810.AppHarness;
import com.cyvotia.app369810.R;
import com.cyvotia.app369810.messagepostage.MessagePostageActivity;
import com.cyvotia.app369810.phonegap.PhoneGapTabActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class SectionNavigationTest {
    @Rule
    public final AppHarness harness = new AppHarness();
    private Activity main;

    @Before
    public void setUp() throws Exception {
        main = harness.launch();
        harness.waitUntil(() -> "News".equals(AppHarness.text(main, R.id.slider_text)));
    }

    private SlidingDrawer drawer() {
        return (SlidingDrawer) main.findViewById(R.id.slider);
    }

    /** Opens the drawer from the menu and taps the section at the position. */
    private void pickSection(int position) {
        // Idle after opening so the list rows exist before getChildAt, and idle after the click so
        // the section change runs.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.mnu_sections));
        harness.idle();
        ListView sections = (ListView) main.findViewById(R.id.section_list);
        sections.performItemClick(sections.getChildAt(position), position, position);
        harness.idle();
    }

    private void waitForTitle(final String title) throws Exception {
        harness.waitUntil(() -> title.equals(AppHarness.text(main, R.id.slider_text)));
    }

    @Test
    public void drawerListsTheSectionsAndOpensEachType() throws Exception {
        main.onOptionsItemSelected(new RoboMenuItem(R.id.mnu_sections));
        harness.waitUntil(() -> drawer().isOpened());
        ListView sections = (ListView) main.findViewById(R.id.section_list);
        // Five sections, with News at position 0 and Photos at position 2.
        assertEquals(5, sections.getAdapter().getCount());
        assertEquals("Photos", ((TextView) sections.getChildAt(2).findViewById(R.id.sectionName)).getText().toString());

        pickSection(1);
        // Picking a section closes the drawer, and the title follows later.
        assertFalse(drawer().isOpened());
        waitForTitle("Updates");
        assertTrue(AppHarness.shown(main, R.id.feedview));

        pickSection(2);
        waitForTitle("Photos");
        assertTrue(AppHarness.shown(main, R.id.albumview));

        pickSection(3);
        // Message and HTML sections leave the main screen: one starts MessagePostageActivity with
        // its URL extra, the other PhoneGapTabActivity with the section name.
        Intent message = shadowOf(harness.app).getNextStartedActivity();
        assertEquals(MessagePostageActivity.class.getName(), message.getComponent().getClassName());
        assertEquals("http://localhost:8765/message", message.getStringExtra("com.cyvotia.app369810.UiExtra.URL"));

        pickSection(4);
        Intent html = shadowOf(harness.app).getNextStartedActivity();
        assertEquals(PhoneGapTabActivity.class.getName(), html.getComponent().getClassName());
        assertEquals("About", html.getStringExtra("section"));
    }

    @Test
    public void backWalksTheHistoryThenLeaves() throws Exception {
        pickSection(1);
        waitForTitle("Updates");
        pickSection(2);
        waitForTitle("Photos");

        // Back goes from Photos to Updates to News, and only the third press, with no history
        // left, finishes the activity.
        main.onBackPressed();
        waitForTitle("Updates");
        main.onBackPressed();
        waitForTitle("News");
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theLastSectionReopensAtTheNextStart() throws Exception {
        pickSection(1);
        waitForTitle("Updates");

        // A second launch makes a new activity, which should reopen on Updates, the last section
        // picked.
        final Activity again = harness.launch();

        assertTrue(again != main);
        harness.waitUntil(() -> "Updates".equals(AppHarness.text(again, R.id.slider_text)));
    }

    /** A touch on the drawer at a screen point: raw coordinates on screen, local ones in the drawer. */
    private void touch(int action, long downTime, int x, int y) {
        // getGlobalVisibleRect gives screen coordinates, and offsetLocation moves the event's
        // local x and y into the drawer's frame while the raw ones stay on screen.
        Rect frame = new Rect();
        drawer().getGlobalVisibleRect(frame);
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        event.offsetLocation(-frame.left, -frame.top);
        drawer().dispatchTouchEvent(event);
    }

    @Test
    public void refreshIconRefreshesAndTheRestOfTheHandleOpensTheDrawer() throws Exception {
        View refresh = main.findViewById(R.id.slider_refresh);
        Rect icon = new Rect();
        refresh.getGlobalVisibleRect(icon);
        assertTrue(icon.width() > 0);

        // A press on the centre of the refresh icon shows progress, hides the icon and leaves the
        // drawer shut.
        touch(MotionEvent.ACTION_DOWN, SystemClock.uptimeMillis(), icon.centerX(), icon.centerY());
        assertEquals(View.VISIBLE, main.findViewById(R.id.slider_progress).getVisibility());
        assertEquals(View.GONE, refresh.getVisibility());
        assertFalse(drawer().isOpened());
        waitForTitle("News");

        View handle = drawer().getHandle();
        Rect bar = new Rect();
        handle.getGlobalVisibleRect(bar);
        long pressed = SystemClock.uptimeMillis();
        // A down and an up at the same downTime, 10 px in from the handle's left edge, form a tap
        // that the test expects to open the drawer.
        touch(MotionEvent.ACTION_DOWN, pressed, bar.left + 10, bar.centerY());
        touch(MotionEvent.ACTION_UP, pressed, bar.left + 10, bar.centerY());
        harness.waitUntil(() -> drawer().isOpened());
    }
}
