/*
 * Checked exception carrying a message about a failed server connection.
 */
package restarter.exceptions;

public class ServerConnectionFailedException extends Exception{
    private static final long serialVersionUID = 4715L;
    public ServerConnectionFailedException(String message) {
        super(message);
    }
}
