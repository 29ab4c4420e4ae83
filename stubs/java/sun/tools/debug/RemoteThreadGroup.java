/*
 * Stand-in for the old sun.tools.debug client API, handing on to JDI: a thread group of the
 * debuggee.
 */
package sun.tools.debug;

import java.util.ArrayList;
import java.util.List;

import com.sun.jdi.ThreadGroupReference;
import com.sun.jdi.ThreadReference;

public class RemoteThreadGroup {
  private final RemoteDebugger debugger;
  private final ThreadGroupReference ref;

  RemoteThreadGroup(RemoteDebugger debugger, ThreadGroupReference ref) {
    this.debugger = debugger;
    this.ref = ref;
  }

  public String getName() {
    return ref.name();
  }

  public RemoteThread[] listThreads(boolean recurse) {
    List<RemoteThread> threads = new ArrayList<>();
    for (ThreadReference thread : ref.threads()) {
      threads.add(debugger.thread(thread));
    }
    if (recurse) {
      for (ThreadGroupReference group : ref.threadGroups()) {
        for (RemoteThread thread : new RemoteThreadGroup(debugger, group).listThreads(true)) {
          threads.add(thread);
        }
      }
    }
    return threads.toArray(new RemoteThread[0]);
  }

  // The group runs the debuggee's one program, so stopping it ends the debuggee.
  public void stop() {
    // This exits the whole debuggee with status 1, not just this group's threads.
    ref.virtualMachine().exit(1);
  }
}
