/*
 * Stand-in for the old sun.tools.debug client API, handing on to JDI: a float read from the
 * debuggee.
 */
package sun.tools.debug;

import com.sun.jdi.FloatValue;

public class RemoteFloat {
  private final FloatValue value;

  public RemoteFloat(FloatValue value) {
    this.value = value;
  }

  public float get() {
    return value.value();
  }
}
