/*
 * Drives LightSensorActivity under Robolectric. start first checks that the manifest routes the
 * launcher intent to the activity, then optionally adds a shadow light sensor, then runs setup.
 * The tests feed readings through the shadow SensorManager and inspect the text views, the bar's
 * recorded colours and the intents the activity starts. start sets the controller, activity and
 * light fields, so it must run before any other helper.
 */
package net.tornelor.family.lightsensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.widget.TextView;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class LightSensorActivityTest {
	private ActivityController<LightSensorActivity> controller;
	private LightSensorActivity activity;
	/**
	 * Stays null after start(false), so read only works after start(true).
	 */
	private Sensor light;

	/** Starts the activity that the manifest names for the launcher, with or without a light sensor. */
	private void start(boolean withSensor) {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("net.tornelor.family.lightsensor");
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0);
		// get(0) throws if nothing resolves, so this also fails when no activity in the package
		// has the MAIN and LAUNCHER filter.
		assertEquals(LightSensorActivity.class.getName(), found.get(0).activityInfo.name);
		controller = Robolectric.buildActivity(LightSensorActivity.class, launcher);
		activity = controller.get();
		// The sensor is added after buildActivity but before setup, so it already exists when
		// setup runs the activity's create and resume steps.
		if (withSensor) {
			light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
			sensors().addSensor(light);
		}
		controller.setup();
	}

	private ShadowSensorManager sensors() {
		return shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
	}

	private void read(float lux) {
		// The event carries one value, the lux, and goes to every listener registered with the
		// shadow manager.
		sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder(light, new float[] {lux}).build());
	}

	private TextView text(int id) {
		return (TextView) activity.findViewById(id);
	}

	private String shown(int id) {
		return text(id).getText().toString();
	}

	private BarView bar() {
		return (BarView) activity.findViewById(R.id.barView);
	}

	@Test
	public void launcherOpensTheScreenWithAllItsViews() {
		start(true);
		assertNotNull(text(R.id.value));
		assertNotNull(text(R.id.valueComment));
		assertNotNull(bar());
		assertNotNull(text(R.id.recommend_app2));
		assertNotNull(text(R.id.textRecommend));
		assertEquals(activity.getString(R.string.pre_value), shown(R.id.prevalue));
		assertEquals(activity.getString(R.string.post_value), shown(R.id.postvalue));
	}

	@Test
	public void readingShowsValueCommentAndBar() {
		start(true);
		read(120);
		assertEquals("120.0", shown(R.id.value));
		assertEquals(activity.getString(R.string.msg_light_low), shown(R.id.valueComment));
		assertEquals(Color.RED, text(R.id.valueComment).getCurrentTextColor());
		// 120 lux falls in the low band, from 100 up to but not including 300; the bar fills two
		// segments, which is level 1 in BarViewTest's terms.
		assertEquals(Arrays.asList(Color.RED, Color.RED, Color.GRAY, Color.GRAY, Color.GRAY),
				BarViewTest.draw(bar()).colours);
	}

	@Test
	public void bandsAndTheirEdges() {
		start(true);
		// Each pair of rows brackets a boundary: 100, 300 and 2000 begin their bands, and 800 is
		// still fit while 800.1 is high. All rows run in order on one activity, so a row in the
		// same band as the row before it passes with the comment left from that earlier reading.
		Object[][] cases = { // lux, comment, colour; the first reading counts as a change
				{50f, R.string.msg_light_too_low, Color.RED},
				{99.9f, R.string.msg_light_too_low, Color.RED},
				{100f, R.string.msg_light_low, Color.RED},
				{299.9f, R.string.msg_light_low, Color.RED},
				{300f, R.string.msg_light_fit, Color.BLACK},
				{800f, R.string.msg_light_fit, Color.BLACK},
				{800.1f, R.string.msg_light_high, Color.RED},
				{1999.9f, R.string.msg_light_high, Color.RED},
				{2000f, R.string.msg_light_too_high, Color.RED}};
		for (Object[] c : cases) {
			read((Float) c[0]);
			// The message, such as "99.9 lux", names the reading that failed.
			assertEquals(c[0] + " lux", activity.getString((Integer) c[1]), shown(R.id.valueComment));
			assertEquals(c[0] + " lux", c[2], text(R.id.valueComment).getCurrentTextColor());
		}
	}

	@Test
	public void readingInTheSameBandChangesTheNumberOnly() {
		start(true);
		read(250);
		// Marks both views, with text that no band uses and with level -1, which draws nothing. A
		// redraw on the second reading would wipe out these marks, because 250 and 280 both fall
		// in the low band.
		text(R.id.valueComment).setText("kept");
		bar().updateLevel(-1);
		read(280);
		assertEquals("280.0", shown(R.id.value));
		assertEquals("kept", shown(R.id.valueComment));
		assertTrue(BarViewTest.draw(bar()).colours.isEmpty());
	}

	@Test
	public void pauseUnregistersAndResumeRegistersAgain() {
		start(true);
		controller.pause();
		// Checks that the activity itself, the object registered as the listener, is gone from the
		// manager.
		assertFalse(sensors().hasListener(activity));
		controller.resume();
		// The value changes only if resume registered the listener again.
		read(500);
		assertEquals("500.0", shown(R.id.value));
	}

	@Test
	public void withoutSensorShowsUnsupportedAndClearsLabels() {
		start(false);
		assertEquals(activity.getString(R.string.msg_not_supported), shown(R.id.value));
		assertEquals("", shown(R.id.prevalue));
		assertEquals("", shown(R.id.postvalue));
		// Passes only if pause and resume don't throw when there is no sensor to register.
		controller.pause().resume().pause();
	}

	@Test
	public void recommendAppTwoOpensItsLink() {
		start(true);
		Spanned shown = (Spanned) text(R.id.recommend_app2).getText();
		String name = activity.getString(R.string.recommend_app2_name);
		assertEquals(activity.getString(R.string.recommend_app2) + name, shown.toString());
		UnderlineSpan underline = shown.getSpans(0, shown.length(), UnderlineSpan.class)[0];
		// The span starts at the total length minus the name's length, so only the appended name
		// is underlined.
		assertEquals(shown.length() - name.length(), shown.getSpanStart(underline));
		text(R.id.recommend_app2).performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(Uri.parse(activity.getString(R.string.recommend_app2_link)), opened.getData());
	}

	@Test
	public void recommendThisAppOffersAChooserToSendTheMessage() {
		start(true);
		Spanned shown = (Spanned) text(R.id.textRecommend).getText();
		assertEquals(activity.getString(R.string.recommend), shown.toString());
		// Checks only that there is one underline span, not the range it covers.
		assertEquals(1, shown.getSpans(0, shown.length(), UnderlineSpan.class).length);
		text(R.id.textRecommend).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(activity.getString(R.string.select_send_option), chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser carries the actual send intent as its EXTRA_INTENT extra.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(activity.getString(R.string.recommend_msg), send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
