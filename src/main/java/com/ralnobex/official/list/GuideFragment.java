/*
 * Shows one page of a three-page guide, chosen by the page number kept in the fragment arguments.
 * onCreateView reads that number and loads the matching drawable as the page background. Only page
 * 3 also shows the enter button, which is wired to GuideEnterClickListener. The decoded bitmap
 * stays in a field until onDestroyView recycles it.
 */
package com.ralnobex.official.list;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yikubao.R;

import java.io.IOException;
import java.io.InputStream;

public class GuideFragment extends Fragment {

	private View rootView;
	private RelativeLayout backgroundLayout;
	private TextView enterButton;
	
	/**
	 * Read from the arguments in onCreateView; any value other than 1 to 3 leaves the page without
	 * a background.
	 */
	private int page;
	
	private Bitmap background;
	
	// The system makes the fragment again through this constructor, so the page is kept in the
	// arguments, which it restores.
	public GuideFragment(){
	}
	
	public GuideFragment(int page){
		Bundle args = new Bundle();
		args.putInt("page", page);
		setArguments(args);
	}
	
	private void showGuidePage(){
		switch (page) {
		case 1:
			loadBackground(R.drawable.guide1);
			break;
		case 2:
			loadBackground(R.drawable.guide2);
			break;
		case 3:
			loadBackground(R.drawable.guide3);
			enterButton.setVisibility(View.VISIBLE);
			enterButton.setOnClickListener(new GuideEnterClickListener(this));
			break;
		}
	}
	
	private void loadBackground(int id){
		// The drawable is read as a raw stream so BitmapFactory options can be applied to the
		// decode.
		InputStream is = getResources().openRawResource(id);  
        BitmapFactory.Options opt = new BitmapFactory.Options();  
        // RGB_565 takes 2 bytes per pixel instead of 4 for ARGB_8888, which halves the memory of a
        // full-screen image; it has no alpha channel.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;   
        // Lets older platforms reclaim the pixel memory and decode again from the shared input
        // when needed; newer versions ignore both flags.
        opt.inPurgeable = true;  
        opt.inInputShareable = true;
        // The bitmap is kept in a field so onDestroyView() can recycle it.
        background = BitmapFactory.decodeStream(is,null,opt);  
        try {
			// Closed once decoding is done; a failed close is only printed.
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}  
        @SuppressWarnings("deprecation")  
        BitmapDrawable bd = new BitmapDrawable(getResources(), background);
        // The deprecated setBackgroundDrawable is used here, hence the suppressed warning above.
        backgroundLayout.setBackgroundDrawable(bd);  
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_guide, null);
		backgroundLayout = (RelativeLayout) rootView.findViewById(R.id.layout_guide_bg);
		enterButton = (TextView) rootView.findViewById(R.id.textViewGuideEnter);		
		// Read after the views are found, because showGuidePage needs enterButton on page 3.
		page = getArguments().getInt("page");
		showGuidePage();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		rootView = null;
		backgroundLayout = null;
		enterButton = null;
		
		// Still null when the page number matched no case, since loadBackground then never ran.
		if(background != null){
			background.recycle();
			background = null;
		}
	}

}
