/*
 * Checks two InputStreamProducer classes, which hand back the stream they were built with. Also
 * checks that LocalAppletStub reports an applet's code base as the place its class was loaded
 * from, and the given URL when there is no applet.
 */
package zalroto.beanbox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.applet.Applet;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sun.beanbox.InputStreamProducer;

class BeanStreamsTest {

  @Test
  void producersHandOnTheirStreams(@TempDir Path dir) throws Exception {
    Path file = Files.write(dir.resolve("bean.ser"), new byte[] {7, 8});
    try (FileInputStream stream = new FileInputStream(file.toFile())) {
      InputStreamProducer producer = new FileInputStreamProducer(stream);
      // Two calls read the successive bytes 7 and 8, so getInputStream returns the same open
      // stream each time and doesn't reopen the file.
      assertEquals(7, producer.getInputStream().read());
      assertEquals(8, producer.getInputStream().read());
    }

    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      out.writeObject("bean");
      out.writeInt(42);
    }
    ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
    InputStreamProducer producer = new ObjectInputStreamProducer(in);
    assertEquals("bean", ((ObjectInputStream) producer.getInputStream()).readObject());
    // The second call carries on after the object, so the int written after it comes from the same
    // stream.
    assertEquals(42, new DataInputStream(producer.getInputStream()).readInt());
  }

  @Test
  void appletCodeBaseIsWhereItsClassWasLoadedFrom() throws Exception {
    URL given = new URL("http://localhost/given/");
    URL classes = BeanStreamsTest.class.getProtectionDomain().getCodeSource().getLocation();
    // With an applet, the given URL is ignored in favour of the class's code-source location.
    assertEquals(classes, new LocalAppletStub(new TestApplet(), null, given, given).getCodeBase());
    assertEquals(given, new LocalAppletStub(null, null, given, given).getCodeBase());
    // Without this, the first assertion could pass only because the two URLs happened to be equal.
    assertNotEquals(given, classes);
  }

  public static class TestApplet extends Applet {
  }
}
