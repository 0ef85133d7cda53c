/*
 * Maps integer result codes to readable text. A code with a registered string resource gets its
 * localized string, any other code gets a fixed constant name, and a code in neither table yields
 * null.
 */
package com.cyvotia.app369810.cache;

import android.content.Context;

import com.cyvotia.app369810.R;

import java.util.Map;
import java.util.TreeMap;

public final class ResultCodes {

	/**
	 * Codes that have a string resource. A code missing from this map, such as 16777216, falls
	 * back to its constant name in messages.
	 */
	private static final Map resourceIds = new TreeMap();
	
	private static Map messages = new TreeMap();
	
	static {
		
		resourceIds.put(268435457, R.string.RESULT_FAIL_NOT_FOUND);
		
		resourceIds.put(268435472, R.string.RESULT_FAIL_OUT_OF_MEMORY);
		
		resourceIds.put(268435473, R.string.RESULT_FAIL_IO_ERROR);
		
		resourceIds.put(268435712, R.string.RESULT_FAIL_UNKNOWN);
		
		resourceIds.put(268439552, R.string.RESULT_FAIL_TIMEOUT);
		
		resourceIds.put(268439553, R.string.RESULT_FAIL_INVALID_URL);
		
		resourceIds.put(268435713, R.string.RESULT_FAIL_NO_PROVIDER);
		
		resourceIds.put(268439568, R.string.RESULT_FAIL_DATA_TOO_LARGE);
		
		resourceIds.put(268439569, R.string.RESULT_FAIL_INTERNAL_ERROR);
		
		resourceIds.put(268435729, R.string.RESULT_FAIL_BAD_FEED);
		
		resourceIds.put(268439824, R.string.RESULT_FAIL_NO_CONNECTION);
		
		
		
		
		messages.put(268435456, "FAIL");
		
		messages.put(16777216, "SUCCESS");
		
		messages.put(17895697, "RESULT_NEW");
		
		messages.put(16777217, "RESULT_SUCCESS");
		
		messages.put(16777232, "RESULT_SUCCESS_CACHE");
		
		messages.put(16777233, "RESULT_SUCCESS_FILE");
	
		messages.put(268435457, "RESULT_FAIL_NOT_FOUND");
		
		messages.put(268435472, "RESULT_FAIL_OUT_OF_MEMORY");
		
		messages.put(268435473, "RESULT_FAIL_IO_ERROR");
		
		messages.put(268435712, "RESULT_FAIL_UNKNOWN");
		
		messages.put(268435713, "RESULT_FAIL_NO_PROVIDER");
		
		messages.put(268439568, "RESULT_FAIL_DATA_TOO_LARGE");
		
		messages.put(268439552, "RESULT_FAIL_TIMEOUT");
		
		messages.put(268439553, "RESULT_FAIL_INVALID_URL");
		
		messages.put(268439569, "RESULT_FAIL_INTERNAL_ERROR");
		
		messages.put(268435729, "RESULT_FAIL_BAD_FEED");
		
		messages.put(268439824, "RESULT_FAIL_NO_CONNECTION");
		
	}
	
	/**
	 * Autoboxing turns resultCode into an Integer key for the lookup, and a code absent from
	 * messages returns null.
	 */
	public final static String getResultName(int resultCode) {
		return (String)messages.get(resultCode);
	}
	
	/**
	 * Looks up resourceIds twice, once to test and once to fetch. Code 268435457 returns its
	 * localized string, 17895697 returns "RESULT_NEW", and an unregistered code returns null.
	 */
	public final static String getMessage(Context ctx, int resultCode) {

		return (resourceIds.get(Integer.valueOf(resultCode)) != null)
			? ctx.getString(((Integer)resourceIds.get(Integer.valueOf(resultCode))).intValue())
			: getResultName(resultCode);	
	}
}
