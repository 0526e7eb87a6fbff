/*
 * Fetches a city forecast as XML over HTTP, parses it with ForecastXmlHandler into the static
 * weatherData list and shows up to four rows (now, today, tomorrow, the day after) in a ListView.
 * onCreate either starts a GoogleWeatherRunnable thread behind a modal loading dialog or, when
 * weatherData is still fresh, sends message 1 to handler3 at once. loadWeather runs httpGet and
 * the parse, then reports to handler3 with message 1 on success or 2 on failure; buildWeatherList
 * also sends 2 if reading the list throws. showWeatherList turns weatherData into rows through
 * buildWeatherList and fillImage. weatherData and lastUpdateTime are static, so the cache outlives
 * each activity instance.
 */
package com.nordalix.mybuswo;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.BaseActivity;
import com.nordalix.mybuswo.data.ForecastXmlHandler;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

public class GoogleWeatherActivity extends BaseActivity {
	/**
	 * An outer list indexed by position, each entry a list of fields; buildWeatherList reads
	 * positions 1 to 4 and ignores 0. Being static, it is shared by every instance and kept
	 * between visits; it is assigned only after parser.parse returns without throwing.
	 */
	static List weatherData = null;
	/**
	 * Holds the digits of yyyyMMddHHmmss packed into one long, not epoch seconds. With HH, hours
	 * run 0 to 23.
	 */
	public static long lastUpdateTime = 0;// 格式为 yyyyMMddHHmmss

	Button topRightButton;

	String baseUrl = AppConfig.serverBase;

	/**
	 * Receives messages 1 and 2 from loadWeather, onCreate and buildWeatherList.
	 */
	GoogleWeatherHandler handler3 = new GoogleWeatherHandler(this, (byte) 0);

	AlertDialog loadingDialog = null;// 读取数据期间弹出的对话框

	boolean stopped2 = false;

	/**
	 * Compared with the difference of two packed yyyyMMddHHmmss values, not with elapsed seconds:
	 * ...093000 to ...093600 gives 600, which is not above this limit, so the cache is reused;
	 * ...093000 to ...094001 gives 1001 and forces a reload.
	 */
	private long cacheSeconds = 600;// 数据缓存的有效时间，当时间超过该值时必须重新查询
	/**
	 * When true, fillImage downloads each icon and writes it to external storage; onCreate sets it
	 * false only when reusing cached data, so icons are then read from disk first.
	 */
	private boolean cacheImages = true;

	/**
	 * Puts the icon for remotePath under the Image key, and an empty path stores null. The local
	 * copy is named by the last '/'-separated segment, so a/b/sunny.gif is kept as sunny.gif
	 * inside dataDirName on external storage.
	 */
	private void fillImage(String imagePath, String remotePath, HashMap item) {
		if (remotePath.equals("")) {
			item.put("Image", null);
		} else {
			Vector imgs = AppConfig.splitText(remotePath, "/");
			String fileName = (String) imgs.elementAt(imgs.size() - 1);

			Bitmap image = null;
			if (cacheImages) {
				image = AppConfig.loadBitmapQuietly(baseUrl + remotePath, true);
				try {
					// A failed save is only printed; the downloaded bitmap is still put in the
					// row.
					AppConfig.saveBitmap(image, imagePath + "/"
							+ AppConfig.dataDirName + "/" + fileName);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				// Reuse path: try the file saved by an earlier download, and fall back to the
				// network only when that file cannot be loaded.
				image = AppConfig.loadBitmapQuietly(imagePath + "/"
						+ AppConfig.dataDirName + "/" + fileName, false);
				if (image == null)
					image = AppConfig.loadBitmapQuietly(baseUrl + remotePath,
							true);
			}

			item.put("Image", image);
		}
	}

	/**
	 * 填充天气信息
	 */
	private void buildWeatherList(ArrayList mData) {
		// Concatenating with an empty string turns the File from getExternalStorageDirectory into
		// its path string.
		String imagePath = "" + Environment.getExternalStorageDirectory();
		try {
			// Position 1 is the current conditions, with a single temperature (field 2) and a
			// two-line wind text from fields 5 and 3. Positions 2 to 4 are daily forecasts where
			// fields 1 and 2 form a range such as 18至25度, field 3 is the icon path and field 4 the
			// wind text. Field 0 is the day label, and any other position adds no row.
			for (int i = 0; i < weatherData.size(); i++) {
				if (i == 1) {// 现在
					List day1 = (List) weatherData.get(i);

					HashMap map = new HashMap();
					map.put("Day", "现在  " + (String) day1.get(0));
					map.put("Dc", (String) day1.get(2) + "度");
					map.put("Wind", (String) day1.get(5) + "\n"
							+ (String) day1.get(3));
					fillImage(imagePath, (String) day1.get(4), map);
					mData.add(map);
				} else if (i == 2) {// 今天
					List day2 = (List) weatherData.get(i);
					HashMap map = new HashMap();
					map.put("Day", "今天  " + (String) day2.get(0));
					map.put("Dc", (String) day2.get(1) + "至"
							+ (String) day2.get(2) + "度");
					map.put("Wind", day2.get(4));
					fillImage(imagePath, (String) day2.get(3), map);
					mData.add(map);
				} else if (i == 3) {// 明天
					List day3 = (List) weatherData.get(i);
					HashMap map = new HashMap();
					map.put("Day", "明天  " + (String) day3.get(0));
					map.put("Dc", (String) day3.get(1) + "至"
							+ (String) day3.get(2) + "度");
					map.put("Wind", day3.get(4));
					fillImage(imagePath, (String) day3.get(3), map);
					mData.add(map);
				} else if (i == 4) {// 后天
					List day4 = (List) weatherData.get(i);
					HashMap map = new HashMap();
					map.put("Day", "后天  " + (String) day4.get(0));
					map.put("Dc", (String) day4.get(1) + "至"
							+ (String) day4.get(2) + "度");
					map.put("Wind", day4.get(4));
					fillImage(imagePath, (String) day4.get(3), map);
					mData.add(map);
				}
			}
		} catch (Exception e) {
			// Any failure, including a null weatherData or an entry with too few fields, reports
			// message 2; rows added before the failure stay in mData and are still shown by
			// showWeatherList.
			e.printStackTrace();
			Message m2 = handler3.obtainMessage(2);
			handler3.sendMessage(m2);
		}
	}

	/**
	 * Only drops the reference; it does not dismiss the dialog.
	 */
	static void clearLoadingDialog(GoogleWeatherActivity activity) {
		activity.loadingDialog = null;
	}

	/**
	 * 把天气信息显示到列表中
	 */
	static void showWeatherList(GoogleWeatherActivity activity) {
		ListView listView = (ListView) activity.findViewById(R.id.textLV);
		ArrayList mData = new ArrayList();
		activity.buildWeatherList(mData);
		// The four keys map in order to the four view ids of weatherlist_item.
		SimpleAdapter listAdapter = new SimpleAdapter(activity, mData,
				R.layout.weatherlist_item,
				new String[] { "Day", "Dc", "Image", "Wind" },
				new int[] { R.id.weather_day, R.id.weather_dc,
						R.id.weather_image, R.id.weather_wind });
		listAdapter.setViewBinder(new GoogleWeatherViewBinder(activity));
		listView.setAdapter(listAdapter);
	}

	/**
	 * Returns the whole response body as text, or an empty string when the status is not 200 or
	 * any step throws. The text is decoded as GBK when the Content-Type contains charset=gb (as in
	 * gb2312, gbk or gb18030) and as UTF-8 otherwise.
	 */
	static String httpGet(String loadUrl) {
		String result = "";
		HttpURLConnection conn = null;
		try {
			java.net.URL url = new java.net.URL(loadUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			// A connection attempt gives up after 10000 ms.
			conn.setConnectTimeout(10000);
			conn.setRequestProperty("Accept-Encoding", "gzip,deflate");
			int responseCode = conn.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				String encoding = conn.getContentEncoding();
				String type;
				String ct = conn.getContentType();
				// A missing Content-Type header leaves ct null and throws here, which ends in the
				// empty result.
				if (ct.toLowerCase().contains("charset=gb")) {
					type = "GBK";
				} else {
					type = "UTF-8";
				}

				// The body is buffered fully in memory so it can afterwards be decoded either as
				// gzip or as plain text.
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte b[] = new byte[1024];
				int len = -1;
				while (true) {
					len = conn.getInputStream().read(b);
					if (len == -1)
						break;

					out.write(b, 0, len);
				}

				byte[] data = out.toByteArray();
				ByteArrayInputStream is = new ByteArrayInputStream(data);
				if ("gzip".equalsIgnoreCase(encoding))
					result = AppConfig.readGzipText(is, type);
				else {
					// readLine strips line terminators, so a body made of the lines a and b comes
					// back as ab.
					InputStreamReader isr = new InputStreamReader(is, type);
					BufferedReader bufferReader = new BufferedReader(isr);

					StringBuffer response = new StringBuffer();
					String line;
					while ((line = bufferReader.readLine()) != null)
						response.append(line);
					// to String
					result = response.toString();
				}
			} else {
				throw new RuntimeException("请求url失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null)
				conn.disconnect();
		}
		return result;
	}

	/**
	 * 查询并解析天气数据，完成后通知界面
	 */
	static void loadWeather(GoogleWeatherActivity activity) {
		// AppConfig.weatherCity (a Chinese city name) is URL-encoded.
		String loadUrl = activity.baseUrl + "/ig/api?hl=zh-cn&weather="
				+ java.net.URLEncoder.encode(AppConfig.weatherCity, java.nio.charset.StandardCharsets.UTF_8);
		// httpGet returns an empty string on failure, and parsing that throws; the catch then
		// leaves weatherData as it was, so a list from an earlier load still counts as success
		// below.
		try {
			String xml = httpGet(loadUrl);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			try {
				// External general and parameter entities are switched off; a parser that rejects
				// these features keeps its defaults.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				// 不支持这些设置时按默认方式解析
			}
			SAXParser parser = factory.newSAXParser();
			ForecastXmlHandler weatherParser = new ForecastXmlHandler();
			InputSource source = new InputSource();
			// httpGet already decoded the text, so it is handed to the parser as characters.
			source.setCharacterStream(new StringReader(xml));
			parser.parse(source, weatherParser);
			weatherData = weatherParser.getResults();
		} catch (Exception e) {
			e.printStackTrace();
		}
		int what;
		if (weatherData != null) {
			// On success lastUpdateTime takes the current packed value, which onCreate later
			// subtracts from the current time.
			lastUpdateTime = Long.parseLong(new SimpleDateFormat(
					"yyyyMMddHHmmss").format(new Date()));
			what = 1;
		} else {
			what = 2;
		}
		// stopped2 is set in onStop and cleared in onResume. While it is set, a finished load
		// updates the static data but sends no message.
		if (!activity.stopped2) {
			Message m = activity.handler3.obtainMessage(what);
			activity.handler3.sendMessage(m);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.textselector);
		// If the login check fails, the rest of the setup, including the load, is skipped.
		if (!AppConfig.checkLoggedIn(this))
			return;

		hideTopNotify();

		TextView title = (TextView) findViewById(R.id.title);
		title.setText("当前城市：" + AppConfig.chosenCity);

		topRightButton = (Button) findViewById(R.id.topright_button);// 预约天气
		topRightButton.setText("预约天气");
		topRightButton.setOnClickListener(new GoogleWeatherMoreClickListener(
				this));

		// Packs the current time the same way as lastUpdateTime so the two can be subtracted.
		String curTime = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		long nCurTime = Long.parseLong(curTime);
		long between = nCurTime - lastUpdateTime;// 距离上次查询的时间
		if (weatherData == null || between > cacheSeconds) {// 重新发送
			new Thread(new GoogleWeatherRunnable(this)).start();

			// setCancelable(false) stops the back key and outside taps from closing the dialog;
			// its only button is the cancel button handled by GoogleWeatherCancelListener.
			loadingDialog = new AlertDialog.Builder(this).setMessage(
					getResources().getString(R.string.is_reading_data))
					.setPositiveButton(R.string.cancel,
							new GoogleWeatherCancelListener(this)).setCancelable(false)
					.show();
		} else {
			// Cached data: icons come from the files saved by the last download, and message 1 is
			// sent right away without a dialog.
			cacheImages = false;
			Message m = handler3.obtainMessage(1);
			handler3.sendMessage(m);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		stopped2 = false;

		// The button is made visible only when cityCode is 0592; nothing here hides it otherwise.
		if (AppConfig.cityCode.equals("0592")) {
			topRightButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		stopped2 = true;
	}
}
