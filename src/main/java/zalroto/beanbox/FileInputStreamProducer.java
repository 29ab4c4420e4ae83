package zalroto.beanbox;

import java.io.FileInputStream;
import java.io.InputStream;

import sun.beanbox.InputStreamProducer;

/**
 * An <code>InputStreamProducer</code> that delegates to a 
 * <code>FileInputStream</code>.
 */
public class FileInputStreamProducer	implements InputStreamProducer
{
	/**
	 * The stream is returned as given, so its ownership and closing stay with the caller.
	 */
	private FileInputStream stream;
	
	/**
	 * Creates an <code>InputStreamProducer</code> that delegates 
	 * to a <code>FileInputStream</code>.
	 *
	 * @param stream the <code>FileInputStream</code> to delegate to.
	 */
	public FileInputStreamProducer(FileInputStream stream)
	{
		// The stream is held without copying or opening; a null stream is passed straight through
		// by getInputStream.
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
