/*
 * Builds a captioned frame, loads jpainter.dll from the working directory, and hands the integer
 * handle to native code.
 */
package zalroto.painter;

import java.awt.Frame;

public class MSPainterForm extends Frame 
{
	public MSPainterForm(int qptr, String caption) {
		super (caption);

		_FormPtr = qptr;

		System.load(new java.io.File("jpainter.dll").getAbsolutePath());
		SetJavaFormPointer(_FormPtr);
	}


	native void SetJavaFormPointer(int fptr);

	int _FormPtr;
}
