/*
 * Loads jpainter.dll, then polls GetNextRequest until it returns 1, passing level 1 first and 0
 * afterwards.
 */
package zalroto.painter;

public class Painter {
	
	public Painter() {
	}

	static native int GetNextRequest(int level);

	public static void main(String argv[]) {

		int	level = 1;
		int status = 0;

		System.load(new java.io.File("jpainter.dll").getAbsolutePath());

		while (status != 1) {
			status = GetNextRequest(level);
			level = 0;
		}
	}
}
