/*
 * Tests how BarView draws by running onDraw on a Canvas subclass that records each line instead of
 * painting it, after laying the view out 500 pixels wide and setting a level. The checks cover
 * levels outside 0 to 4, which colours fill each segment, and where the segments sit.
 */
package net.tornelor.family.lightsensor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BarViewTest {
	/** Records the lines that BarView draws: their colours and their x ends. */
	static class Lines extends Canvas {
		final List<Integer> colours = new ArrayList<>();
		final List<float[]> xs = new ArrayList<>();

		@Override
		public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
			colours.add(paint.getColor());
			xs.add(new float[] {startX, stopX});
		}
	}

	/**
	 * Package-private so that LightSensorActivityTest can read back the colours of the activity's
	 * own bar.
	 */
	static Lines draw(BarView bar) {
		Lines lines = new Lines();
		bar.onDraw(lines);
		return lines;
	}

	private static Lines draw(int level) {
		BarView bar = new BarView(RuntimeEnvironment.getApplication());
		// The 500-pixel width fixes the segment positions asserted in segmentsStandOnePixelApart.
		bar.layout(0, 0, 500, 40);
		bar.updateLevel(level);
		return draw(bar);
	}

	@Test
	public void drawsNothingOutsideLevelsZeroToFour() {
		assertTrue(draw(-1).colours.isEmpty());
		assertTrue(draw(5).colours.isEmpty());
	}

	@Test
	public void fillsUpToTheLevelGreenOnlyAtTheFitLevel() {
		// Level n fills n + 1 of the five segments: level 2 gives three green and two gray, and
		// level 3 gives four red and one gray.
		assertEquals(Arrays.asList(Color.GREEN, Color.GREEN, Color.GREEN, Color.GRAY, Color.GRAY), draw(2).colours);
		assertEquals(Arrays.asList(Color.RED, Color.RED, Color.RED, Color.RED, Color.GRAY), draw(3).colours);
	}

	@Test
	public void segmentsStandOnePixelApart() {
		Lines lines = draw(4);
		// Segment i starts at i × 101 and is 100 wide, leaving a one-pixel gap: for index 2, 2 ×
		// 101 = 202 and 202 + 100 = 302.
		assertArrayEquals(new float[] {202, 302}, lines.xs.get(2), 0);
		assertArrayEquals(new float[] {404, 504}, lines.xs.get(4), 0);
	}
}
