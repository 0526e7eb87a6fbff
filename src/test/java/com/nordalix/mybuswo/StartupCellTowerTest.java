package com.nordalix.mybuswo;

import static com.nordalix.mybuswo.SearchTestSupport.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.nordalix.mybuswo.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cell-tower test screen asks the lookup service (on this machine) about the phone's cell. */
@RunWith(RobolectricTestRunner.class)
public class StartupCellTowerTest {

	@Before
	public void setUp() {
		StubServer.ensureStarted();
	}

	@Test
	public void buttonLooksUpTheCell() {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// A GSM cell with LAC 6150 and CID 32017 plus an operator code go to the telephony shadow.
		// The result must echo cid:32017 and carry a JSON latitude field.
		GsmCellLocation cell = new GsmCellLocation();
		cell.setLacAndCid(6150, 32017);
		shadowOf(tm).setCellLocation(cell);
		shadowOf(tm).setNetworkOperator("46000");
		TestLocationActivity screen = Robolectric.buildActivity(TestLocationActivity.class).setup().get();
		screen.findViewById(R.id.testlocation_button).performClick();
		waitFor(() -> screen.resultView.getText().toString().contains("联网成功"));
		String text = screen.resultView.getText().toString();
		assertTrue(text.contains("cid:32017"));
		assertTrue(text.contains("\"latitude\""));
	}

	@Test
	public void withoutAGsmCellTheButtonStillAsks() {
		// With no cell set, the text still begins with cid:0, so a request is still made with a
		// zero cell id. The wait needs only 联网 in the text.
		TestLocationActivity screen = Robolectric.buildActivity(TestLocationActivity.class).setup().get();
		screen.findViewById(R.id.testlocation_button).performClick();
		waitFor(() -> screen.resultView.getText().toString().contains("联网"));
		assertTrue(screen.resultView.getText().toString().startsWith("cid:0\n"));
	}
}
