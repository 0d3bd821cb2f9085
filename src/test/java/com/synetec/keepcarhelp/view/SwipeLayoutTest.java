/*
 * Tests a swipe layout that hides a 100-pixel menu behind a full-width surface inside a 400×80
 * root, driving it both through its open and close calls and through synthetic touch events. setUp
 * attaches the layout, idles the main looper so a layout pass gives the children their positions,
 * and only then registers a listener that appends each callback's name to events, so building the
 * view records nothing. Every check reads the surface's left edge and the layout's status. Any
 * test that slides, rather than jumping, has to call finishAnimation before it asserts.
 */
package com.synetec.keepcarhelp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The hidden menu opens and closes from code and by a sideways swipe. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwipeLayoutTest {

	/**
	 * WIDTH and HEIGHT size the layout inside its root, and MENU_WIDTH is how far the surface
	 * moves when opening: an open layout leaves the surface at -100.
	 */
	private static final int WIDTH = 400;
	private static final int HEIGHT = 80;
	private static final int MENU_WIDTH = 100;

	private SwipeLayout swipe;
	private View surface;
	/**
	 * Callback names in the order they arrive, so toString gives text like "[startOpen, open]"
	 * that the tests compare whole.
	 */
	private final List<String> events = new ArrayList<String>();

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		swipe = new SwipeLayout(activity);
		TextView menu = new TextView(activity);
		menu.setText("删除");
		surface = new TextView(activity);
		// The menu is added first and the surface second, and the tests read positions from the
		// surface only.
		swipe.addView(menu, new FrameLayout.LayoutParams(MENU_WIDTH, FrameLayout.LayoutParams.MATCH_PARENT));
		swipe.addView(surface, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		FrameLayout root = new FrameLayout(activity);
		root.addView(swipe, new FrameLayout.LayoutParams(WIDTH, HEIGHT));
		activity.setContentView(root);
		// Without this idle no layout pass has run, so getLeft and the children's widths would not
		// yet reflect the 400×80 size.
		shadowOf(Looper.getMainLooper()).idle();
		swipe.addSwipeListener(new SwipeLayout.SwipeListener() {
			@Override
			public void onStartOpen(SwipeLayout layout) {
				events.add("startOpen");
			}

			@Override
			public void onOpen(SwipeLayout layout) {
				events.add("open");
			}

			@Override
			public void onStartClose(SwipeLayout layout) {
				events.add("startClose");
			}

			@Override
			public void onClose(SwipeLayout layout) {
				events.add("close");
			}

			@Override
			public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
			}

			@Override
			public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
			}
		});
	}

	/** Lets a slide run to its end. */
	private void finishAnimation() {
		// Idling runs any posted frames, and the five direct computeScroll calls step the slide
		// along so it reaches its resting place before the asserts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		for (int i = 0; i < 5; i++) {
			swipe.computeScroll();
		}
	}

	/**
	 * Sends one DOWN at fromX, ten MOVEs at equal steps and an UP at toX, 10 ms apart, all at the
	 * layout's mid-height of 40.
	 */
	private void swipeHorizontally(float fromX, float toX) {
		long start = SystemClock.uptimeMillis();
		float y = HEIGHT / 2f;
		swipe.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, y, 0));
		for (int i = 1; i <= 10; i++) {
			// For 350 to 150 each step moves 20 pixels left, giving 330, 310, … down to 150 on the
			// tenth move.
			float x = fromX + (toX - fromX) * i / 10f;
			swipe.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		swipe.dispatchTouchEvent(MotionEvent.obtain(start, start + 110, MotionEvent.ACTION_UP, toX, y, 0));
	}

	/**
	 * A DOWN and an UP at the same x 50 ms apart with no moves between them, so no drag distance
	 * builds up.
	 */
	private void tap(float x) {
		long start = SystemClock.uptimeMillis();
		swipe.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, HEIGHT / 2f, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(start, start + 50, MotionEvent.ACTION_UP, x, HEIGHT / 2f, 0));
	}

	@Test
	public void startsClosed() {
		assertEquals(SwipeLayout.Status.Close, swipe.getOpenStatus());
		assertEquals(0, surface.getLeft());
	}

	@Test
	public void openAtOnceUncoversTheMenu() {
		swipe.open(false);
		assertTrue(swipe.isOpen());
		// open(false) jumps straight to the end, so the surface already sits at -MENU_WIDTH and
		// both callbacks have fired.
		assertEquals(-MENU_WIDTH, surface.getLeft());
		assertEquals("[startOpen, open]", events.toString());
	}

	@Test
	public void closeAtOnceCoversTheMenuAgain() {
		swipe.open(false);
		events.clear();
		swipe.close(false);
		assertEquals(SwipeLayout.Status.Close, swipe.getOpenStatus());
		assertEquals(0, surface.getLeft());
		assertEquals("[startClose, close]", events.toString());
	}

	@Test
	public void openAndCloseSlide() {
		swipe.open();
		finishAnimation();
		assertTrue(swipe.isOpen());
		assertEquals(-MENU_WIDTH, surface.getLeft());
		// Only the last callback is checked, because a slide may report more than the two that a
		// jump gives.
		assertEquals("open", events.get(events.size() - 1));

		swipe.close();
		finishAnimation();
		assertEquals(SwipeLayout.Status.Close, swipe.getOpenStatus());
		assertEquals(0, surface.getLeft());
		assertEquals("close", events.get(events.size() - 1));
	}

	@Test
	public void closingAClosedLayoutSaysNothing() {
		// Closing a layout that is already closed, at once or by sliding, must fire no callbacks
		// at all.
		swipe.close(false);
		swipe.close();
		finishAnimation();
		assertTrue(events.isEmpty());
	}

	@Test
	public void swipingLeftOpensAndSwipingRightCloses() {
		// A 200-pixel drag to the left, twice the menu width, has to leave the layout open after
		// it settles.
		swipeHorizontally(350, 150);
		finishAnimation();
		assertTrue(swipe.isOpen());
		assertEquals(-MENU_WIDTH, surface.getLeft());

		swipeHorizontally(100, 300);
		finishAnimation();
		assertEquals(SwipeLayout.Status.Close, swipe.getOpenStatus());
		assertEquals(0, surface.getLeft());
	}

	@Test
	public void tappingTheOpenFaceClosesIt() {
		swipe.open(false);
		// With the surface at -100 its face spans x from -100 to 300, so a tap at 150 lands on it
		// and has to close the layout.
		tap(150);
		finishAnimation();
		assertEquals(SwipeLayout.Status.Close, swipe.getOpenStatus());
	}

	@Test
	public void noSwipeWhenSwipingIsOff() {
		// With swiping off, the same leftward drag that opens the layout in the test above must
		// leave the surface at 0.
		swipe.setSwipeEnabled(false);
		swipeHorizontally(350, 150);
		finishAnimation();
		assertFalse(swipe.isOpen());
		assertEquals(0, surface.getLeft());
	}
}
