package zalroto.painter;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;

import zalroto.powerj.ui.ResizePercentLayout;

// simple form that can interface with a propertyeditor...

public class CustomPropertyEditorForm extends Dialog implements WindowListener, PropertyChangeListener
{
	/**
	 * Non-modal dialog holding one custom editor component at a time. Edits reach native code
	 * through NotifyPropertyChanged.
	 */
	private ResizePercentLayout _layout;
	private Rectangle _customEditorRect;

	
	public CustomPropertyEditorForm(Frame f, String title)
	{
		super(f, title, false);
		setTitle(title);
		// Creates the peer now so getInsets in AddCustomPropertyEditor returns real border sizes.
		addNotify();
		setResizable(true);
		addWindowListener(this);
		_layout = new ResizePercentLayout();
		setLayout(_layout);
	}


	public CustomPropertyEditorForm(Frame f)
	{
		super(f, false);
		addNotify();
		setResizable(true);
		addWindowListener(this);
		// create a layout object to control the resizing of the custom component
		_layout = new ResizePercentLayout();
		setLayout(_layout);
	}

	public void AddCustomPropertyEditor(PropertyEditor editor)
	{
		// Registers for changes only; the editor's component is added separately.
		editor.addPropertyChangeListener(this);
	}

	public void AddCustomPropertyEditor(Component widget)
	{
		boolean init = true;
		Rectangle bounds;

		// Replacing an editor: the old one's bounds are kept so the new one takes its place. Only
		// the first editor sizes the dialog.
		if (getComponentCount() > 0) 
		{
			Component curWidget = getComponent(0);
			_customEditorRect = curWidget.getBounds();
			_layout.removeLayoutComponent(curWidget);
			this.remove(curWidget);
			init = false;
		}
		this.add(widget);

		// size the editor to fill the form
		_layout.setResizePercent(widget, new Rectangle(0,  0,  100, 100));

		// size the form to its default size
		if (init)
		{
			Dimension pref = widget.getPreferredSize();
			Insets insets = getInsets();
			bounds = getBounds();
			_customEditorRect = new Rectangle();

			// E.g. preferred 200x100 with insets left/right 4, top 24, bottom 4 gives a 208x128
			// dialog.
			bounds.width = pref.width + insets.left + insets.right;
			bounds.height = pref.height + insets.top + insets.bottom;
			setBounds(bounds);

			_customEditorRect.x = insets.left;
			_customEditorRect.y = insets.top;
			_customEditorRect.width = pref.width;
			_customEditorRect.height = pref.height;
		}

		// use the stored rectangle from the first property editor,
		// so that any successive editors will be put in the same location
		widget.setBounds(_customEditorRect);
		widget.setVisible(true);
	}

	public void windowClosed(WindowEvent e)
	{
	}

	public void windowOpened(WindowEvent e)
	{
	}

	public void windowClosing(WindowEvent e)
	{
		// Closing hides and disposes only this dialog.
		if (e.getSource() == this)
		{
			this.setVisible(false);
			this.dispose();
		}
	}

	public void windowIconified(WindowEvent e)
	{
	}

	public void windowActivated(WindowEvent e)
	{
	}

	public void windowDeiconified(WindowEvent e)
	{
	}

	public void windowDeactivated(WindowEvent e)
	{
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		NotifyPropertyChanged(evt.getSource(), evt.getPropertyName());
	}

		native void NotifyPropertyChanged(Object obj, String name);

}
