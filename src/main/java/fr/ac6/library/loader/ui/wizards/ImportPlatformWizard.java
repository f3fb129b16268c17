/*
 * Runs the platform import wizard. One page collects a library folder and a platform id. On
 * finish, the wizard passes them to a LibraryPlatformOperation that runs in the dialog's progress
 * area. A failed import shows its message on the page and keeps the dialog open.
 */
package fr.ac6.library.loader.ui.wizards;

import fr.ac6.library.loader.ILibraryLoaderConstants;
import fr.ac6.library.loader.ui.wizards.operations.LibraryPlatformOperation;
import fr.ac6.library.loader.ui.wizards.pages.ImportPlatformWizardPage;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;

public class ImportPlatformWizard extends Wizard implements IImportWizard {

	private ImportPlatformWizardPage fImportPlatformWizardPage;

	public ImportPlatformWizard() {
		super();
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		// Needed so the container shows the progress monitor that the forked operation in
		// performFinish reports to.
		setNeedsProgressMonitor(true);
	}

	@Override
	public void addPages() {
		super.addPages();

		fImportPlatformWizardPage = new ImportPlatformWizardPage();
		addPage(fImportPlatformWizardPage);
	}

	@Override
	public boolean performFinish() {
		try {
			Map<String, Object> mapInfo = fImportPlatformWizardPage.getPageData();
			String libPath = (String) mapInfo.get(ILibraryLoaderConstants.IMPORT_WIZARD_SOURCE_LOCATION);
			String platformId = (String) mapInfo.get(ILibraryLoaderConstants.IMPORT_WIZARD_PLATFORM_ID);
			// Runs the import off the UI thread and lets the user cancel it; the operation reports
			// failure as an InvocationTargetException.
			getContainer().run(true, true, new LibraryPlatformOperation(libPath, platformId));
			return true;
		} catch (InvocationTargetException e) {
			// Shows the failure on the page; returning false below keeps the wizard open so the
			// user can choose again.
			fImportPlatformWizardPage.setErrorMessage(e.getMessage());
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean performCancel() {
		super.performCancel();
		return true;
	}
}
