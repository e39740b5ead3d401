/*
 * Lists the states the program's running status can take.
 */
package restarter.enums;

public enum RunningStates {
    RUNNING,
    CHECKING,
    RESTARTING,
    NOCONNECTION,
    STOPPED
}
