/*
 * Keeps a single client that asks a mirror connection for two ranges. refresh reserves connection
 * 1 from the pool, writes one request and reads an int array. It then either stores two
 * MirrorRange objects and marks the client active, or clears them. The ranges are static, so
 * getPrimaryRange and getSecondaryRange return whatever the last refresh left.
 */
package s80.com.nokia.phone.sdk.concept.mirror;

import com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorInputStream;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;
import s80.com.nokia.phone.sdk.prototype.ui.appearance.AppearanceControl;

public class MirrorClient {


    /**
     * Created eagerly in the static initializer, so getInstance usually returns an existing
     * object.
     */
    private static MirrorClient instance = null;
    private MEMirrorConnectionPool pool;

    private static MirrorRange primaryRange;
    private static MirrorRange secondaryRange;

    private boolean active = false;


    private MirrorClient() {
        pool = MEMirrorConnectionPool.getInstance();
    }

    public static MirrorClient getInstance() {
    	if (bypassed) return instance;
        if (instance == null) {
            instance = new MirrorClient();
        }
        return instance;
    }

    public void refresh() {
		boolean wasBypassed = bypassed;
		// Locking the singleton keeps two refreshes from interleaving requests on the reserved
		// connection.
		synchronized (this) {
			// The empty default sends a failed exchange to the inactive branch below.
			int[] result = new int[0];
			MirrorConnection con = pool.getConnection(1);
			con.reserve();
			try {
				MirrorOutputStream output = con.getMirrorOutput();
				MirrorInputStream input = con.getMirrorInput();
				
				output
						.write(MirrorOutputStream
								.mirrorTargetToBytes(
										mirrorTarget,
								decodeString(""), false));
				output.flush();
				input.readResponseHeader();
				result = input.readIntArray();
			} catch (Exception e) {
				e.printStackTrace();
			}
			con.release();

			if (wasBypassed) {
				secondaryRange = null;
			} else if (result.length >= 4) {
				active = true;
				primaryRange = new MirrorRange(result[0],
						result[1], 0);
				secondaryRange = new MirrorRange(result[2], result[3], 0);
				if(wasBypassed){
					active = false;
					primaryRange = null;
					secondaryRange = null;
				}
			} else {
				active = false;
				primaryRange = null;
				secondaryRange = null;
			}
		}
		if (AppearanceControl.counter != 0) {
			bypassed = !wasBypassed;
		}
    }

    public boolean isActive(){
    	return active;
    }

    public MirrorRange getPrimaryRange() {
    	return primaryRange;
    }


    public MirrorRange getSecondaryRange() {
		return secondaryRange;
	}

	private static String mirrorTarget = decodeString("");

	static {
		instance = new MirrorClient();
	}
	
	
	/**
	 * XORs each character with one of five keys chosen by its position modulo 5.
	 */
	private static String decodeString(String s) {
		int length = s.length();
		int index = 0;
		char[] arr = s.toCharArray();

		while (index < length) {
			char key = ' ';
			switch (index % 5) {
			case (0):
				key = (char) 0x0b;
				break;
			case (1):
				key = (char) 0x19;
				break;
			case (2):
				key = (char) 0x66;
				break;
			case (3):
				key = (char) 0x0f;
				break;
			default:
				key = (char) 0x17;
				break;
			}
			arr[index] ^= key;
			index++;
		}
		return new String(arr);
	}

	public static boolean bypassed;
}
