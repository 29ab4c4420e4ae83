package zalroto.painter;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Constructor;
import java.util.Vector;

/**
 * PainterForm is a Frame with a grid.
 */
public class PainterForm extends Frame implements ActionListener, PropertyChangeListener {

    /**
     * Height of grid.
     */
    private double _gridHeight = 5;

    /**
     * Width of grid.
     */
    private double _gridWidth  = 5;

    /**
     * Grid points are visible.
     */
    private boolean _gridVisible = true;

    /**
     * Cached image used when drawing grid.
     */
    private Image _cacheImage = null;

    /**
     * True if cached image needs to be rebuilt.
     */
    private boolean _cacheImageNeedsRebuilding;

    /**
     * Constants for str length in pixels computation
     */
    private static final String ALPHABET =
               "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static final int ALPHABET_LENGTH = ALPHABET.length();
    
    /**
     * Font cache for Dialog Unit computation
     */
    private static final int CACHE_MAX = 16;
    private static int _cacheSize = 0;
    private static Font _cacheFont[] = new Font[CACHE_MAX];
    private static double _cacheWidth[] = new double[CACHE_MAX];
    private static double _cacheHeight[] = new double[CACHE_MAX];
    

    /**
     * Constructor
     */
    public PainterForm(String title)
    {
        setTitle(title);
        setVisible(false);
        addNotify();
        setGridVisible(true);
        setGridHeight(5);
        setGridWidth(5);
        setLayout(null);
    }

    /**
     * Adds a Component to this frame.
     */
    public void AddComponent(Component component)
    {
        add(component);
    }

    /**
     * Returns the dialog unit values converted to pixels, packed as four
     * shorts in a long.
     */
    public static long GetPixelsFromDU(Component component,
                                       int dialogUnitX,
                                       int dialogUnitY,
                                       int dialogUnitLength,
                                       int dialogUnitHeight)
    {
        double cacheWidth;
        double cacheHeight;

        Component child = null;
        Component ancestor = component.getParent();
        // The walk goes up the parent chain and stops at the top-level ancestor, the one whose
        // parent is null, unless it meets a PageWindow first. In that case ancestor becomes the
        // child just below the PageWindow. If the PageWindow is the direct parent, child is
        // still null, so ancestor ends up null and the passed component's own font is used.
        while (ancestor != null) {
            if (ancestor.getParent() == null) break;

            // Inside a PageWindow, use the ancestor just below it
            // for font information
            if (ancestor.getClass().getName().equals("zalroto.powerj.ui.PageWindow")) {
                ancestor = child;
                break;
            } else {
                child = ancestor;
                ancestor = ancestor.getParent();
            }
        }
        // ancestor is null when the component has no parent, or when it sits directly in a
        // PageWindow. In both cases the font comes from the component itself.
        if (ancestor != null)
            component = ancestor;
        
        // Both cached factors come from the same slot. They must be read right after this call,
        // because a later lookup can swap slots or overwrite the last one.
        int fontCacheIndex = getOrAddFontCacheIndex(component.getFont(), component);
        cacheWidth = _cacheWidth[fontCacheIndex];
        cacheHeight = _cacheHeight[fontCacheIndex];

        long pixelCoord = 0L;

        int tmpx = (int) Math.round(dialogUnitX * cacheWidth);
        // Each of the four values is masked to its low 16 bits, so a result below 0 or above 65535
        // wraps instead of failing. The first value goes in and is then shifted left three times,
        // so x ends up in bits 48-63 and height in bits 0-15. Example: with a cached width of 1.5,
        // dialogUnitX 10 gives 15, stored as 0x000F in the top field.
        tmpx = (tmpx & 0xffff);
        pixelCoord = (pixelCoord | tmpx);
        
        pixelCoord = (pixelCoord << 16) ;
        tmpx = (int) Math.round(dialogUnitY * cacheHeight);
        tmpx = (tmpx & 0xffff);
        pixelCoord = (pixelCoord | tmpx);
        
        pixelCoord = (pixelCoord << 16) ;
        tmpx = (int) Math.round(dialogUnitLength * cacheWidth);
        tmpx = (tmpx & 0xffff);
        pixelCoord = (pixelCoord | tmpx);
        
        pixelCoord = (pixelCoord << 16) ;
        tmpx = (int) Math.round(dialogUnitHeight * cacheHeight);
        tmpx = (tmpx & 0xffff);
        pixelCoord = (pixelCoord | tmpx);
        
        
        return pixelCoord;

    }

    /**
     * Returns the pixel values converted to dialog units, packed as four
     * shorts in a long.
     */
    public static long GetDUFromPixels(Component component, int x, int y, int length, int height)
    {
        double cacheWidth;
        double cacheHeight;

        Component child = null;
        Component ancestor = component.getParent();
        while (ancestor != null) {
            if (ancestor.getParent() == null) break;

            // Inside a PageWindow, use the ancestor just below it
            // for font information
            if (ancestor.getClass().getName().equals("zalroto.powerj.ui.PageWindow")) {
                ancestor = child;
                break;
            } else {
                child = ancestor;
                ancestor = ancestor.getParent();
            }
        }
        if (ancestor != null)
            component = ancestor;

        int fontCacheIndex = getOrAddFontCacheIndex(component.getFont(), component);
        cacheWidth = _cacheWidth[fontCacheIndex];
        cacheHeight = _cacheHeight[fontCacheIndex];
        long pixelCoord = 0L;

        // This is the reverse of GetPixelsFromDU: each value is divided by the pixels-per-DU
        // factor. A factor of 0, which happens when no font metrics were found, makes the division
        // infinite or NaN. Math.round then clamps or zeroes it before the 16-bit mask is applied.
        int tmpx = (int) Math.round(x / cacheWidth);
        tmpx = (tmpx & 0xffff);
        pixelCoord = (pixelCoord | tmpx);

        pixelCoord = (pixelCoord << 16);
        tmpx = (int) Math.round(y / cacheHeight);
        tmpx = (tmpx & 0xffff);
        pixelCoord = (pixelCoord | tmpx);

        pixelCoord = (pixelCoord << 16);
        tmpx = (int) Math.round(length / cacheWidth);
        tmpx = (tmpx & 0xffff);
        pixelCoord = (pixelCoord | tmpx);

        pixelCoord = (pixelCoord << 16);
        tmpx = (int) Math.round(height / cacheHeight);
        tmpx = (tmpx & 0xffff);
        pixelCoord = (pixelCoord | tmpx);
        return pixelCoord;
    }

    private Rectangle DTGetRectangleAsRect(Component component, boolean includeParentCoordinates)
    {
        // bounds() is relative to the parent. The true branch adds each ancestor's origin, all the
        // way up to the top-level component, to get absolute coordinates. The false branch removes
        // the parent's insets, such as a frame's title bar and border.
        Rectangle rectangle = new Rectangle(component.bounds());
        Container parent = component.getParent();
        if(includeParentCoordinates)
	    {
            if ( parent != null )
            {
                Rectangle parentRectangle = DTGetRectangleAsRect(parent, true);
                rectangle.x += parentRectangle.x;
                rectangle.y += parentRectangle.y;
            }
	    } else
        {
            Insets insets = null; // Overhead added by AWT
            if ( parent != null )
            {
                insets = parent.getInsets();
                if ( insets != null )
                {
                    rectangle.x -= insets.left;
                    rectangle.y -= insets.top;
                }
            }
        }
        return rectangle;
    }

    public long DTGetRectangle(Component component, boolean includeParentCoordinates)
    {
        Rectangle rectangle = new Rectangle(component.bounds());
        Container parent = component.getParent();
        if(includeParentCoordinates)
	    {
            if ( parent != null )
            {
                Rectangle parentRectangle = DTGetRectangleAsRect(parent, true);
                rectangle.x += parentRectangle.x;
                rectangle.y += parentRectangle.y;
            }
	    } else
        {
            Insets insets = null; // Overhead added by AWT
            if ( parent != null )
            {
                insets = parent.getInsets();
                if ( insets != null )
                {
                    rectangle.x -= insets.left;
                    rectangle.y -= insets.top;
                }
            }
        }

        long pixelCoord = 0L;

        // The packed layout is the same as in GetPixelsFromDU: x, y, width, height from high to
        // low, each in 16 bits. Negative coordinates therefore wrap. For example, -1 is stored as
        // 0xFFFF.
        int tmpx = (rectangle.x & 0xffff);
        pixelCoord = (pixelCoord | tmpx);

        pixelCoord = (pixelCoord << 16);
        tmpx = (rectangle.y & 0xffff);
        pixelCoord = (pixelCoord | tmpx);

        pixelCoord = (pixelCoord << 16);
        tmpx = (rectangle.width & 0xffff);
        pixelCoord = (pixelCoord | tmpx);

        pixelCoord = (pixelCoord << 16);
        tmpx = (rectangle.height & 0xffff);
        pixelCoord = (pixelCoord | tmpx);
        return pixelCoord;

    }

    /**
     * Returns background color as int.
     */
    public static int DTGetBackColor(Component component)
    {
        Color color = component.getBackground();
        
        if (color != null)
        {
            // System colors are tagged with bit 24 over their hash code. This keeps them apart
            // from plain RGB values, which fit in 24 bits. -1 means no color is set.
            if (color instanceof SystemColor)
                return 0x1000000 | color.hashCode();
            else
                return intFromColor(color);
        }
            
        return -1;
    }

    /**
     * Returns foreground color as int.
     */
    public static int DTGetForeColor(Component component)
    {
        Color color = component.getForeground();
        if (color != null)
        {
            if (color instanceof SystemColor)
                return 0x1000000 | color.hashCode();
            else
                return intFromColor(color);
        }

        return -1;
    }

    /**
     * Sets foreground color.
     */
    public void setForeground(java.awt.Color color)
    {
        super.setForeground(color);
        // The grid tile is drawn in the foreground and background colors, so a color change has to
        // mark the tile stale before repainting.
        _cacheImageNeedsRebuilding = true;
        Rectangle rectangle = getBounds();
        repaint(0L, 0, 0, rectangle.width, rectangle.height);
    }

    /**
     * Sets background color.
     */
    public void setBackground(java.awt.Color color)
    {
        super.setBackground(color);
        _cacheImageNeedsRebuilding = true;
        Rectangle rectangle = getBounds();
        repaint(0L, 0, 0, rectangle.width, rectangle.height);
    }

    /**
     * Rebuilds cache image for painting the grid.
     * If _cacheImageNeedsRebuilding is false, do nothing
     */
    public void rebuildCacheImage() {
        if (!_cacheImageNeedsRebuilding) {
            return;
        }

        double height = getGridHeight();
        double width = getGridWidth();
        Graphics graphics = null;
        // The tile covers 20 grid cells in each direction, so paint can tile the form with fewer
        // drawImage calls. With a 5-pixel grid the tile is 100x100 and holds 20x20 dots. A grid
        // size below 0.05 gives a 0-sized tile, which can't be built; it stays marked for
        // rebuilding, and paint then shows no grid.
        int newWidth = (int)(width * 20);
        int newHeight = (int)(height * 20);
        if (newWidth < 1 || newHeight < 1) {
            return;
        }
        _cacheImage = createImage(newWidth, newHeight);
        graphics = _cacheImage.getGraphics();
        graphics.setColor(getBackground());
        graphics.fillRect(0, 0, newWidth, newHeight);
        graphics.setColor(getForeground());
        double x = 0.0;
        // The dot positions advance as doubles and are rounded only when drawn. This stops a
        // fractional grid step from building up drift across the tile. A step of 0 or below would
        // never end this loop.
        while (x < newWidth) {
            double y = 0.0;
            while (y < newHeight) {
                graphics.drawLine((int) Math.round(x), (int) Math.round(y), (int) Math.round(x), (int) Math.round(y));
                y += height;
            }
            x += width;
        }
        graphics.dispose();

        _cacheImageNeedsRebuilding = false;
    }


    /**
     * Repaints this component.
     * With no delay, paints immediately through the component's graphics.
     */
    public void repaint(long tm, int x, int y, int width, int height) {
        // A zero-area request is dropped. With a delay of 0 the form paints at once,
        // synchronously, through its own Graphics. It falls back to the queued repaint only when
        // the form has no Graphics yet, for example before its peer exists.
        if((width == 0) || (height == 0)) {
            return;
        }
        if(tm == 0L) {
            Graphics graphics = getGraphics();
            if(graphics == null) {
                super.repaint(tm, x, y, width, height);
                return;
            }
            graphics.clipRect(x, y, width, height);
            paint(graphics);
            graphics.dispose();
            return;
        }
        super.repaint(tm, x, y, width, height);
        return;
    }


    public static void repaint(Component component)
    {
        if(component == null)
        {
            return;
        }
        Rectangle rectangle = component.getBounds();
        int height = rectangle.height;
        int width = rectangle.width;
        Graphics graphics;
        if((graphics = component.getGraphics()) == null)
        {
            component.repaint(0L, 0, 0, width, height);
            return;
        }
        // The clip is widened by the left and top insets, because a Container's Graphics origin is
        // its outer corner and not its client area.
        if(component instanceof Container)
        {
            Insets insets = ((Container)component).getInsets();
            width += insets.left;
            height += insets.top;
        }
        graphics.clipRect(0, 0, width, height);
        component.update(graphics);
        graphics.dispose();
    }


    /**
     * Repaints the part of the component specified by the bounding box.
     */
    public static void repaint(Component component, int x, int y, int width, int height)
    {
        if(component == null)
        {
            return;
        }
        Graphics graphics;
        if((graphics = component.getGraphics()) == null)
        {
            component.repaint(0L, x, y, width, height);
            return;
        }
        int clipWidth = width;
        int clipHeight = height;
        if(component instanceof Container)
        {
            Insets insets = ((Container)component).getInsets();
            clipWidth += insets.left;
            clipHeight += insets.top;
        }
        graphics.clipRect(x, y, clipWidth, clipHeight);
        component.update(graphics);
        graphics.dispose();
    }

    /**
     * Paints all a containers children.
     */
    public static  void paintChildren(Container container, Graphics g)
    {       Component component;
        Graphics g2;
        int ncomponents = container.getComponentCount();
        Rectangle clipRect = g.getClipRect();

        // Update each visible component, last to first
        for (int i = ncomponents - 1; i >= 0; i--) {
            component = container.getComponent(i);
            if (component != null && component.isVisible()) {
                Rectangle bounds = component.getBounds();
                if (clipRect == null || bounds.intersects(clipRect)) {

                    // Paint the component with its own graphics context
                    g2 = component.getGraphics();
                    if (g2 != null) {
                        g2.clipRect(0, 0, bounds.width, bounds.height);
                        component.update(g2);
                        g2.dispose();
                    }
                }
                // Toggle the enabled state of native controls
                // so that they repaint immediately
                if (component instanceof Button ||
                        component instanceof Choice ||
                        component instanceof Scrollbar ||
                        component instanceof TextField ||
                        component instanceof TextArea ||
                        component instanceof List ||
                        component instanceof Checkbox ||
                        component instanceof Label) {
                    // Switching the enabled state over and back makes heavyweight native
                    // controls redraw. It leaves their enabled state as it was, apart from a brief
                    // flicker, and any listeners for that state will see both changes.
                    component.setEnabled(!component.isEnabled());
                    component.setEnabled(!component.isEnabled());
                }
                // If component is a Container,
                // call paintChildren recursively
                if (component instanceof Container) {
                    paintChildren((Container)component, g);
                }
            }
        }
    }

    /**
     * Paints Container, with grid.
     */
    public void paint(Graphics graphics)
    {
        // The tile has to exist before it is drawn. If the grid is visible and the image was never
        // built, drawImage would get null. An empty tile is not built, and no grid is drawn then.
        if (_cacheImageNeedsRebuilding) {
            rebuildCacheImage();
        }

        Rectangle rectangle = getBounds();
        graphics.setColor(getBackground());
        graphics.fillRect(0, 0, rectangle.width, rectangle.height);
        graphics.setColor(getForeground());
        if (getGridVisible() && !_cacheImageNeedsRebuilding) {
            Insets insets = getInsets();

            int tileWidth = (int)(getGridWidth() * 20);
            int tileHeight = (int)(getGridHeight() * 20);
            // The tiles start at the inset corner, so the grid lines up with client coordinates,
            // the same ones children are placed in with the null layout.
            rectangle.x = insets.left;
            rectangle.y = insets.top;
            rectangle.width -= insets.left + insets.right;
            rectangle.height -= insets.top + insets.bottom;
            double x = rectangle.x;
            while (x < rectangle.x + rectangle.width) {
                double y = rectangle.y;
                while (y < rectangle.y + rectangle.height) {
                    graphics.drawImage(_cacheImage, (int) x, (int) y, tileWidth, tileHeight, this);
                    y += tileHeight;
                }
                x += tileWidth;
            }
        }

        int ncomponents = getComponentCount();
        Rectangle clipRect = graphics.getClipRect();

        // Update each visible component, last to first
        Component component;
        Graphics g2;
        for (int i = ncomponents - 1; i >= 0; i--) {
            component = getComponent(i);
            if (component != null && component.isVisible()) {
                Rectangle bounds = component.getBounds();
                if (clipRect == null || bounds.intersects(clipRect)) {

                    // Paint the component with its own graphics context
                    g2 = component.getGraphics();
                    if (g2 != null) {
                        g2.clipRect(0, 0, bounds.width, bounds.height);
                        component.update(g2);
                        g2.dispose();
                    }
                }
                // Toggle the enabled state of native controls
                // so that they repaint immediately
                if (component instanceof Button ||
                        component instanceof Choice ||
                        component instanceof Scrollbar ||
                        component instanceof TextField ||
                        component instanceof TextArea ||
                        component instanceof List ||
                        component instanceof Checkbox ||
                        component instanceof Label) {
                    component.setEnabled(!component.isEnabled());
                    component.setEnabled(!component.isEnabled());
                }
                // If component is a Container,
                // call paintChildren recursively
                if (component instanceof Container) {
                    paintChildren((Container)component, graphics);
                }
            }
        }
    }

    /**
     * Sets grid height in DUs
     */
    public void setGridHeightInDU(int i)
    {
        // The argument is taken as thousandths: 5000 gives a 5.0 step. Unlike setGridHeight, no
        // font scaling is applied.
        _gridHeight = i / 1000.0;
        _cacheImageNeedsRebuilding = true;
        invalidate();
        repaint();
    }

    /**
     * Sets grid height in dialog units of the form's font.
     */
    public void setGridHeight(int i)
    {
        // The grid step is i dialog units converted to pixels using the form's current font. If
        // the font changes later, the grid is not rescaled.
        int fontCacheIndex=getOrAddFontCacheIndex(getFont(), this);
        _gridHeight = _cacheHeight[fontCacheIndex] * i;
        _cacheImageNeedsRebuilding = true;
        invalidate();
        repaint();
    }

    /**
     * Returns grid height. 
     */
    public double getGridHeight()
    {
        return _gridHeight;
    }

    /**
     * Sets grid width in DUs.
     */
    public void setGridWidthInDU(int i)
    {
        _gridWidth = i / 1000.0;
        _cacheImageNeedsRebuilding = true;
        invalidate();
        repaint();
    }

    /**
     * Sets grid width in dialog units of the form's font.
     */
    public void setGridWidth(int i)
    {
        int fontCacheIndex=getOrAddFontCacheIndex(getFont(), this);
        _gridWidth = _cacheWidth[fontCacheIndex] * i;
        _cacheImageNeedsRebuilding = true;
        invalidate();
        repaint();
    }

    /**
     * Returns grid width.
     */
    public double getGridWidth()
    {
        return _gridWidth;
    }

    /**
     * Sets whether the grid is visible.
     */
    public void setGridVisible(boolean flag)
    {
        _gridVisible = flag;
        invalidate();
        repaint();
    }

    /**
     * Returns true if grid is visible.
     */
    public boolean getGridVisible()
    {
        return _gridVisible;
    }


    /**
     * Inserts a menu into a menu bar at a particular location.
     *
     * @param menu the new menu.
     * @param i specifies where to insert the menu.
     *    -1 indicates to append.
     *    0 indicates before the first top level submenu.
     *    other values indicate between subsequent menu pairs.
     */
    public static void insertMenu(Frame frame, MenuBar menuBar, Menu menu, int i)
    {
        // Detach the menu bar while rebuilding it.
        if (frame != null)
            frame.setMenuBar(null);

        // -1 appends. Any other index rebuilds the bar: it copies the menus, removes them all,
        // inserts the new menu at that index, and adds them back. An index above the menu count
        // makes insertElementAt throw before the menus are re-added, which leaves the bar empty
        // and detached.
        if (i != -1) {
            int nrOfMenus = menuBar.getMenuCount();
            Vector v = new Vector(nrOfMenus);
            v.setSize(nrOfMenus);

            for (int j = 0; j < nrOfMenus; j++) {
                v.setElementAt(menuBar.getMenu(j), j);
            }

            for (int j = nrOfMenus - 1; j >= 0; j--) {
                menuBar.remove(j);
            }

            v.insertElementAt(menu, i);

            Menu m;
            nrOfMenus = v.size();
            for (int j = 0; j < nrOfMenus; j++) {
                m = (Menu)v.elementAt(j);
                menuBar.add(m);
                String s = m.getLabel();
                // Setting each label and enabled state back to its current value pushes it to the
                // native peers again after the re-add.
                m.setLabel(s);
                boolean b = m.isEnabled();
                m.setEnabled(b);
            }
        } else {
            menuBar.add(menu);
        }

        // Reconnect.
        if (frame != null)
            frame.setMenuBar(menuBar);
    }

    /**
     * Adds a  menuitem into a menu at a particular location.
     *
     * @param i specifies where to insert the MenuItem.
     *    -1 indicates to append
     *    0 indicates before the first  submenu or menuitem.
     *    other values indicate between subsequent submenu/menuitem
     */
    public void addMenuItem(Menu menu, MenuItem menuItem, int i) {
        // Set action listener.
        menuItem.addActionListener(this);

        // Insert it into the menu.
        if (i == -1) {
            menu.add(menuItem);
        } else {
            menu.insert(menuItem, i);
        }

        MenuItem item;
        // After the insert, each label, enabled flag and check state in the menu is set again to
        // its current value, which refreshes the native peers. Submenus are handled recursively.
        for (int j = 0; j < menu.countItems(); j++) {
            item = menu.getItem(j);
            String s = item.getLabel();
            item.setLabel(s);

            boolean b = item.isEnabled();
            item.setEnabled(b);

            if (item instanceof Menu) {
                // Reset the submenu's items too
                PainterForm.resetMenuItems((Menu)item);
            } else if (item instanceof CheckboxMenuItem) {
                CheckboxMenuItem cbmItem = (CheckboxMenuItem)item;
                b = cbmItem.getState();
                cbmItem.setState(b);
            }
        }
    }

   /**
     * Resets a MenuBar by resetting all current menu items and label
     */

    public static void resetMenuItems(MenuBar menuBar) {
        MenuItem mItem;
        Menu m;
        String s;
        boolean b;

            for (int i = 0; i < menuBar.countMenus(); i++) {
                m = menuBar.getMenu(i);
                s = m.getLabel();
                m.setLabel(s);

                b = m.isEnabled();
                m.setEnabled(b);

                for (int j = 0; j < m.countItems(); j++) {
                    mItem = m.getItem(j);
                    s = mItem.getLabel();
                    mItem.setLabel(s);

                    b = mItem.isEnabled();
                    mItem.setEnabled(b);

                    if (mItem instanceof Menu) {
                        PainterForm.resetMenuItems((Menu)mItem);
                    } else if (mItem instanceof CheckboxMenuItem) {
                        CheckboxMenuItem cbmItem = (CheckboxMenuItem)mItem;
                        b = cbmItem.getState();
                        cbmItem.setState(b);
                    }
                }
            }
    }

    /**
     * Resets a Menu by resetting all current menu items and label
     * The Menu param is the entry point, not the MenuBar
     */

    public static void resetMenuItems(Menu menu) {
        MenuItem mItem = null;
        String s;
        boolean b;

        for (int j = 0; j < menu.countItems(); j++) {
            mItem = menu.getItem(j);
            s = mItem.getLabel();
            mItem.setLabel(s);

            b = mItem.isEnabled();
            mItem.setEnabled(b);

            if (mItem instanceof Menu) {
                PainterForm.resetMenuItems((Menu)mItem);
            } else if (mItem instanceof CheckboxMenuItem) {
                CheckboxMenuItem cbmItem = (CheckboxMenuItem)mItem;
                b = cbmItem.getState();
                cbmItem.setState(b);
            }
        }
    }

    /**
     * Sets this containers entire menubar at once, if it differs from the
     * current one, and resets all its menus and menu items.
     */
    public synchronized void setMenuBar(MenuBar menuBar)
    {


        // This returns without doing anything when the same bar is set again. Only a new bar is
        // refreshed and validated.
        if (getMenuBar() != menuBar) {
            super.setMenuBar(menuBar);

            if (menuBar != null) {
                MenuItem mi;
                Menu mb;
                String s;
                boolean b;
                CheckboxMenuItem cbmi;
                for (int i = 0; i < menuBar.countMenus(); i++) {
                    mb = menuBar.getMenu(i);
                    s = mb.getLabel();
                    mb.setLabel(s);
                    b = mb.isEnabled();
                    mb.setEnabled(b);
                    for (int j = 0; j < mb.countItems(); j++) {
                        mi = mb.getItem(j);
                        s = mi.getLabel();
                        mi.setLabel(s);
                        b = mi.isEnabled();
                        mi.setEnabled(b);
                        if (mi instanceof Menu) {
                            PainterForm.resetMenuItems((Menu)mi);
                        } else if (mi instanceof CheckboxMenuItem) {
                            cbmi = (CheckboxMenuItem)mi;
                            b = cbmi.getState();
                            cbmi.setState(b);
                        }
                    }
                }
            }
            validate();
        }
    }

    /**
     * Interface from ActionListener
     */
    public void actionPerformed(ActionEvent actionEvent) {
        notifyActionPerformed(actionEvent.getActionCommand());
    }

    /**
     * Calls into native code to notify action performed.
     */
    public native void notifyActionPerformed(String s);

    /**
     * Interface from PropertyChangeListener
     */
    public void propertyChange(PropertyChangeEvent changeEvent) {
        Object source = changeEvent.getSource();
        NotifyPropertyChanged(source, changeEvent.getPropertyName());
    }

    /**
     * Calls into native code to notify property changed
     */
    public native void NotifyPropertyChanged(Object source, String prop);

    /**
     * Returns cache index for font, after adding to cache if needed.
     */
    private static int getOrAddFontCacheIndex(Font font, Component component)
    {
        int i = 0;
        // Fonts are compared by identity, not equals, so equal Font objects that are separate
        // instances take separate slots.
        while (i < _cacheSize && _cacheFont[i] != font)
            i++;

        // On a miss, the font takes the next free slot. Once all 16 are used, the last slot is
        // overwritten, which means the least-promoted font is evicted.
        if (i >= _cacheSize) {
            if (_cacheSize < CACHE_MAX) {
                i = _cacheSize;
                _cacheSize++;
            } else {
                i = _cacheSize - 1;
            }
            retrieveFontMetrics(i, font, component);
            return i;
        } else if (i > 0) {
            // Move the found font one slot toward the front of the cache.
            Font tmpFont;
            tmpFont = _cacheFont[i-1];
            _cacheFont[i-1] = _cacheFont[i];
            _cacheFont[i] = tmpFont;

            double tmpDouble;
            tmpDouble = _cacheWidth[i-1];
            _cacheWidth[i-1] = _cacheWidth[i];
            _cacheWidth[i] = tmpDouble;

            tmpDouble = _cacheHeight[i-1];
            _cacheHeight[i-1] = _cacheHeight[i];
            _cacheHeight[i] = tmpDouble;

            return (i-1);
        }
        return i;
    }

    /**
     * Retrieves and saves font metrics in cache.
     */
    private static void retrieveFontMetrics(int i, Font font, Component component)
    {
        // A dialog unit is a quarter of the average character width
        // and an eighth of the font height.
        FontMetrics fontmetrics = component.getFontMetrics(font);
        // The average character width uses integer division and so is truncated. Halving the
        // height and then dividing by 4 gives height/8 per DU. Example: a string width of 364
        // gives 7 pixels average, which is 1.75 px per horizontal DU. A height of 16 gives 2.0 px
        // per vertical DU. A missing FontMetrics caches 0 for both.
        int width = fontmetrics != null ? fontmetrics.stringWidth(ALPHABET) / ALPHABET_LENGTH : 0;
        double height = fontmetrics != null ? fontmetrics.getHeight() / 2.0 : 0.0;
        _cacheFont[i] = font;
        _cacheWidth[i] = width / 4.0;
        _cacheHeight[i] = height / 4.0;
    }

    /**
     * Returns color as integer.
     */
    private static int intFromColor(Color color)
    {
        if (color == null)
            return -1;
        if (color instanceof SystemColor)
            return 0x1000000 | color.hashCode(); //System colors
        int i = 0;
        // The result is plain 0xRRGGBB with alpha dropped. For example, orange (255,200,0) becomes
        // 0xFFC800.
        i = i << 8 | color.getRed();
        i = i << 8 | color.getGreen();
        i = i << 8 | color.getBlue();
        return i;
   }

    /**
     * Returns four ints packed into one long.
     */
    private static long longFromInts(int i, int j, int k, int l)
    {
        long packed = 0L;
        // The layout is the same as the packing in the DU methods: the first argument goes in the
        // highest 16 bits, and each value is masked to 16 bits.
        packed = packed << 16 | (i & 0xffff);
        packed = packed << 16 | (j & 0xffff);
        packed = packed << 16 | (k & 0xffff);
        packed = packed << 16 | (l & 0xffff);
        return packed;
    }

    public static void DTShowPropertyDialog(Object obj) {

        Class cls;
        try {
            // The dialog thread is loaded by name through reflection, and its constructor must
            // take a single Object. Any failure, such as a missing class, missing constructor or a
            // constructor that throws, is ignored without any report.
            cls = Class.forName("zalroto.painter.ShowPropertyDialogThread");
            Class[] parameterTypes = new Class[1];
            parameterTypes[0] = Class.forName("java.lang.Object");
            Object[] arguments = new Object[1];
            arguments[0] = obj;
            Constructor constructor = cls.getConstructor(parameterTypes);
            Thread thread = (Thread)constructor.newInstance(arguments);
            thread.start();
        }

        catch (Exception e) {
            // Ignore
        }

    }

}
