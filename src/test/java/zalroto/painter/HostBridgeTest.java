/*
 * Runs the painter, or a small host, in a child JVM and compares what it prints, line by line,
 * with what each bridge call should report. run starts the JVM with classes and test-classes on
 * the class path, writes the given input to its standard input, and requires exit code 0. Host
 * loads jpainter.dll, then drives one case chosen by its argument: a registered form pointer, a
 * menu action, a customizer change or a custom editor's edit.
 */
package zalroto.painter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Button;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditorSupport;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * What reaches the host through the bridge stand-in, read from a child JVM started in target/,
 * the folder that holds jpainter.dll, as the host starts the painter.
 */
class HostBridgeTest {

  static List<String> run(String input, String... command) throws Exception {
    // The relative class-path entries resolve against the working folder, which the child
    // inherits.
    String[] java = {new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
        "classes" + File.pathSeparator + "test-classes"};
    String[] all = Arrays.copyOf(java, java.length + command.length);
    System.arraycopy(command, 0, all, java.length, command.length);
    // Standard error is merged into the output, so anything printed there also ends up in the
    // compared lines.
    Process process = new ProcessBuilder(all).redirectErrorStream(true).start();
    process.getOutputStream().write(input.getBytes(StandardCharsets.UTF_8));
    // Closing standard input gives the child end of input. With empty input the painter prints
    // nothing and still exits with 0.
    process.getOutputStream().close();
    String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    // The child's output is the failure message, so a non-zero exit shows what the child printed.
    assertEquals(0, process.waitFor(), output);
    // Empty output splits into one empty string, which is what the empty-input case expects.
    return Arrays.asList(output.split("\n"));
  }

  @Test
  void painterPumpsRequestsUntilTheHostAnswersStop() throws Exception {
    // The request quit is printed too, and nothing follows it, so the pump stops after it.
    assertEquals(List.of("request (level 1): a", "request (level 0): b", "request (level 0): quit"),
        run("a\nb\nquit\n", "zalroto.painter.Painter"));
    assertEquals(List.of(""), run("", "zalroto.painter.Painter"));
  }

  @Test
  void hostFormRegistersItsPointer() throws Exception {
    assertEquals(List.of("form pointer: 42"), run("", Host.class.getName(), "pointer"));
  }

  @Test
  void menuItemActionReachesTheHost() throws Exception {
    assertEquals(List.of("action: Open"), run("", Host.class.getName(), "menu"));
  }

  @Test
  void customizerChangeReachesTheHost() throws Exception {
    assertEquals(List.of("property changed: label on " + Customizer.class.getName()),
        run("", Host.class.getName(), "customizer"));
  }

  @Test
  void customEditorEditReachesTheHost() throws Exception {
    assertEquals(List.of("property changed: null on java.beans.PropertyEditorSupport"),
        run("", Host.class.getName(), "editor"));
  }

  /** The host's part, in the child JVM: loads the bridge, then drives one form. */
  public static class Host {
    public static void main(String[] args) throws Exception {
      System.load(new File("jpainter.dll").getAbsolutePath());
      switch (args[0]) {
        case "pointer":
          // The number given here is what comes back in the printed line.
          new MSPainterForm(42, "host form");
          break;
        case "menu":
          PainterForm form = new PainterForm("menus");
          Menu menu = new Menu("File");
          MenuItem item = new MenuItem("Open");
          form.addMenuItem(menu, item, -1);
          // Dispatching the action runs the listener that addMenuItem attached to the item.
          item.dispatchEvent(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, "Open"));
          break;
        case "customizer":
          Customizer customizer = new Customizer();
          new CustomizerForm("customizer").AddCustomizer(customizer);
          // The change is fired through the customizer's own support. It reaches the listener that
          // CustomizerForm added through addPropertyChangeListener.
          customizer.changes.firePropertyChange("label", "a", "b");
          break;
        case "editor":
          PropertyEditorSupport editor = new PropertyEditorSupport();
          CustomPropertyEditorForm dialog = new CustomPropertyEditorForm(new Frame());
          // As in ShowPropertyDialogThread, the editor is added first and its component second.
          // setValue then fires a change whose property name is null and whose source is the
          // editor itself, which is what gets printed.
          dialog.AddCustomPropertyEditor(editor);
          dialog.AddCustomPropertyEditor(new Button("edit"));
          editor.setValue("new");
          break;
      }
      // Exits explicitly, so threads started by the AWT forms can't keep the child running.
      System.exit(0);
    }
  }

  /**
   * Routes add and remove to its own PropertyChangeSupport instead of Component's, so the test can
   * fire changes directly through changes.
   */
  public static class Customizer extends Button implements java.beans.Customizer {
    final PropertyChangeSupport changes = new PropertyChangeSupport(this);

    public void setObject(Object bean) {
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
      changes.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
      changes.removePropertyChangeListener(listener);
    }
  }
}
