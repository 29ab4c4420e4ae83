/*
 * Runs a target program under the sun.tools.debug remote debugger and records why and where it
 * stops. StartDebugger creates the debugger, and Load then finds the class, breaks on main, runs
 * it and waits until that breakpoint fires. The callback methods write the shared state:
 * currentThread, suspendedThreads, the hit and exception flags, and taskCompleted. The Get*
 * methods read that state back. Callers run clearFlags before resuming, so the flags describe only
 * the next stop. All text output passes through the native PrintCallBack.
 */
package zalroto.debugger;

import java.util.Vector;

import sun.tools.debug.DebuggerCallback;
import sun.tools.debug.RemoteClass;
import sun.tools.debug.RemoteDebugger;
import sun.tools.debug.RemoteDouble;
import sun.tools.debug.RemoteField;
import sun.tools.debug.RemoteFloat;
import sun.tools.debug.RemoteObject;
import sun.tools.debug.RemoteThread;
import sun.tools.debug.RemoteThreadGroup;

public class Helper implements sun.tools.debug.DebuggerCallback {
  private RemoteDebugger      debugger;
  private RemoteThread        currentThread;
  /**
   * breakpointEvent appends each thread that stops here. ResumeSuspendedThreads continues these
   * threads and empties the list, while UnLoad empties it without continuing them.
   */
  private Vector              suspendedThreads = new Vector();
  private RemoteThreadGroup   currentThreadGroup;
  private RemoteClass         initialClass;
  /**
   * This field is volatile because Load spins reading it while breakpointEvent, which runs on
   * another thread, sets it to null. Without volatile, the loop might never see the change.
   */
  private volatile RemoteField      initialBreakpoint;
  /**
   * These flags start true. Load sets taskCompleted to false, and clearFlags sets the two hit
   * flags to false.
   */
  private boolean             taskCompleted=true;
  private boolean             hitBreakpoint=true;
  private boolean             hitTracepoint=true;
  private String              exceptionText;

  private boolean             inTrace=false;
  private boolean             doDebug=false;
  /**
   * This copies doDebug's initial false. Only a debugger created by a later StartDebugger call
   * sees a value changed by SetDebugFlags.
   */
  private boolean             doVerboseDebugger = doDebug;

  private String              debugFileName = "d:\\debug.out";

  private boolean             firstPrint = true;
  private boolean             gotQuitEvent = false;

  public native synchronized void PrintCallBack(String s);

  void gc() {
    System.gc();
  }

  // Starts up the debugger in attach mode on host
  RemoteDebugger StartDebugger(String host) {

    try {
      // A host such as "box:abc" is split at its first colon and passed as "box" and "abc".
      // Without a colon, as in main's empty string, the debugger is built by the constructor that
      // takes a single empty string.
      int i = host.indexOf(':');
      if (i != -1) {
        debugger = new RemoteDebugger(host.substring(0, i), 
				      host.substring(i + 1), this,
				      doVerboseDebugger);
      } else {
	debugger = new RemoteDebugger("",
				      this,
				      doVerboseDebugger);
      }

      gotQuitEvent = false;
    } catch (Exception e) {
      // No exception is thrown here. The error text makes GetHaveException true, and the method
      // returns whatever debugger held before, which is null on the first call.
      exceptionText = e.toString();
    }

    return debugger;
  }

  static Helper Init() throws Exception {
    return new Helper();
  }

  // Unload kills the thread group of the currently running class
  void UnLoad() throws Exception {
    if (currentThreadGroup == null) return;
		
    // The task is marked done and the thread state is cleared before stopping the group. Without
    // this, a later ResumeSuspendedThreads would continue threads that no longer belong to a live
    // task.
    taskCompleted = true;
    currentThread = null;
    suspendedThreads.removeAllElements();

    currentThreadGroup.stop();
  }

  // Load the class specified in the argv[0] parameter, into the debugger
  boolean Load(String[] argv) throws Exception {

    initialClass = debugger.findClass(argv[0]);

    // There is one lookup plus up to two retries: retryCnt goes 1, 2, 3, so findClass is called at
    // most three times.
    int retryCnt = 1;
    while (initialClass == null && retryCnt < 3) {
      initialClass = debugger.findClass(argv[0]);
      retryCnt = retryCnt + 1;
    }

    if (initialClass == null) {
      System.out.print(argv[0] + " not found");

    } else {
      // Stopping at main halts the task before user code. breakpointEvent sets currentThread,
      // then clears this breakpoint.
      RemoteField breakpoint = initialClass.getMethod("main");
      initialBreakpoint = breakpoint;
      initialClass.setBreakpointMethod(breakpoint);
      // This is cleared before run, so a quitEvent that arrives during startup can set it back to
      // true.
      taskCompleted = false;

      // The whole argv is passed on, including the class name in argv[0].
      currentThreadGroup = debugger.run(argv.length, argv);

      // spin in a loop untill the task starts up and hits the breakpoint
      while (initialBreakpoint != null) { }
    }

    // This is true only when the main breakpoint left a stopped thread and no quit event has
    // arrived since.
    return (currentThread != null && !taskCompleted);
  }

  RemoteThread GetCurrentThread() throws Exception {
    if (currentThread != null) {
      printDebugMessage("GetCurrentThread() == " + currentThread.toString());
    } else {
      printDebugMessage("GetCurrentThread() == null");
    }

    return currentThread;
  }

  // Resume the debugger on the last execution
  void ResumeSuspendedThreads() {
    // If any cont throws, the loop stops, the list is left uncleared, and the error goes into
    // exceptionText.
    try {
      for (int i = 0; i < suspendedThreads.size(); i++) {
	RemoteThread thread = (RemoteThread) suspendedThreads.elementAt(i);
	thread.cont();
      }

      suspendedThreads.removeAllElements();
      debugger.cont();

    } catch (Exception e) {
      exceptionText = e.toString();
    }
  }

  void SetCurrentThread(RemoteThread t) {
    currentThread = t;
  }

  RemoteThreadGroup GetCurrentThreadGroup() {
    return currentThreadGroup;
  }

  /**
   * p_inTrace decides whether the next stop sets hitTracepoint or hitBreakpoint. Nulling
   * currentThread lets breakpointEvent adopt the next thread that stops.
   */
  void clearFlags(boolean p_inTrace) throws Exception {
    printDebugMessage("----- Clearning All Flags -----");
    hitBreakpoint = false;
    exceptionText = null;
    hitTracepoint = false;
    inTrace = p_inTrace;
    currentThread = null;
  }

  //------------------------------------------------------------------
  // Main Section -- Starts with Debugger Load call
  //------------------------------------------------------------------

  public static void main(String[] argv) throws Exception {
    // This is the standalone path: it starts the debugger with no host, runs argv, and continues
    // the thread stopped at main. Any exception is printed, not rethrown.
    try {
      // Initialize the class
      Helper d = Init();

      // Start up the debugger and attach to it
      d.StartDebugger("");

      // Load in the specific application to debug
      d.Load(argv);

      // Let the program continue on it's merry way
      d.currentThread.cont();

    } catch (Exception e) {
      System.out.println(e.toString());
    }
  }

  //---------------------------------------------------------------------  
  // DebuggerCallback interface
  //---------------------------------------------------------------------  

  public void threadDeathEvent(RemoteThread thread) throws Exception {

    // Only the death of the current thread clears it; any other dead thread remains in
    // suspendedThreads.
    if (thread == currentThread) {
      currentThread = null;
    } 
  }

  /**
   * Setting taskCompleted here is what makes Load return false and GetTaskCompleted return true.
   */
  public void quitEvent() throws Exception {
    printDebugMessage("\tquit event...");
    currentThread = null;
    taskCompleted = true;
    gotQuitEvent = true;
  }


  public boolean GetTaskCompleted() throws Exception {
    printDebugMessage("GetTaskComplete() == " + taskCompleted);

    if (gotQuitEvent) {
      printDebugMessage("\t*** Saw a quit event ... taskCompleted == " + taskCompleted);
    }

    return taskCompleted;
  }

  public boolean GetHitBreakpoint() {
    return hitBreakpoint;	
  }

  public boolean GetHitTracepoint() {
    return hitTracepoint;
  }

  public boolean GetHaveException() {
    // The text can come from exceptionEvent, from a failed StartDebugger, or from a failed
    // ResumeSuspendedThreads.
    return (exceptionText != null);
  }

  public String GetExceptionText() {
    return exceptionText;
  }

  public int getTC_BOOLEAN() { return 0; }
  public int getTC_BYTE()    { return 1; }
  public int getTC_CHAR()    { return 2; }
  public int getTC_SHORT()   { return 3; }
  public int getTC_INT()     { return 4; }
  public int getTC_LONG()    { return 5; }
  public int getTC_FLOAT()   { return 6; }
  public int getTC_DOUBLE()  { return 7; }
  public int getTC_NULL()    { return 8; }
  public int getTC_ARRAY()   { return 9; }
  public int getTC_CLASS()   { return 10; }
  public int getTC_VOID()    { return 11; }
  public int getTC_METHOD()  { return 12; }
  public int getTC_ERROR()   { return 13; }

  public String getJavaVersion() {
    return System.getProperty("java.version");
  }

  public void breakpointEvent(RemoteThread thread) throws Exception {
    printDebugMessage("----- BreakpointEvent() started -----");
    // Both calls return at once unless doDebug is set.
    displayThreadStatus();

    displayThreadStatus();

    // Every stopping thread is recorded, even when another is already current, so that
    // ResumeSuspendedThreads continues them all.
    suspendedThreads.addElement(thread);	

    // The first thread to stop after clearFlags stays current, and later breakpoints do not
    // replace it.
    if (currentThread == null) {
      currentThread = thread;
    }

    if (inTrace) {
      printDebugMessage("----- BreakpointEvent(TRACE) -----");
      hitTracepoint = true;
    } else {
      printDebugMessage("----- BreakpointEvent(BREAK) -----");
      hitBreakpoint = true;
    }

    // The first breakpoint after Load is main's entry. It is removed once so later calls to main
    // don't stop, and nulling it releases Load's wait, so it comes last, once the flags and
    // currentThread are set.
    if (initialBreakpoint != null) {
      initialClass.clearBreakpointMethod(initialBreakpoint);
      initialBreakpoint = null;
    }

    printDebugMessage("----- BreakpointEvent() ended -----");
  }

  public void exceptionEvent(RemoteThread thread, String s) throws Exception {
    // Frame 0 is selected for frame inspection. Unlike breakpointEvent, this method always
    // replaces currentThread and does not add the thread to suspendedThreads.
    thread.setCurrentFrameIndex(0);
    currentThread = thread;
    exceptionText = s;
  }

  public synchronized void printToConsole(String s) throws Exception {
    PrintCallBack(s);
  }

  public synchronized void printDebugMessage(String s) throws Exception {
    if (doDebug) {
      printToConsole(s);
    }
  }

  public synchronized void message(String msg) throws Exception {
    printToConsole(msg);
  }

  /**
   * p_write2File is not used. The new doVerboseDebugger value affects only a debugger created by a
   * later StartDebugger call.
   */
  void SetDebugFlags(boolean p_doDebug, boolean p_doVerboseDebugger, boolean p_write2File) {
    doDebug = p_doDebug;
    doVerboseDebugger = p_doVerboseDebugger;
  }

  public synchronized void displayThreadStatus() throws Exception {

    if (!doDebug) return;

    int c = 0;
    // Passing null lists the top-level thread groups.
    RemoteThreadGroup toplevel[] = debugger.listThreadGroups(null);

    printDebugMessage("===================================================");
    for (int i = 0; i < toplevel.length; i++) {
      printDebugMessage("Group \"" + toplevel[i].getName() + "\":");
      RemoteThread  t[] = toplevel[i].listThreads(false);

      for (int j = 0; j < t.length; j++) {

	// The first thread of the first group is resumed before it is listed.
	if (i == 0 && j == 0) {
	  printDebugMessage("{resuming " + t[j].toString() + "}");
	  t[j].resume();
	}

	// The count runs across all groups, so a group of three threads followed by a group of two is
	// numbered 1 to 5.
	c = c + 1;
	printDebugMessage(c + ". " + t[j].toString() + t[j].getStatus());

      }
    }
    printDebugMessage("===================================================");
  }

  /**
   * The remote value is converted to text with Float.toString; for example, 1.5f gives "1.5".
   */
  public String GetFloatViaString(RemoteFloat p_Float) {
    return Float.toString(p_Float.get());
  }

  public String GetDoubleViaString(RemoteDouble p_Double) {
    return Double.toString(p_Double.get());
  }
}
