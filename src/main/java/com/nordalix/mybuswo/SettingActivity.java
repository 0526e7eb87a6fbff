/*
 * Shows a settings screen built from current values in `AppConfig`, `AdvertAdapter` and
 * `DataFlags`, with each row tagged by a "SettingItem" key string and handed to a click listener.
 * Dialogs let the user choose the refresh interval and the source of the arrival reminder
 * ringtone, and `onActivityResult` turns the picker results into `AppConfig.ringtone` and saves
 * settings. The single `dialog` field is shared by `dismissDialog`, `freeTask` and the back-key
 * handler `onKey`. `onKey` also stops a running update through the `cancelled` flag of
 * `downloadTask`. The rows appear only after the login check in `onCreate` succeeds.
 */
package com.nordalix.mybuswo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.nordalix.mybuswo.data.DataFlags;
import com.nordalix.mybuswo.data.VersionInfo;
import com.nordalix.mybuswo.defines.AdvertAdapter;
import com.nordalix.mybuswo.defines.ApplicationSetup;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.BaseActivity;
import com.nordalix.mybuswo.defines.RequestCodes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingActivity extends BaseActivity implements
        DialogInterface.OnKeyListener
{
    /**
     * Static, so it is shared across instances; `showRefreshIntervalDialog` writes the index
     * matching the current `requestTimeout` here before the dialog opens.
     */
    public static int refreshIntervalIndex = 0;
    /**
     * Holds the running update task; `onKey` checks its `cancelled` flag and `freeTask` clears it.
     */
    VersionInfo downloadTask;
    /**
     * At most one dialog is tracked at a time; opening a new one in `onKey` overwrites this
     * reference.
     */
    Dialog dialog;

    /**
     * Assigned in `onCreate` only when the login check passes; `buildSettingItems` sets its
     * adapter.
     */
    ListView settingList = null;

    /**
     * Dismisses and clears the activity's current dialog, if any.
     */
    static void dismissDialog(SettingActivity activity)
    {
        // The null check lets this run when no dialog is shown, and clearing the field afterwards
        // keeps a second call from dismissing the same dialog again.
        if (activity.dialog != null)
        {
            activity.dialog.dismiss();
            activity.dialog = null;
        }
    }

    /**
     * Drops the finished or failed update task and closes its dialog.
     */
    final void freeTask()
    {
        // The dialog is closed before the task reference is dropped; both end up null.
        dismissDialog(this);
        downloadTask = null;
    }

    /**
     * Shows a dialog listing the sources a reminder ringtone can be taken from.
     */
    static void showRingSourceDialog(SettingActivity activity)
    {
        // The list layout is inflated with no parent and then becomes the dialog's content view.
        View sourceView = LayoutInflater.from(activity).inflate(R.layout.select_way, null);
        AlertDialog sourceDialog = new AlertDialog.Builder(activity).setView(sourceView)
                .setTitle("选择铃声来源").setNegativeButton("取消", null).show();
        ListView sourceList = (ListView) sourceView.findViewById(R.id.lv_select_way);
        // Names and icons are parallel arrays, so entry i of one pairs with entry i of the other
        // across all three sources.
        String[] sourceNames = { "来源于手机铃声", "来源于SD卡音频", "使用默认提醒音" };
        int[] sourceIcons = { R.drawable.menu_channel_audio_on, R.drawable.menu_channel_txt_on,
                R.drawable.menu_channel_keep_online };
        List<Map<String, Object>> sourceItems = new ArrayList<Map<String, Object>>();
        for (int index = 0; index < sourceNames.length; index++)
        {
            Map<String, Object> sourceItem = new HashMap<String, Object>();
            sourceItem.put("tvApplicationName", sourceNames[index]);
            sourceItem.put("ivLogo", sourceIcons[index]);
            sourceItems.add(sourceItem);
        }
        sourceList.setAdapter(new SimpleAdapter(activity, sourceItems, R.layout.select_way_listitem,
                new String[]
                { "tvApplicationName", "ivLogo" }, new int[]
                { R.id.tvApplicationName, R.id.ivLogo }));
        // The item listener receives both the activity and the shown dialog.
        sourceList.setOnItemClickListener(new RingtonePickerItemClickListener(activity, sourceDialog));
    }

    @Override
    public final void onExitSignal()
    {
        // Intentionally empty.
    }

    /**
     * Builds the settings list with titles, help text, value flags,
     * and attaches them to the list view.
     */
    final void buildSettingItems()
    {
        // Every row gets the same five adapter keys, with null used where a row has no right icon
        // or new-version badge.
        List<Map<String, Object>> settingItems = new ArrayList<Map<String, Object>>();

        Map<String, Object> updateItem = new HashMap<String, Object>();
        updateItem.put("SettingItem", "CheckVersion");
        // When `needsUpdate` is true, the title offers to install the new version and the row gets
        // the `ic_new` badge; otherwise it offers reinstalling.
        updateItem.put("Title", DataFlags.needsUpdate()
                ? "安装新版软件" : "重新安装软件");
        String updateHint = (DataFlags.needsUpdate() ? "发现新版本" : "没发现新版本");
        // The help text reads, for example, "当前版本:<name>  版本编号:<code>  发现新版本".
        updateItem.put("Help", "当前版本:" + VersionInfo.getVersionName(this) + "  版本编号:"
                + VersionInfo.getVersionCode(this) + "  " + updateHint);
        updateItem.put("SettingValue", 0);
        updateItem.put("RightIcon", R.drawable.icon_list_btn_right);
        if (DataFlags.needsUpdate())
        {
            updateItem.put("NewTipIcon", R.drawable.ic_new);
        }
        else
        {
            updateItem.put("NewTipIcon", null);
        }
        settingItems.add(updateItem);

        Map<String, Object> refreshItem = new HashMap<String, Object>();
        refreshItem.put("SettingItem", "RTRefreshInterval");
        // The timeout is shown in seconds using integer division, so 10000 becomes "10秒" and 12500
        // would show "12秒".
        refreshItem.put("Title", "修改实时刷新速度（当前为："
                + AppConfig.requestTimeout / 1000 + "秒）");
        refreshItem
                .put("Help",
                        "实时刷新速度涉及到的功能点包括：实时站牌、实时地图、实时站站直达、实时线路等");
        refreshItem.put("SettingValue", 0);
        refreshItem.put("RightIcon", R.drawable.icon_list_btn_right);
        refreshItem.put("NewTipIcon", null);
        settingItems.add(refreshItem);

        Map<String, Object> mapModeItem = new HashMap<String, Object>();
        mapModeItem.put("SettingItem", "MapModeVector");
        mapModeItem.put("Title", "设置地图为矢量模式");
        mapModeItem
                .put("Help", "将地图设置为矢量模式，显示及更新速度将得到提升");
        // The `SettingValue` of this row and of the other flag rows is bound to
        // `setting_CheckBox`, while the action rows put 0 there.
        mapModeItem.put("SettingValue", AppConfig.enableShare);
        mapModeItem.put("RightIcon", null);
        mapModeItem.put("NewTipIcon", null);
        settingItems.add(mapModeItem);

        Map<String, Object> bellItem = new HashMap<String, Object>();
        bellItem.put("SettingItem", "RingSetting");
        bellItem.put("Title", "设置到站提醒铃声");
        bellItem.put("Help", "选择并设置公交到站提醒的铃声类型");
        bellItem.put("SettingValue", 0);
        bellItem.put("RightIcon", R.drawable.icon_list_btn_right);
        bellItem.put("NewTipIcon", null);
        settingItems.add(bellItem);

        Map<String, Object> autoSyncItem = new HashMap<String, Object>();
        autoSyncItem.put("SettingItem", "CheckStationOnStartApp");
        autoSyncItem.put("Title", "自动同步站点数据");
        autoSyncItem
                .put("Help", "设置是否在每次启动程序时检查站点版本（关闭该选项会加快程序的启动速度，但只能手动同步站点数据）");
        autoSyncItem.put("SettingValue", AppConfig.enableHistory);
        autoSyncItem.put("RightIcon", null);
        autoSyncItem.put("NewTipIcon", null);
        settingItems.add(autoSyncItem);

        Map<String, Object> syncStation = new HashMap<String, Object>();
        syncStation.put("SettingItem", "DownLoadStation");
        syncStation.put("Title", "手动同步站点数据");
        syncStation.put("Help", "按一下该按钮可以开始同步站点数据");
        syncStation.put("SettingValue", 0);
        syncStation.put("RightIcon", R.drawable.icon_list_btn_right);
        syncStation.put("NewTipIcon", null);
        settingItems.add(syncStation);

        Map<String, Object> lineItem = new HashMap<String, Object>();
        lineItem.put("SettingItem", "DrawConnectionLine");
        lineItem.put("Title", "在实时地图中显示心跳线");
        lineItem
                .put("Help", "在实时地图中显示：连接车辆与您的蓝色心跳线、连接车辆与车站的红色心跳线，以便您实时掌握车辆的行驶方位");
        lineItem.put("SettingValue", AppConfig.enableNotify);
        lineItem.put("RightIcon", null);
        lineItem.put("NewTipIcon", null);
        settingItems.add(lineItem);

        Map<String, Object> galleryItem = new HashMap<String, Object>();
        galleryItem.put("SettingItem", "DisplaySmallGallery");
        galleryItem.put("Title", "允许弹出广告小图");
        galleryItem.put("Help", "设置是否允许弹出广告资讯小图");
        galleryItem.put("SettingValue", AdvertAdapter.displaySmallGallery);
        galleryItem.put("RightIcon", null);
        galleryItem.put("NewTipIcon", null);
        settingItems.add(galleryItem);

        SimpleAdapter settingAdapter = new SimpleAdapter(this, settingItems,
                R.layout.settinglist_item, new String[]
                { "Title", "Help", "SettingValue", "RightIcon", "NewTipIcon" }, new int[]
                { R.id.ItemText, R.id.ItemExtraText, R.id.setting_CheckBox,
                        R.id.icon_list_btn_right, R.id.new_tip_setting });
        // `SimpleAdapter` asks the view binder for each mapped view before falling back to its
        // default binding.
        settingAdapter.setViewBinder(new SettingViewBinder(this));
        settingList.setAdapter(settingAdapter);
    }

    private Handler handler = new Handler();
    Runnable refreshTask = new UpdateStatusRunnable(this);

    /**
     * Shows a dialog to choose the refresh interval.
     */
    public final void showRefreshIntervalDialog()
    {
        // Maps 5000, 10000, 15000 and 30000 to indexes 0 to 3; any other timeout, for example
        // 20000, leaves index 0 so "5秒" is preselected.
        int selectedIndex = 0;
        if (AppConfig.requestTimeout == 5000)
        {
            selectedIndex = 0;
        }
        else if (AppConfig.requestTimeout == 10000)
        {
            selectedIndex = 1;
        }
        else if (AppConfig.requestTimeout == 15000)
        {
            selectedIndex = 2;
        }
        else if (AppConfig.requestTimeout == 30000)
        {
            selectedIndex = 3;
        }
        refreshIntervalIndex = selectedIndex;
        // The label order must match the index mapping above: 0 is 5 s and 3 is 30 s.
        CharSequence[] intervalLabels = new CharSequence[]
        { "5秒", "10秒(默认)", "15秒", "30秒" };
        new AlertDialog.Builder(this).setTitle("请选择刷新速度")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setSingleChoiceItems(intervalLabels, selectedIndex,
                        new ChoiceIndexDialogListener(this))
                .setNegativeButton("取消", null).setPositiveButton("确定", new IntervalChoiceDialogListener(this))
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Three request codes are handled: the base code for the system ringtone picker, base+1
        // for an audio file and base+2 for a third query.
        if (requestCode == RequestCodes.ringtoneRequestCode)
        {
            if (resultCode == RESULT_OK)
            {
                try
                {
                    // A missing intent or a null picked URI makes this block throw; the catch
                    // prints the trace and leaves the stored ringtone unchanged.
                    Uri uri = data
                            .getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                    // Save selected ringtone URI as the notification setting.
                    AppConfig.ringtone = uri.toString();
                    ApplicationSetup.saveSettings(this);
                }
                catch (Exception caught)
                {
                    caught.printStackTrace();
                }
            }
        }
        else if (requestCode == RequestCodes.ringtoneRequestCode + 1)
        {
            if (resultCode == RESULT_OK)
            {
                try
                {
                    Uri selectedAudio = data.getData();
                    ContentResolver resolver = getContentResolver();
                    // Resolves the chosen content URI to a file path by asking MediaStore for only
                    // its `DATA` column.
                    Cursor resultCursor = resolver.query(selectedAudio,
                            new String[] { MediaStore.Audio.Media.DATA }, null, null, null);
                    resultCursor.moveToFirst();
                    // The query asks only for the data column, so column 0 of the result is the
                    // path.
                    String audioPath = resultCursor.getString(0);
                    // Here the ringtone setting holds a file path, whereas the picker branch above
                    // stores a URI string.
                    AppConfig.ringtone = audioPath;
                    ApplicationSetup.saveSettings(this);
                    resultCursor.close();
                }
                catch (Exception caught)
                {
                    caught.printStackTrace();
                }
            }
        }
        else if (requestCode == RequestCodes.ringtoneRequestCode + 2)
        {
            if (resultCode == RESULT_OK)
            {
                // Unlike the two branches above, this one has no try/catch, so a failing query or
                // empty cursor throws out of `onActivityResult`.
                Uri selectedAudio = data.getData();
                ContentResolver resolver = getContentResolver();
                Cursor resultCursor = resolver.query(selectedAudio, null, null,
                        null, null);
                resultCursor.moveToFirst();
                resultCursor.getString(1);
                resultCursor.close();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // `requestWindowFeature` has to run before `setContentView`, which the order here keeps.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.textselector);

        // When the login check fails, the layout is shown with no rows, title or list listener
        // set.
        if (AppConfig.checkLoggedIn(this))
        {
            speak(getTitle().toString());
            hideTopNotify();

            settingList = (ListView) findViewById(R.id.textLV);
            settingList.setOnItemClickListener(new SettingItemClickListener(this));
            buildSettingItems();

            ((TextView) findViewById(R.id.title)).setText("工具设置");
            ((ImageView) findViewById(R.id.title_icon)).setImageDrawable(getResources().getDrawable(
                    android.R.drawable.ic_menu_manage));
        }
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode,
            KeyEvent event)
    {
        // Back is always consumed while this listener is attached, even with no download running;
        // all other keys return false and get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (downloadTask != null && !downloadTask.cancelled)
            {
                // The flag is set before the confirmation opens, so the task already reads as
                // cancelled while the user decides; the "是" and "否" listeners settle the outcome.
                downloadTask.cancelled = true;
                if (dialog != null)
                {
                    dialog.dismiss();
                    dialog.hide();
                }

                // Storing the confirmation in `dialog` lets `dismissDialog` and `freeTask` close
                // it later.
                dialog = new AlertDialog.Builder(this).setTitle("是否停止下载？")
                        .setPositiveButton("是", new CancelDownloadDialogListener(this))
                        .setNegativeButton("否", new DownloadFlagResetDialogListener(this))
                        .create();
                dialog.show();
            }

            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();

    }
}
