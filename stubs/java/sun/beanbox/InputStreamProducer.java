/*
 * Stand-in for the bean kit's sun.beanbox.InputStreamProducer, which no registry serves:
 * something that hands out the stream a bean is read from.
 */
package sun.beanbox;

import java.io.InputStream;

public interface InputStreamProducer
{
	InputStream getInputStream();
}
