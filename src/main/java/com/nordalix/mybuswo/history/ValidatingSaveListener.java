/*
 * Save-button handler for the map favourite name dialog: a non-blank trimmed name is stored on the
 * item and saved through HistoryStore.addMapCollection, while a blank name clears the field and
 * shows a prompt. It then writes the dialog's mShowing flag by reflection to that outcome before
 * calling dismiss().
 */
package com.nordalix.mybuswo.history;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.lang.reflect.Field;

final class ValidatingSaveListener implements DialogInterface.OnClickListener {
	private final EditText nameInput;

	private final MapCollectionItem mapItem;

	private final Context context;

	ValidatingSaveListener(EditText editText, MapCollectionItem mItem, Context context) {
		this.nameInput = editText;
		this.mapItem = mItem;
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		boolean b = true;

		// Whitespace-only input counts as empty, e.g. "  " trims to "" and is rejected.
		String nameValue = nameInput.getText().toString().trim();
        if (!nameValue.equals("")) {
        	mapItem.setName(nameValue);
        	HistoryStore.addMapCollection(context, mapItem);
        } else {
        	b = false;
            nameInput.setText("");
            Toast.makeText(context, "请输入地图收藏的名称", Toast.LENGTH_LONG).show();
        }
		
		try {
			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			// 名称为空时将mShowing设为false，使对话框保持打开
			field.set(dialog, b);
			dialog.dismiss();
		} catch (Exception e) {
		}
	}
}
