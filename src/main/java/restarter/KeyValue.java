package restarter;

import java.util.Vector;

/**
 * One "Key=Value" entry of a server reply.
 */
public class KeyValue
{
	private String key;
	private String value;

	public KeyValue(String key, String value)
	{
		this.key = key;
		this.value = value;
	}

	/**
	 * Returns the value of the first entry with this key, or null when the list has none.
	 */
	public static String getValue(Vector<KeyValue> list, String key)
	{
		for(KeyValue entry : list)
		{
			if(entry.key.equals(key))
				return entry.value;
		}
		return null;
	}
}
