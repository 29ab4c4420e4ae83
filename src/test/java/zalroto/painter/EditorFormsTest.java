/*
 * Checks the painter's editor windows. CustomPropertyEditorForm sizes itself to a custom editor
 * and replaces it in place, CustomizerForm shows itself with its component, and the property
 * dialog opened by DTShowPropertyDialog writes row edits back into a bean. That dialog is built on
 * its own thread, so the test polls for a visible frame titled with the bean's class name. It then
 * reads the frame's rows as label and editor pairs.
 */
package zalroto.painter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Button;
import java.awt.Canvas;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import org.junit.jupiter.api.Test;

class EditorFormsTest {

  @Test
  void customEditorSizesTheDialogThenFillsItAndIsReplacedInPlace() throws Exception {
    Frame frame = new Frame();
    CustomPropertyEditorForm dialog = new CustomPropertyEditorForm(frame, "editor");
    Canvas first = new Canvas();
    first.setPreferredSize(new Dimension(200, 100));
    dialog.AddCustomPropertyEditor(first);
    // The peer answers resizes late; wait so a stale answer cannot undo the next resize.
    Robot robot = new Robot();
    robot.waitForIdle();
    Insets insets = dialog.getInsets();
    // The dialog's size is the editor's preferred size plus the insets, which leaves a content
    // area of exactly 200 by 100.
    assertEquals(new Dimension(200 + insets.left + insets.right, 100 + insets.top + insets.bottom), dialog.getSize());

    dialog.setSize(300 + insets.left + insets.right, 150 + insets.top + insets.bottom);
    robot.waitForIdle();
    dialog.validate();
    // After the resize the editor fills the whole content area, offset by the insets.
    assertEquals(new Rectangle(insets.left, insets.top, 300, 150), first.getBounds());

    Canvas second = new Canvas();
    dialog.AddCustomPropertyEditor(second);
    // Adding a second editor removes the first, so one component stays, and the new one takes the
    // old one's bounds.
    assertEquals(1, dialog.getComponentCount());
    assertEquals(first.getBounds(), second.getBounds());
    frame.dispose();
  }

  @Test
  void customizerFrameShowsItselfWithTheCustomizersComponent() {
    CustomizerForm form = new CustomizerForm("customizer");
    Button customizer = new Button("customize");
    form.AddComponent(customizer);
    customizer.setBounds(10, 20, 80, 30);
    form.validate();
    // The form is already visible without any call to setVisible.
    assertTrue(form.isVisible());
    assertSame(customizer, form.getComponent(0));
    // The bounds set by hand survive validate, so no layout moves the component.
    assertEquals(new Rectangle(10, 20, 80, 30), customizer.getBounds());
    form.dispose();
  }

  @Test
  void propertyDialogWritesEditsToTheBean() throws Exception {
    Bean bean = new Bean();
    PainterForm.DTShowPropertyDialog(bean);
    Frame dialog = null;
    // Allows up to 100 tries, 50 ms apart, for the dialog thread to open its frame.
    for (int i = 0; i < 100 && dialog == null; i++) {
      Thread.sleep(50);
      for (Frame frame : Frame.getFrames()) {
        if (frame.isVisible() && frame.getTitle().equals(Bean.class.getName())) {
          dialog = frame;
        }
      }
    }
    TextField count = (TextField) row(dialog, "count");
    // The row shows the value read through getCount when the dialog was built.
    assertEquals("3", count.getText());
    count.setText("42");
    // The action event runs actionPerformed, which gives the field's text to the editor and calls
    // setCount with the editor's value.
    count.dispatchEvent(new ActionEvent(count, ActionEvent.ACTION_PERFORMED, "42"));
    assertEquals(42, bean.getCount());

    Choice on = (Choice) row(dialog, "on");
    // The boolean editor offers tags, so its row is a Choice. select alone fires no ItemEvent,
    // hence the explicit dispatch.
    on.select("False");
    on.dispatchEvent(new ItemEvent(on, ItemEvent.ITEM_STATE_CHANGED, "False", ItemEvent.SELECTED));
    assertEquals(false, bean.isOn());
    assertTrue(row(dialog, "name") instanceof TextField);
    dialog.dispose();
  }

  /**
   * Relies on the dialog's two-column grid: each even index is a label, followed by its editor.
   */
  static Component row(Frame dialog, String name) {
    for (int i = 0; i < dialog.getComponentCount(); i += 2) {
      if (((Label) dialog.getComponent(i)).getText().equals(name)) {
        return dialog.getComponent(i + 1);
      }
    }
    throw new AssertionError("no row " + name);
  }

  public static class Bean {
    private String name = "bean";
    private int count = 3;
    private boolean on = true;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public boolean isOn() { return on; }
    public void setOn(boolean on) { this.on = on; }
  }
}
