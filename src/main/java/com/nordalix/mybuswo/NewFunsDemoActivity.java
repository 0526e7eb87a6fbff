/*
 * Shows a feature demo page with two galleries and an exit image. onCreate sets a target heap
 * utilization and requests garbage collection before loading the layout. It then returns early,
 * leaving the views without adapters or listeners, when AppConfig.checkLoggedIn fails. The first
 * gallery uses NewFunsDemoGalleryAdapter and reports selections to a listener. The second lists
 * three text tips and reports clicks to another listener.
 */
package com.nordalix.mybuswo;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.MyGallery;

import dalvik.system.VMRuntime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewFunsDemoActivity extends Activity {
	
	private ImageView exitImage;
	MyGallery gallery, gallery1;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

		// Sets Dalvik's target heap utilization to 0.7 and suggests a collection before the
		// galleries are built.
		VMRuntime.getRuntime().setTargetHeapUtilization((float) 0.7);	
		System.gc();    	
		
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.gallerypage);
        
        if (!AppConfig.checkLoggedIn(this)) {
			return;
		}

        gallery = (MyGallery) findViewById(R.id.gallery);
        gallery.setAdapter(new NewFunsDemoGalleryAdapter(this, this));
     
        // Each map holds only the key "Tip", bound to text1 of the built-in simple_gallery_item,
        // so the second gallery shows 1, 2 and 3.
        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        Map<String, String> map;
        map = new HashMap<String, String>();
        map.put("Tip", "1");
        data.add(map);
        map = new HashMap<String, String>();
        map.put("Tip", "2");
        data.add(map);
        map = new HashMap<String, String>();
        map.put("Tip", "3");
        data.add(map);

        SimpleAdapter adapter = new SimpleAdapter(this, data, android.R.layout.simple_gallery_item, 
        	new String[] {"Tip"}, new int[] {android.R.id.text1});
        
        gallery1 = (MyGallery) findViewById(R.id.gallery1);
        gallery1.setAdapter(adapter);
        
        gallery.setOnItemSelectedListener(new NewFunsDemoItemSelectedListener(this));
        // Selection on the first gallery and clicks on the second go to separate listeners that
        // each hold this activity.
        gallery1.setOnItemClickListener(new FunsItemClickListener(this));
        
        exitImage = (ImageView) findViewById(R.id.exit_image);
		exitImage.setOnClickListener(new NewFunsFinishClickListener(this, (byte) 0));        
    }
}
