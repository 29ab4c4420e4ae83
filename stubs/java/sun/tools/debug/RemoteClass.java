/*
 * Stand-in for the old sun.tools.debug client API, handing on to JDI: a class of the debuggee,
 * loaded or still to be loaded.
 */
package sun.tools.debug;

public class RemoteClass {
  private final RemoteDebugger debugger;
  private final String name;

  RemoteClass(RemoteDebugger debugger, String name) {
    this.debugger = debugger;
    this.name = name;
  }

  public RemoteField getMethod(String methodName) {
    return new RemoteField(name, methodName);
  }

  public void setBreakpointMethod(RemoteField method) {
    debugger.setBreakpoint(method);
  }

  public void clearBreakpointMethod(RemoteField method) {
    debugger.clearBreakpoint(method);
  }
}
