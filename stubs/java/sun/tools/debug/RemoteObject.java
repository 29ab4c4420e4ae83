/*
 * Stand-in for the old sun.tools.debug client API: an object of the debuggee. Nothing here
 * reads one yet; the project only names the type.
 */
package sun.tools.debug;

public class RemoteObject {
}
