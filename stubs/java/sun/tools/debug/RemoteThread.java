/*
 * Stand-in for the old sun.tools.debug client API, handing on to JDI: a thread of the debuggee.
 * RemoteDebugger keeps one of these a debuggee thread.
 */
package sun.tools.debug;

import com.sun.jdi.ThreadReference;

public class RemoteThread {
  private static final String[] STATUS = {
    "zombie", "running", "sleeping", "waiting on a monitor", "waiting", "not started"
  };

  private final ThreadReference ref;
  private int currentFrameIndex;

  RemoteThread(ThreadReference ref) {
    this.ref = ref;
  }

  public void cont() {
    ref.resume();
  }

  public void resume() {
    ref.resume();
  }

  public String getStatus() {
    int status = ref.status();
    return status >= 0 && status < STATUS.length ? STATUS[status] : "unknown";
  }

  public void setCurrentFrameIndex(int index) {
    currentFrameIndex = index;
  }

  public String toString() {
    return ref.name();
  }
}
