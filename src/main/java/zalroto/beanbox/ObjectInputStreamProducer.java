package zalroto.beanbox;

import java.io.InputStream;
import java.io.ObjectInputStream;

import sun.beanbox.InputStreamProducer;

/**
 * An <code>InputStreamProducer</code> that delegates to an 
 * <code>ObjectInputStream</code>.
 */
public class ObjectInputStreamProducer	implements InputStreamProducer
{
	/**
	 * Returned unchanged, so reads through getInputStream share position with the object stream.
	 */
	private ObjectInputStream stream;
	
	/**
	 * Creates an <code>InputStreamProducer</code> that delegates to
	 * an <code>ObjectInputStream</code>.
	 *
	 * @param stream the <code>ObjectInputStream</code> to delegate to.
	 */
	public ObjectInputStreamProducer(ObjectInputStream stream)
	{
		// The stream is stored as is; closing it remains the caller's responsibility.
		this.stream = stream;
	}
	
	/**
	 * Returns the <code>InputStream</code> associated with this 
	 * <code>InputStreamProducer</code>.
	 *
	 * @return an <code>InputStream</code>.
	 */
	public InputStream getInputStream()
	{
		return stream;
	}
}
