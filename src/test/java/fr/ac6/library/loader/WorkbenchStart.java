package fr.ac6.library.loader;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

/**
 * Not a test: the README's start (mvn -Pstart verify) runs it inside the
 * workbench, whose event loop it keeps turning until the window is closed.
 */
public class WorkbenchStart {

	@Test
	public void runUntilClosed() {
		Display display = Display.getCurrent();
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		// Returns only once the window's shell is disposed. sleep waits for the next event instead
		// of spinning.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}
}
