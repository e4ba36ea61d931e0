package ca.on.senecac.prg556.common;

public class StringHelper {

	public static boolean isNullOrEmpty(String value)
	{
		return ((value == null) || value.isEmpty()) ? true : false;
	}

	public static boolean isNotNullOrEmpty(String value) 
	{
		return !isNullOrEmpty(value) ? true : false;
	}

	/**
	 * String suffix. An example would be if value is "sessionDetected" and suffix is ".jsp"
	 * then return "sessionDetected.jsp".
	 * 
	 * @param value
	 * @param suffix
	 * @return
	 */
	public static String stringSuffix(String value, String suffix)
	{
		// Returns the value unchanged when it is null, the suffix is null, or the suffix is
		// already present.
		return ((value == null) || (suffix == null) || value.endsWith(suffix)) ? value : (value + suffix);
	}

	/**
	 * String prefix. An example would be if value is "sessionDetected.jsp" and prefix is "/"
	 * then return "/sessionDetected.jsp".
	 * 
	 * @param value
	 * @param prefix
	 * @return
	 */
	public static String stringPrefix(String value, String prefix)
	{
		// Returns the value unchanged when it is null, the prefix is null, or the prefix is
		// already present.
		return ((value == null) || (prefix == null) || value.startsWith(prefix)) ? value : (prefix + value);
	}

	public static String leftTrim(String value, String trim)
	{
		// Repeated occurrences are all removed, e.g. "///a" gives "a". The empty-trim guard
		// prevents an endless loop.
		if (!isNullOrEmpty(value) && !isNullOrEmpty(trim))
			while (value.startsWith(trim))
				value = value.substring(trim.length());
		
		return value;
	}

	public static String rightTrim(String value, String trim)
	{
		// Repeated occurrences are all removed, e.g. "a//" gives "a".
		if (!isNullOrEmpty(value) && !isNullOrEmpty(trim))
			while (value.endsWith(trim))
				value = value.substring(0, value.length() - trim.length());
		
		return value;
	}
	
    /**
     * Use this to escape text values for inclusion into a XML document element.
     */
	public static String xmlEscape(String value)
	{
		if (StringHelper.isNotNullOrEmpty(value)) {
			// The ampersand is replaced first so that the entities added below are not escaped a
			// second time.
			value = value.replace("&", "&amp;");
			value = value.replace("<", "&lt;");
			value = value.replace(">", "&gt;");
			value = value.replace("\"", "&quot;");
			value = value.replace("'", "&#39;");
		}

    	return value;
    }

	/**
	 * Join the non-null string values into a single string.
	 * 
	 * @param values
	 * @param delimiter
	 * @return
	 */
	public static String join(String[] values, String delimiter)
	{    
		// A null or empty array gives "".
		String ret = "";
		
	    if ((values != null) && (values.length > 0)) {
	    	if (delimiter == null)
	    		delimiter = "";

	    	StringBuffer sb = new StringBuffer();
	        int index;
	        
	        // Prime the return value buffer.
	        for (index = 0; index < values.length; index++)
	            if (values[index] != null) {
	            	// The post-increment starts the second loop after the first non-null value,
	            	// e.g. {null,"a",null,"b"} with "," gives "a,b".
	            	sb.append(values[index++]);
	            	break;
	            }
	        
	        for (; index < values.length; index++)
	            if (values[index] != null) {
	            	sb.append(delimiter);
	                sb.append(values[index]);
	            }

	        ret = sb.toString();
	    }
	    
	    return ret;
	}   
}
