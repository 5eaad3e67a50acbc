package com.cyvotia.app245315.cache;

import android.content.Context;

import com.cyvotia.app245315.R;

import java.util.Map;
import java.util.TreeMap;

/**
 * The ResultMesages class provides a central place to store common result messages.
 * <p>
 * The result codes are mapped to their names and, for failures, to
 * localized string resources that may be more suitable for use in
 * messages to users.
 */
public final class ResultMessages
{
    /**
     * Not final, but it is filled only in the static block below.
     */
    private static Map<Integer, String>  messages    = new TreeMap<Integer, String>();

    /**
     * Only failure codes have localized strings. Every key here also appears in messages, paired
     * with the matching name.
     */
    private static final Map<Integer, Integer> resourceIds  = new TreeMap<Integer, Integer>();

    static
    {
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
        
    }
    
    /**
     * Maps every known code, success and failure, to its constant name. Keep the failure keys in
     * step with resourceIds.
     */
    static
    {
        messages.put(268435456, "FAIL");
        messages.put(16777216,  "SUCCESS");
        messages.put(17895697,  "RESULT_NEW");

        messages.put(16777217,  "RESULT_SUCCESS");
        messages.put(16777232,  "RESULT_SUCCESS_CACHE");
        messages.put(16777233,  "RESULT_SUCCESS_FILE");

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
     * Returns the human-readable version of the result message code.
     * <p>
     * Undefined result codes return <code>null</code>.
     *
     * @param result The result code of interest.
     * @return The human-readable equivalent of the result code.
     */
    public static final String getMessage(final int result)
    {
        // Returns null for any code not listed above.
        return messages.get(Integer.valueOf(result));
    }

    /**
     * Returns the localized, human-readable version of the result message code.
     * <p>
     * Codes without a localized string fall back to {@link #getMessage(int)}.
     *
     * @param context The activity that has access to the localization property string
     * @param result The result code of interest.
     * @return The human-readable equivalent of the result code.
     */
    public static final String getLocalizedMessage(final Context context, final int result)
    {
        // Codes without a resource, such as the success codes, return the plain name, or null if
        // unknown. The context is used only when a resource exists.
        return resourceIds.get(Integer.valueOf(result)) != null ? context.getString(resourceIds.get(Integer.valueOf(result))) : getMessage(result);
    }
}
