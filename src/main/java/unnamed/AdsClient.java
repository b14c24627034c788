package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.midlet.MIDlet;

/**
 * AdsClient is the HTTP side of the engine. Its addresses are built from the JAD's STATS
 * property, the ad server's address (http://host:port/).
 */
final class AdsClient {

	private static int tick;

	final String server;
	private int smAppId;
	private boolean activated;
	String activationStatus;
	String adsNetworkId = "1";

	AdsClient(MIDlet midlet) {
		this.server = midlet.getAppProperty("STATS");
		try {
			this.smAppId = Integer.parseInt(midlet.getAppProperty("SMID"));
		} catch (Exception e) {
		}
	}

	/**
	 * Sends a GET request, params (if any) in its query.
	 * @return the body of the answer, null when the request fails
	 */
	static byte[] sendRequest(AdsClient owner, String url, Hashtable params) {
		if (params != null) {
			char separator = '?';
			for (Enumeration keys = params.keys(); keys.hasMoreElements(); separator = '&') {
				Object key = keys.nextElement();
				url += separator + key.toString() + "=" + params.get(key);
			}
		}
		HttpConnection connection = null;
		InputStream in = null;
		try {
			connection = (HttpConnection) Connector.open(url);
			if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
				return null;
			}
			in = connection.openInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			return body.toByteArray();
		} catch (Exception e) {
			System.out.println("AdsClient " + url + ": " + e);
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (connection != null) {
					connection.close();
				}
			} catch (Exception e) {
			}
		}
	}

	static String getActivationUrl(AdsClient owner) {
		return owner.server + "activate?SMAppID=" + owner.smAppId;
	}

	static String getReportUrl(AdsClient owner) {
		return owner.server + "report";
	}

	static int getSmAppId(AdsClient owner) {
		return owner.smAppId;
	}

	static void setActivated(AdsClient owner, boolean activated) {
		owner.activated = activated;
	}

	/** Ads are refreshed, and reported, only while the app is activated. */
	static boolean shouldRefresh(AdsClient owner) {
		return owner.activated;
	}

	/** Counts the refresh checks: one in twelve sends the report. */
	static int getTick() {
		return tick++;
	}
}
