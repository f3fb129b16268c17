/*
 * Lets the user pick one of the loaded libraries in a read-only combo and one of its platforms in
 * a two-column tree, then hands both choices to the wizard. Choosing a combo entry refills the
 * tree from that library's platforms folder. Selecting a tree row updates the details label and
 * the wizard buttons. The combo stores each entry's library folder under its displayed text, and
 * getPageData reads that folder back together with the selected platform's id.
 */
package fr.ac6.library.loader.ui.wizards.pages;

import fr.ac6.library.LibraryPlugin;
import fr.ac6.library.core.LibraryProject;
import fr.ac6.library.loader.ILibraryLoaderConstants;
import fr.ac6.library.loader.ui.LibraryLoaderUIMessages;
import fr.ac6.library.ui.viewer.PlatformViewContentProvider;
import fr.ac6.library.ui.viewer.PlatformViewLabelProvider;
import fr.ac6.library.ui.viewer.PlatformViewVersionProvider;
import fr.ac6.platform.core.PlatformProject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class ImportPlatformWizardPage extends WizardPage {

	private Combo libCombo;
	private TreeViewer platformsViewer;
	private Label descLabel;

	public ImportPlatformWizardPage() {
		super(LibraryLoaderUIMessages.LibraryLoader_WizardPage_title);
		setTitle(LibraryLoaderUIMessages.LibraryLoader_WizardPage_title);
		setDescription(LibraryLoaderUIMessages.LibraryLoader_WizardPage_desc);
	}

	@Override
	public void createControl(Composite parent) {
		initializeDialogUnits(parent);

		Composite container = new Composite(parent, SWT.NONE);
		setControl(container);
		container.setLayout(new GridLayout());
		container.setLayoutData(new GridData(GridData.FILL_BOTH));

		createLibSelecterForm(container);

		createPlatformSelecterForm(container);

		setControl(container);

		// Runs last because the combo's modify listener writes into platformsViewer, so the tree
		// must exist before the combo gets a selection.
		initializeForm();
	}

	protected void initializeForm() {

		for (File libFolder : LibraryPlugin.getDefault().getLoadedLibrariesFolder()) {
			LibraryProject libProj = LibraryPlugin.getLibProject(libFolder);
			libCombo.add(libProj.getName() + " - " + libProj.getVersion());
			// The displayed text doubles as the data key, so two libraries with the same name and
			// version share one key, and the later folder replaces the earlier one.
			libCombo.setData(libProj.getName() + " - " + libProj.getVersion(), libFolder);
		}

		// With no loaded library, the combo stays empty and the tree never gets an input.
		if (libCombo.getItemCount() > 0) {
			libCombo.select(0);
		}
	}

	protected void createLibSelecterForm(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 0;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		libCombo = new Combo(parent, SWT.READ_ONLY);
		libCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		libCombo.setFont(composite.getFont());

		libCombo.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				String selectedLib = libCombo.getText();
				// Empty text means nothing is selected; skipping it keeps a null folder from
				// reaching updatePlatformsViewer.
				if (!selectedLib.isEmpty()) {
					updatePlatformsViewer((File) libCombo.getData(selectedLib));
				}
			}
		});
	}

	protected void updatePlatformsViewer(File libRootDir) {
		// listFiles returns null when the platforms folder is missing or unreadable, so the viewer
		// then receives null as its input.
		platformsViewer.setInput(new File(libRootDir,"platforms").listFiles());
		platformsViewer.refresh(true);
	}

	protected void createPlatformSelecterForm(Composite parent) {
		// PART 1 : Platform list view
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Created without SWT.MULTI, so at most one row can be selected; updateDescription and
		// getPageData read element 0.
		platformsViewer = new TreeViewer(composite, SWT.H_SCROLL | SWT.V_SCROLL);
		platformsViewer.getTree().setLayoutData(new GridData(GridData.FILL_BOTH));
		platformsViewer.getTree().setHeaderVisible(true);
		platformsViewer.setContentProvider(new PlatformViewContentProvider());

		TreeViewerColumn nameColumn = new TreeViewerColumn(platformsViewer, SWT.NONE);
		nameColumn.getColumn().setText("Name");
		nameColumn.getColumn().setWidth(200);
		nameColumn.setLabelProvider(new DelegatingStyledCellLabelProvider(new PlatformViewLabelProvider()));

		TreeViewerColumn versionColumn = new TreeViewerColumn(platformsViewer, SWT.NONE);
		versionColumn.getColumn().setText("Version");
		versionColumn.getColumn().setWidth(50);
		versionColumn.setLabelProvider(new DelegatingStyledCellLabelProvider(new PlatformViewVersionProvider()));

		platformsViewer.getTree().addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				updateDescription();
				// updateButtons asks isPageComplete again, so Finish becomes enabled as soon as a
				// row is selected.
				getContainer().updateButtons();
				getContainer().updateMessage();

			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		// PART 2 : Description
		Group group = new Group(composite, SWT.SHADOW_ETCHED_IN);
		group.setText("Details:");
		group.setLayout(new GridLayout());

		group.setLayoutData(new GridData(GridData.FILL_BOTH));
		descLabel = new Label(group, SWT.WRAP);
		descLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

	}

	private void updateDescription() {
		// Index 0 is present because a row is selected; the cast requires the data of every tree
		// item to be a PlatformProject.
		if (this.isPageComplete()) {
			descLabel.setText(((PlatformProject) platformsViewer.getTree().getSelection()[0].getData()).getDescription());
		} else {
			descLabel.setText("");
		}
	}

	@Override
	public boolean isPageComplete() {
		// Only a tree selection is checked; the tree gets rows only after a library is chosen in
		// the combo.
		if (platformsViewer.getTree().getSelectionCount() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Requires a selected platform row, which an enabled Finish implies; the location is the
	 * absolute path of the folder stored under the combo's current text.
	 */
	public Map<String, Object> getPageData() {
		Map<String, Object> mapInfo = new HashMap<String, Object>();
		mapInfo.put(ILibraryLoaderConstants.IMPORT_WIZARD_SOURCE_LOCATION, ((File) libCombo.getData(libCombo.getText())).getAbsolutePath());
		mapInfo.put(ILibraryLoaderConstants.IMPORT_WIZARD_PLATFORM_ID, ((PlatformProject) platformsViewer.getTree().getSelection()[0].getData()).getId());
		return mapInfo;
	}
}
