/*
 * Stand-in for the old sun.tools.debug client API, which no registry serves and no current JDK
 * has. It hands the work on to the JDK's own debugger interface (JDI): it launches a new JVM, or
 * attaches to one listening on a JDWP socket, and reports the debuggee's events to a
 * DebuggerCallback on one event thread.
 */
package sun.tools.debug;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.jdi.Bootstrap;
import com.sun.jdi.Method;
import com.sun.jdi.PathSearchingVirtualMachine;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.ThreadGroupReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.AttachingConnector;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.connect.LaunchingConnector;
import com.sun.jdi.event.BreakpointEvent;
import com.sun.jdi.event.ClassPrepareEvent;
import com.sun.jdi.event.Event;
import com.sun.jdi.event.EventSet;
import com.sun.jdi.event.ExceptionEvent;
import com.sun.jdi.event.ThreadDeathEvent;
import com.sun.jdi.event.VMDisconnectEvent;
import com.sun.jdi.request.BreakpointRequest;
import com.sun.jdi.request.ClassPrepareRequest;
import com.sun.jdi.request.EventRequest;
import com.sun.jdi.request.EventRequestManager;

public class RemoteDebugger {
  private final DebuggerCallback callback;
  private final boolean verbose;
  private final String javaArgs;
  private VirtualMachine vm;
  private final Map<ThreadReference, RemoteThread> threads = new HashMap<>();
  // Breakpoints whose class is not prepared yet.
  private final List<RemoteField> pending = new ArrayList<>();

  // Launch mode: run starts a new local JVM with these java options and this class path.
  public RemoteDebugger(String javaArgs, DebuggerCallback callback, boolean verbose) {
    this.javaArgs = javaArgs;
    this.callback = callback;
    this.verbose = verbose;
  }

  // Attach mode: the JVM listens for JDWP on host; the password is its port.
  public RemoteDebugger(String host, String password, DebuggerCallback callback, boolean verbose)
      throws Exception {
    this(null, callback, verbose);
    AttachingConnector connector = (AttachingConnector) connector("com.sun.jdi.SocketAttach");
    Map<String, Connector.Argument> args = connector.defaultArguments();
    args.get("hostname").setValue(host);
    args.get("port").setValue(password);
    vm = connector.attach(args);
  }

  private static Connector connector(String name) {
    for (Connector connector : Bootstrap.virtualMachineManager().allConnectors()) {
      if (connector.name().equals(name)) {
        return connector;
      }
    }
    throw new IllegalStateException(name + " not available");
  }

  // The class when it is loaded in the debuggee or its class file is on the debuggee's class path.
  public synchronized RemoteClass findClass(String name) throws Exception {
    String classPath = System.getProperty("java.class.path");
    if (vm != null) {
      if (!vm.classesByName(name).isEmpty()) {
        return new RemoteClass(this, name);
      }
      if (vm instanceof PathSearchingVirtualMachine) {
        classPath = String.join(File.pathSeparator, ((PathSearchingVirtualMachine) vm).classPath());
      }
    }
    List<URL> urls = new ArrayList<>();
    for (String entry : classPath.split(File.pathSeparator)) {
      urls.add(new File(entry).toURI().toURL());
    }
    try (URLClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), null)) {
      return loader.findResource(name.replace('.', '/') + ".class") != null ? new RemoteClass(this, name) : null;
    }
  }

  synchronized void setBreakpoint(RemoteField method) {
    pending.add(method);
    if (vm != null) {
      arm(method);
    }
  }

  synchronized void clearBreakpoint(RemoteField method) {
    pending.remove(method);
    if (vm != null) {
      EventRequestManager requests = vm.eventRequestManager();
      for (BreakpointRequest request : new ArrayList<>(requests.breakpointRequests())) {
        if (request.getProperty(RemoteField.class) == method) {
          requests.deleteEventRequest(request);
        }
      }
    }
  }

  // Sets the breakpoint at once when its class is loaded, else when the class is prepared.
  private void arm(RemoteField method) {
    List<ReferenceType> types = vm.classesByName(method.className);
    if (types.isEmpty()) {
      ClassPrepareRequest request = vm.eventRequestManager().createClassPrepareRequest();
      request.addClassFilter(method.className);
      request.enable();
    }
    for (ReferenceType type : types) {
      prepared(type);
    }
  }

  private synchronized void prepared(ReferenceType type) {
    for (RemoteField method : new ArrayList<>(pending)) {
      if (method.className.equals(type.name())) {
        for (Method m : type.methodsByName(method.name)) {
          if (m.location() != null) {
            BreakpointRequest request = vm.eventRequestManager().createBreakpointRequest(m.location());
            request.setSuspendPolicy(EventRequest.SUSPEND_EVENT_THREAD);
            request.putProperty(RemoteField.class, method);
            request.enable();
          }
        }
        pending.remove(method);
      }
    }
  }

  // Runs argv[0]'s main with the other arguments, and returns the thread group main runs in.
  public RemoteThreadGroup run(int argc, String[] argv) throws Exception {
    synchronized (this) {
      if (vm == null) {
        LaunchingConnector connector = (LaunchingConnector) connector("com.sun.jdi.CommandLineLaunch");
        Map<String, Connector.Argument> args = connector.defaultArguments();
        StringBuilder main = new StringBuilder();
        for (int i = 0; i < argc; i++) {
          main.append(" \"").append(argv[i]).append('"');
        }
        args.get("options").setValue(javaArgs + " -cp \"" + System.getProperty("java.class.path") + "\"");
        args.get("main").setValue(main.toString().trim());
        vm = connector.launch(args);
        copy(vm.process().getInputStream(), System.out);
        copy(vm.process().getErrorStream(), System.err);
      }
      for (RemoteField method : new ArrayList<>(pending)) {
        arm(method);
      }
      vm.eventRequestManager().createExceptionRequest(null, false, true).enable();
      vm.eventRequestManager().createThreadDeathRequest().enable();
    }
    RemoteThreadGroup group = null;
    for (ThreadReference thread : vm.allThreads()) {
      if (thread.name().equals("main")) {
        group = new RemoteThreadGroup(this, thread.threadGroup());
      }
    }
    new Thread(this::dispatch, "debugger events").start();
    return group;
  }

  private static void copy(InputStream from, OutputStream to) {
    new Thread(() -> {
      try {
        from.transferTo(to);
      } catch (IOException e) {
        // the debuggee is gone
      }
    }).start();
  }

  // The event thread: a breakpoint leaves its thread suspended, every other event set goes on.
  private void dispatch() {
    try {
      while (true) {
        EventSet set = vm.eventQueue().remove();
        boolean stop = false;
        for (Event event : set) {
          if (verbose) {
            System.out.println(event);
          }
          if (event instanceof BreakpointEvent) {
            stop = true;
            callback.breakpointEvent(thread(((BreakpointEvent) event).thread()));
          } else if (event instanceof ExceptionEvent) {
            ExceptionEvent exception = (ExceptionEvent) event;
            callback.exceptionEvent(thread(exception.thread()), exception.exception().referenceType().name());
          } else if (event instanceof ThreadDeathEvent) {
            callback.threadDeathEvent(thread(((ThreadDeathEvent) event).thread()));
          } else if (event instanceof ClassPrepareEvent) {
            prepared(((ClassPrepareEvent) event).referenceType());
          } else if (event instanceof VMDisconnectEvent) {
            callback.quitEvent();
            return;
          }
        }
        if (!stop) {
          set.resume();
        }
      }
    } catch (Exception e) {
      System.err.println(e);
    }
  }

  // One RemoteThread a debuggee thread, so that callers may compare them with ==.
  synchronized RemoteThread thread(ThreadReference ref) {
    return threads.computeIfAbsent(ref, RemoteThread::new);
  }

  public void cont() {
    vm.resume();
  }

  /**
   * parent is ignored, so this always gives the debuggee's top-level groups rather than the groups
   * under parent.
   */
  public RemoteThreadGroup[] listThreadGroups(RemoteThreadGroup parent) {
    List<RemoteThreadGroup> groups = new ArrayList<>();
    for (ThreadGroupReference group : vm.topLevelThreadGroups()) {
      groups.add(new RemoteThreadGroup(this, group));
    }
    return groups.toArray(new RemoteThreadGroup[0]);
  }
}
