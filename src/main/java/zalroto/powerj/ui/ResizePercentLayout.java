package zalroto.powerj.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.util.Hashtable;

/**
 * Lays out each component that has a resize rectangle at that part of its container's area
 * inside the insets: x, y, width and height in percent. Other components keep their bounds.
 */
public class ResizePercentLayout implements LayoutManager
{
	private Hashtable _percents = new Hashtable();

	public void setResizePercent(Component component, Rectangle percent)
	{
		// The rectangle's fields are percentages, not pixels. A second call replaces the first.
		_percents.put(component, percent);
	}

	/**
	 * A component gets a percentage only through setResizePercent.
	 */
	public void addLayoutComponent(String name, Component component)
	{
	}

	public void removeLayoutComponent(Component component)
	{
		_percents.remove(component);
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		// The preferred size is the container's current size, so packing leaves it unchanged.
		return parent.getSize();
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return new Dimension(0, 0);
	}

	public void layoutContainer(Container parent)
	{
		Insets insets = parent.getInsets();
		Dimension size = parent.getSize();
		int width = size.width - insets.left - insets.right;
		int height = size.height - insets.top - insets.bottom;

		for (int i = 0; i < parent.getComponentCount(); i++)
		{
			Component component = parent.getComponent(i);
			Rectangle percent = (Rectangle)_percents.get(component);
			if (percent != null)
			{
				// Integer percent of the inner area, truncated. Multiplying before dividing keeps
				// precision: width 250 at x 33 gives 82.
				component.setBounds(insets.left + width * percent.x / 100,
									insets.top + height * percent.y / 100,
									width * percent.width / 100,
									height * percent.height / 100);
			}
		}
	}
}
