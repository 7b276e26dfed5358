/*
 * Handles the enter button on the last guide page. It stores false as the first-run mark, starts
 * the login screen and finishes the activity that hosts the guide, so Back does not return to it.
 */
package com.ralnobex.official.list;

import android.content.Intent;
import android.view.View;

import com.ralnobex.official.activity.EKBLoginActivity;
import com.ralnobex.official.parent.EKBApplication;
import com.ralnobex.official.image.UserPrefs;

class GuideEnterClickListener implements View.OnClickListener {
	final GuideFragment guideFragment;
	
	GuideEnterClickListener(GuideFragment guideFragment) {
		this.guideFragment = guideFragment;
	}
	
	
	@Override
	public void onClick(View v) {
		UserPrefs.saveFirstMark(EKBApplication.getInstance(), false);
		Intent intent = new Intent(guideFragment.getActivity(), EKBLoginActivity.class);
		guideFragment.getActivity().startActivity(intent);
		guideFragment.getActivity().finish();
	}
}
