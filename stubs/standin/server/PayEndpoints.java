package standin.server;

import java.net.URLEncoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONObject;

/**
 * Stands in for the game's own servers, as two StandInServer endpoints:
 * /config (string tar2_config_url + game id) answers the car pack and gold tier index NET_INDEX,
 * set by the system property standin.config.index (0, 1 or 2; default 0);
 * /giftcode (string libopevent_giftcode_url) takes info = URL-encoded Base64 of the DES-encrypted
 * request {regionId, uid, type:10, cdkey}, as com.raldador.lib.opevents.giftcode.LibGiftCode sends
 * it, and answers the URL-encoded {code, reward}: 1 with the reward once per code and uid,
 * 5 (already used by this player) after that, 2 for a code it does not hold.
 */
public class PayEndpoints {
	/** LibGiftCode.DES_KEY */
	static final String DES_KEY = "YOUR_DES_KEY";
	/** code -> reward "itemId,count|..." (item ids as AwardInfo: -1 gold, 0-2 race items, 5 star cards) */
	static final Map<String, String> CODES = new HashMap<String, String>();
	static {
		CODES.put("GOLD1000GIFT", "-1,1000");
		CODES.put("RACEITEMS333", "0,3|1,3|2,3");
		CODES.put("STARCARD0005", "5,5|-1,200");
	}

	public static String config(Map<String, String> params) {
		return String.valueOf(Integer.parseInt(System.getProperty("standin.config.index", "0")));
	}

	public static String giftCode(Map<String, String> params) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(DES_KEY.getBytes("utf-8"))));
		JSONObject request = new JSONObject(new String(cipher.doFinal(Base64.getDecoder().decode(params.get("info"))), "utf-8"));
		String code = request.getString("cdkey");
		JSONObject answer = new JSONObject();
		if (!CODES.containsKey(code)) {
			answer.put("code", 2);
		} else if (!used().add(code + "/" + request.getString("uid"))) {
			answer.put("code", 5);
		} else {
			answer.put("code", 1);
			answer.put("reward", CODES.get(code));
		}
		return URLEncoder.encode(answer.toString(), "utf-8");
	}

	/** code/uid pairs granted, kept in the system properties so that every Robolectric sandbox's copy of this class shares them. */
	@SuppressWarnings("unchecked")
	private static Set<String> used() {
		synchronized (System.getProperties()) {
			Object set = System.getProperties().get("standin.giftcode.used");
			if (set == null) {
				set = new HashSet<String>();
				System.getProperties().put("standin.giftcode.used", set);
			}
			return (Set<String>) set;
		}
	}
}
