package restarter;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Settings in a temporary folder and the surfbar server with the account demo:1234, for the test
 * classes that extend it.
 */
public abstract class DemoServerTest
{
	protected static File dir;
	protected static Process server;

	@BeforeClass
	public static void startDemoServer() throws Exception
	{
		dir = TestSupport.prepareSettings();
		server = TestSupport.startServer("demo:1234");
	}

	@AfterClass
	public static void stopDemoServer()
	{
		server.destroy();
	}
}
