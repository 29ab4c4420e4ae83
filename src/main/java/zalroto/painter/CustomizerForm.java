/*
 * Shows a top-level frame that hosts a bean customizer and sends its property changes to native
 * code. Both constructors display the frame at once with no layout manager, so any component given
 * to AddComponent keeps only the bounds it already has. AddCustomizer registers the form as a
 * listener, and each change is passed on to NotifyPropertyChanged with its source and property
 * name. Closing the window hides and disposes it.
 */
package zalroto.painter;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.Customizer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

// simple form that can interface with a bean customizer...

public class CustomizerForm extends java.awt.Frame implements WindowListener, PropertyChangeListener
{
	public CustomizerForm(String title)
	{
		super();
		setTitle(title);
		addNotify();
		addWindowListener(this);
		setLayout(null);
		show();
	}

	public CustomizerForm()
	{
		super();
		addNotify();
		addWindowListener(this);
		setLayout(null);
		show();
	}

	public void AddCustomizer(Customizer customizer)
	{
		customizer.addPropertyChangeListener(this);
	}

	public void AddComponent(Component widget)
	{
		add(widget);
	}

	public void windowClosed(WindowEvent e)
	{
		// do nothing...
	}

	public void windowOpened(WindowEvent e)
	{
		// do nothing...
	}

	public void windowClosing(WindowEvent e)
	{
		if (e.getSource() == this)
		{
			setVisible(false);
			dispose(); 
		}
	}

	public void windowIconified(WindowEvent e)
	{
		// do nothing...
	}

	public void windowActivated(WindowEvent e)
	{
		// do nothing...
	}

	public void windowDeiconified(WindowEvent e)
	{
		// do nothing...
	}

	public void windowDeactivated(WindowEvent e)
	{
		// do nothing...
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		NotifyPropertyChanged(evt.getSource(), evt.getPropertyName());
	}

		native void NotifyPropertyChanged(Object obj, String name);
}
