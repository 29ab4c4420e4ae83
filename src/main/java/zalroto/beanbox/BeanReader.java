/*
 * Loads one class by name and answers questions about it as a JavaBean, using java.beans
 * introspection and reflection. loadClass resets all state and loads the class, then loadBeanInfo
 * picks a BeanInfo: first a class named after it with a BeanInfo suffix, else one built by
 * Introspector. That info becomes current, and most accessors read it, so both calls must succeed
 * first. setCurrentBeanInfo switches the current info among the first and any additional infos,
 * and the icon helpers turn its images into BMP bytes or frame icons. Failures are printed to
 * standard output and reported as false, null or an empty string.
 */
package zalroto.beanbox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.FeatureDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.ParameterDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Properties;

import zalroto.powerj.util.Bmp;

/** 
* The encapsulation of a Bean.
* It is made up of a bunch of accessor and convenience functions
* that use BeanInfo to find out about a Bean.
*/
//--------------------------------------------------------
public class BeanReader
{
	/**
	 * The name given to loadClass, kept even when loading fails; it is also the prefix for the
	 * BeanInfo and Customizer class lookups.
	 */
	public String				_className = null;
	public Class				_class = null;
	/**
	 * The info that the property, method, event, default-index and icon accessors read; it is
	 * either _firstBeanInfo or one element of _additionalBeanInfo.
	 */
	public BeanInfo				_currentBeanInfo = null;
	public BeanInfo				_firstBeanInfo = null;
	/**
	 * Null when the first info reports no additional infos; getBeanInfoCount then counts only the
	 * first.
	 */
	public BeanInfo[]			_additionalBeanInfo = null;
	/**
	 * Kept in step with _currentBeanInfo by loadBeanInfo and setCurrentBeanInfo, and may be null;
	 * getBeanClass, getBeanClassName and getCustomizerClass fall back to other sources when it is.
	 */
	public BeanDescriptor		_currentBeanDescriptor = null;
	
	//--------------------------------------------------------
	public BeanReader()
	{
	}

	//--------------------------------------------------------
	public void unloadAll()
	{
		// Drops every reference to the loaded class and its infos so they can be collected, and
		// leaves the reader as freshly constructed.
		_className = null;
		_class = null;
		_currentBeanInfo = null;
		_firstBeanInfo = null;
		_additionalBeanInfo = null;
		_currentBeanDescriptor = null;
		java.lang.System.gc();
	}

	//--------------------------------------------------------
	public boolean loadBeanInfo()
	{
		// Precondition: loadClass has succeeded, since the fallback introspects _class. For a
		// class named a.b.Gauge the explicit lookup is for a.b.GaugeBeanInfo.
		Class				beanInfoClass = null;

		try
		{
			beanInfoClass = Class.forName(_className + "BeanInfo");
		}
		catch(ClassNotFoundException cnfe)
		{
			// No explicit BeanInfo class: the introspector fallback below supplies one.
		}
		Object beanInfoInstance = null;
		try
		{
			// The BeanInfo class is created through its no-argument constructor; if that fails,
			// the method returns false and the introspector is not tried.
			if (beanInfoClass != null) beanInfoInstance = beanInfoClass.newInstance();
		}
		catch(InstantiationException ie)
		{
			System.out.println("Couldn't instantiate an instance of " + _className + "'s BeanInfo class.");
			return false;
		}
		catch(IllegalAccessException iae)
		{
			System.out.println("Couldn't instantiate an instance of " + _className + "'s BeanInfo class.");
			return false;
		}
		
		// The else branch also runs when no BeanInfo class was found, and then assigns null. A
		// found class that is not a BeanInfo is only reported, so the introspector still supplies
		// the info.
		if (beanInfoClass != null && ! ( beanInfoInstance instanceof BeanInfo))
		{
			System.out.println(beanInfoClass + " is not a java.beans.BeanInfo.");
		}
		else
		{
			_firstBeanInfo = (BeanInfo)beanInfoInstance;
		}
		// _firstBeanInfo is still null if there is no BeanInfo class or it is not a BeanInfo, so
		// the introspector supplies one from _class, which loadClass must have set.
		if (_firstBeanInfo == null)
		{
			try
			{
				_firstBeanInfo = Introspector.getBeanInfo(_class);
			}
			catch(IntrospectionException ie)
			{
				System.out.println("Couldn't get BeanInfo for " + _className + ".");
				return false;
			}
		}
		// The first info is index 0 for setCurrentBeanInfo, and each additional info k is index k
		// + 1.
		_additionalBeanInfo = _firstBeanInfo.getAdditionalBeanInfo();
		_currentBeanInfo = _firstBeanInfo;
		_currentBeanDescriptor = _currentBeanInfo.getBeanDescriptor();
		
		return true;
	}
	
	//--------------------------------------------------------
	public boolean loadClass(String classOrClassName)
	{
		/* Try to load a class file.  If it isn't on the current
		   class path, report it and return false.  If it is, then 
		   _class is set to the loaded class.  
		*/
		_className = null;
		// Every field is cleared before the lookup, so a failed load leaves no BeanInfo from the
		// previously loaded bean behind.
		_class = null;
		_currentBeanInfo = null;
		_firstBeanInfo = null;
		_additionalBeanInfo = null;
		_currentBeanDescriptor = null;
		_className = classOrClassName;
		try
		{
			_class = Class.forName(_className);
		}
		catch(ClassNotFoundException cnfe)
		{
			System.out.println("Couldn't find " + _className + " class.");
			return false;
		}
		return true;
	}

	//--------------------------------------------------------
	public int getPropertyCount()
	{
		// Requires a successful loadBeanInfo. The count is the length of the current info's
		// property descriptors, so getPropertyDescriptor takes indices from 0 to count - 1.
		return _currentBeanInfo.getPropertyDescriptors().length;
	}

	//--------------------------------------------------------
	public PropertyDescriptor getPropertyDescriptor(int index)
	{
		// The index refers to the current info; after setCurrentBeanInfo the same index may name a
		// different property.
		return _currentBeanInfo.getPropertyDescriptors()[index];
	}
	
	//--------------------------------------------------------
	public Class getPropertyType(PropertyDescriptor pd)
	{
		return pd.getPropertyType();
	}

	//--------------------------------------------------------
	public String getPropertyTypeName(PropertyDescriptor pd)
	{
		// Only for descriptors that report a property type; getPropertyType returns null
		// otherwise.
		return pd.getPropertyType().getName();
	}

	//--------------------------------------------------------
	public Method getReadMethod(PropertyDescriptor pd)
	{
		return pd.getReadMethod();
	}

	//--------------------------------------------------------
	public String getReadMethodName(PropertyDescriptor pd)
	{
		// Only for properties with a read method; getReadMethod returns null for a write-only
		// property.
		return pd.getReadMethod().getName();
	}
	
	//--------------------------------------------------------
	public Method getWriteMethod(PropertyDescriptor pd)
	{
		return pd.getWriteMethod();
	}

	//--------------------------------------------------------
	public String getWriteMethodName(PropertyDescriptor pd)
	{
		// Only for properties with a write method; getWriteMethod returns null for a read-only
		// property.
		return pd.getWriteMethod().getName();
	}
	
	//--------------------------------------------------------
	public PropertyEditor getPropertyEditor(PropertyDescriptor pd)
	{
		// The editor class declared on the descriptor is tried first and a new instance is made on
		// each call. Any failure, including a class that is not a PropertyEditor, leaves pe null,
		// and the editor is then looked up by property type. The result can still be null.
		PropertyEditor		pe = null;
		Class				cls = pd.getPropertyEditorClass();
		
		if (cls != null)
		{
			try
			{
				pe = (PropertyEditor)cls.newInstance();
			}
			catch (Exception e)
			{
				pe = null;
			}
		}
		
		if (pe == null)
		{
			pe = PropertyEditorManager.findEditor(pd.getPropertyType());
		}
		
		return pe;
	}
	
	//--------------------------------------------------------
	public String getPropertyEditorClassName(PropertyEditor pe)
	{
		// Returns the editor's runtime class name, or an empty string when pe is null.
		Class				cls = null;
		String				className = null;
		
		if (pe != null)
		{
			cls = pe.getClass();
			if (cls != null)
			{
				className = cls.getName();
			}
		}
		
		if (className == null)
		{
			return new String("");
		}
		return className;
	}

	//--------------------------------------------------------
	public int getPropertyEditorType(PropertyEditor pe)
	{
		// Classifies the editor: -1 for no editor, 0 when it returns a custom editor component and
		// also says it supports one, 1 when it has more than one tag, and 2 otherwise. Tags
		// {"Left", "Right"} give 1, and a single tag gives 2. Any exception from the editor counts
		// as that feature being absent.
		if (pe == null) return -1;
		
		Component		comp = null;
		boolean			supportsCE = false;
		String[]		tags = null;
	
		try
		{
			comp = pe.getCustomEditor();
		}
		catch(Exception e)
		{
			comp = null;
		}
		try
		{
			supportsCE = pe.supportsCustomEditor();
		}
		catch (Exception e)
		{
			supportsCE = false;
		}
		
		if (comp != null && supportsCE)
		{
			return 0;
		}
		try
		{
			tags = pe.getTags();
		}
		catch(Exception e)
		{
			tags = null;
		}
		
		if (tags != null && tags.length > 1)
		{
			return 1;
		}
		return 2;
	}

	//--------------------------------------------------------
	public boolean isBound(PropertyDescriptor pd)
	{
		return pd.isBound();
	}
	
	//--------------------------------------------------------
	public boolean isConstrained(PropertyDescriptor pd)
	{
		return pd.isConstrained();
	}
	
	//--------------------------------------------------------
	public int getBeanInfoCount()
	{
		// Counts the first info plus the additional ones; with two additional infos it returns 3,
		// so the valid indices are 0 to 2.
		if (_additionalBeanInfo != null)
		{
			return (1 + _additionalBeanInfo.length);
		}
		return 1;
	}
	
	//--------------------------------------------------------
	public boolean setCurrentBeanInfo(int which)
	{
		/*	0 = first bean info for this bean. */
		BeanInfo		newInfo = null;
		
		// Index 0 selects the first info and index k selects _additionalBeanInfo[k - 1]; for
		// example, 2 selects _additionalBeanInfo[1]. An index at or past the count returns false
		// and leaves the current info unchanged.
		if (which >= getBeanInfoCount())
		{
			return false;
		}
		
		if (which == 0)
		{
			newInfo = _firstBeanInfo;
		}
		else
		{
			newInfo = _additionalBeanInfo[which - 1];
		}
		
		// Selecting the info that is already current returns true without reading its descriptor
		// again.
		if (newInfo == _currentBeanInfo)
		{
			return true;
		}
		
		_currentBeanInfo = newInfo;
		// The descriptor must follow the newly selected info, or the bean class and customizer
		// lookups would answer for the previous one.
		_currentBeanDescriptor = _currentBeanInfo.getBeanDescriptor();
		
		return true;
	}
	
	//--------------------------------------------------------
	public int getMethodCount()
	{
		// Requires a successful loadBeanInfo; getMethodDescriptor takes indices from 0 to this
		// count minus one, within the current info.
		return _currentBeanInfo.getMethodDescriptors().length;
	}

	//--------------------------------------------------------
	public MethodDescriptor getMethodDescriptor(int which)
	{
		return _currentBeanInfo.getMethodDescriptors()[which];
	}

	//--------------------------------------------------------
	public Method getMethod(MethodDescriptor md)
	{
		return md.getMethod();
	}
	
	//--------------------------------------------------------
	public int getEventCount()
	{
		return _currentBeanInfo.getEventSetDescriptors().length;
	}

	//--------------------------------------------------------
	public EventSetDescriptor getEventSetDescriptor(int index)
	{
		return _currentBeanInfo.getEventSetDescriptors()[index];
	}
	
	//--------------------------------------------------------
	public MethodDescriptor getListenerMethodDescriptor(EventSetDescriptor esd, int which)
	{
		// The index is paired with getListenerMethodCount for the same event set.
		return esd.getListenerMethodDescriptors()[which];
	}

	//--------------------------------------------------------
	public int getListenerMethodCount(EventSetDescriptor esd)
	{
		return esd.getListenerMethodDescriptors().length;
	}

	//--------------------------------------------------------
	public Class getBeanClass()
	{
		// Prefers the bean class named by the current descriptor and falls back to the class
		// loaded by loadClass when there is no descriptor.
		if (_currentBeanDescriptor != null)
		{
			return _currentBeanDescriptor.getBeanClass();
		}
		return _class;
	}

	//--------------------------------------------------------
	public String getBeanClassName()
	{
		// Unlike getBeanClass, this also falls back to _class when the descriptor exists but names
		// no class. It returns an empty string when neither source gives a name.
		Class			bcls = null;
		String			name = null;
		
		if (_currentBeanDescriptor != null)
		{
			bcls = _currentBeanDescriptor.getBeanClass();
		}
		if (bcls == null)
		{
			bcls = _class;
		}
		if (bcls != null)
		{
			name = bcls.getName();
		}
		if (name == null)
		{
			return new String("");
		}
		return name;
	}
	
	//--------------------------------------------------------
	/*  Returns -1 if the default index is not set. */
	public int getDefaultEventIndex()
	{
		return _currentBeanInfo.getDefaultEventIndex();
	}
	
	//--------------------------------------------------------
	/*  Returns -1 if the default index is not set. */
	public int getDefaultPropertyIndex()
	{
		return _currentBeanInfo.getDefaultPropertyIndex();
	}

	//--------------------------------------------------------
	public Class getCustomizerClass()
	{
		// Checks the current descriptor's customizer first, then a class named with a Customizer
		// suffix, such as a.b.GaugeCustomizer for a.b.Gauge. The suffix lookup uses _className,
		// not the descriptor's bean class. Returns null when neither is found.
		Class			wc = null;
		
		if (_currentBeanDescriptor != null)
		{
			wc = _currentBeanDescriptor.getCustomizerClass();
		}
		if (wc == null)
		{
			try
			{
				wc = Class.forName(_className + "Customizer");
			}
			catch (ClassNotFoundException cnfe)
			{
				return null;
			}
		}
		
		return (wc);
	}

	//--------------------------------------------------------	
	public String getCustomizerClassName()
	{
		Class			wc = null;
		String			name = null;
		
		wc = getCustomizerClass();
		if (wc != null)
		{
			name = wc.getName();
		}

		if (name == null)
		{
			return new String("");
		}
		return name;
	}
	
	//--------------------------------------------------------
	public BeanDescriptor getBeanDescriptor()
	{
		return _currentBeanDescriptor;
	}

	//--------------------------------------------------------
	public String getAddListenerMethodName(EventSetDescriptor esd)
	{
		// Only for event sets with an add-listener method; getAddListenerMethod returns null
		// otherwise.
		return esd.getAddListenerMethod().getName();
	}

	//--------------------------------------------------------
	public Method getAddListenerMethod(EventSetDescriptor esd)
	{
		return esd.getAddListenerMethod();
	}

	//--------------------------------------------------------
	public String getRemoveListenerMethodName(EventSetDescriptor esd)
	{
		return esd.getRemoveListenerMethod().getName();
	}

	//--------------------------------------------------------
	public Method getRemoveListenerMethod(EventSetDescriptor esd)
	{
		return esd.getRemoveListenerMethod();
	}

	//--------------------------------------------------------
	public boolean isUnicast(EventSetDescriptor esd)
	{
		return esd.isUnicast();
	}

	//--------------------------------------------------------
	public Class getListenerTypeClass(EventSetDescriptor esd)
	{
		return esd.getListenerType();
	}

	//--------------------------------------------------------
	public String getListenerTypeClassName(EventSetDescriptor esd)
	{
		// Returns an empty string when the event set reports no listener type.
		String 			className = null;
		Class			cls = null;
		
		cls = esd.getListenerType();
		if (cls != null)
		{
			className = cls.getName();
		}
		if (className == null)
		{
			return new String("");
		}
		return className;
	}
	
	//--------------------------------------------------------
	public int getParameterCount(MethodDescriptor md)
	{
		return md.getParameterDescriptors().length;
	}

	//--------------------------------------------------------
	public ParameterDescriptor getParameterDescriptor(MethodDescriptor md, int which)
	{
		// The index runs from 0 to getParameterCount(md) - 1.
		return md.getParameterDescriptors()[which];
	}

	//--------------------------------------------------------
	public String getDisplayName(FeatureDescriptor fd)
	{
		return fd.getDisplayName();
	}
	
	//--------------------------------------------------------
	public String getName(FeatureDescriptor fd)
	{
		return fd.getName();
	}
	
	//--------------------------------------------------------
	public String getShortDescription(FeatureDescriptor fd)
	{
		return fd.getShortDescription();
	}
	
	//--------------------------------------------------------
	public boolean isHidden(FeatureDescriptor fd)
	{
		return fd.isHidden();
	}

	//--------------------------------------------------------
	public boolean isExpert(FeatureDescriptor fd)
	{
		return fd.isExpert();
	}

	//--------------------------------------------------------
	public Class getReturnType(Method meth)
	{
		return meth.getReturnType();
	}

	//--------------------------------------------------------
	public String getReturnTypeName(Method meth)
	{
		return meth.getReturnType().getName();
	}

	//--------------------------------------------------------
	public Class[] getParameterTypes(Method meth)
	{
		return meth.getParameterTypes();
	}

	//--------------------------------------------------------
	public int getParameterTypeCount(Method meth)
	{
		return meth.getParameterTypes().length;
	}

	//--------------------------------------------------------
	public Class getParameterType(Method meth, int which)
	{
		return meth.getParameterTypes()[which];
	}

	//--------------------------------------------------------
	public String getParameterTypeName(Class[] ca, int which)
	{
		// Reads a name from an array already fetched with getParameterTypes(Method), without
		// reflecting on the method again.
		return ca [which].getName();
	}
	
	//--------------------------------------------------------
	public String getParameterTypeName(Method meth, int which)
	{
		return meth.getParameterTypes()[which].getName();
	}
	
	//--------------------------------------------------------
	public int getExceptionTypeCount(Method meth)
	{
		return meth.getExceptionTypes().length;
	}
	
	//--------------------------------------------------------
	public Class getExceptionType(Method meth, int which)
	{
		return meth.getExceptionTypes()[which];
	}
	
	//--------------------------------------------------------
	public String getExceptionTypeName(Method meth, int which)
	{
		return meth.getExceptionTypes()[which].getName();
	}
	
	//--------------------------------------------------------
	public Object invoke(Method meth, Object obj, Object[] oa)
	{
		try
		{
			// obj is the target instance, or null for a static method, and oa holds the arguments.
			// On an access, argument or invocation failure, the error is printed with the method
			// and declaring class names and null is returned. That null cannot be told apart from
			// a method that returns null or is void.
			return meth.invoke(obj, oa);
		}
		catch (IllegalAccessException e)
		{
			System.out.println("Error invoking the " + meth.getName() + " method of the " + meth.getDeclaringClass().getName() + " class - IllegalAccessException occurred.");
		}
		catch (IllegalArgumentException e)
		{
			System.out.println("Error invoking the " + meth.getName() + " method of the " + meth.getDeclaringClass().getName() + " class - IllegalArgumentException occurred.");
		}
		catch (InvocationTargetException e)
		{
			System.out.println("Error invoking the " + meth.getName() + " method of the " + meth.getDeclaringClass().getName() + " class - InvocationTargetException occurred.");
		}
		return null;
	}
	
	//--------------------------------------------------------
	public String getName(Method meth)
	{
		return meth.getName();
	}
	
	//--------------------------------------------------------
	public String getSuperclassName(Class cls)
	{
		// Returns an empty string for Object, interfaces and primitive types, for which
		// getSuperclass gives null.
		if (cls.getSuperclass() != null)
		{
			return cls.getSuperclass().getName();
		}
		return new String();
	}
	
	//--------------------------------------------------------
	public boolean hasSuperclass(Class cls)
	{
		if (cls.getSuperclass() != null)
		{
			return true;
		}
		return false;
	}
	
	//--------------------------------------------------------
	public Method getMethod(Class cls, int which)
	{
		// Indexes the public methods, including inherited ones, and is paired with
		// getMethodCount(Class). Each call asks for the method array again, and Java does not
		// specify its order.
		return (cls.getMethods() [which]);
	}
	
	//--------------------------------------------------------
	public int getMethodCount(Class cls)
	{
		return cls.getMethods().length;
	}

	//--------------------------------------------------------
	public Class getSuperclass(Class cls)
	{
		return cls.getSuperclass();
	}

	//--------------------------------------------------------
	public int getModifiers(Class cls)
	{
		return cls.getModifiers();
	}

	//--------------------------------------------------------
	public String getName(Class cls)
	{
		return cls.getName();
	}
	
	//--------------------------------------------------------
	public Class getCurrentClass()
	{
		return _class;
	}

	//--------------------------------------------------------
	public String getClassPath()
	{
		// Returns the value of the java.class.path system property, or an empty string if no
		// system properties are returned.
		Properties					p = null;
		
		p = java.lang.System.getProperties();
		if (p == null)
		{
			return new String();
		}
		return p.getProperty("java.class.path");
	}
	//--------------------------------------------------------
	public boolean setClassPath(String classPath)
	{
		// Replaces java.class.path in the system properties and writes them back. classPath must
		// be non-null, because Properties, being a Hashtable, rejects null values.
		Properties					p = null;

		p = java.lang.System.getProperties();
		if (p == null)
		{
			return false;
		}
		
		p.remove("java.class.path");
		p.put("java.class.path", classPath);
		java.lang.System.setProperties(p);
		
		return true;
	}
	
	//--------------------------------------------------------
	public Image getIcon(int iconType)
	{
		/*  Icon types map to the java.beans.BeanInfo constants:
			ICON_COLOR_16x16	-		0
			ICON_COLOR_32x32	-		1
			ICON_MONO_16x16 	-		2
			ICON_MONO_32x32		-		3
		*/
		BeanInfo			info = _currentBeanInfo;
		
		// Returns null when no BeanInfo is loaded. The code maps to the BeanInfo icon kind listed
		// above, and each kind is returned as the current info supplies it.
		if (info == null) return null;
		
		switch (iconType)
		{
			// Each case is an icon type listed above; any other value gives null.
			case 0:
				return info.getIcon(BeanInfo.ICON_COLOR_16x16);
			case 1:
				return info.getIcon(BeanInfo.ICON_COLOR_32x32);
			case 2:
				return info.getIcon(BeanInfo.ICON_MONO_16x16);
			case 3:
				return info.getIcon(BeanInfo.ICON_MONO_32x32);
		}
		
		return null;
	}
	
	//--------------------------------------------------------
	public byte[] getIconAsByteArray(int sz)
	{
		/* 0 = 16x16, 1 = 32x32; color is preferred over b/w */
		Image				icon = null;
		byte[]				baIcon = null;
		// Size 0 asks for a 16x16 icon and 1 for a 32x32 icon, each trying the color image before
		// the monochrome one. Any other size leaves icon null, and it is still passed to the
		// converter.
		BeanInfo			info = _currentBeanInfo;
		
		if (info == null) return null;
		
		switch (sz)
		{
			case 0:
				icon = info.getIcon(BeanInfo.ICON_COLOR_16x16);
				if (icon == null)
				{
					icon = info.getIcon(BeanInfo.ICON_MONO_16x16);
				}
				break;
			case 1:
				icon = info.getIcon(BeanInfo.ICON_COLOR_32x32);
				if (icon == null)
				{
					icon = info.getIcon(BeanInfo.ICON_MONO_32x32);
				}
				break;
			default:
				break;
		}
		
		try
		{
			// Any exception from the BMP conversion makes the method return null instead of
			// failing.
			baIcon = Bmp.createBmp(icon, Color.lightGray);
		}
		catch (Exception e)
		{
			baIcon = null;
		}

		return baIcon;
	}
	
	//--------------------------------------------------------
	public boolean isSerializable()
	{
		// Requires a loaded class, since _class is tested directly.
		boolean			result = false;
		
		// Serializable may come from the class itself, a superclass or a superinterface.
		result = java.io.Serializable.class.isAssignableFrom(_class);
		
		return result;
	}
	//--------------------------------------------------------
	public boolean hasIcon(int sz)
	{
		// Uses the same codes as getIcon, from 0 to 3, but with no color-to-monochrome fallback.
		// Any other code, or a missing image, returns false.
		if (_currentBeanInfo == null)
		{
			return false;
		}
		
		Image i = null;
		
		switch (sz)
		{
			case 0:
				i = _currentBeanInfo.getIcon(java.beans.BeanInfo.ICON_COLOR_16x16);
				break;
			case 1:
				i = _currentBeanInfo.getIcon(java.beans.BeanInfo.ICON_COLOR_32x32);
				break;
			case 2:
				i = _currentBeanInfo.getIcon(java.beans.BeanInfo.ICON_MONO_16x16);
				break;
			case 3:
				i = _currentBeanInfo.getIcon(java.beans.BeanInfo.ICON_MONO_32x32);
				break;
		}
		
		if (i == null) return false;
		
		return true;
	}
	
	//--------------------------------------------------------
	public boolean setIconImage(int sz, Frame frame)
	{
		// The frame is changed only when the chosen icon exists, and it must be non-null in that
		// case. Codes follow hasIcon, so a true result from hasIcon(sz) means this call sets an
		// icon.
		if (_currentBeanInfo == null)
		{
			return false;
		}
		
		Image i = null;
		
		switch (sz)
		{
			case 0:
				i = _currentBeanInfo.getIcon(java.beans.BeanInfo.ICON_COLOR_16x16);
				break;
			case 1:
				i = _currentBeanInfo.getIcon(java.beans.BeanInfo.ICON_COLOR_32x32);
				break;
			case 2:
				i = _currentBeanInfo.getIcon(java.beans.BeanInfo.ICON_MONO_16x16);
				break;
			case 3:
				i = _currentBeanInfo.getIcon(java.beans.BeanInfo.ICON_MONO_32x32);
				break;
		}
		
		if (i == null) return false;
				
		frame.setIconImage(i);
		
		return true;
	}
}
