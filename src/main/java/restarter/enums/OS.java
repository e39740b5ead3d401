/*
 * Names the operating systems the program tells apart, plus UNKNOWN.
 */
package restarter.enums;

public enum OS
{
    WINDOWS,
    LINUX,
    MAC,
    UNKNOWN

}
