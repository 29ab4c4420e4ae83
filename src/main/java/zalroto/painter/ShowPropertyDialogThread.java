package zalroto.painter;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.lang.reflect.Method;
import java.util.Hashtable;

import zalroto.beanbox.BeanReader;

/**
 * Started by PainterForm.DTShowPropertyDialog: opens a bean's property dialog, one row per
 * property that has an editor. A change made in a row is written to the bean.
 */
public class ShowPropertyDialogThread extends Thread implements ActionListener, ItemListener, PropertyChangeListener, WindowListener
{
	private Object _bean;
	private BeanReader _reader = new BeanReader();
	private Frame _frame;
	// A row's component to its property descriptor and its editor; a custom editor to its
	// property descriptor.
	private Hashtable _descriptors = new Hashtable();
	private Hashtable _editors = new Hashtable();

	public ShowPropertyDialogThread(Object bean)
	{
		_bean = bean;
	}

	/**
	 * One row per editable property: GridLayout(0, 2) takes any number of rows, with the label in
	 * the left column and the editor in the right.
	 */
	public void run()
	{
		_frame = new Frame(_bean.getClass().getName());
		_frame.setLayout(new GridLayout(0, 2));
		_frame.addWindowListener(this);

		// If the class or its bean info can't be loaded, the frame still opens, with no rows.
		if (_reader.loadClass(_bean.getClass().getName()) && _reader.loadBeanInfo())
		{
			for (int i = 0; i < _reader.getPropertyCount(); i++)
			{
				PropertyDescriptor pd = _reader.getPropertyDescriptor(i);
				PropertyEditor pe = _reader.getPropertyEditor(pd);
				// Hidden properties get no row.
				Component editor = _reader.isHidden(pd) ? null : createEditor(pd, pe);
				if (editor != null)
				{
					// Read-only properties are shown but disabled.
					editor.setEnabled(pd.getWriteMethod() != null);
					_descriptors.put(editor, pd);
					_editors.put(editor, pe);
					_frame.add(new Label(_reader.getDisplayName(pd)));
					_frame.add(editor);
				}
			}
		}
		_frame.pack();
		_frame.setVisible(true);
	}

	// The editor's row component: a Choice of its tags, a TextField of its text, or a Button
	// that opens its custom editor; null when there is no editor.
	private Component createEditor(PropertyDescriptor pd, PropertyEditor pe)
	{
		// -1 means the property has no editor. 0 gets a custom editor button, 1 a choice of tags
		// and any other value a text field.
		int type = _reader.getPropertyEditorType(pe);
		if (type == -1)
			return null;

		Method read = pd.getReadMethod();
		if (read != null)
			pe.setValue(_reader.invoke(read, _bean, new Object[0]));

		switch (type)
		{
			case 0:
				Button button = new Button("...");
				// propertyChange sees the editor as its source, not the button, so the editor is
				// also keyed to the descriptor.
				_descriptors.put(pe, pd);
				pe.addPropertyChangeListener(this);
				button.addActionListener(this);
				return button;
			case 1:
				Choice choice = new Choice();
				String[] tags = pe.getTags();
				for (int i = 0; i < tags.length; i++)
					choice.add(tags[i]);
				choice.select(pe.getAsText());
				choice.addItemListener(this);
				return choice;
			default:
				TextField field = new TextField(pe.getAsText(), 20);
				field.addActionListener(this);
				return field;
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		PropertyDescriptor pd = (PropertyDescriptor)_descriptors.get(source);
		PropertyEditor pe = (PropertyEditor)_editors.get(source);
		if (source instanceof TextField)
		{
			pe.setAsText(((TextField)source).getText());
			write(pd, pe);
		}
		else
		{
			// The custom editor's changes come back through propertyChange.
			CustomPropertyEditorForm form = new CustomPropertyEditorForm(_frame, _reader.getDisplayName(pd));
			form.AddCustomPropertyEditor(pe);
			form.AddCustomPropertyEditor(pe.getCustomEditor());
			form.setVisible(true);
		}
	}

	public void itemStateChanged(ItemEvent e)
	{
		Choice choice = (Choice)e.getSource();
		PropertyEditor pe = (PropertyEditor)_editors.get(choice);
		pe.setAsText(choice.getSelectedItem());
		write((PropertyDescriptor)_descriptors.get(choice), pe);
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		PropertyEditor pe = (PropertyEditor)evt.getSource();
		// The editor was keyed to its descriptor in createEditor's custom case.
		write((PropertyDescriptor)_descriptors.get(pe), pe);
	}

	private void write(PropertyDescriptor pd, PropertyEditor pe)
	{
		Method write = pd.getWriteMethod();
		if (write != null)
			_reader.invoke(write, _bean, new Object[] { pe.getValue() });
	}

	/**
	 * Closing disposes only this dialog. The program keeps running.
	 */
	public void windowClosing(WindowEvent e)
	{
		_frame.setVisible(false);
		_frame.dispose();
	}

	public void windowClosed(WindowEvent e)
	{
		// do nothing...
	}

	public void windowOpened(WindowEvent e)
	{
		// do nothing...
	}

	public void windowIconified(WindowEvent e)
	{
		// do nothing...
	}

	public void windowDeiconified(WindowEvent e)
	{
		// do nothing...
	}

	public void windowActivated(WindowEvent e)
	{
		// do nothing...
	}

	public void windowDeactivated(WindowEvent e)
	{
		// do nothing...
	}
}
