/*
 * Downloads a POI list with an HTTP GET and parses the XML reply into NearbyPoi objects. fetchPois
 * hands the stream to parsePois, then closes the stream and disconnects whether parsing succeeds
 * or throws. parsePois walks pull-parser events. It starts a record at each address tag, fills in
 * name, x, y and tel, and adds the record at each poi end tag.
 */
package com.nordalix.mybuswo.mapsearch;

import android.util.Log;
import android.util.Xml;

import com.nordalix.mybuswo.consts.HttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class PoiXmlParser
{
	private static List<NearbyPoi> parsePois(InputStream paramInputStream)
		throws IOException, XmlPullParserException
	{
		XmlPullParser localXmlPullParser = Xml.newPullParser();
		localXmlPullParser.setInput(paramInputStream, "UTF-8");
		int i = localXmlPullParser.getEventType();
		List<NearbyPoi> localList = null;
		NearbyPoi localNearbyPoi = null;
		// Event codes are the XmlPullParser constants: 0 START_DOCUMENT, 1 END_DOCUMENT, 2
		// START_TAG, 3 END_TAG.
		while (i != 1)
		{
			String str = localXmlPullParser.getName();
			switch (i)
			{
			case 0:
				Log.d("xml", "开始文档");
				// START_DOCUMENT is the first event after setInput, so a reply with no poi
				// elements yields an empty list rather than null.
				localList = new ArrayList<NearbyPoi>();
				break;
			case 2:
				Log.d("xml", "开始标签" + str);
				// an <address> tag starts a new POI record
				if ("address".equals(str))
				{
					localNearbyPoi = new NearbyPoi();
					localNearbyPoi.setAddress(localXmlPullParser.nextText());
					Log.d("jiexi", localNearbyPoi.getAddress() + "解析");
				}
				// Child tags seen before an address tag are skipped because no record exists yet,
				// so address must come first inside each poi.
				if (localNearbyPoi != null)
				{
					if ("name".equals(str))
					{
						localNearbyPoi.setName(localXmlPullParser.nextText());
						Log.d("jiexi", localNearbyPoi.getName() + "解析");
					}
					if ("x".equals(str))
					{
						localNearbyPoi.setX(localXmlPullParser.nextText());
						Log.d("jiexi", localNearbyPoi.getX() + "解析");
					}
					if ("y".equals(str))
					{
						localNearbyPoi.setY(localXmlPullParser.nextText());
						Log.d("jiexi", localNearbyPoi.getY() + "解析");
					}
					if ("tel".equals(str))
					{
						localNearbyPoi.setTel(localXmlPullParser.nextText());
						Log.d("jiexi", localNearbyPoi.getTel() + "解析");
					}
				}
				break;
			case 3:
				if ("poi".equals(localXmlPullParser.getName()))
				{
					// The record is cleared after adding, so tags after this end tag cannot change
					// a stored POI. A poi with no address tag adds a null entry.
					localList.add(localNearbyPoi);
					localNearbyPoi = null;
				}
				break;
			default:
				break;
			}
			i = localXmlPullParser.next();
		}
		return localList;
	}

	public static List<NearbyPoi> fetchPois(String paramString)
		throws IOException, XmlPullParserException
	{
		HttpURLConnection localHttpURLConnection = HttpRequest.openConnection2(paramString);
		InputStream localInputStream = null;
		try
		{
			// With a 5000 ms read timeout, a stalled read throws instead of blocking the calling
			// thread.
			localHttpURLConnection.setReadTimeout(5000);
			localHttpURLConnection.setRequestMethod("GET");
			localInputStream = localHttpURLConnection.getInputStream();
			Log.d("xml", "获取输入流" + paramString);
			return parsePois(localInputStream);
		}
		finally
		{
			try
			{
				if (localInputStream != null)
					localInputStream.close();
			}
			finally
			{
				// Placed in an inner finally so it runs even when close throws.
				localHttpURLConnection.disconnect();
			}
		}
	}
}
