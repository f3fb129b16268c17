/*
 * Drives the platform import wizard in a live workbench on a library placed where loaded libraries
 * are listed. The dialog opens without blocking and controls are found by type. This lets the test
 * check the lists, select a platform and press Finish twice, first onto an existing project.
 */
package fr.ac6.library.loader.ui.wizards;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import fr.ac6.library.loader.LibraryLoaderPlugin;
import fr.ac6.library.loader.core.LoaderCoreIT;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

public class ImportPlatformWizardIT {

	@Test
	public void importsSelectedPlatformOfLoadedLibrary() throws Exception {
		// libraries/lib under the state location is where getLoadedLibrariesFolder looks, so the
		// wizard lists this library with its two platforms.
		LoaderCoreIT.makeLibrary(LibraryLoaderPlugin.getDefault().getStateLocation().append("libraries/lib").toFile(),
				"alpha", "beta");
		IWorkbench workbench = PlatformUI.getWorkbench();
		IImportWizard wizard = (IImportWizard) workbench.getImportWizardRegistry()
				.findWizard("fr.ac6.library.loader.ui.wizards.ImportPlatformWizard").createWizard();
		wizard.init(workbench, StructuredSelection.EMPTY);
		// finishPressed is protected, so a subclass exposes it to the test.
		var dialog = new WizardDialog(workbench.getActiveWorkbenchWindow().getShell(), wizard) {
			public void finish() {
				finishPressed();
			}
		};
		// Without this, open would wait for the dialog to close.
		dialog.setBlockOnOpen(false);
		dialog.open();

		assertEquals("Import a Platform", dialog.getCurrentPage().getTitle());
		Composite page = (Composite) dialog.getCurrentPage().getControl();
		assertArrayEquals(new String[] { "Test Library - 2.0" }, find(page, Combo.class).getItems());
		Tree tree = find(page, Tree.class);
		assertEquals(2, tree.getItemCount());
		assertFalse(wizard.canFinish());

		// Tree order is not assumed; beta is picked by its text.
		TreeItem beta = tree.getItem(tree.getItem(0).getText().equals("Board beta") ? 0 : 1);
		assertEquals("Board beta", beta.getText(0));
		assertEquals("1.0", beta.getText(1));
		tree.setSelection(beta);
		// setSelection sends no selection event, so listeners are notified by hand to update the
		// description and Finish.
		tree.notifyListeners(SWT.Selection, null);
		assertEquals("The beta board", find(page, Label.class).getText());
		assertTrue(wizard.canFinish());

		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("beta");
		// A project already named beta makes Finish report an error and keep the dialog open.
		project.create(null);
		dialog.finish();
		assertNotNull(dialog.getCurrentPage().getErrorMessage());
		project.delete(true, null);
		dialog.finish();
		assertTrue(project.getFile("metadata/packages/pkg/src/main.c").exists());
		assertTrue(dialog.getShell() == null);
	}

	/**
	 * Depth-first search that returns the first control of the type in child order, or null.
	 */
	static <T extends Control> T find(Composite parent, Class<T> type) {
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			if (child instanceof Composite) {
				T found = find((Composite) child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
