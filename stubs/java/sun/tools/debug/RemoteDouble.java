/*
 * Stand-in for the old sun.tools.debug client API, handing on to JDI: a double read from the
 * debuggee.
 */
package sun.tools.debug;

import com.sun.jdi.DoubleValue;

public class RemoteDouble {
  private final DoubleValue value;

  public RemoteDouble(DoubleValue value) {
    this.value = value;
  }

  public double get() {
    return value.value();
  }
}
