/*
 * Collects a start and an end station from two autocomplete fields, checks them against the loaded
 * station name list, and opens HcResultActivity with the pair. submitParams is the hub:
 * onActivityResult and handleItem both fill the fields and then call it, and it may in turn launch
 * StationSelectorActivity, whose answer comes back through onActivityResult and calls submitParams
 * again. Suggestions come from the station database adapter, or from a plain name array when that
 * is unavailable. The history list below the fields is rebuilt in onCreate and again in onResume.
 * onCreate must bind the views first, because every other method uses the fields without a null
 * check.
 */
package com.nordalix.mybuswo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.BaseActivity;
import com.nordalix.mybuswo.defines.HistoryItemHandler;
import com.nordalix.mybuswo.defines.MyTextView;
import com.nordalix.mybuswo.defines.OrderInfo;
import com.nordalix.mybuswo.defines.RequestCodes;
import com.nordalix.mybuswo.history.HistoryItem;
import com.nordalix.mybuswo.history.HistorySelectorActivity;
import com.nordalix.mybuswo.history.HistoryStore;

/**
 * Implements HistoryItemHandler so that the history list can pass a tapped entry to handleItem.
 */
public class HcParamActivity extends BaseActivity implements HistoryItemHandler
{
    AutoCompleteTextView startStationView;
    AutoCompleteTextView endStationView;
    private Button okButton;
    private View startStationMapButton;
    private View endStationMapButton;
    private View swapButton;
    /**
     * Copied from the launching intent's "IsInActivityGroup" extra; the value 1 makes the back key
     * ask for exit confirmation instead of closing the screen.
     */
    private int activityGroupFlag= 0;
    
    /**
     * The views stay null until onCreate binds them; onCreate also reassigns activityGroupFlag
     * from the intent.
     */
    public HcParamActivity()
    {
        startStationView= null;
        endStationView= null;
        startStationMapButton= null;
        endStationMapButton= null;
        okButton= null;
        swapButton= null;
        activityGroupFlag= 0;
    }
    
    /**
     * Both fields share one ArrayAdapter over the names from loadStationNames. It is used when
     * there is no station cache, or when loadStationAdapter throws.
     */
    private void initStationAdapter()
    {
        String[] stationNames= AppConfig.loadStationNames(this);
        ArrayAdapter adapter= new ArrayAdapter(this, android.R.layout.simple_list_item_1, stationNames);
        startStationView.setAdapter(adapter);
        endStationView.setAdapter(adapter);
    }
    
    /**
     * The function-use tip is shown only if both database adapters were set without an exception.
     * Any failure falls back to the plain name array.
     */
    private void loadStationAdapter()
    {
        try
        {
            // Each field gets the result of its own getStationDb call rather than one shared
            // instance.
            startStationView.setAdapter(AppConfig.getStationDb(this));
            endStationView.setAdapter(AppConfig.getStationDb(this));
            ((MyTextView)findViewById(R.id.fun_use_tip)).setVisibility(View.VISIBLE);
        }
        catch (final Exception ex)
        {
            initStationAdapter();
        }
    }
    
    /**
     * After the base refresh, the station adapters are rebuilt, so station data loaded by the
     * refresh is offered as suggestions.
     */
    @Override public final void onRefresh()
    {
        super.onRefresh();
        loadStationAdapter();
    }
    
    /**
     * Speech goes to the end field only when the end field has focus and the start field does not;
     * in every other case, including neither field focused, it fills the start field. Exceptions,
     * including any from super.onSpeechText, are swallowed.
     */
    @Override public final void onSpeechText(final String speechText)
    {
        try
        {
            if ((!startStationView.isFocused()) && endStationView.isFocused())
            {
                endStationView.setText(speechText);
            }
            else
            {
                startStationView.setText(speechText);
            }
            super.onSpeechText(speechText);
        }
        catch (final Exception ex)
        {
        }
    }

    /**
     * Validates the two trimmed inputs and either reports a problem, opens a station selector, or
     * records and submits the pair. Name matching runs only when the station list holds more than
     * 10 names. With a null list or, for example, a list of 5 names, the pair goes straight to the
     * identical-name check and is submitted unmatched.
     */
    final void submitParams()
    {
        String[] pms= new String[2];
        pms[0]= startStationView.getText().toString().trim();
        pms[1]= endStationView.getText().toString().trim();
        
        // Because the text is trimmed, input consisting only of spaces counts as empty and
        // produces the prompt.
        if(pms[0].equals(""))
        {     
        	AppConfig.showLongToast(this, "请输入" + getResources().getString(R.string.startStation));
        }
        else if(pms[1].equals(""))
        {
        	AppConfig.showLongToast(this, "请输入" + getResources().getString(R.string.endStation));
        }
        else
        {
            String[] stationNames= AppConfig.loadStationNames(this);
            if (stationNames != null && stationNames.length > 10)
            {
                // The start name is matched first. The end name is checked only when this result
                // is neither 0 nor 1, so at most one selector opens per call.
                int nRetCode= AppConfig.matchStationName(pms[0], stationNames);  
                
                if (nRetCode == 0)
                {
                	// With enableHistory set, an unmatched name only produces a toast. Otherwise a
                	// dialog offers a one-time sync with the server.
                	if (AppConfig.enableHistory)
                	{
                		AppConfig.showLongToast(this, "没有 " + pms[0] + " 相关站点");
                		return;
                	}
                	
                	String message = "没有相关站点，\n可能是由于您已关闭了自动同步站点数据选项，\n现在是否与服务器同步一次？";
                	showMessageDialog(message);
                    return;
                }
                else if (nRetCode == 1)
                {                                            
                    // Opens the selector with the typed text and the full name list. It is started
                    // from the parent activity when one exists, and request code
                    // stationRequestCode is handled below by filling the start field and
                    // resubmitting.
                    Intent intent= new Intent();
                    intent.setClass(this, StationSelectorActivity.class);
                    Bundle bundle= new Bundle();
                    bundle.putString("Tips", getResources().getString(R.string.startStation));
                    bundle.putString("InputText", pms[0]);
                    bundle.putStringArray("StringArray", stationNames);
                    intent.putExtras(bundle);
                    (getParent() != null ? getParent() : this).startActivityForResult(intent, RequestCodes.stationRequestCode);
                }            
                else
                {            
                	// Reuses nRetCode for the end name; the values 0 and 1 are treated exactly as
                	// for the start name.
                	nRetCode= AppConfig.matchStationName(pms[1], stationNames);  
                    if (nRetCode == 0)
                    {
                    	if (AppConfig.enableHistory)
                    	{
                    		AppConfig.showLongToast(this, "没有 " + pms[1] + " 相关站点");
                    		return;
                    	}
                    	
                    	String message = "没有相关站点\n可能是由于您已关闭了自动同步站点数据的选项\n现在是否与服务器同步一次？";
                    	showMessageDialog(message);
                        return;
                    }
                    else if (nRetCode == 1)
                    {                                    
                    	
                        // Same selector for the end field, using request code stationRequestCode +
                        // 1 so that the answer fills the end field.
                        Intent intent= new Intent();
                        intent.setClass(this, StationSelectorActivity.class);
                        Bundle bundle= new Bundle();
                        bundle.putString("Tips", getResources().getString(R.string.endStation));
                        bundle.putString("InputText", pms[1]);
                        bundle.putStringArray("StringArray", stationNames);
                        intent.putExtras(bundle);
                        (getParent() != null ? getParent() : this).startActivityForResult(intent, RequestCodes.stationRequestCode + 1);
                    }   
                    else
                    {                        
                    	// The comparison ignores case, so "Abc" and "abc" are rejected as the same
                    	// station.
                    	if(pms[0].equalsIgnoreCase(pms[1]))
                    	{
                    		AppConfig.showLongToast(this, 
                    				getResources().getString(R.string.startStation) 
                    				+ "和" + getResources().getString(R.string.endStation)
                    				+ "不能一样");
                    	}
                    	else
                    	{
                            // The steps run in order: the pair is saved as hot stations (onCreate
                            // reads them back to prefill the fields), added to history with the
                            // start stored as line and the end as keyword, and then sent on.
                            AppConfig.saveHotStations(this, pms);      
                            
                            HistoryItem item= new HistoryItem();
                            item.setLine(pms[0]);
                            item.setKeyword(pms[1]);
                            HistoryStore.addHistory(this, item, HistoryStore.hcHistoryType);
                            
                            OrderInfo orderInfo= new OrderInfo();
                            orderInfo.startName= pms[0];
                            orderInfo.endName= pms[1];
                            
                            Intent intent= new Intent();
                            // The query travels as a byte array under "ZhanZhanSearchParam";
                            // HcResultActivity is started from this activity, not from the parent.
                            intent.putExtra("ZhanZhanSearchParam", orderInfo.toBytes());
                            intent.setClass(this, HcResultActivity.class);
                            startActivity(intent);
                    	}
                    }
                }
            }            
            else
            {                    
            	// The fallback for short or missing name lists repeats the same identical-name
            	// check and submission steps as the matched path.
            	if(pms[0].equalsIgnoreCase(pms[1]))
            	{
            		AppConfig.showLongToast(this, 
            				getResources().getString(R.string.startStation) 
            				+ "和" + getResources().getString(R.string.endStation)
            				+ "不能一样");
            	}
            	else
            	{
                    AppConfig.saveHotStations(this, pms);      
                    
                    HistoryItem item= new HistoryItem();
                    item.setLine(pms[0]);
                    item.setKeyword(pms[1]);
                    HistoryStore.addHistory(this, item, HistoryStore.hcHistoryType);
                    
                    OrderInfo orderInfo= new OrderInfo();
                    orderInfo.startName= pms[0];
                    orderInfo.endName= pms[1];
                    
                    Intent intent= new Intent();
                    intent.putExtra("ZhanZhanSearchParam", orderInfo.toBytes());
                    intent.setClass(this, HcResultActivity.class);
                    startActivity(intent);
            	}
            }
        }
    }


	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		// requestWindowFeature must come before setContentView, and the layout must be set before
		// any findViewById call below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hcparam);
		
		// On a failed login check the method returns here, leaving every view field and the
		// history list unbound.
		if (!AppConfig.checkLoggedIn(this))
		{
			return;
		}

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// The default is 0, so the back key behaves normally unless the launcher passes 1.
		activityGroupFlag= getIntent().getIntExtra("IsInActivityGroup", 0);

		hideTopNotify();
		hideBottomMenu();

		startStationView= (AutoCompleteTextView)findViewById(R.id.startStationACTV);
		endStationView= (AutoCompleteTextView)findViewById(R.id.endStationACTV);
		
		endStationView.setOnEditorActionListener(new ParamEditorActionListener(this));
		endStationView.setOnItemClickListener(new ParamItemClickListener(this));
		
		startStationView.setOnClickListener(new ParamFirstDropDownClickListener(this)); 
		endStationView.setOnClickListener(new ParamSecondDropDownClickListener(this)); 
		
		startStationView.addTextChangedListener(new ParamFirstTextWatcher(this));
		startStationView.setOnFocusChangeListener(new ParamFirstFocusListener(this));

		endStationView.addTextChangedListener(new ParamSecondTextWatcher(this));
		endStationView.setOnFocusChangeListener(new ParamSecondFocusListener(this));
		
		// Index 0 prefills the start field and index 1 the end field.
		String []hotStations= AppConfig.getHotStations(this);
		endStationView.setText(hotStations[1]);
		startStationView.setText(hotStations[0]);
		
        // The cursor is placed after the prefilled text so that typing continues the name.
        setCursorToEnd(startStationView);
        setCursorToEnd(endStationView);
		
        startStationMapButton= findViewById(R.id.sel_station_map1);
        startStationMapButton.setOnClickListener(new ParamStartMapPickClickListener(this, (byte) 0));
        
        endStationMapButton= findViewById(R.id.sel_station_map2);
        endStationMapButton.setOnClickListener(new ParamEndMapPickClickListener(this, (byte) 0));
		
        okButton= (Button)findViewById(R.id.button_ok);
		okButton.setOnClickListener(new ParamSearchClickListener(this, (byte) 0));
		
        swapButton= findViewById(R.id.button_jiaohuan);
        swapButton.setOnClickListener(new ParamSwapClickListener(this, (byte) 0));
        
		enableVoiceMenu();
		enableFavoriteMenu();
		enablePlateMenu();
		enableNearbyMenu();
		
        // With no station cache, the plain name array is used directly instead of attempting the
        // database adapter.
        if (AppConfig.stationCache == null)
        {
            initStationAdapter();
        }
        else
        {
            loadStationAdapter();
        }
        
        ImageView mImageViewVoice1 = (ImageView) findViewById(R.id.btn_speak1);
        mImageViewVoice1.setOnClickListener(new ParamFirstFieldClickListener(this));
        
        ImageView mImageViewVoice2 = (ImageView) findViewById(R.id.btn_speak2);
        mImageViewVoice2.setOnClickListener(new ParamSecondFieldClickListener(this));

		loadDefaultAdvert();
		enableHistoryMenu();
		
		// listView, selectedIndex and historyList are not declared in this class and are
		// inherited. selectedIndex is set to the hc history type so that the shared history
		// helpers use this screen's list.
		listView= (ListView)findViewById(R.id.textLV);
		selectedIndex= HistoryStore.hcHistoryType;
		setListLongClickListener();
		historyList= HistorySelectorActivity.buildItems(this, HistoryStore.hcHistoryType);
		HistorySelectorActivity.bindAdapter(this, historyList, listView);
		HistorySelectorActivity.setItemClickHandler(listView, this);
		
		TextView tvNoHistory= (TextView)findViewById(R.id.no_history_tip);
		
		// The no-history tip is shown only when the list is empty, and onResume repeats this
		// check.
		if(historyList.size()==0)
		{
			tvNoHistory.setVisibility(View.VISIBLE);
		}
		else
		{
			tvNoHistory.setVisibility(View.GONE);
		}

	}
	
    /**
     * Request codes are offsets from stationRequestCode. +0 fills the start field and resubmits,
     * and +1 does the same for the end field. +2 and +3 fill the start or end field without
     * submitting. +4 restores a history item into both fields and submits only when Flag is 1.
     * Results other than RESULT_OK change nothing, and super runs for every code.
     */
    @Override public void onActivityResult(int requestCode, int resultCode,
            Intent data)
    {
        if (requestCode == RequestCodes.stationRequestCode)
        {
                switch (resultCode) 
                {
                    case Activity.RESULT_OK:
                        // On RESULT_OK the data intent and its extras are dereferenced without a
                        // null check.
                        Bundle extras= data.getExtras();     
                        String constraint= extras.getString("TextSelected");
                        startStationView.setText(constraint);
                        submitParams();
                    break;
                
                    default:
                    break;
                }
        }
        else if (requestCode == RequestCodes.stationRequestCode + 1)
        {
                switch (resultCode) 
                {
                    case Activity.RESULT_OK:
                        Bundle extras= data.getExtras();     
                        String constraint= extras.getString("TextSelected");
                        endStationView.setText(constraint);
                        submitParams();
                    break;
                
                    default:
                    break;
                }
        }
        else if (requestCode == RequestCodes.stationRequestCode + 2)
        {
                switch (resultCode) 
                {
                    case Activity.RESULT_OK:
                        Bundle extras= data.getExtras();     
                        String constraint= extras.getString("TextSelected");
                        startStationView.setText(constraint);
                    break;
                
                    default:
                    break;
                }
        }
        else if (requestCode == RequestCodes.stationRequestCode + 3)
        {
                switch (resultCode) 
                {
                    case Activity.RESULT_OK:
                        Bundle extras= data.getExtras();     
                        String constraint= extras.getString("TextSelected");
                        endStationView.setText(constraint);
                    break;
                
                    default:
                    break;
                }
        }
        else if (requestCode == RequestCodes.stationRequestCode + 4)
        {
                switch (resultCode) 
                {
                    case Activity.RESULT_OK:
                        Bundle extras= data.getExtras();
                        byte []byteArray= extras.getByteArray("HistoryItem");
                        // The item is rebuilt from bytes; its keyword goes to the end field and
                        // its line to the start field, matching how submitParams stores them.
                        HistoryItem item= HistoryItem.fromBytes(byteArray);
                        int nFlag= extras.getInt("Flag");
                        endStationView.setText(item.getKeyword());
                        startStationView.setText(item.getLine());
                        if (nFlag == 1)
                        {
                            submitParams();
                        }
                    break;
                
                    default:
                    break;
                }
        }
        
        super.onActivityResult(requestCode, resultCode, data);
    }

	/**
	 * Item id 1 is the one onOptionsItemSelected turns into the help screen; the base class may
	 * add further items.
	 */
	public boolean onCreateOptionsMenu(final Menu menu)
	{
		menu.add(Menu.NONE, 1, Menu.NONE, "小贴士");
		super.onCreateOptionsMenu(menu);

		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Inside the activity group, back asks the parent, or this activity when it has no parent,
		// to confirm exit, and the event is consumed.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (activityGroupFlag == 1))
		{
			MainTabHostActivity.confirmExit((getParent() != null) ? getParent() : this);
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override public boolean onOptionsItemSelected(final MenuItem item)
	{
		switch (item.getItemId()) {
		case 1:
			final Intent intent = new Intent();
			// The help texts and the icons in HelpIcon are parallel arrays, three entries each,
			// paired by index.
			intent.putExtra("HelpInfo",
					new String[] { "附近站点，可自动感知您周边最近的站点，并显示出所有经过该站点的线路实时信息",
							"可在站点输入框中，输入汉字，例如：'火车'，系统将自动弹出包含该输入的全部站点供选择",
					"可在站点输入框中，输入拼音首字母，例如：'hc'，系统将自动弹出首拼音字母包含该输入的全部站点供选择" });
			intent.putExtra("HelpIcon", new int[] { R.drawable.yjcx_help,
					R.drawable.icon_class_hospital,
					R.drawable.icon_class_hospital });
			intent.setClass(this, GeneralHelpActivity.class);
			this.startActivity(intent);
			break;
		}
		// The base handler still runs for every item, including id 1.
		return super.onOptionsItemSelected(item);
	}
    
    /**
     * Rebuilding the history here makes pairs added by submitParams appear when the user returns
     * from the result screen. Any exception, including one from super.onResume, is swallowed.
     */
    @Override public void onResume()
    {
        try
        {
        	super.onResume();
        	
			historyList= HistorySelectorActivity.buildItems(this, HistoryStore.hcHistoryType);
			HistorySelectorActivity.bindAdapter(this, historyList, listView);
			HistorySelectorActivity.setItemClickHandler(listView, (HistoryItemHandler) this);
			
			TextView tvNoHistory= (TextView)findViewById(R.id.no_history_tip);
			
			if(historyList.size()==0)
			{
				tvNoHistory.setVisibility(View.VISIBLE);
			}
			else
			{
				tvNoHistory.setVisibility(View.GONE);
			}
        }
        catch(final Exception ex)
        {
            
        }
    }

    /**
     * Fills the end field from the keyword and the start field from the line, then submits right
     * away; a null item is ignored.
     */
    @Override public final void handleItem(final HistoryItem item)
    {
        if (item != null)
        {
            endStationView.setText(item.getKeyword());
            startStationView.setText(item.getLine());
            submitParams();
        }
    }
}
