import java.awt.Button;
import java.awt.Insets;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import zalroto.painter.Painter;
import zalroto.painter.PainterForm;

/**
 * Does the host program's part: starts the painter, which loads the bridge, then opens a design
 * form with its grid, a button placed in dialog units and a menu, and shows it. Choosing
 * File > Open reaches the bridge, which prints the action.
 * Run from target/: java -cp classes ../examples/HostExample.java
 */
public class HostExample {
    public static void main(String[] args) {
        // The host starts the painter, which loads the bridge from the working folder and pumps
        // the host's requests (standard input here) until one answers stop.
        new Thread(() -> Painter.main(args)).start();

        PainterForm form = new PainterForm("HostExample");
        form.setSize(400, 300);
        form.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });

        MenuBar menuBar = new MenuBar();
        Menu menu = new Menu("File");
        // -1 appends the menu. The call also sets the bar on the form.
        PainterForm.insertMenu(form, menuBar, menu, -1);
        form.addMenuItem(menu, new MenuItem("Open"), -1);

        // a button at (10, 10) dialog units, 50 by 14, the packed fields from high to low
        Button button = new Button("OK");
        form.AddComponent(button);
        // GetPixelsFromDU packs x, y, width and height into one long, 16 bits each with x in the
        // top bits. The unsigned shift and the 0xffff mask pull each field back out.
        long pixels = PainterForm.GetPixelsFromDU(button, 10, 10, 50, 14);
        Insets insets = form.getInsets();
        // The packed pixels count from the form's client area, while setBounds counts from the
        // window's corner, so the insets are added to x and y.
        button.setBounds(insets.left + (int) (pixels >>> 48), insets.top + (int) (pixels >>> 32 & 0xffff),
                (int) (pixels >>> 16 & 0xffff), (int) (pixels & 0xffff));

        form.setVisible(true);
    }
}
