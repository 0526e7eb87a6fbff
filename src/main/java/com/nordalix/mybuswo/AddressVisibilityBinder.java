/*
 * SimpleAdapter binder that hides a row's Item_address TextView when its bound value is null or an
 * empty string, and shows it otherwise.
 */
package com.nordalix.mybuswo;

import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

final class AddressVisibilityBinder implements SimpleAdapter.ViewBinder {
	
	final ZhanZhanParamActivity activity;
	
	AddressVisibilityBinder(ZhanZhanParamActivity activity) {
		this.activity = activity;
	}
	
		@Override
		public final boolean setViewValue(View view, Object data,
				String textRepresentation) {
	        if ( (view instanceof TextView) & (view.getId() == R.id.Item_address) ) {  
	             if (data == null||data.toString().equals("") ) 
	                 ((TextView)view).setVisibility(View.GONE);
	             else
	               ((TextView)view).setVisibility(View.VISIBLE);
	        }
	        
	        // Returning false lets SimpleAdapter still do its own binding for the view, so the
	        // text is set after the visibility.
	        return false;
		}
	
}
