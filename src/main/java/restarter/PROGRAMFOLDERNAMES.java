package restarter;

/**
 * Static cursor over program folder names, shared by every caller.
 */
public class PROGRAMFOLDERNAMES
{
	private static int current = 0;
	private static final String[] folderNames = new String[]
	{ "Program Files (x86)", "Program Files", "Programme (x86)", "Programme" };

	public static void Reset()
	{
		current = 0;
	}

	public static boolean goToNext()
	{
		// After the fourth name it returns false and leaves current at 4, so Reset is needed
		// before reuse.
		current++;
		if (current < 4)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public static String getCurrent()
	{
		return folderNames[current];
	}
}
