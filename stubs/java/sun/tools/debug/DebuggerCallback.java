/*
 * Stand-in for the old sun.tools.debug client API, which no registry serves and no current JDK
 * has: what a debugger client is told of the debuggee.
 */
package sun.tools.debug;

public interface DebuggerCallback {
  void printToConsole(String text) throws Exception;

  void breakpointEvent(RemoteThread thread) throws Exception;

  void exceptionEvent(RemoteThread thread, String text) throws Exception;

  void threadDeathEvent(RemoteThread thread) throws Exception;

  void quitEvent() throws Exception;
}
