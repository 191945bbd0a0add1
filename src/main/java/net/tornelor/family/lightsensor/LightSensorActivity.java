/*
 * Reads the default ambient light sensor, shows each reading as text, and maps it into one of five
 * brightness bands that drive a coloured comment and the BarView level. onCreate looks up the
 * sensor and views. onResume and onPause register and unregister this activity as the sensor
 * listener. onSensorChanged touches the comment and bar only when the band differs from
 * lastStatus. The activity also wires two links, one opening a recommended app's address and one
 * sharing a text message through a chooser, and reports to MobclickAgent at create, resume and
 * pause.
 */
package net.tornelor.family.lightsensor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;

public class LightSensorActivity extends Activity implements SensorEventListener {
	private SensorManager mSensorManager;
	private Sensor mLightMeter;
	private TextView  recommend_app2_View;
	private TextView valueView, valueCommentView;
	private BarView barView;
	private Boolean hasSensor = true;
	private Resources mResources;

	//light status levels
	private final int LIGHT_UNDEFINED = -1;
	private final int LIGHT_TOO_WEAK = 0;
	private final int LIGHT_WEAK = 1;
	private final int LIGHT_FIT = 2;
	private final int LIGHT_STRONG = 3;
	private final int LIGHT_TOO_STRONG = 4;
	
	/**
	 * Holds the last band shown, starting at -1 so that the first reading always counts as a
	 * change and pushes a level to the bar.
	 */
	private int lastStatus = LIGHT_UNDEFINED;
	
	/**
	 * Band thresholds in lux: below 100 is too weak, below 300 is weak, 300 through 800 inclusive
	 * is fit, below 2000 is strong, and 2000 or more is too strong.
	 */
	private final int VALUE_LIGHT_WEAK = 100;
	private final int VALUE_LIGHT_FIT = 300;
	private final int VALUE_LIGHT_STRONG = 800;
	private final int VALUE_LIGHT_TOO_STRONG = 2000;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//umeng
		MobclickAgent.onError(this);
		MobclickAgent.update(this);
		
		setContentView(R.layout.main);

		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mLightMeter = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
		mResources = getResources();
		
		if (mLightMeter == null) {
			hasSensor = false;
		}

		valueView = (TextView) findViewById(R.id.value);
		valueCommentView = (TextView) findViewById(R.id.valueComment);
		barView = (BarView) findViewById(R.id.barView);
		// Without a light sensor, the reading text shows the not-supported message and the labels
		// around it are cleared.
		if (!hasSensor) {
			valueView.setText(mResources
					.getString(R.string.msg_not_supported));
			TextView preValueView = (TextView) findViewById(R.id.prevalue);
			preValueView.setText("");
			TextView postValueView = (TextView) findViewById(R.id.postvalue);
			postValueView.setText("");
		}
		
		recommend_app2_View = (TextView) findViewById(R.id.recommend_app2);
		recommend_app2_View.setText(Html.fromHtml(mResources.getString(R.string.recommend_app2) + "<u>" + mResources.getString(R.string.recommend_app2_name)+"</u>"));
		recommend_app2_View.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.recommend_app2_link)));  
				startActivity(it);  				
			}
		});

		TextView recommendTextV = (TextView) findViewById(R.id.textRecommend);
		recommendTextV.setText(Html.fromHtml("<u>" + mResources.getString(R.string.recommend) + "</u>"));
		recommendTextV.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent it = new Intent(Intent.ACTION_SEND);
				it.putExtra(Intent.EXTRA_TEXT, mResources.getString(R.string.recommend_msg));
				it.setType("text/plain");
				startActivity(Intent.createChooser(it, mResources.getString(R.string.select_send_option)));
			}
		});
	}

	protected void onResume() {
		super.onResume();

		mSensorManager.registerListener(this, mLightMeter,
				SensorManager.SENSOR_DELAY_NORMAL);
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();

		// Unregistering while paused keeps readings from reaching the views when the activity is
		// not in the foreground.
		mSensorManager.unregisterListener(this);
		MobclickAgent.onPause(this);
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void onSensorChanged(SensorEvent event) {
		// The light sensor returns a single value.
		// Many sensors return 3 values, one for each axis.
		float value = event.values[0];
		// For example, a reading of 450.0 lands in the fit band, so the comment turns black; a
		// later 500.0 stays in that band and leaves the comment and bar untouched.
		String valueStr = value + "";
		valueView.setText(valueStr);
		TextPaint tp = valueView.getPaint();
		tp.setFakeBoldText(true); //设置加粗
		boolean statusChange = false;
		if(value<VALUE_LIGHT_WEAK){
			if(lastStatus != LIGHT_TOO_WEAK){
				lastStatus = LIGHT_TOO_WEAK;
				statusChange = true;
				//warning in red
				valueCommentView.setTextColor(Color.RED);
				valueCommentView.setText(mResources.getString(R.string.msg_light_too_low));
			}
		}else if(value<VALUE_LIGHT_FIT){
			if(lastStatus != LIGHT_WEAK){
				lastStatus = LIGHT_WEAK;
				statusChange = true;
				//warning in red
				valueCommentView.setTextColor(Color.RED);
				valueCommentView.setText(mResources.getString(R.string.msg_light_low));
			}
		}else if(value<=VALUE_LIGHT_STRONG){
			if(lastStatus != LIGHT_FIT){
				lastStatus = LIGHT_FIT;
				statusChange = true;
				valueCommentView.setTextColor(Color.BLACK);
				valueCommentView.setText(mResources.getString(R.string.msg_light_fit));
			}
		}else if(value<VALUE_LIGHT_TOO_STRONG){
			if(lastStatus != LIGHT_STRONG){
				lastStatus = LIGHT_STRONG;
				statusChange = true;
				//warning in red
				valueCommentView.setTextColor(Color.RED);
				valueCommentView.setText(mResources.getString(R.string.msg_light_high));
			}
		}else{
			if(lastStatus != LIGHT_TOO_STRONG){
				lastStatus = LIGHT_TOO_STRONG;
				statusChange = true;
				//warning in red
				valueCommentView.setTextColor(Color.RED);
				valueCommentView.setText(mResources.getString(R.string.msg_light_too_high));
			}
		}
		// The bar is redrawn only on a band change; the band values 0 to 4 match BarView's segment
		// range and its fit level of 2.
		if(statusChange){
			barView.updateLevel(lastStatus);
		}
	}
	

}
