package zalroto.beanbox;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

/**
 * A local applet stub (used for running locally loaded Applets 
 * in the BeanBox).
 */
public class LocalAppletStub implements AppletStub
{
	transient boolean active;
	transient Applet target;
	transient AppletContext context;
	transient URL codeBase;
	transient URL docBase;

	/**
	 * Creates an applet stub.
	 */
	public LocalAppletStub(Applet applet, AppletContext context,
		URL codeBase, URL docBase)
	{
		// The passed codeBase is kept as the fallback whenever the class file location below
		// cannot be found.
		this.target = applet;
		this.context = context;
		this.docBase = docBase;
		this.codeBase = codeBase;		
		
		// Derive the code base from the location the applet's
		// class file was loaded from, if it can be found.
		
		if (target == null) return;
		
		Class targetClass = target.getClass();
		if (targetClass == null) return;

		String className = targetClass.getName();
		if (className == null) return;
		
		// Turns a class name such as a.b.C into the resource path a/b/C.class.
		className = className.replace('.', '/');
		className = className.concat(".class");

		URL classURL = ClassLoader.getSystemResource(className);
		if (classURL == null) return;

		String classURLString = classURL.toExternalForm();
		if (classURLString == null) return;

		// Cutting the resource path off the end of its URL leaves the root it was loaded from; for
		// ".../classes/a/b/C.class" the code base becomes ".../classes/".
		if (classURLString.endsWith(className))
		{
			int len = classURLString.length() - className.length();
			try 
			{
				this.codeBase = new URL(classURLString.substring(0, len));
			}
			catch (Exception e)
			{
				// A malformed derived URL restores the code base given to the constructor.
				this.codeBase = codeBase;
			}
		}
	}

	/**
	 * Indicates if this Applet is active.
	 *
	 * @return <code>true</code> if the Applet is active;
	 * 		   <code>false</code> otherwise.
	 */
	public boolean isActive()
	{
		// Nothing in this class sets active, so it stays false unless assigned from elsewhere in
		// the package.
		return active;
	}

	/**
	 * Obtain the document base.
	 *
	 * @see Applet#getDocumentBase
	 * @see AppletStub#getDocumentBase
	 *
	 * @return the document base of the Applet.
	 */
	public URL getDocumentBase()
	{
		return docBase;
	}

	/**
	 * Obtain the code base.
	 *
	 * @see Applet#getCodeBase
	 * @see AppletStub#getCodeBase
	 *
	 * @return the code base of the Applet.
	 */
	public URL getCodeBase()
	{
		return codeBase;
	}

	/**
	 * Obtain a parameter.
	 *
	 * @param name the name of the parameter.
	 *
	 * @return always <code>null</code>; no parameters are supported.
	 */
	public String getParameter(String name)
	{
		return null;
	}

	/**
	 * Obtain the applet context.
	 *
	 * @return the applet's context.
	 */
	public AppletContext getAppletContext()
	{
		return context;
	}

	/**
	 * Callback to notify the applet stub that the applet has 
	 * resized itself.
	 *
	 * @param width the new width.
	 * @param height the new height.
	 */
	public void appletResize(int width, int height)
	{
	}
}
