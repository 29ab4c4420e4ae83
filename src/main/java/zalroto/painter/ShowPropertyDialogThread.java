package zalroto.painter;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.lang.reflect.Method;

import zalroto.beanbox.BeanReader;

/**
 * Started by PainterForm.DTShowPropertyDialog: opens a bean's property dialog, one row per
 * property that has an editor. A change made in a row is written to the bean.
 */
public class ShowPropertyDialogThread extends Thread
{
	private Object _bean;
	private BeanReader _reader = new BeanReader();

	public ShowPropertyDialogThread(Object bean)
	{
		_bean = bean;
	}

	public void run()
	{
		final Frame frame = new Frame(_bean.getClass().getName());
		frame.setLayout(new GridLayout(0, 2));
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e)
			{
				frame.setVisible(false);
				frame.dispose();
			}
		});

		if (_reader.loadClass(_bean.getClass().getName()) && _reader.loadBeanInfo())
		{
			for (int i = 0; i < _reader.getPropertyCount(); i++)
			{
				PropertyDescriptor pd = _reader.getPropertyDescriptor(i);
				PropertyEditor pe = _reader.getPropertyEditor(pd);
				Component editor = _reader.isHidden(pd) ? null : createEditor(frame, pd, pe);
				if (editor != null)
				{
					editor.setEnabled(pd.getWriteMethod() != null);
					frame.add(new Label(_reader.getDisplayName(pd)));
					frame.add(editor);
				}
			}
		}
		frame.pack();
		frame.setVisible(true);
	}

	// The editor's row component: a Choice of its tags, a TextField of its text, or a Button
	// that opens its custom editor; null when there is no editor.
	private Component createEditor(final Frame frame, final PropertyDescriptor pd, final PropertyEditor pe)
	{
		int type = _reader.getPropertyEditorType(pe);
		if (type == -1)
			return null;

		Method read = pd.getReadMethod();
		if (read != null)
			pe.setValue(_reader.invoke(read, _bean, new Object[0]));

		switch (type)
		{
			case 0:
				final Button button = new Button("...");
				pe.addPropertyChangeListener(e -> write(pd, pe));
				button.addActionListener(e -> {
					CustomPropertyEditorForm form = new CustomPropertyEditorForm(frame, _reader.getDisplayName(pd));
					form.AddCustomPropertyEditor(pe);
					form.AddCustomPropertyEditor(pe.getCustomEditor());
					form.setVisible(true);
				});
				return button;
			case 1:
				final Choice choice = new Choice();
				for (String tag : pe.getTags())
					choice.add(tag);
				choice.select(pe.getAsText());
				choice.addItemListener(e -> {
					pe.setAsText(choice.getSelectedItem());
					write(pd, pe);
				});
				return choice;
			default:
				final TextField field = new TextField(pe.getAsText(), 20);
				field.addActionListener(e -> {
					pe.setAsText(field.getText());
					write(pd, pe);
				});
				return field;
		}
	}

	private void write(PropertyDescriptor pd, PropertyEditor pe)
	{
		Method write = pd.getWriteMethod();
		if (write != null)
			_reader.invoke(write, _bean, new Object[] { pe.getValue() });
	}
}
