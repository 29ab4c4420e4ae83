/*
 * Drives the debugger Helper through runs of Tiny. Each test gets a Helper from Helper.Init and
 * starts the debugger, and two then clear the flags, before Load. A load that succeeds stops at
 * main, after which resuming lets the program run to its end.
 */
package zalroto.debugger;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

class HelperTest {

  @Test
  void programStopsAtMainAndRunsToItsEnd() throws Exception {
    Helper helper = Helper.Init();
    assertNotNull(helper.StartDebugger(""));
    helper.clearFlags(false);
    assertTrue(helper.Load(new String[] {Tiny.class.getName(), "one"}));
    assertTrue(helper.GetHitBreakpoint());
    assertNotNull(helper.GetCurrentThread());
    assertFalse(helper.GetTaskCompleted());

    helper.ResumeSuspendedThreads();
    // Polls up to 200 times, 50 ms apart, about ten seconds in all. The assertion after the loop
    // fails if the program hasn't finished by then.
    for (int i = 0; i < 200 && !helper.GetTaskCompleted(); i++) {
      Thread.sleep(50);
    }
    assertTrue(helper.GetTaskCompleted());
    assertFalse(helper.GetHaveException());
  }

  @Test
  void stopAtMainHasItsThreadWithDebugOutputOn() throws Exception {
    // Loads the native library from the working folder before turning debug output on.
    System.load(new File("jpainter.dll").getAbsolutePath());
    Helper helper = Helper.Init();
    helper.SetDebugFlags(true, false, false);
    helper.StartDebugger("");
    helper.clearFlags(false);
    assertTrue(helper.Load(new String[] {Tiny.class.getName(), "two"}));
    assertNotNull(helper.GetCurrentThread());
    helper.UnLoad();
  }

  @Test
  void missingClassIsNotLoaded() throws Exception {
    Helper helper = Helper.Init();
    helper.StartDebugger("");
    // A class that can't be found makes Load return false.
    assertFalse(helper.Load(new String[] {"zalroto.debugger.NoSuchProgram"}));
  }

  public static class Tiny {
    public static void main(String[] args) {
      System.out.println("tiny " + args[0]);
    }
  }
}
