/*
 * Gives the platform list the platform's name attribute; each element must be a PlatformProject,
 * as the cast fails otherwise.
 */
package fr.ac6.library.ui.viewer;

import fr.ac6.platform.core.PlatformProject;

import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider.IStyledLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StyledString;

public class PlatformViewLabelProvider extends LabelProvider implements IStyledLabelProvider {

	@Override
	public StyledString getStyledText(Object element) {
		return new StyledString(((PlatformProject) element).getName());
	}
}
