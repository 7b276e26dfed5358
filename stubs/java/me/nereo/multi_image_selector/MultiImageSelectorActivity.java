// Stand-in for the image picker library: lists the image files (jpg, jpeg, png, gif, webp by
// name) of the device's pictures folder; a tap answers RESULT_OK with "select_result" holding
// the picked absolute path, and finishes. The callers' extras (camera, count, mode) are not read:
// one picture is picked at a time.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class MultiImageSelectorActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ArrayList<File> images = new ArrayList<File>();
		File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				if (file.isFile() && file.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|webp)"))
					images.add(file);
			}
		}
		ArrayList<String> names = new ArrayList<String>();
		for (File image : images)
			names.add(image.getName());
		ListView listView = new ListView(this);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ArrayList<String> result = new ArrayList<String>();
				result.add(images.get(position).getAbsolutePath());
				setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", result));
				finish();
			}
		});
		setContentView(listView);
	}
}
