/*
 * Exercises BeanReader on three beans: Sample, described by its own SampleBeanInfo with one
 * additional BeanInfo and a 3 by 2 icon; java.awt.Button, which has no BeanInfo class; and Sketch,
 * which gets Serializable from its superclass. Each test calls loadClass first, and three of the
 * four then call loadBeanInfo, because the counts and getters read what those calls loaded. JUnit
 * makes a new instance for each test, so every test starts with a fresh reader.
 */
package zalroto.beanbox;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Image;
import java.awt.Panel;
import java.awt.image.BufferedImage;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class BeanReaderTest {
  private final BeanReader reader = new BeanReader();

  @Test
  void readsABeanThroughItsOwnBeanInfo() throws Exception {
    assertTrue(reader.loadClass(Sample.class.getName()));
    assertTrue(reader.loadBeanInfo());

    // The count is the length of SampleBeanInfo's array, so none of the properties Sample inherits
    // from Panel appear.
    assertEquals(3, reader.getPropertyCount());
    List<Integer> editorTypes = new ArrayList<>();
    for (int i = 0; i < 3; i++) {
      editorTypes.add(reader.getPropertyEditorType(reader.getPropertyEditor(reader.getPropertyDescriptor(i))));
    }
    // Editor types in descriptor order: text (String) gives 2, on (boolean) gives 1 and tint
    // (Color) gives 0. ShowPropertyDialogThread turns these into a TextField, a Choice of tags and
    // a button that opens a custom editor.
    assertEquals(List.of(2, 1, 0), editorTypes);
    assertEquals("text", reader.getName(reader.getPropertyDescriptor(0)));

    assertEquals(1, reader.getMethodCount());
    MethodDescriptor twice = reader.getMethodDescriptor(0);
    assertEquals("twice", reader.getName(twice));
    // invoke returns the method's result boxed: twice(3) gives 6.
    assertEquals(6, reader.invoke(reader.getMethod(twice), new Sample(), new Object[] {3}));
    // An argument of the wrong type makes invoke return null instead of throwing.
    assertNull(reader.invoke(reader.getMethod(twice), new Sample(), new Object[] {"three"}));

    // SampleBeanInfo publishes one event set, propertyChange, and it has one listener method.
    assertEquals(1, reader.getEventCount());
    EventSetDescriptor changes = reader.getEventSetDescriptor(0);
    assertEquals(1, reader.getListenerMethodCount(changes));
    assertEquals("propertyChange", reader.getName(reader.getListenerMethodDescriptor(changes, 0)));
    // SampleBeanInfo doesn't override getBeanDescriptor, yet the reader still reports
    // SampleCustomizer.
    assertSame(SampleCustomizer.class, reader.getCustomizerClass());

    // Two BeanInfos: the bean's own and the one from getAdditionalBeanInfo. Choosing index 1 makes
    // the getters read the additional one, which has only the text property. Index 2 is past the
    // end, so setCurrentBeanInfo returns false.
    assertEquals(2, reader.getBeanInfoCount());
    assertTrue(reader.setCurrentBeanInfo(1));
    assertEquals(1, reader.getPropertyCount());
    assertFalse(reader.setCurrentBeanInfo(2));
  }

  @Test
  void iconComesAsBmpBytesOverLightGrey() {
    reader.loadClass(Sample.class.getName());
    reader.loadBeanInfo();
    // Index 0 gives SampleBeanInfo's icon, which getIcon returns only for ICON_COLOR_16x16.
    ByteBuffer bmp = ByteBuffer.wrap(reader.getIconAsByteArray(0)).order(ByteOrder.LITTLE_ENDIAN);

    assertEquals('B', bmp.get(0));
    assertEquals('M', bmp.get(1));
    // Three pixels of 3 bytes make a 9-byte row, padded to 12. Two rows give 24 bytes after the 54
    // bytes of headers, 78 in all.
    assertEquals(54 + 2 * 12, bmp.getInt(2));
    assertEquals(54, bmp.getInt(10));
    // Info header size 40, width 3, height 2, then 24 bits per pixel at offset 28. The positive
    // height means rows are stored bottom-up.
    assertArrayEquals(new int[] {40, 3, 2, 24}, new int[] {bmp.getInt(14), bmp.getInt(18), bmp.getInt(22), bmp.getShort(28)});
    assertEquals(54 + 2 * 12, bmp.capacity());
    // bottom row first, each pixel blue, green, red: (0,1) is blue; the top row's first pixel is
    // transparent and comes out light grey, the next is green
    assertArrayEquals(new byte[] {(byte) 255, 0, 0}, new byte[] {bmp.get(54), bmp.get(55), bmp.get(56)});
    // Offset 66 is 54 plus one 12-byte row, so it holds the first pixel of the top row. That pixel
    // has alpha 0, so the blend gives the background, 192 in each channel.
    assertArrayEquals(new byte[] {(byte) 192, (byte) 192, (byte) 192}, new byte[] {bmp.get(66), bmp.get(67), bmp.get(68)});
    assertArrayEquals(new byte[] {0, (byte) 255, 0}, new byte[] {bmp.get(69), bmp.get(70), bmp.get(71)});
    // Any other kind returns null from getIcon, so index 5 gives no bytes.
    assertNull(reader.getIconAsByteArray(5));
  }

  @Test
  void beanWithoutBeanInfoClassIsIntrospected() {
    // Button has no BeanInfo class, so its properties come from introspection; label comes from
    // its getLabel and setLabel.
    assertTrue(reader.loadClass("java.awt.Button"));
    assertTrue(reader.loadBeanInfo());
    List<String> names = new ArrayList<>();
    for (int i = 0; i < reader.getPropertyCount(); i++) {
      names.add(reader.getName(reader.getPropertyDescriptor(i)));
    }
    // The collected names are the failure message, so a missing label shows what was found
    // instead.
    assertTrue(names.contains("label"), names.toString());
  }

  @Test
  void serializableMayComeFromASuperclass() {
    reader.loadClass(Sketch.class.getName());
    // Sketch declares nothing itself; Serializable comes through Canvas from Component. The test
    // class implements nothing, so it answers false.
    assertTrue(reader.isSerializable());
    reader.loadClass(BeanReaderTest.class.getName());
    assertFalse(reader.isSerializable());
  }

  public static class Sketch extends Canvas {
  }

  /**
   * Three properties whose types select three different editor kinds; twice is the only method
   * SampleBeanInfo publishes.
   */
  public static class Sample extends Panel {
    private String text = "";
    private boolean on;
    private Color tint = Color.red;

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public boolean isOn() { return on; }
    public void setOn(boolean on) { this.on = on; }
    public Color getTint() { return tint; }
    public void setTint(Color tint) { this.tint = tint; }

    public int twice(int value) {
      return 2 * value;
    }
  }

  public static class SampleCustomizer extends Panel implements java.beans.Customizer {
    public void setObject(Object bean) {
    }
  }

  /**
   * A misspelt name raises a checked exception, which is rethrown unchecked so the test fails
   * instead of going on without descriptors.
   */
  public static class SampleBeanInfo extends SimpleBeanInfo {
    public PropertyDescriptor[] getPropertyDescriptors() {
      try {
        return new PropertyDescriptor[] {new PropertyDescriptor("text", Sample.class),
            new PropertyDescriptor("on", Sample.class), new PropertyDescriptor("tint", Sample.class)};
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    }

    public MethodDescriptor[] getMethodDescriptors() {
      try {
        return new MethodDescriptor[] {new MethodDescriptor(Sample.class.getMethod("twice", int.class))};
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    }

    public EventSetDescriptor[] getEventSetDescriptors() {
      try {
        return new EventSetDescriptor[] {
            new EventSetDescriptor(Sample.class, "propertyChange", PropertyChangeListener.class, "propertyChange")};
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    }

    /**
     * The additional BeanInfo reuses the first descriptor, text, so BeanInfo index 1 has exactly
     * one property.
     */
    public BeanInfo[] getAdditionalBeanInfo() {
      return new BeanInfo[] {new SimpleBeanInfo() {
        public PropertyDescriptor[] getPropertyDescriptors() {
          return new PropertyDescriptor[] {SampleBeanInfo.this.getPropertyDescriptors()[0]};
        }
      }};
    }

    // 3 x 2: the top left pixel transparent, the next green, the bottom left blue
    public Image getIcon(int kind) {
      if (kind != ICON_COLOR_16x16) {
        return null;
      }
      // A new TYPE_INT_ARGB image is all zero, so every pixel left unset has alpha 0.
      BufferedImage icon = new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB);
      icon.setRGB(1, 0, 0xff00ff00);
      icon.setRGB(0, 1, 0xff0000ff);
      return icon;
    }
  }
}
