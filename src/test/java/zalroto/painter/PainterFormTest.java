/*
 * Checks PainterForm's design grid, its dialog-unit conversions, its packed rectangles, its colour
 * codes and where menus and items are inserted. The helpers work out the expected pixels per unit
 * from a component's font metrics, and unpack the four 16-bit fields of a packed long, highest
 * first. Each test gets its own form, disposed after it.
 */
package zalroto.painter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import zalroto.powerj.ui.PageWindow;

class PainterFormTest {
  private final PainterForm form = new PainterForm("design");

  /** A menu bar, so that the form has a top inset. */
  void withMenu() {
    MenuBar bar = new MenuBar();
    bar.add(new Menu("File"));
    form.setMenuBar(bar);
  }

  @AfterEach
  void dispose() {
    form.dispose();
  }

  /** Pixels per dialog unit of a component's font: a quarter of the average width, an eighth of the height. */
  static double[] perDU(Component component) {
    FontMetrics metrics = component.getFontMetrics(component.getFont());
    // Integer division by 52 rounds the average down to whole pixels before the division by 4.0.
    // For example, a width of 364 gives 7, so 1.75 pixels per unit.
    return new double[] {metrics.stringWidth("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz") / 52 / 4.0,
        metrics.getHeight() / 8.0};
  }

  static int[] unpack(long packed) {
    // Each field is masked to 16 bits, so it reads back unsigned in 0 to 65535. The top field
    // needs no mask, because >>> 48 leaves only 16 bits.
    return new int[] {(int) (packed >>> 48), (int) (packed >>> 32 & 0xffff), (int) (packed >>> 16 & 0xffff),
        (int) (packed & 0xffff)};
  }

  @Test
  void gridIsFiveDialogUnitsAndPaintsDotsAtItsStep() {
    double[] du = perDU(form);
    // A new form's grid step is 5 dialog units each way, given in pixels.
    assertEquals(5 * du[0], form.getGridWidth());
    assertEquals(5 * du[1], form.getGridHeight());

    form.setBounds(0, 0, 300, 200);
    withMenu();
    form.setBackground(Color.white);
    form.setForeground(Color.black);
    // With 7000 the width step reads back as exactly 7.0 pixels. The dot checks below rely on
    // this: black at multiples of 7 from the inside corner, white at 3 in between.
    form.setGridWidthInDU(7000);
    form.setGridHeightInDU(7000);
    assertEquals(7.0, form.getGridWidth());
    Button button = new Button("OK");
    form.AddComponent(button);
    button.setBounds(150, 100, 60, 20);
    Button off = new Button("Off");
    form.AddComponent(off);
    off.setEnabled(false);

    BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
    form.paint(image.getGraphics());
    // Painting leaves the components' enabled states and, further down, the button's bounds as
    // they were.
    assertTrue(button.isEnabled());
    assertFalse(off.isEnabled());
    Insets insets = form.getInsets();
    assertEquals(Color.black.getRGB(), image.getRGB(insets.left + 7, insets.top + 14));
    assertEquals(Color.black.getRGB(), image.getRGB(insets.left + 140, insets.top + 7));
    assertEquals(Color.white.getRGB(), image.getRGB(insets.left + 3, insets.top + 7));
    assertEquals(new Rectangle(150, 100, 60, 20), button.getBounds());
  }

  @Test
  void gridStepTooSmallForATilePaintsNoDots() {
    form.setBounds(0, 0, 300, 200);
    form.setBackground(Color.white);
    form.setForeground(Color.black);
    // No dot appears anywhere in the first 20 pixels of the inside top row.
    form.setGridWidthInDU(10);

    BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
    form.paint(image.getGraphics());
    Insets insets = form.getInsets();
    for (int x = 0; x < 20; x++) {
      assertEquals(Color.white.getRGB(), image.getRGB(insets.left + x, insets.top));
    }
  }

  @Test
  void dialogUnitsUseTheTopLevelAncestorsFont() {
    Panel panel = new Panel();
    panel.setFont(new Font("Serif", Font.BOLD, 40));
    Button button = new Button("OK");
    panel.add(button);
    // Only the panel, the button's parent, has the 40-point font. The expected units come from the
    // form's own font, because the form is the top-level ancestor.
    form.AddComponent(panel);
    double[] du = perDU(form);

    // Each field is converted and rounded on its own: units to pixels multiplies by the ratio,
    // pixels to units divides by it.
    assertArrayEquals(new int[] {(int) Math.round(4 * du[0]), (int) Math.round(8 * du[1]),
        (int) Math.round(40 * du[0]), (int) Math.round(14 * du[1])},
        unpack(PainterForm.GetPixelsFromDU(button, 4, 8, 40, 14)));
    assertArrayEquals(new int[] {(int) Math.round(30 / du[0]), (int) Math.round(20 / du[1]),
        (int) Math.round(90 / du[0]), (int) Math.round(24 / du[1])},
        unpack(PainterForm.GetDUFromPixels(button, 30, 20, 90, 24)));
  }

  @Test
  void dialogUnitsInsideAPageWindowUseThePageBelowIt() {
    PageWindow pages = new PageWindow();
    Panel page = new Panel();
    page.setFont(new Font("Serif", Font.BOLD, 40));
    Button onPage = new Button("on page");
    Button direct = new Button("direct");
    direct.setFont(new Font("Monospaced", Font.PLAIN, 30));
    page.add(onPage);
    pages.add(page);
    pages.add(direct);
    form.AddComponent(pages);

    // On a page inside a PageWindow, the page's font counts; a direct child of the PageWindow uses
    // its own font.
    assertEquals(Math.round(40 * perDU(page)[0]), unpack(PainterForm.GetPixelsFromDU(onPage, 40, 0, 0, 0))[0]);
    assertEquals(Math.round(40 * perDU(direct)[0]), unpack(PainterForm.GetPixelsFromDU(direct, 40, 0, 0, 0))[0]);
  }

  @Test
  void rectangleIsPackedWithOrWithoutParentOffsets() {
    form.setBounds(100, 50, 400, 300);
    // The menu gives the form a top inset, so the inset shift in the second assertion isn't zero.
    withMenu();
    Panel panel = new Panel(null);
    form.AddComponent(panel);
    panel.setBounds(20, 30, 200, 100);
    Button button = new Button("OK");
    panel.add(button);
    button.setBounds(5, 6, 50, 20);
    Insets insets = form.getInsets();

    // Without offsets a rectangle is the component's bounds in its parent, except that a direct
    // child of the form is shifted by the insets: the panel at (20, 30) reads as (20 - left, 30 -
    // top).
    assertArrayEquals(new int[] {5, 6, 50, 20}, unpack(form.DTGetRectangle(button, false)));
    assertArrayEquals(new int[] {20 - insets.left, 30 - insets.top, 200, 100},
        unpack(form.DTGetRectangle(panel, false)));
    // With offsets, the location of each ancestor is added, the form's (100, 50) included, and no
    // inset is taken off: 100 + 20 + 5 = 125.
    assertArrayEquals(new int[] {100 + 20 + 5, 50 + 30 + 6, 50, 20}, unpack(form.DTGetRectangle(button, true)));
  }

  @Test
  void colorsArePlainRgbOrTaggedSystemColors() {
    Button button = new Button("OK");
    // A component with no background, and no parent to inherit one from, gives -1.
    assertEquals(-1, PainterForm.DTGetBackColor(button));
    button.setBackground(new Color(255, 200, 0, 100));
    button.setForeground(SystemColor.controlText);
    // The alpha of 100 is dropped, which leaves 0xFFC800 for (255, 200, 0).
    assertEquals(0xFFC800, PainterForm.DTGetBackColor(button));
    // A SystemColor is marked by bit 24 set above its hashCode, which tells it apart from a plain
    // 24-bit RGB value.
    assertEquals(0x1000000 | SystemColor.controlText.hashCode(), PainterForm.DTGetForeColor(button));
  }

  @Test
  void menusAndItemsGoWhereTheyAreInserted() {
    MenuBar bar = new MenuBar();
    Menu file = new Menu("File");
    Menu help = new Menu("Help");
    Menu edit = new Menu("Edit");
    // -1 appends, and index 1 puts Edit before Help. insertMenu also installs the bar on the form.
    PainterForm.insertMenu(form, bar, file, -1);
    PainterForm.insertMenu(form, bar, help, -1);
    PainterForm.insertMenu(form, bar, edit, 1);
    assertSame(bar, form.getMenuBar());
    assertArrayEquals(new Object[] {file, edit, help}, new Object[] {bar.getMenu(0), bar.getMenu(1), bar.getMenu(2)});

    MenuItem open = new MenuItem("Open");
    MenuItem fresh = new MenuItem("New");
    form.addMenuItem(file, open, -1);
    // addMenuItem follows the same rule: New at index 0 goes before Open.
    form.addMenuItem(file, fresh, 0);
    assertArrayEquals(new Object[] {fresh, open}, new Object[] {file.getItem(0), file.getItem(1)});
  }
}
