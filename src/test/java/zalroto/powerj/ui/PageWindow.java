package zalroto.powerj.ui;

import java.awt.Panel;

/** A container of the name that the dialog-unit walk looks for. */
public class PageWindow extends Panel {
}
