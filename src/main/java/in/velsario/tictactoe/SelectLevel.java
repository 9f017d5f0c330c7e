/*
 * Shows a scrolling column of twelve level buttons and, when one is tapped, hands the chosen level
 * number and a fixed list of integers for that level to the shared game handler before opening
 * GameBoard. onCreate gets the ReferenceWrapper singleton first, because initDeviceDimension and
 * the click handler both use it. initDeviceDimension must run before the buttons are built, since
 * every button reads the padding and text size it stores. Each button carries its level number as
 * its tag, and onClick reads that tag back to pick the list.
 */
package in.velsario.tictactoe;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.crittercism.app.Crittercism;
import com.google.analytics.tracking.android.EasyTracker;

import in.velsario.tictactoe.handler.ReferenceWrapper;

import java.util.ArrayList;

public class SelectLevel extends Activity implements OnClickListener {
	private ReferenceWrapper referenceWrapper;
	private ScrollView scrollView;
	/**
	 * Sets both the number of buttons built in onCreate and the range of tags, 1 to TOTAL_LEVELS,
	 * that onClick switches on; a tag with no matching case there reaches the handler with an
	 * empty list.
	 */
	private final int TOTAL_LEVELS = 12;
	private int buttonLeftPadding;
	private int buttonTextSize;
	private int buttonTopPadding;
	private Resources resources;
	
	@SuppressWarnings("deprecation")
	public final void initDeviceDimension() {
		// Masks screenLayout down to its size bucket and picks values for that bucket. The padding
		// values go through convertToPixel, while the text size stays a plain number that is later
		// applied in sp units.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
			buttonTopPadding = referenceWrapper.convertToPixel(8, this);
			buttonLeftPadding = referenceWrapper.convertToPixel(15, this);
			buttonTextSize = 20;
		} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			buttonTopPadding = referenceWrapper.convertToPixel(10, this);
			buttonLeftPadding = referenceWrapper.convertToPixel(15, this);
			buttonTextSize = 20;
		} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			buttonTopPadding = referenceWrapper.convertToPixel(13, this);
			buttonLeftPadding = referenceWrapper.convertToPixel(18, this);
			buttonTextSize = 23;
		} else {// xlarge screen
			// Reached for the xlarge bucket and also for an undefined size, since only small,
			// normal and large are tested above.
			buttonTopPadding = referenceWrapper.convertToPixel(22, this);
			buttonLeftPadding = referenceWrapper.convertToPixel(18, this);
			buttonTextSize = 35;
		}
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_level);
		Crittercism.initialize(getApplicationContext(), getResources().getString(R.string.crittercism));
		referenceWrapper = ReferenceWrapper.getRef(this);
		referenceWrapper.initAdd(this);
		final Typeface typeface= referenceWrapper.getTypefaceKittyKatt(this);
		
		//initialise variables
		LinearLayout  parentLinearLayout;
		Button current;
		scrollView = (ScrollView) findViewById(R.id.mainParentSV);
		resources = getResources();
		
		parentLinearLayout = new LinearLayout(this);
		parentLinearLayout.setOrientation(LinearLayout.VERTICAL);
		
		
		initDeviceDimension();

		//get the Layout params accordingly ;
		LinearLayout.LayoutParams lpButton = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		
		
		
		// filling the parentLinearLayout here //
		
		for (int i = 0; i < TOTAL_LEVELS; i++) {
			
			//<------------------current button filling starts---------------------------->
			current = new Button(this);
			// Tags run 1 to 12 while i runs 0 to 11. For i = 0 the tag is 1 and level_name is also
			// formatted with 1, so the label, the tag and the onClick case stay matched.
			current.setTag(i+1);
			current.setTextColor(Color.WHITE);
			current.setShadowLayer(1, 1, 1, getResources().getColor(R.color.boundry_color1));
			current.setText(String.format(resources.getString(R.string.level_name), i + 1));
			current.setTypeface(typeface);
			current.setVisibility(View.VISIBLE);
			current.setGravity(Gravity.CENTER_HORIZONTAL);
			current.setTextSize(TypedValue.COMPLEX_UNIT_SP,buttonTextSize);
			// Only left and top padding come from the size bucket; right and bottom are set to
			// zero.
			current.setPadding(buttonLeftPadding, buttonTopPadding, 0, 0);
			current.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_level_button));
			current.setOnClickListener(this);
			//add the button to respected Layout.
			parentLinearLayout.addView(current, lpButton);
			//<-----------------current button filling ends 
			
		}
		
		 
		// Full width lets the column's own CENTER_HORIZONTAL gravity centre the wrap-content
		// buttons across the screen.
		LinearLayout.LayoutParams lpParentLinearLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		lpParentLinearLayout.gravity=Gravity.CENTER_HORIZONTAL;
		parentLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// The scroll view gets this single column as its child, so the twelve buttons scroll when
		// they do not fit on the screen.
		scrollView.addView(parentLinearLayout,lpParentLinearLayout);
	}

	@Override
	public void onClick(final View view) {
		ArrayList<Integer> array=new ArrayList<Integer>();
		// The tag is the boxed level number set in onCreate. Each case fills array with a fixed
		// set of integers, all between 0 and 15, for that level.
		switch ((Integer) view.getTag()) {
		case 1:
			
			array.add(3);array.add(4);array.add(11);array.add(12);array.add(13);array.add(14);array.add(15);
			break;
		case 2:
			array.add(1);array.add(2);array.add(6);array.add(8);array.add(12);array.add(15);
			break;
		case 3:
			array.add(3);array.add(5);array.add(10);array.add(12);
			break;
		case 4:
			
			array.add(0);array.add(2);array.add(7);array.add(8);array.add(12);array.add(13);array.add(15);
			break;
		case 5:
			array.add(1);array.add(5);array.add(10);array.add(12);array.add(14);array.add(15);
			break;
		case 6:
			array.add(0);array.add(4);array.add(11);array.add(12);array.add(13);array.add(14);array.add(15);
			break;
		case 7:
			array.add(0);array.add(2);array.add(3);array.add(5);array.add(10);array.add(13);
			break;
		case 8:
			array.add(0);array.add(3);array.add(7);array.add(8);array.add(11);array.add(13);array.add(14);
			break;
		case 9:
			array.add(1);array.add(3);array.add(4);array.add(8);array.add(13);array.add(14);array.add(15);
			break;
		case 10:
			array.add(0);array.add(1);array.add(3);array.add(4);array.add(6);array.add(9);array.add(12);
			break;
		case 11:
			array.add(0);array.add(1);array.add(3);array.add(4);array.add(11);array.add(14);
			break;
		case 12:
			array.add(0);array.add(2);array.add(3);array.add(7);array.add(8);array.add(12);array.add(13);array.add(15);
			break;
		}
		
		// Both the level and its list are set on the shared game handler before GameBoard is
		// started.
		referenceWrapper.getGameHandler().setGameLevel((Integer) view.getTag());
		referenceWrapper.getGameHandler().setGoneMoveList(array);
		startActivity(new Intent(SelectLevel.this,GameBoard.class));
	}
	
	public void onStart() {
	    super.onStart();
	    // Paired with activityStop in onStop, so the tracker is told when this screen becomes
	    // visible and when it is left.
	    EasyTracker.getInstance().activityStart(this);
	    Log.e("on","start");
	  }

	  public void onStop() {
		super.onStop();
	    EasyTracker.getInstance().activityStop(this);
	    Log.e("on","stop");
	  }

}
